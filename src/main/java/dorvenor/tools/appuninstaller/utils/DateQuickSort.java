/*
 * Orders apps in place by ascending install or creation time, using a recursive quicksort that
 * takes the first element of each range as pivot.
 */
package dorvenor.tools.appuninstaller.utils;

import java.util.List;

import dorvenor.tools.appuninstaller.app.AppInfo;

public class DateQuickSort extends BaseQuickSort {

	@Override
	protected void sort(List<AppInfo> appList) {
		super.sort(appList);
	}
	
	@Override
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
			// With the pivot held aside, the right scan skips times not earlier than the pivot and
			// moves the first earlier one into the hole at low; the left scan then moves the first
			// time not earlier into the hole at high.
			while (low < high && compare(appList.get(high).getInstallOrCreateTimeInMillisecond(), keyInfo.getInstallOrCreateTimeInMillisecond()) == 1) {
				high--;
			}
			appList.set(low, appList.get(high));
			while (low < high && compare(appList.get(low).getInstallOrCreateTimeInMillisecond(), keyInfo.getInstallOrCreateTimeInMillisecond()) == -1) {
				low++;
			}
			appList.set(high, appList.get(low));
		}
		appList.set(low, keyInfo);
		return low;
	}
	

	@Override
	protected int compare(Object arg1, Object arg2) {
		// Equal times return 1, so an entry equal to the pivot stays on its right; 5 against 5
		// gives 1.
		if ((Long) arg1 < (Long) arg2) {
			return -1;
		} else {
			return 1;
		}
	}
	
}
