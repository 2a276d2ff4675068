package dorvenor.tools.appuninstaller.utils;

import java.util.List;

import dorvenor.tools.appuninstaller.app.AppInfo;

public class DateQuickSort extends BaseQuickSort {

	@Override
	protected void sort(List<AppInfo> appList) {
		super.sort(appList);
	}
	
	@Override
	protected void quickSort(List<AppInfo> appList, int low, int hight) {
		if (low < hight) {
			int result = partition(appList, low, hight);
			quickSort(appList, low, result - 1);
			quickSort(appList, result + 1, hight);
		}
	}

	@Override
	protected int partition(List<AppInfo> appList, int low, int hight) {
		// The first element is the pivot. Its slot becomes a hole, filled in turn from the right
		// and the left end, and the pivot is placed where the two ends meet.
		int key = low;
		AppInfo keyInfo = appList.get(key);
		
		while (low < hight) {
			while (low < hight && compare(appList.get(hight).getInstallOrCreateTimeInMillisecond(), keyInfo.getInstallOrCreateTimeInMillisecond()) == 1) {
				hight--;
			}
			appList.set(low, appList.get(hight));
			while (low < hight && compare(appList.get(low).getInstallOrCreateTimeInMillisecond(), keyInfo.getInstallOrCreateTimeInMillisecond()) == -1) {
				low++;
			}
			appList.set(hight, appList.get(low));
		}
		appList.set(low, keyInfo);
		return low;
	}
	

	@Override
	protected int compare(Object arg1, Object arg2) {
		// Never returns 0: equal times count as greater, so they stay right of the pivot.
		if ((Long) arg1 < (Long) arg2) {
			return -1;
		} else {
			return 1;
		}
	}
	
}
