/*
 * Callbacks through which an adapter reports list changes and backup state to its host. The
 * activity shown implements every one of them with an empty body.
 */
package dorvenor.tools.appuninstaller.ui;

import java.util.List;

import dorvenor.tools.appuninstaller.app.AppInfo;

public interface AppRefreshInterface {
	public void onBackupListUpdate(List<AppInfo> appList);
	
	public void onRestoreListUpdate(List<AppInfo> appList);
	
	public void onUninstallListUpdate(List<AppInfo> appList);
	
	public void appIsBackuped(int position);
	
	public void appBackupListRefresh();
}
