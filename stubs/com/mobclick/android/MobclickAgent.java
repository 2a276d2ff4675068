// Stand-in for the MobclickAgent analytics and update-check SDK, which no registry serves. It
// contacts nothing: it only logs what the app reports, so a run shows each event.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent
{
	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String event)
	{
		Log.i(TAG, "onEvent " + event);
	}

	public static void onError(Context context)
	{
		Log.i(TAG, "onError");
	}

	public static void update(Context context)
	{
		Log.i(TAG, "update");
	}

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi)
	{
		Log.i(TAG, "setUpdateOnlyWifi " + updateOnlyWifi);
	}

	public static void updateOnlineConfig(Context context)
	{
		Log.i(TAG, "updateOnlineConfig");
	}

	public static void onResume(Context context)
	{
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context)
	{
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
