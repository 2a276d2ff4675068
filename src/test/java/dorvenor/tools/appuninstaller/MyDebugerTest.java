/*
 * Checks MyDebuger's static helpers under Robolectric, reading back what they logged or toasted
 * through ShadowLog and ShadowToast.
 */
package dorvenor.tools.appuninstaller;

import static org.junit.Assert.assertEquals;

import android.util.Log;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyDebugerTest
{
	@Test
	public void logsAtErrorLevelTaggedWithThePackageName()
	{
		MyDebuger.showLog("listed");
		MyDebuger.showLog(42);
		// Entry 1 is the second line logged under the tag, the one from the int, which must come
		// out as its decimal text.
		ShadowLog.LogItem last = ShadowLog.getLogsForTag("dorvenor.tools.appuninstaller").get(1);
		assertEquals(Log.ERROR, last.type);
		assertEquals("42", last.msg);
	}

	@Test
	public void showsShortAndLongToasts()
	{
		MyDebuger.showShortToast("done");
		assertEquals("done", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		// A double argument must show as its plain string form, 2.5 here.
		MyDebuger.showLongToast(2.5);
		assertEquals("2.5", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
