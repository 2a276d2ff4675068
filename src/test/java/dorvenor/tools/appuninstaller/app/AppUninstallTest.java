/*
 * Checks that AppUninstall.start asks the system to uninstall each listed package, read back from
 * the application's Robolectric shadow.
 */
package dorvenor.tools.appuninstaller.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUninstallTest
{
	@Test
	public void startOpensTheUninstallScreenForEveryEntryAsANewTask()
	{
		AppInfo notes = new AppInfo(null, "Notes", "com.example.notes", "1", 1, "", 1);
		AppInfo maps = new AppInfo(null, "Maps", "com.example.maps", "1", 1, "", 1);
		new AppUninstall().start(Arrays.asList(notes, maps));
		// The newest started activity comes first.
		for (String packageName : new String[] { "com.example.maps", "com.example.notes" })
		{
			// getNextStartedActivity takes the intent off the queue, so the second pass sees the
			// earlier start.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_DELETE, intent.getAction());
			assertEquals(Uri.parse("package:" + packageName), intent.getData());
			// The mask tests NEW_TASK alone, other flags allowed; Android needs it to start an
			// activity from a context that is not an activity.
			assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}
}
