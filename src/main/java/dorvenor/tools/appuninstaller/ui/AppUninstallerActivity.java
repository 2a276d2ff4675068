/*
 * The main screen loads every installed package on a worker thread, sorts the list, shows it
 * through AppUninstallerAdapter, and hands the selected apps to AppUninstallManager. A package
 * broadcast receiver keeps the list current: it reloads everything when a package is installed and
 * drops a single row when one is removed. The list and adapter sit in static fields that the
 * loader thread, the UI thread and the receiver all read and replace. The ad banners and the
 * options menu follow the offer-wall point balance, which is rechecked every three seconds. Back
 * must be pressed twice within five seconds to exit.
 */
package dorvenor.tools.appuninstaller.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dorvenor.tools.appuninstaller.R;
import dorvenor.tools.appuninstaller.app.AppInfo;
import dorvenor.tools.appuninstaller.app.AppUninstallManager;
import dorvenor.tools.appuninstaller.preference.PreferenceDataHelper;
import dorvenor.tools.appuninstaller.ui.adapter.AppAdapter;
import dorvenor.tools.appuninstaller.ui.adapter.AppUninstallerAdapter;
import dorvenor.tools.appuninstaller.utils.PackageUtils;
import dorvenor.tools.appuninstaller.utils.Utils;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;
import net.youmi.android.appoffers.AppOffersManager;

public class AppUninstallerActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AppRefreshInterface
{
	private static final int REQ_SETTINGS = 0;

	/**
	 * Static, so every instance of this activity shares them. Each initData call replaces both,
	 * and the selection, receiver and settings code read them.
	 */
	public static AppUninstallerAdapter mUninstallerAdapter = null;
	
	public static List<AppInfo> mUninstallList = null;

	private ImageButton ib_selectall = null;
	private ImageButton ib_operate = null;
	private ImageButton ib_setting = null;
	private TextView tv_operate = null;
	private ListView lv_uninstall = null;
	private ProgressBar pb_uninstall_busy = null;
	private AdView ad_youmi = null;
	private com.google.ads.AdView ad_admob = null;
	private ImageButton ib_title_left = null;
	private ImageButton ib_title_right = null;

	private Context mContext = null;

	/**
	 * Runs on the UI thread. The loader thread messages it once the adapter is built, so the
	 * ListView is only touched from the UI thread.
	 */
	private Handler listLoadedHandler = null;

	/**
	 * Returned by getPositionInList when no row matches.
	 */
	private final int NOT_FOUND = -1;

	private AppReceiver changeReceiver = null;
	private IntentFilter intentFilter = null;
	
	/**
	 * Flips on each select-all press and decides whether the next press checks or clears every
	 * row. Clicking a single row never changes it.
	 */
	private boolean isSelectAll = false;
	private boolean isKeyBackPressed = false;
	/**
	 * removeAd sets this flag and onPrepareOptionsMenu reads it to pick a menu group. Only its
	 * change from true to false logs the removeAd event.
	 */
	private boolean isAdShowed = true;

	private Handler handler = null;

	/**
	 * Runs once, when the class loads, so the ad SDK is configured before any onCreate.
	 */
	static
	{
		AdManager.init("YOUMI_APP_ID", "YOUMI_APP_SECRET", 30, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		AppOffersManager.init(this, "YOUMI_APP_ID", "YOUMI_APP_SECRET",
				false);
		MobclickAgent.onError(this);
		MobclickAgent.update(this);
		MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.updateOnlineConfig(this);

		mContext = this;

		findView();
		// Must follow findView, because it changes the visibility of the ad views. Running it here
		// also puts the right banner on the first frame.
		removeAd();

		// Must exist before initData starts its thread, because that thread posts to this handler
		// when it finishes.
		listLoadedHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				lv_uninstall.setAdapter(mUninstallerAdapter);
				pb_uninstall_busy.setVisibility(View.INVISIBLE);
				lv_uninstall.setVisibility(View.VISIBLE);
			}
		};
		initData();

		// re-checks the ad state every 3 seconds
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				removeAd();
				// Re-arms itself, so the check runs until onDestroy removes the message.
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		};
		handler.sendEmptyMessageDelayed(0, 3000);

		ib_selectall.setOnClickListener(this);
		ib_operate.setOnClickListener(this);
		ib_setting.setOnClickListener(this);
		lv_uninstall.setOnItemClickListener(this);
		ib_title_left.setOnClickListener(this);
		ib_title_right.setOnClickListener(this);
	}

	private void findView()
	{
		ib_selectall = (ImageButton) findViewById(R.id.ib_selectall);
		ib_operate = (ImageButton) findViewById(R.id.ib_operate);
		ib_setting = (ImageButton) findViewById(R.id.ib_setting);
		tv_operate = (TextView) findViewById(R.id.tv_operate);
		lv_uninstall = (ListView) findViewById(R.id.lv_uninstall);
		pb_uninstall_busy = (ProgressBar) findViewById(R.id.pb_uninstall_busy);
		ad_youmi = (AdView) findViewById(R.id.ad_youmi);
		ad_admob = (com.google.ads.AdView) findViewById(R.id.ad_admob);
		ib_title_left = (ImageButton) findViewById(R.id.ib_title_left);
		ib_title_right = (ImageButton) findViewById(R.id.ib_title_right);
	}

	/**
	 * Reloads the full installed-package list off the UI thread. The spinner stays visible until
	 * listLoadedHandler receives its message.
	 */
	private void initData()
	{
		pb_uninstall_busy.setVisibility(View.VISIBLE);
		lv_uninstall.setVisibility(View.INVISIBLE);

		// A null adapter marks a load in progress. selectAll, the receiver and onActivityResult
		// check for it before touching the list.
		if (mUninstallerAdapter != null)
		{
			mUninstallerAdapter = null;
		}

		new Thread()
		{
			public void run()
			{
				// Builds a brand-new list from PackageManager and replaces the shared list. It is
				// sorted by the stored preference before any adapter sees it.
				mUninstallList = getInstalledAppList(mUninstallList);
				Utils.setAppListSort(mUninstallList,
						PreferenceDataHelper.getSortType(mContext));
				mUninstallerAdapter = new AppUninstallerAdapter(mContext,
						mUninstallList);
				// The adapter gets this activity as its refresh callback, through
				// AppRefreshInterface.
				mUninstallerAdapter.setAppRefresh(AppUninstallerActivity.this);
				listLoadedHandler.sendEmptyMessage(0);

				super.run();
			}
		}.start();
	}

	@Override
	protected void onStart()
	{
		// Registered once, on the first start, and kept until onDestroy unregisters it.
		if (changeReceiver == null)
		{
			changeReceiver = new AppReceiver();
			intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			intentFilter.addDataScheme("package");
			intentFilter.setPriority(10000);
			registerReceiver(changeReceiver, intentFilter);
		}
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the registration in onStart. Removing message 0 ends the three-second ad
		// check, which would otherwise keep re-posting itself.
		unregisterReceiver(changeReceiver);
		handler.removeMessages(0);
		// Spends the whole current point balance, passing getPoints as the amount.
		AppOffersManager.spendPoints(this,
				AppOffersManager.getPoints(AppUninstallerActivity.this));
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackupListUpdate(List<AppInfo> appList)
	{

	}

	@Override
	public void onRestoreListUpdate(List<AppInfo> appList)
	{

	}

	@Override
	public void onUninstallListUpdate(List<AppInfo> appList)
	{

	}

	@Override
	public void appIsBackuped(int position)
	{

	}

	@Override
	public void appBackupListRefresh()
	{

	}
	
	/**
	 * A row click is forwarded to that row's checkbox through the ViewHolder tag, so row and box
	 * share one selection path. The adapter is then redrawn.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id)
	{
		switch (adapterView.getId())
		{
		case R.id.lv_uninstall:
			AppAdapter.ViewHolder holder = (AppAdapter.ViewHolder) view.getTag();
			holder.cBox.performClick();
			mUninstallerAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		// The title buttons open rating and more-apps, the same as the matching menu items. The
		// settings button opens the options menu rather than the settings screen.
		switch (v.getId())
		{
		case R.id.ib_title_left:
			Utils.rateApp(AppUninstallerActivity.this);
			break;

		case R.id.ib_title_right:
			Utils.moreApp(AppUninstallerActivity.this);
			break;
		case R.id.ib_selectall:
			selectAll();
			break;

		case R.id.ib_setting:
			openOptionsMenu();
			break;

		case R.id.ib_operate:
			uninstallApp();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isExit = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The first press shows a toast and starts a thread that holds isKeyBackPressed true
			// for five seconds. A second press inside that window finishes the activity.
			if (isKeyBackPressed)
			{
				finish();
			}
			else
			{
				Toast.makeText(this, getString(R.string.press_again_to_exit),
						Toast.LENGTH_SHORT).show();
				new Thread()
				{
					public void run()
					{
						isKeyBackPressed = true;
						try
						{
							sleep(5 * 1000);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
						isKeyBackPressed = false;
					}
				}.start();
			}
			// Back always returns true, so the default back handling never runs. Other keys go to
			// the superclass.
			isExit = true;
		}
		else
		{
			isExit = super.onKeyDown(keyCode, event);
		}

		return isExit;
	}

	/**
	 * Packages for which PackageUtils.getAppInfo returns null are left out. Every kept entry
	 * starts unselected, not backed up and marked installed.
	 */
	private List<AppInfo> getInstalledAppList(List<AppInfo> applist)
	{
		List<AppInfo> installedList = new ArrayList<AppInfo>();

		PackageManager pm = getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++)
		{
			PackageInfo packageInfo = packages.get(i);
			AppInfo ai = PackageUtils.getAppInfo(packageInfo);
			
			if (ai != null)
			{
				ai.setBackuped(false);
				ai.setInstalled(true);
				ai.setSelected(false);
				installedList.add(ai);
			}
		}

		return installedList;
	}

	private void selectAll()
	{
		MobclickAgent.onEvent(AppUninstallerActivity.this, "selectAll");
		// Nothing to select while a load has left the adapter null.
		if (mUninstallerAdapter == null)
			return;
		isSelectAll = !isSelectAll;
		for (int i = 0; i < mUninstallList.size(); i++)
		{
			mUninstallList.get(i).setSelected(isSelectAll);
		}
		// Hands the same list back and notifies the adapter, so every checkbox is redrawn with the
		// new state.
		mUninstallerAdapter.setAppList(mUninstallList);
		mUninstallerAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unused")
	private void inverseSelect()
	{
		for (int i = 0; i < mUninstallList.size(); i++)
		{
			mUninstallList.get(i).setSelected(
					!mUninstallList.get(i).isSelected());
		}
		mUninstallerAdapter.setAppList(mUninstallList);
		mUninstallerAdapter.notifyDataSetChanged();
	}

	private void uninstallApp()
	{
		// The manager only runs when at least one app is selected; otherwise a toast appears. Rows
		// disappear later, when the receiver sees PACKAGE_REMOVED for each app.
		if (mUninstallList != null && PackageUtils.getSelectedCount(mUninstallList) > 0)
		{
			new AppUninstallManager(mUninstallList, mContext).uninstall();
		}
		else
		{
			Toast.makeText(mContext,
					getString(R.string.no_items_selected),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A linear search that returns the index of the first exact package-name match. For example,
	 * in the list [a, b, c] a search for "b" gives 1. A null name or list, or no match, gives
	 * NOT_FOUND.
	 */
	private int getPositionInList(String packageName, List<AppInfo> appList)
	{
		if (packageName == null || appList == null)
			return NOT_FOUND;

		int position = 0;
		for (AppInfo appInfo : appList)
		{
			if (appInfo.getPackageName().equals(packageName))
			{
				return position;
			}
			position++;
		}

		return NOT_FOUND;
	}
	
	/**
	 * An inner class, so it can call initData and edit the shared list directly.
	 */
	private class AppReceiver extends BroadcastReceiver
	{
		String packageName = null;

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
			{
				packageName = intent.getDataString();
				// An install triggers a full reload and re-sort, not a single insert.
				initData();
			}
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
			{
				packageName = intent.getDataString();
				// The data string has the form "package:<name>". "package:" is eight characters
				// long, so substring(8) turns "package:a.b" into "a.b".
				packageName = packageName.substring(8);
				int position = getPositionInList(packageName, mUninstallList); // get app position
				// While a reload has nulled the adapter, the fresh list it builds leaves the app out.
				if (position != NOT_FOUND && mUninstallerAdapter != null)
				{
					// Removes the entry from the shared list in place, then re-sets the list on
					// the adapter and redraws.
					mUninstallList.remove(position);
					mUninstallerAdapter.setAppList(mUninstallList);
					mUninstallerAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Builds two groups that share the same item IDs. Group 0, used while ads show, adds the
	 * remove-ad entry. Group 1 has a different label and order and no remove-ad entry.
	 * onPrepareOptionsMenu makes only one group visible, and onOptionsItemSelected dispatches on
	 * the ID alone.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		final int GROUP_ID_1 = 0;
		final int GROUP_ID_2 = 1;
		final int ITEM_ID_REMOVE_AD = 3;
		final int ITEM_ID_RATE_5_STARS = 1;
		final int ITEM_ID_MORE_APPS = 2;
		final int ITEM_ID_EXIT = 4;
		final int ITEM_ID_SETTING = 5;

		menu.add(GROUP_ID_1, ITEM_ID_RATE_5_STARS, 0,
				getString(R.string.rate));
		menu.add(GROUP_ID_1, ITEM_ID_MORE_APPS, 0,
				getString(R.string.more_apps));
		menu.add(GROUP_ID_1, ITEM_ID_EXIT, 0,
				getString(R.string.exit));
		menu.add(GROUP_ID_1, ITEM_ID_SETTING, 0,
				getString(R.string.setting));
		menu.add(GROUP_ID_1, ITEM_ID_REMOVE_AD, 0,
				getString(R.string.remove_ad));
		
		menu.add(GROUP_ID_2, ITEM_ID_RATE_5_STARS, 0,
				getString(R.string.rate));
		menu.add(GROUP_ID_2, ITEM_ID_MORE_APPS, 0,
				getString(R.string.more));
		menu.add(GROUP_ID_2, ITEM_ID_SETTING, 0,
				getString(R.string.setting));
		menu.add(GROUP_ID_2, ITEM_ID_EXIT, 0,
				getString(R.string.exit));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		final int GROUP_ID_1 = 0;
		final int GROUP_ID_2 = 1;

		// Checked each time the menu opens, using the state left by the most recent removeAd call.
		if (isAdShowed)
		{
			menu.setGroupVisible(GROUP_ID_1, true);
			menu.setGroupVisible(GROUP_ID_2, false);
		}
		else
		{
			menu.setGroupVisible(GROUP_ID_1, false);
			menu.setGroupVisible(GROUP_ID_2, true);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// These IDs must match the ones used in onCreateOptionsMenu, or the menu items would fall
		// through to default.
		final int ITEM_ID_REMOVE_AD = 3;
		final int ITEM_ID_RATE_5_STARS = 1;
		final int ITEM_ID_MORE_APPS = 2;
		final int ITEM_ID_EXIT = 4;
		final int ITEM_ID_SETTING = 5;

		switch (item.getItemId())
		{
		case ITEM_ID_RATE_5_STARS:
			Utils.rateApp(AppUninstallerActivity.this);
			break;

		case ITEM_ID_MORE_APPS:
			Utils.moreApp(AppUninstallerActivity.this);
			break;

		case ITEM_ID_REMOVE_AD:
			showOffers();
			break;

		case ITEM_ID_EXIT:
			finish();
			break;

		case ITEM_ID_SETTING:
			startSetting();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void startSetting()
	{
		Intent intent = new Intent();
		intent.setClass(AppUninstallerActivity.this, Setting.class);
		// Launched with REQ_SETTINGS so that onActivityResult can recognise the return from
		// settings.
		startActivityForResult(intent, AppUninstallerActivity.REQ_SETTINGS);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any return from settings re-sorts the existing list on the UI thread, whatever the
		// result code; nothing is reloaded. While a load runs, it sorts the list itself.
		if (requestCode == REQ_SETTINGS && mUninstallerAdapter != null)
		{
			pb_uninstall_busy.setVisibility(View.VISIBLE);
			lv_uninstall.setVisibility(View.INVISIBLE);
			Utils.setAppListSort(mUninstallList,
					PreferenceDataHelper.getSortType(mContext));
			mUninstallerAdapter.setAppList(mUninstallList);
			mUninstallerAdapter.notifyDataSetChanged();
			pb_uninstall_busy.setVisibility(View.INVISIBLE);
			lv_uninstall.setVisibility(View.VISIBLE);
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void removeAd()
	{
		// Any positive point balance hides both banners. Otherwise the locale decides: zh-CN shows
		// the Youmi banner and every other locale shows the AdMob banner.
		if (AppOffersManager.getPoints(AppUninstallerActivity.this) > 0)
		{
			ad_youmi.setVisibility(View.GONE);
			ad_admob.setVisibility(View.GONE);
			if (isAdShowed)
			{
				MobclickAgent.onEvent(AppUninstallerActivity.this, "removeAd");
			}
			isAdShowed = false;
		}
		else
		{
			if (isLanguageSimplifiedChinese())
			{
				ad_youmi.setVisibility(View.VISIBLE);
				ad_admob.setVisibility(View.GONE);
			}
			else
			{
				ad_youmi.setVisibility(View.GONE);
				ad_admob.setVisibility(View.VISIBLE);
			}
			isAdShowed = true;
		}
	}

	private void showOffers()
	{
		// Opens the offer wall, then shows a toast with the points as read at this moment.
		MobclickAgent.onEvent(AppUninstallerActivity.this, "showOffers");
		
		AppOffersManager.showAppOffers(this);
		Toast.makeText(this, R.string.toast_download_app, Toast.LENGTH_LONG)
				.show();
		Toast.makeText(
				this,
				getString(R.string.toast_current_score)
						+ " "
						+ AppOffersManager.getPoints(AppUninstallerActivity.this),
				Toast.LENGTH_SHORT).show();
	}

	private boolean isLanguageSimplifiedChinese()
	{
		// Both the language and the country must match, so zh-TW returns false.
		return (Locale.getDefault().getLanguage().equals("zh") && Locale
				.getDefault().getCountry().equals("CN"));
	}
}
