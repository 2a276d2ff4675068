/*
 * A common entry point: one operation applied to a list of apps through start.
 */
package dorvenor.tools.appuninstaller.app;

import java.util.List;

public interface BaseAppFunction
{
	public void start(List<AppInfo> appList);
}
