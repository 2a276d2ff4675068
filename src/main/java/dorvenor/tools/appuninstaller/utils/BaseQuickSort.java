/*
 * Sorts an AppInfo list in place by handing its whole index range to a subclass quicksort.
 */
package dorvenor.tools.appuninstaller.utils;

import java.util.List;

import dorvenor.tools.appuninstaller.app.AppInfo;

public abstract class BaseQuickSort {
	
	protected  void sort(List<AppInfo> appList) {
		// Null lists and lists with zero or one entry are left untouched.
		if (null != appList && appList.size() > 1) {
			int low = 0;
			// high is the last index, inclusive.
			int high = appList.size() - 1;
			quickSort(appList, low, high);
		}
	}
	
	protected abstract void quickSort(List<AppInfo> appList, int low, int high);
	protected abstract int partition(List<AppInfo> appList, int low, int high);
	protected abstract int compare(Object arg1, Object arg2);
}
