/*
 * Checks the chooser intent built by Utils.shareApp, and Utils.setAppListSort for each sort
 * constant by checking order and contents rather than one exact expected list.
 */
package dorvenor.tools.appuninstaller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dorvenor.tools.appuninstaller.R;
import dorvenor.tools.appuninstaller.app.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
	@Test
	public void shareAppOpensAChooserForPlainText()
	{
		Activity activity = Robolectric.setupActivity(Activity.class);
		Utils.shareApp(activity);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT, so it is unpacked before its
		// type and extras are checked.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(activity.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.share_description), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static AppInfo app(String name, float size, long time)
	{
		// Only name, size and install time vary, the keys the three sorts compare.
		AppInfo appInfo = new AppInfo(null, name, "com.example." + name, "1", size, "", 1);
		appInfo.setInstallOrCreateTime(time);
		return appInfo;
	}

	private static void assertSortedBy(List<AppInfo> apps, int sortBy, Comparator<AppInfo> key)
	{
		List<AppInfo> sorted = new ArrayList<AppInfo>(apps);
		Utils.setAppListSort(sorted, sortBy);
		// containsAll shows every original entry is still in the sorted copy.
		assertTrue(sorted.containsAll(apps));
		for (int i = 1; i < sorted.size(); i++)
		{
			// compare <= 0 for each adjacent pair means ascending with ties in any order.
			assertTrue(key.compare(sorted.get(i - 1), sorted.get(i)) <= 0);
		}
	}

	@Test
	public void sortsAscendAndKeepEveryEntryWhenKeysAreEqual()
	{
		// Repeated names, sizes and times create ties, so the check must allow equal neighbours.
		List<AppInfo> apps = Arrays.asList(app("b", 2, 30), app("a", 1, 20), app("b", 2, 10),
				app("c", 1, 20), app("a", 3, 30), app("d", 2, 30));
		assertSortedBy(apps, Utils.SORT_BY_NAME, Comparator.comparing(AppInfo::getAppName));
		assertSortedBy(apps, Utils.SORT_BY_SIZE, Comparator.comparing(AppInfo::getPackageSize));
		assertSortedBy(apps, Utils.SORT_BY_DATE, Comparator.comparing(AppInfo::getInstallOrCreateTimeInMillisecond));

		List<AppInfo> unsorted = new ArrayList<AppInfo>(apps);
		// Sort type 0 must leave the list exactly as it was.
		Utils.setAppListSort(unsorted, 0);
		assertEquals(apps, unsorted);
	}
}
