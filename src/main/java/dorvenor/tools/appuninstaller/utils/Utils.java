/*
 * Helpers that fire intents to share the app, open a configured address or rate the app, each
 * recording a named analytics event first, plus a dispatcher that sorts an AppInfo list in place
 * by one of three sort codes.
 */
package dorvenor.tools.appuninstaller.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mobclick.android.MobclickAgent;

import java.util.List;

import dorvenor.tools.appuninstaller.R;
import dorvenor.tools.appuninstaller.app.AppInfo;

public class Utils {
	
	/**
	 * Sort codes accepted by setAppListSort; any other value leaves the list unchanged.
	 */
	public static final int SORT_BY_NAME = 1;
	public static final int SORT_BY_SIZE = 2;
	public static final int SORT_BY_DATE = 3;
	
	public static void shareApp(Context context) {
		MobclickAgent.onEvent(context, "shareApp");
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.share_subject));
		intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_description));
		// Sends a plain-text share in a chooser titled with the package name, so the user picks
		// the target app.
		context.startActivity(Intent.createChooser(intent, context.getPackageName()));
	}
	
	public static void moreApp(Context context) {
		MobclickAgent.onEvent(context, "moreApp");
		Uri uri = Uri.parse(context.getResources().getString(R.string.more_address));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}

	public static void rateApp(Context context) {
		MobclickAgent.onEvent(context, "rateApp");
		// A market URI built from this package name opens the store listing for this app.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}
	
	public static void setAppListSort(List<AppInfo> appList, int sortBy) {
		// Each case builds a fresh sorter that reorders the passed list itself rather than
		// returning a sorted copy.
		switch (sortBy) {
		case SORT_BY_NAME:
			AppListSortByName(appList);
			break;
		case SORT_BY_SIZE:
			AppListSortBySize(appList);
			break;
		case SORT_BY_DATE:
			AppListSortByDate(appList);
			break;
		default:
			break;
		}
	}
	
	/**
	 * app list sort by name 
	 * @param appList
	 */
	public static void AppListSortByName(List<AppInfo> appList) {
		NameQuickSort nameSort = new NameQuickSort();
		nameSort.sort(appList);
	}

	/**
	 * app list sort by size
	 * @param appList
	 */
	public static void AppListSortBySize(List<AppInfo> appList) {
		SizeQuickSort sizeSort = new SizeQuickSort();
		sizeSort.sort(appList);
	}
	
	/**
	 * app list sort by install or create time 
	 * @param appList
	 */
	private static void AppListSortByDate(List<AppInfo> appList) {
		DateQuickSort dateSort = new DateQuickSort();
		dateSort.sort(appList);
	}
}
