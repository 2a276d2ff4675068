/*
 * Builds a small fake phone in Robolectric's PackageManager and runs the real main activity on it;
 * the other tests reuse install, installPhoneApps, waitForList and rowText. install gives each
 * package an APK file of the wanted length, since the app reads sizes from the file, and registers
 * a PackageInfo pointing at it. Because the list is filled off the main thread, nothing reads rows
 * before waitForList has seen an adapter.
 */
package dorvenor.tools.appuninstaller;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import dorvenor.tools.appuninstaller.ui.AppUninstallerActivity;

/**
 * The app's start under Robolectric, its host here: installs a few apps as a phone would have
 * them, starts the main screen, prints its rows and saves a picture of it to target/screen.png.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp
{
	/** Installs a package whose APK file of the given size lies in dir. */
	public static PackageInfo install(File dir, String packageName, String label, String versionName,
			int versionCode, LocalDateTime installed, long apkBytes, int flags) throws Exception
	{
		File apk = new File(dir, packageName + ".apk");
		try (RandomAccessFile file = new RandomAccessFile(apk, "rw"))
		{
			// Only the length matters: getPackageSize divides File.length by 1024 twice, so
			// 7,340,032 bytes reads as 7.0.
			file.setLength(apkBytes);
		}
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = packageName;
		packageInfo.versionName = versionName;
		packageInfo.versionCode = versionCode;
		// firstInstallTime is epoch milliseconds; converting in the system time zone lets a row
		// show back the same local time that was passed in.
		packageInfo.firstInstallTime = installed.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		packageInfo.applicationInfo = new ApplicationInfo();
		packageInfo.applicationInfo.packageName = packageName;
		// loadLabel returns nonLocalizedLabel when it is set, so PackageUtils.getAppName yields
		// this string.
		packageInfo.applicationInfo.nonLocalizedLabel = label;
		packageInfo.applicationInfo.sourceDir = apk.getPath();
		packageInfo.applicationInfo.publicSourceDir = apk.getPath();
		packageInfo.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
		return packageInfo;
	}

	/** Installs the apps of a small phone: this app, three user apps and one system app. */
	public static void installPhoneApps() throws Exception
	{
		PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		// The running app is already installed; it is fetched and installed again only to give it
		// the latest install time, which puts it last when sorted by date.
		PackageInfo self = packageManager.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
		self.firstInstallTime = LocalDateTime.of(2026, 12, 1, 12, 0, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		shadowOf(packageManager).installPackage(self);
		File dir = Files.createTempDirectory("apks").toFile();
		install(dir, "com.example.weather", "Weather", "3.2.1", 321,
				LocalDateTime.of(2025, 6, 30, 18, 45, 10), 7_340_032, 0);
		install(dir, "com.example.notes", "Notes", "1.4", 14,
				LocalDateTime.of(2024, 3, 5, 9, 7, 2), 3_145_728, 0);
		install(dir, "com.example.calculator", "Calculator", "2.0", 20,
				LocalDateTime.of(2026, 1, 12, 8, 0, 30), 12_582_912, 0);
		// As a system app, Settings must be missing from the list, which shows only this app and
		// the three user apps.
		install(dir, "com.android.settings", "Settings", "15", 35,
				LocalDateTime.of(2023, 1, 1, 0, 0, 0), 20_971_520, ApplicationInfo.FLAG_SYSTEM);
	}

	/** Waits for the loader thread, then lets the main looper show the list. */
	public static ListView waitForList(AppUninstallerActivity activity) throws InterruptedException
	{
		ListView list = activity.findViewById(R.id.lv_uninstall);
		// Up to 500 rounds 10 ms apart, about 5 s: the sleep gives the loader thread time, and
		// idle runs what it posted to the main looper.
		for (int i = 0; i < 500 && list.getAdapter() == null; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// idleFor also runs what was posted with a delay of up to 100 ms, so such work is done
		// before rows are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list;
	}

	/** A row as the screen shows it. */
	public static String rowText(ListView list, int position)
	{
		ListAdapter adapter = list.getAdapter();
		// A null convertView makes getView build a fresh row, so even a row that is off screen can
		// be read.
		View row = adapter.getView(position, null, list);
		return ((TextView) row.findViewById(R.id.title)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.info)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.version)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.size)).getText() + " | "
				+ (((CheckBox) row.findViewById(R.id.cb)).isChecked() ? "ticked" : "not ticked");
	}

	@Test
	public void start() throws Exception
	{
		installPhoneApps();
		AppUninstallerActivity activity = Robolectric.buildActivity(AppUninstallerActivity.class)
				.setup().get();
		ListView list = waitForList(activity);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			System.out.println(rowText(list, i));
		}

		View screen = activity.getWindow().getDecorView();
		// The decor view already has its size, set by setup's layout for the screen that @Config
		// names.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png.getAbsolutePath());
	}
}
