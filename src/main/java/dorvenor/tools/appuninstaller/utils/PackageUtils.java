/*
 * Turns an installed package's PackageInfo into what the app list shows, loading labels and icons
 * through the PackageManager of GlobalApplication's instance, so that instance's onCreate must
 * have run first. getAppInfo drops system apps before wrapping the rest in AppInfo, and
 * getSelectedCount counts the ticks.
 */
package dorvenor.tools.appuninstaller.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.List;

import dorvenor.tools.appuninstaller.GlobalApplication;
import dorvenor.tools.appuninstaller.app.AppInfo;

public class PackageUtils {

	private static PackageManager getPackageManager() {
		return GlobalApplication.getInstance().getPackageManager();
	}

	/**
	 * Returns null for an app without an icon, so the list shows icon_null for it.
	 */
	public static Drawable getPackageIcon(PackageInfo packageInfo) {
		// A resource id of 0 means the app sets no icon.
		if (packageInfo.applicationInfo.icon == 0) {
			return null;
		}
		return packageInfo.applicationInfo.loadIcon(getPackageManager());
	}

	public static String getAppName(PackageInfo packageInfo) {
		return packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
	}

	public static String getPackageName(PackageInfo packageInfo) {
		return packageInfo.packageName;
	}

	public static String getVersionName(PackageInfo packageInfo) {
		return packageInfo.versionName;
	}

	public static int getVersionCode(PackageInfo packageInfo) {
		return packageInfo.versionCode;
	}

	public static String getPublicSourceDir(PackageInfo packageInfo) {
		return packageInfo.applicationInfo.publicSourceDir;
	}

	/**
	 * The size of the APK file in megabytes; 0 when the file is missing.
	 */
	public static float getPackageSize(PackageInfo packageInfo) {
		File apk = new File(getPublicSourceDir(packageInfo));
		// Divides bytes by 1024 twice in float, so a 1,572,864-byte APK gives 1.5 rather than a
		// truncated whole number.
		return apk.length() / 1024f / 1024f;
	}

	/**
	 * Only apps that the user can uninstall are listed, so a system app gives null.
	 */
	public static AppInfo getAppInfo(PackageInfo packageInfo) {
		// FLAG_SYSTEM is one bit of flags, so the mask ignores every other flag the app carries.
		if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
			return null;
		}
		return new AppInfo(packageInfo);
	}

	public static int getSelectedCount(List<AppInfo> appList) {
		int count = 0;
		// An empty list gives 0; a null list or entry throws NullPointerException.
		for (AppInfo appInfo : appList) {
			if (appInfo.isSelected()) {
				count++;
			}
		}
		return count;
	}
}
