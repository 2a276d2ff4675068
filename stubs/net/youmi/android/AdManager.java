// Stand-in for the youmi ad SDK's AdManager, which no registry serves. It shows no ads and keeps
// nothing; init only logs that it was called.
package net.youmi.android;

import android.util.Log;

public class AdManager
{
	public static void init(String appId, String appSecret, int requestInterval, boolean isTestMode)
	{
		Log.i("AdManager", "init, request interval " + requestInterval + " s");
	}
}
