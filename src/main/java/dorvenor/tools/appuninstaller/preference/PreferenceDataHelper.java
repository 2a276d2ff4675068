/*
 * Reads the stored sort order from the default shared preferences. The SharedPreferences object is
 * fetched on the first call and cached in a static field for later calls.
 */
package dorvenor.tools.appuninstaller.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dorvenor.tools.appuninstaller.utils.Utils;

public class PreferenceDataHelper
{
	private static SharedPreferences mSettingPref = null;
	private static final String SORT_KEY = "sort_type";

	public static int getSortType(Context context)
	{
		if (mSettingPref == null)
		{
			mSettingPref = PreferenceManager.getDefaultSharedPreferences(context);
		}
		
		// The value is stored as a string. A missing key falls back to Utils.SORT_BY_NAME, and a
		// non-numeric value makes Integer.valueOf throw NumberFormatException.
		String sortType = mSettingPref.getString(SORT_KEY, String.valueOf(Utils.SORT_BY_NAME));
		
		return Integer.valueOf(sortType);
	}
}
