/*
 * Drives AppUninstallerActivity under Robolectric on the phone that StartApp.installPhoneApps
 * builds, checking the sorted list and its rows, ticking, uninstall intents, the settings round
 * trip, ads and points, exit and package broadcasts. Each test calls start, which sets up the
 * activity and waits for the list, then reads the activity's static mUninstallList and its views.
 */
package dorvenor.tools.appuninstaller.ui;

import static dorvenor.tools.appuninstaller.StartApp.installPhoneApps;
import static dorvenor.tools.appuninstaller.StartApp.rowText;
import static dorvenor.tools.appuninstaller.StartApp.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dorvenor.tools.appuninstaller.R;
import dorvenor.tools.appuninstaller.StartApp;
import dorvenor.tools.appuninstaller.app.AppInfo;
import dorvenor.tools.appuninstaller.preference.PreferenceDataHelper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AppUninstallerActivityTest
{
	private Application app;
	private ActivityController<AppUninstallerActivity> controller;
	private AppUninstallerActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception
	{
		// Static fields can outlive a test, so a list or adapter left by an earlier one is cleared
		// before the next start.
		AppUninstallerActivity.mUninstallerAdapter = null;
		AppUninstallerActivity.mUninstallList = null;
		Field pref = PreferenceDataHelper.class.getDeclaredField("mSettingPref");
		pref.setAccessible(true);
		pref.set(null, null);
		app = RuntimeEnvironment.getApplication();
		installPhoneApps();
	}

	private void start()
	{
		controller = Robolectric.buildActivity(AppUninstallerActivity.class).setup();
		activity = controller.get();
		try
		{
			list = waitForList(activity);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
	}

	private List<String> names()
	{
		List<String> names = new ArrayList<String>();
		for (AppInfo appInfo : AppUninstallerActivity.mUninstallList)
		{
			names.add(appInfo.getAppName());
		}
		return names;
	}

	private void click(int id)
	{
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row(int position)
	{
		// getChildAt counts only rows laid out on screen, so the adapter position is shifted by
		// the first visible one; an off-screen row gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Polls up to 100 times 10 ms apart, because a start may not have happened yet when the click
	 * returns; null after about 1 s means none came.
	 */
	private Intent nextStarted(Activity from) throws InterruptedException
	{
		Intent intent = null;
		for (int i = 0; i < 100 && intent == null; i++)
		{
			intent = shadowOf(from).getNextStartedActivity();
			if (intent == null)
			{
				Thread.sleep(10);
			}
		}
		return intent;
	}

	private Menu menu()
	{
		Menu menu = shadowOf(activity).getOptionsMenu();
		activity.onPrepareOptionsMenu(menu);
		return menu;
	}

	private boolean groupVisible(Menu menu, int groupId)
	{
		// A group counts as visible when none of its items is hidden, so a group with no items
		// also reads as visible.
		for (int i = 0; i < menu.size(); i++)
		{
			if (menu.getItem(i).getGroupId() == groupId && !menu.getItem(i).isVisible())
			{
				return false;
			}
		}
		return true;
	}

	private void setPoints(int points)
	{
		// Writes the int that AppOffersManager.getPoints reads; commit is synchronous, so the
		// activity's next check sees it.
		app.getSharedPreferences("app_offers", Context.MODE_PRIVATE).edit().putInt("points", points).commit();
	}

	@Test
	public void listShowsUserAppsSortedByNameWithTheirRows()
	{
		start();
		assertEquals(Arrays.asList("App Uninstaller", "Calculator", "Notes", "Weather"), names());
		// Row 2 is Notes: V plus its versionName, and its 3,145,728-byte APK as 3Mb since
		// 3,145,728 / 1024 / 1024 = 3.0.
		assertEquals("Notes | 2024-03-05 09:07:02 | V1.4 | 3Mb | not ticked", rowText(list, 2));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.pb_uninstall_busy).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		// Row 1 is Calculator, which has no icon resource, so its image shows icon_null.
		assertEquals(R.drawable.icon_null,
				shadowOf(row(1).findViewById(R.id.img).getBackground()).getCreatedFromResId());
	}

	@Test
	public void storedSortTypeSortsByDate()
	{
		// The value is stored as a string; "3" is the third entry, By date, as the settings test
		// shows index 1 storing "2".
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sort_type", "3").commit();
		start();
		// Oldest install first; this app got the latest install time in installPhoneApps, so it
		// comes last.
		assertEquals(Arrays.asList("Notes", "Weather", "Calculator", "App Uninstaller"), names());
	}

	@Test
	public void tapOnRowOrCheckboxTicksAndClears()
	{
		start();
		list.performItemClick(row(2), 2, 0);
		assertTrue(AppUninstallerActivity.mUninstallList.get(2).isSelected());
		row(2).findViewById(R.id.cb).performClick();
		assertFalse(AppUninstallerActivity.mUninstallList.get(2).isSelected());
		row(3).findViewById(R.id.cb).performClick();
		// rowText builds a fresh row from the adapter, so this shows the checkbox click reached
		// the AppInfo behind the row.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rowText(list, 3).endsWith("| ticked"));
	}

	@Test
	public void selectAllTicksEveryAppThenClearsThem()
	{
		start();
		click(R.id.ib_selectall);
		for (AppInfo appInfo : AppUninstallerActivity.mUninstallList)
		{
			assertTrue(appInfo.isSelected());
		}
		click(R.id.ib_selectall);
		for (AppInfo appInfo : AppUninstallerActivity.mUninstallList)
		{
			assertFalse(appInfo.isSelected());
		}
	}

	@Test
	public void uninstallOpensTheUninstallScreenForEachTickedApp() throws Exception
	{
		start();
		list.performItemClick(row(1), 1, 0);
		list.performItemClick(row(3), 3, 0);
		click(R.id.ib_operate);
		HashSet<Uri> opened = new HashSet<Uri>();
		// The intents go into a set because the order of the two starts is not checked.
		for (int i = 0; i < 2; i++)
		{
			Intent intent = nextStarted(activity);
			assertEquals(Intent.ACTION_DELETE, intent.getAction());
			opened.add(intent.getData());
		}
		assertEquals(new HashSet<Uri>(Arrays.asList(Uri.parse("package:com.example.calculator"),
				Uri.parse("package:com.example.weather"))), opened);
		assertNull(nextStarted(activity));
	}

	@Test
	public void uninstallWithNothingTickedShowsToast() throws Exception
	{
		start();
		click(R.id.ib_operate);
		assertEquals(app.getString(R.string.no_items_selected), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(activity));
	}

	@Test
	public void settingScreenChoiceResortsTheList() throws Exception
	{
		start();
		click(R.id.ib_setting);
		// clickMenuItem takes a menu item id; 5 opens Setting, as the started intent confirms.
		shadowOf(activity).clickMenuItem(5);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Setting.class.getName(), intent.getComponent().getClassName());

		// Setting is built from the intent the activity sent, so its result can be returned for
		// that same intent below.
		Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
		ListPreference sort = (ListPreference) setting.findPreference("sort_type");
		assertEquals(Arrays.asList("By name", "By size", "By date"), Arrays.asList(sort.getEntries()));
		sort.performClick(setting.getPreferenceScreen());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(1);
		// The preference posts this dismiss to the dialog's window, where Robolectric never runs it.
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("sort_type", null));

		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
		// By size: this app first, then Notes at 3 MB, Weather at 7 MB and Calculator at 12 MB,
		// from the APK lengths in installPhoneApps.
		assertEquals(Arrays.asList("App Uninstaller", "Notes", "Weather", "Calculator"), names());
		assertEquals("Calculator", rowText(list, 3).split(" \\| ")[0]);
	}

	@Test
	public void rateAndMoreAppsOpenTheMarket() throws Exception
	{
		start();
		// The left title button and menu item 1 both open the market page of this package; the
		// right button and item 2 open more_address.
		click(R.id.ib_title_left);
		assertEquals(Uri.parse("market://details?id=dorvenor.tools.appuninstaller"), nextStarted(activity).getData());
		shadowOf(activity).clickMenuItem(1);
		assertEquals(Uri.parse("market://details?id=dorvenor.tools.appuninstaller"), nextStarted(activity).getData());
		click(R.id.ib_title_right);
		Intent more = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(Uri.parse(app.getString(R.string.more_address)), more.getData());
		shadowOf(activity).clickMenuItem(2);
		assertEquals(Uri.parse(app.getString(R.string.more_address)), nextStarted(activity).getData());
	}

	@Test
	public void adShowsUntilPointsRemoveIt()
	{
		start();
		// With no points an ad shows, and in this locale it is ad_admob, while ad_youmi stays
		// gone.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_admob).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ad_youmi).getVisibility());
		click(R.id.ib_setting);
		// Group 0 shows and group 1 hides while there are no points; after points arrive the two
		// swap.
		assertTrue(groupVisible(menu(), 0));
		assertFalse(groupVisible(menu(), 1));

		shadowOf(activity).clickMenuItem(3);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.toast_download_app)));
		assertEquals(app.getString(R.string.toast_current_score) + " 0", ShadowToast.getTextOfLatestToast());

		setPoints(5);
		// Moving the looper clock 3 s lets delayed work the activity posted run and read the new
		// balance of 5.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, activity.findViewById(R.id.ad_admob).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ad_youmi).getVisibility());
		assertFalse(groupVisible(menu(), 0));
		assertTrue(groupVisible(menu(), 1));

		controller.pause().stop().destroy();
		// After destroy the stored balance is 0: the 5 points are gone, and -1 would mean the key
		// was never written.
		assertEquals(0, app.getSharedPreferences("app_offers", Context.MODE_PRIVATE).getInt("points", -1));
	}

	@Test
	@Config(qualifiers = "zh-rCN-w360dp-h640dp")
	public void simplifiedChineseShowsTheYoumiAd()
	{
		start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_youmi).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ad_admob).getVisibility());
	}

	@Test
	public void restartAndDestroyLeaveNoReceiverOrAdCheckBehind()
	{
		start();
		controller.pause().stop().restart().start().resume().pause().stop().destroy();
		// After a restart and destroy, no receiver may remain for a package-removed broadcast.
		assertTrue(shadowOf(app).getReceiversForIntent(
				new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes"))).isEmpty());
		setPoints(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// With the activity destroyed, 3 s of looper time and 5 points must leave the ad as it
		// was, so no points check may still be scheduled.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_admob).getVisibility());
	}

	@Test
	public void buttonsWhileTheListLoadsDoNotCrash()
	{
		start();
		// The state that the first load, or a reload started by initData, leaves until it ends.
		AppUninstallerActivity.mUninstallerAdapter = null;
		AppUninstallerActivity.mUninstallList = null;
		// Each button must cope with a null list and adapter, and operate still falls back to the
		// no_items_selected toast.
		click(R.id.ib_selectall);
		click(R.id.ib_operate);
		assertEquals(app.getString(R.string.no_items_selected), ShadowToast.getTextOfLatestToast());
		shadowOf(activity).clickMenuItem(5);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
	}

	@Test
	public void exitItemAndSecondBackFinish() throws Exception
	{
		start();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(app.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		Thread.sleep(200);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());

		// A fresh activity, since the first is already finishing; item 4 is the exit item.
		start();
		shadowOf(activity).clickMenuItem(4);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void packageRemovedDropsRowAndPackageAddedReloads() throws Exception
	{
		start();
		// Ticks Notes at row 2, so the check below can see the tick kept after Calculator goes and
		// Notes moves to index 1.
		list.performItemClick(row(2), 2, 0);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.calculator")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("App Uninstaller", "Notes", "Weather"), names());
		assertTrue(AppUninstallerActivity.mUninstallList.get(1).isSelected());
		assertEquals(3, list.getAdapter().getCount());

		StartApp.install(Files.createTempDirectory("apks").toFile(), "com.example.maps", "Maps", "9.0", 90,
				LocalDateTime.of(2026, 5, 5, 5, 5, 5), 1024, 0);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
		// Calculator was only broadcast as removed, never deleted from the package manager, so the
		// reload finds it again: three rows plus Calculator and Maps make five.
		for (int i = 0; i < 500 && list.getAdapter().getCount() != 5; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("App Uninstaller", "Calculator", "Maps", "Notes", "Weather"), names());

		// A removal that arrives while that reload is still running.
		shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
		shadowOf(Looper.getMainLooper()).idle();
		// However the two finish, the list must end with four rows and no Notes.
		for (int i = 0; i < 500 && list.getAdapter().getCount() != 4; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("App Uninstaller", "Calculator", "Maps", "Weather"), names());
	}
}
