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

	protected void quickSort(List<AppInfo> appList, int low, int hight) {
		if (low < hight) {
			int result = partition(appList, low, hight);
			quickSort(appList, low, result - 1);
			quickSort(appList, result + 1, hight);
		}
	}

	@Override
	protected int partition(List<AppInfo> appList, int low, int hight) {
		int key = low;
		AppInfo keyInfo = appList.get(key);
		while (low < hight) {
			while (low < hight && compare(appList.get(hight).getAppName(), keyInfo.getAppName()) == 1) {
				hight--;
			}
			appList.set(low, appList.get(hight));
			while (low < hight && compare(appList.get(low).getAppName(), keyInfo.getAppName()) == -1) {
				low++;
			}
			appList.set(hight, appList.get(low));
		}
		appList.set(low, keyInfo);
		return low;
	}

	@Override
	protected int compare(Object arg1, Object arg2) {
		// Names are ordered by Chinese-locale collation rules rather than by raw char codes. Both
		// arguments must be Strings.
		Collator ca = Collator.getInstance(Locale.CHINA);
		// Equal names return 1, never 0, so the partition loops treat them as greater than the
		// pivot.
		if (ca.compare((String) arg1, (String) arg2) < 0) {
			return -1;
		} else {
			return 1;
		}
	}
}
