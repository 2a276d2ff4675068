// Stand-in for the youmi points offer wall, a paid service that no registry serves. It answers
// unpaid: the balance is 0 and nothing here awards points. The balance is the int "points" in the
// SharedPreferences file "app_offers"; only a test's own call may write it.
package net.youmi.android.appoffers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AppOffersManager
{
	private static final String PREFS_NAME = "app_offers";
	private static final String POINTS_KEY = "points";

	private static SharedPreferences getPrefs(Context context)
	{
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void init(Context context, String appId, String appSecret, boolean isTestMode)
	{
		Log.i("AppOffersManager", "init");
	}

	public static void showAppOffers(Context context)
	{
		Log.i("AppOffersManager", "showAppOffers: no offer wall in this stand-in");
	}

	public static int getPoints(Context context)
	{
		return getPrefs(context).getInt(POINTS_KEY, 0);
	}

	public static void spendPoints(Context context, int amount)
	{
		getPrefs(context).edit().putInt(POINTS_KEY, getPoints(context) - amount).commit();
	}
}
