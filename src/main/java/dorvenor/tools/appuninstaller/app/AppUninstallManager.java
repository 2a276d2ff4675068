/*
 * Opens the system uninstall dialog on a background thread for each selected app, walking from the
 * last index down to the first. The loop bound is the size captured in the constructor. The
 * intents get no new-task flag, so the context passed in should be an Activity, as it is in the
 * shown caller.
 */
package dorvenor.tools.appuninstaller.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

public class AppUninstallManager
{
	private List<AppInfo> mAppList = null;
	private Context mContext = null;
	private int mCountApp = 0;

	public AppUninstallManager(List<AppInfo> appList, Context context)
	{
		mAppList = appList;
		mContext = context;

		if (mAppList != null)
		{
			// A null list leaves the count at 0, so uninstall starts a thread that does nothing.
			mCountApp = mAppList.size();
		}
	}

	public void uninstall()
	{
		new Thread()
		{
			public void run()
			{
				for (int i = mCountApp - 1; i >= 0; i--)
				{
					if (mAppList.get(i).isSelected())
					{
						Uri packageURI = Uri.parse("package:"
								+ mAppList.get(i).getPackageName());
						Intent uninstallIntent = new Intent(
								Intent.ACTION_DELETE, packageURI);
						mContext.startActivity(uninstallIntent);
					}
				}
			}
		}.start();
	}
}
