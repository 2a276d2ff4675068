/*
 * Binds a list of AppInfo entries to recycled list rows, filling the icon, name, version, size and
 * a selection checkbox for each position. Subclasses supply the info line through setListItemInfo
 * and decide what follows a checkbox toggle through refreshList, which the click handler calls
 * with the whole list. The list reference is shared with the caller, so selection flags changed
 * here are seen by anyone holding the same list. setAppList only swaps the reference and does not
 * notify the view.
 */
package dorvenor.tools.appuninstaller.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import dorvenor.tools.appuninstaller.R;
import dorvenor.tools.appuninstaller.app.AppInfo;
import dorvenor.tools.appuninstaller.ui.AppRefreshInterface;

public abstract class AppAdapter extends BaseAdapter {
	protected List<AppInfo> mAppList = null;
	protected Context mContext = null;
	/**
	 * Holds the row most recently bound by getView; each call overwrites it, so it only describes
	 * the last row drawn.
	 */
	protected ViewHolder holder = null;
	/**
	 * Shows at most two decimals and no grouping, so 3.5 prints as 3.5 and 3.0 as 3.
	 */
	private DecimalFormat df = new DecimalFormat("####.##");
	protected AppRefreshInterface mRefreshList = null;
	
	private final String BACKUP_TAG = "backup";
	private  final String RESTORE_TAG = "restore";
	
	private LayoutInflater mInflater;

	public AppAdapter(Context context, List<AppInfo> applist) {
		mAppList = applist;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mAppList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(final int position, View convertView, ViewGroup group) {
		// A row is inflated only when there is none to recycle; its child views are looked up once
		// and stored as the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.app_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.img);
			holder.tv_title = (TextView) convertView.findViewById(R.id.title);
			holder.cBox = (CheckBox) convertView.findViewById(R.id.cb);
			holder.tv_info = (TextView) convertView.findViewById(R.id.info);
			holder.tv_version = (TextView) convertView.findViewById(R.id.version);
			holder.tv_size = (TextView) convertView.findViewById(R.id.size);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Apps without an icon get the placeholder drawable, so a recycled row never keeps the
		// previous app's icon.
		if (mAppList.get(position).getIcon() != null) {
			holder.icon
					.setBackgroundDrawable(mAppList.get(position).getIcon());
		} else {
			holder.icon.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.icon_null));
		}
		holder.tv_title.setText(mAppList.get(position).getAppName());
		holder.seq = position;
		holder.cBox.setChecked(mAppList.get(position).isSelected());
		holder.tv_version.setText("V" + mAppList.get(position).getVersionName());
		// The formatted size gets an Mb suffix, so a size of 3.5 shows as 3.5Mb.
		holder.tv_size.setText(df.format(mAppList.get(position).getPackageSize()) + "Mb");
		
		try {
			holder.size = mAppList.get(position).getPackageSize();
		} catch (NumberFormatException e) {
			holder.tv_size.setText("0.01Mb");
			holder.size = 0.01f;
		}
		holder.packageName = mAppList.get(position).getPackageName();
		holder.publicSourceDir = mAppList.get(position).getPublicSourceDir();
		setListItemInfo(mAppList.get(position), holder);
		
		// The listener captures this position, so a click flips that AppInfo's selection flag,
		// syncs the box to the flag and passes the full list to refreshList.
		holder.cBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mAppList.get(position).isSelected()) {
					mAppList.get(position).setSelected(false);
				} else {
					mAppList.get(position).setSelected(true);
				}
				((CheckBox)arg0).setChecked(mAppList.get(position).isSelected());
				refreshList(mAppList);
			}
		});
		return convertView;
	}
	
	public void setAppList(List<AppInfo> applist) {
		mAppList = applist;
	}
	
	public void refresh() {
		for (int i = 0; i < mAppList.size(); i++) {
			AppAdapter.this.getView(i, null, null);
		}
		notifyDataSetChanged();
	}
	
	public abstract void setListItemInfo(AppInfo appInfo, ViewHolder viewHolder);
	
	public abstract void refreshList(List<AppInfo> applist);
	
	public void setAppRefresh(AppRefreshInterface refreshInterface) {
		this.mRefreshList = refreshInterface;
	}

	public class ViewHolder {
		public ImageView icon = null; // 程序图标
		public TextView tv_title = null; // 程序名称
		public TextView tv_info = null; // 安装或卸载日期
		public TextView tv_version = null; // 版本号
		public TextView tv_size = null; // 包大小
		public CheckBox cBox = null; // 是否选中
		public String packageName = null; // 包名
		public String publicSourceDir = null; // 路径
		public float size = 0; //包大小
		/**
		 * Position of the row these views were last bound to.
		 */
		public int seq = 0;
	}
}
