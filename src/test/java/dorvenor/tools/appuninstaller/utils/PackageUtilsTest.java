/*
 * Checks PackageUtils on packages installed in Robolectric's PackageManager through
 * StartApp.install, each with its own temp APK of a chosen size.
 */
package dorvenor.tools.appuninstaller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dorvenor.tools.appuninstaller.StartApp;
import dorvenor.tools.appuninstaller.app.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest
{
	private PackageInfo install(String packageName, long apkBytes, int flags) throws Exception
	{
		// All packages share label, version and install time; only name, APK size and flags vary.
		return StartApp.install(Files.createTempDirectory("apks").toFile(), packageName, "App", "1.0", 1,
				LocalDateTime.of(2025, 1, 1, 0, 0, 0), apkBytes, flags);
	}

	@Test
	public void systemAppIsLeftOut() throws Exception
	{
		// FLAG_SYSTEM gives null, while flags of 0 give an AppInfo carrying the package name.
		assertNull(PackageUtils.getAppInfo(install("com.example.system", 10, ApplicationInfo.FLAG_SYSTEM)));
		assertEquals("com.example.user", PackageUtils.getAppInfo(install("com.example.user", 10, 0)).getPackageName());
	}

	@Test
	public void sizeComesFromTheApkFileAndIsZeroWhenItIsMissing() throws Exception
	{
		PackageInfo packageInfo = install("com.example.sized", 1_572_864, 0);
		// 1,572,864 bytes / 1024 / 1024 = 1.5; the tolerance only covers float rounding.
		assertEquals(1.5f, PackageUtils.getPackageSize(packageInfo), 0.0001f);
		new File(packageInfo.applicationInfo.publicSourceDir).delete();
		// With the APK deleted, File.length returns 0, so the size is 0 too.
		assertEquals(0f, PackageUtils.getPackageSize(packageInfo), 0f);
	}

	@Test
	public void iconIsNullOnlyForAnAppWithoutOne() throws Exception
	{
		PackageInfo packageInfo = install("com.example.icon", 10, 0);
		// StartApp.install leaves icon at 0, so no icon is loaded.
		assertNull(PackageUtils.getPackageIcon(packageInfo));
		// A framework drawable id gives loadIcon a resource it can load.
		packageInfo.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
		assertNotNull(PackageUtils.getPackageIcon(packageInfo));
	}

	@Test
	public void selectedCountCountsOnlySelectedApps()
	{
		AppInfo first = new AppInfo();
		AppInfo second = new AppInfo();
		AppInfo third = new AppInfo();
		first.setSelected(true);
		third.setSelected(true);
		assertEquals(2, PackageUtils.getSelectedCount(Arrays.asList(first, second, third)));
	}
}
