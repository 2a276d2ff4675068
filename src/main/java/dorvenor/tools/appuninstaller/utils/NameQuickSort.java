/*
 * Orders apps in place by display name, using a quicksort with the first element of each range as
 * pivot and a Chinese-locale collator for every comparison.
 */
package dorvenor.tools.appuninstaller.utils;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

import dorvenor.tools.appuninstaller.app.AppInfo;

public class NameQuickSort extends BaseQuickSort {
	
	@Override
	public void sort(List<AppInfo> appList) {
		super.sort(appList);
	}

	protected void quickSort(List<AppInfo> appList, int low, int high) {
		if (low < high) {
			int result = partition(appList, low, high);
			quickSort(appList, low, result - 1);
			quickSort(appList, result + 1, high);
		}
	}

	@Override
	protected int partition(List<AppInfo> appList, int low, int high) {
		AppInfo keyInfo = appList.get(low);
		while (low < high) {
			// Each scan fills the hole the other left: the first name collating before the pivot
			// moves left, and the first name not before it moves right.
			while (low < high && compare(appList.get(high).getAppName(), keyInfo.getAppName()) == 1) {
				high--;
			}
			appList.set(low, appList.get(high));
			while (low < high && compare(appList.get(low).getAppName(), keyInfo.getAppName()) == -1) {
				low++;
			}
			appList.set(high, appList.get(low));
		}
		appList.set(low, keyInfo);
		return low;
	}

	@Override
	protected int compare(Object arg1, Object arg2) {
		// Names are ordered by the collation rules for the Chinese locale; equal names return 1
		// and so count as not before the pivot.
		Collator collator = Collator.getInstance(Locale.CHINA);
		if (collator.compare((String) arg1, (String) arg2) < 0) {
			return -1;
		} else {
			return 1;
		}
	}
}
