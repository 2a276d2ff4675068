/*
 * Holds one package's display data and selection flags, filled either from a PackageInfo through
 * the PackageUtils helpers or from explicit values, and read back through getters. The install
 * time is kept twice: as epoch milliseconds and as a string built from the time_format resource.
 * Both setInstallOrCreateTime overloads update that pair together, so the two stay in step. No
 * constructor sets the selected, backed-up or installed flags, so callers set them afterwards.
 */
package dorvenor.tools.appuninstaller.app;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.io.File;
import java.util.Calendar;

import dorvenor.tools.appuninstaller.GlobalApplication;
import dorvenor.tools.appuninstaller.R;
import dorvenor.tools.appuninstaller.utils.PackageUtils;

public class AppInfo
{
	/**
	 * Until setters run, a no-argument AppInfo reports these defaults: a null icon, empty strings,
	 * zeros and false flags.
	 */
	private Drawable mIcon = null;
	private String mAppName = "";
	private String mPackageName = "";
	private String mVersionName = "";
	private int mVersionCode = 0;
	private String mPublicSourceDir = "";
	private float mPackageSize = 0;
	private boolean mIsSelected = false;
	private boolean mIsBackuped = false;
	private boolean mIsInstalled = false;
	/**
	 * Epoch milliseconds. On older systems it is 0 when the package's source file is missing.
	 */
	private long mInstallOrCreateTimeInMillisecond = 0;
	/**
	 * Stays empty until one of the setInstallOrCreateTime overloads has run.
	 */
	private String mInstallOrCreateTimeFormat = "";

	public AppInfo(PackageInfo packageInfo)
	{
		this.setIcon(PackageUtils.getPackageIcon(packageInfo));
		this.setAppName(PackageUtils.getAppName(packageInfo));
		this.setPackageName(PackageUtils.getPackageName(packageInfo));
		this.setVersionName(PackageUtils.getVersionName(packageInfo));
		this.setPackageSize(PackageUtils.getPackageSize(packageInfo));
		this.setPublicSourceDir(PackageUtils.getPublicSourceDir(packageInfo));
		this.setVersionCode(PackageUtils.getVersionCode(packageInfo));
		this.setInstallOrCreateTime(packageInfo);
	}

	/**
	 * Unlike the PackageInfo constructor, this one never calls setInstallOrCreateTime, so the time
	 * stays 0 and its formatted string stays empty.
	 */
	public AppInfo(Drawable icon, String appName, String packageName,
			String versionName, float packageSize, String publicSourceDir,
			int versionCode)
	{
		this.setIcon(icon);
		this.setAppName(appName);
		this.setPackageName(packageName);
		this.setVersionName(versionName);
		this.setPublicSourceDir(publicSourceDir);
		this.setPackageSize(packageSize);
		this.setVersionCode(versionCode);
	}

	public AppInfo()
	{

	}

	public void setIcon(Drawable icon)
	{
		mIcon = icon;
	}

	public void setAppName(String appName)
	{
		mAppName = appName;
	}

	public void setPackageName(String packageName)
	{
		mPackageName = packageName;
	}

	public void setVersionName(String versionName)
	{
		mVersionName = versionName;
	}

	public void setPublicSourceDir(String publicSourceDir)
	{
		mPublicSourceDir = publicSourceDir;
	}

	public void setPackageSize(float packageSize)
	{
		mPackageSize = packageSize;
	}

	public void setSelected(boolean isSelected)
	{
		mIsSelected = isSelected;
	}

	public void setBackuped(boolean isBackuped)
	{
		mIsBackuped = isBackuped;
	}

	public void setInstalled(boolean isInstalled)
	{
		mIsInstalled = isInstalled;
	}

	public void setVersionCode(int versionCode)
	{
		mVersionCode = versionCode;
	}

	public void setInstallOrCreateTime(PackageInfo packageInfo)
	{
		// On API 9 and later the first install time comes straight from PackageInfo. Earlier
		// systems fall back to the last-modified time of the file at the package's
		// publicSourceDir.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			mInstallOrCreateTimeInMillisecond = packageInfo.firstInstallTime;
		}
		else
		{
			File file = new File(packageInfo.applicationInfo.publicSourceDir);
			if (file == null || file.exists() == false)
			{
				mInstallOrCreateTimeInMillisecond = 0;
			}
			else
			{
				mInstallOrCreateTimeInMillisecond = file.lastModified();
			}
		}

		// Calendar uses the default time zone. Calendar.MONTH is zero-based, so March reads as 2
		// and is passed as 3. The time_format resource must take six integer arguments, in the
		// order year, month, day, hour, minute, second.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mInstallOrCreateTimeInMillisecond);
		// Needs the GlobalApplication instance to exist already, because the format pattern comes
		// from its resources.
		mInstallOrCreateTimeFormat = GlobalApplication.getInstance().getString(
				R.string.time_format);
		mInstallOrCreateTimeFormat = String.format(mInstallOrCreateTimeFormat,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
	}

	/**
	 * Serves callers that already hold a timestamp. It formats the same way, and a value of 0
	 * formats as the epoch in local time.
	 */
	public void setInstallOrCreateTime(long time)
	{
		mInstallOrCreateTimeInMillisecond = time;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(mInstallOrCreateTimeInMillisecond);
		mInstallOrCreateTimeFormat = GlobalApplication.getInstance().getString(
				R.string.time_format);
		mInstallOrCreateTimeFormat = String.format(mInstallOrCreateTimeFormat,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
	}

	public Drawable getIcon()
	{
		return mIcon;
	}

	public String getAppName()
	{
		return mAppName;
	}

	public String getPackageName()
	{
		return mPackageName;
	}

	public String getVersionName()
	{
		return mVersionName;
	}

	public String getPublicSourceDir()
	{
		return mPublicSourceDir;
	}

	public float getPackageSize()
	{
		return mPackageSize;
	}

	public boolean isSelected()
	{
		return mIsSelected;
	}

	public boolean isBackuped()
	{
		return mIsBackuped;
	}

	public boolean isInstalled()
	{
		return mIsInstalled;
	}

	public int getVersionCode()
	{
		return mVersionCode;
	}

	public long getInstallOrCreateTimeInMillisecond()
	{
		return mInstallOrCreateTimeInMillisecond;
	}

	public String getInstallOrCreateTimeFormat()
	{
		return mInstallOrCreateTimeFormat;
	}
}
