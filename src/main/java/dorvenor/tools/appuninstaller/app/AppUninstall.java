/*
 * Opens the system uninstall screen, in list order, for every app in the list, whether or not the
 * app is selected. Each intent carries a URI of the form "package:<name>". FLAG_ACTIVITY_NEW_TASK
 * is needed because the activity is started from the application object, not from an Activity.
 */
package dorvenor.tools.appuninstaller.app;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

import dorvenor.tools.appuninstaller.GlobalApplication;

public class AppUninstall implements BaseAppFunction
{
	public AppUninstall()
	{

	}

	public void start(List<AppInfo> appList)
	{
		for (int i = 0; i < appList.size(); i++)
		{
			Uri packageURI = Uri.parse("package:"
					+ appList.get(i).getPackageName());
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageURI);
			uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			GlobalApplication.getInstance().startActivity(uninstallIntent);
		}
	}
}
