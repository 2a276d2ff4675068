/*
 * Holds the running Application in a static field set by onCreate, so static helpers can reach a
 * context without being given one.
 */
package dorvenor.tools.appuninstaller;

import android.app.Application;

/**
 * The app's Application. Classes without a context of their own (MyDebuger, AppInfo, AppUninstall)
 * reach it through getInstance.
 */
public class GlobalApplication extends Application
{
	private static GlobalApplication mInstance = null;

	public static GlobalApplication getInstance()
	{
		// Null until onCreate has run.
		return mInstance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		mInstance = this;
	}
}
