/*
 * An implementation of BaseAppFunction, built with no arguments, whose start method receives an
 * app list.
 */
package dorvenor.tools.appuninstaller.app;

import java.util.List;

public class AppDelete implements BaseAppFunction
{
	public AppDelete()
	{

	}

	public void start(List<AppInfo> appList)
	{
		
	}

}
