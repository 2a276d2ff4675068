/*
 * Adapter variant whose info line shows each app's formatted install or creation time, and which
 * reports checkbox changes as an uninstall-list update.
 */
package dorvenor.tools.appuninstaller.ui.adapter;

import android.content.Context;

import java.util.List;

import dorvenor.tools.appuninstaller.app.AppInfo;

public class AppUninstallerAdapter extends AppAdapter {

	public AppUninstallerAdapter(Context context, List<AppInfo> applist) {
		super(context, applist);
	}

	@Override
	public void setListItemInfo(AppInfo appInfo, ViewHolder viewHolder) {
		viewHolder.tv_info.setText(appInfo.getInstallOrCreateTimeFormat());
	}

	@Override
	public void refreshList(List<AppInfo> applist) {
		// Nothing is reported until setAppRefresh has supplied an interface.
		if (mRefreshList != null) {
			mRefreshList.onUninstallListUpdate(applist);
		}
	}

}
