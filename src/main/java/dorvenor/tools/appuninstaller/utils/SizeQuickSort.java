/*
 * Orders apps in place by ascending package size, using a first-element-pivot quicksort that
 * compares the sizes as floats.
 */
package dorvenor.tools.appuninstaller.utils;

import java.util.List;

import dorvenor.tools.appuninstaller.app.AppInfo;

public class SizeQuickSort extends BaseQuickSort {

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
			while (low < high && compare(appList.get(high).getPackageSize(), keyInfo.getPackageSize()) == 1) {
				high--;
			}
			appList.set(low, appList.get(high));
			while (low < high && compare(appList.get(low).getPackageSize(), keyInfo.getPackageSize()) == -1) {
				low++;
			}
			appList.set(high, appList.get(low));
		}
		// When the outer loop ends, low equals high, which is the pivot's final slot; recursion
		// then sorts each side without it.
		appList.set(low, keyInfo);
		return low;
	}

	@Override
	protected int compare(Object arg1, Object arg2) {
		// Equal sizes return 1, so 2.0 against 2.0 keeps the entry right of the pivot.
		if ((Float) arg1 < (Float) arg2) {
			return -1;
		} else {
			return 1;
		}
	}

}
