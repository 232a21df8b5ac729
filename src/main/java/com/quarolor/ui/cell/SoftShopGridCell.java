/*
 * Shows a grid of ad items and turns a tap on one into a download confirmation. onFinishInflate
 * finds the GridView and registers this cell as its click listener, so it must run before any tap
 * can arrive. Taps are throttled to one per ten seconds. An accepted tap logs an ad event and
 * opens a NoticeDialog whose confirm, cancel and dismiss listeners receive this cell and the
 * tapped item. Two static helpers extract a lowercase file name from a path and test whether a
 * path can be read as an APK archive.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.garvolio.ring.R;
import com.quarolor.ad.AdItem;
import com.quarolor.ad.AdSession;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.NoticeDialog;

/**  
* @類 描述：软件商店
*/
public class SoftShopGridCell extends LinearLayout implements OnItemClickListener, BindableCell{
	public GridView gridView;
	public LayoutInflater layoutInflater;
	private long lastClickTime = 0;//记录点击时间

	public SoftShopGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutInflater = LayoutInflater.from(context);
	}

	public SoftShopGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	/**
	 * Returns the text after the last slash, lowercased, e.g. "dl/App.APK" gives "app.apk". With
	 * no slash, lastIndexOf returns -1, so the whole string is used. A null path throws.
	 */
	public static String getFileName(String pathandname) {

		int start=pathandname.lastIndexOf("/");
		int end=pathandname.length();
		return pathandname.substring(start+1, end).toLowerCase();
			
	}

	@Override
	public final void bind(Object data, int index) {
		
	}
	
	/**
	 * Session id and page type fall back to empty strings when there is no current session. The
	 * item must be non-null because its id and name are read unconditionally.
	 */
	static void logAdEvent(AdItem item, int type){
		AdSession session = (AdItem.getSession());
		String sessionId = session==null?"":String.valueOf(session.publishId);
		String pageType = session==null?"":String.valueOf(session.positionId);
		String adId = String.valueOf(item.id);
		String opName = item.name;
		StatsLogger.getInstance().logAdAction(sessionId, pageType, adId, opName,type ,1); 
	}
	
	/**
	 * True only when PackageManager can parse package info from the archive at path. A null result
	 * or any thrown exception gives false.
	 */
	static boolean isValidApkFile(Context context, String path) {
		try {
			final PackageManager pm = context.getPackageManager();
			final PackageInfo pkgInfo = pm.getPackageArchiveInfo(path,
					PackageManager.GET_ACTIVITIES);
			if (pkgInfo != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		this.gridView = (GridView) findViewById(R.id.soft_shop_grid_viewid);
		gridView.setOnItemClickListener(this);

		int gapWidth = getResources().getDimensionPixelSize(R.dimen.grid_view_spacing);
		int marginWidth = getResources().getDisplayMetrics().widthPixels;
		int padding = getResources().getDimensionPixelSize(R.dimen.grid_view_padding);
		this.requestLayout();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		// The 10 000 ms window counts from the last accepted tap, and a rejected tap does not
		// restart it.
		if ((System.currentTimeMillis() - lastClickTime) < 10*1000) {
			ToastUtil.show("主人，你点击的太频繁了奥~");
			return;
		}

		// The timestamp is stored before the item checks below, so a tap on an item without a
		// download URL still starts a new window.
		lastClickTime = System.currentTimeMillis();
		
		// Assumes the grid's adapter holds AdItem objects; any other element type fails this cast.
		AdItem ad = (AdItem) parent.getAdapter().getItem(pos);

		if (ad == null || ad.downloadUrl == null) return;					
						
		// Event type 1 is logged as soon as the dialog appears, before the user chooses either
		// button.
		logAdEvent(ad, 1);
		NoticeDialog dlg = new NoticeDialog(getContext());
		dlg.setTitleText("下载提示");
		dlg.setTipText("确定要下载app吗？");
		dlg.setPositiveButton("确定", new DownloadConfirmListener(this, ad, dlg));
		dlg.setNegativeButton("取消", new DownloadCancelListener(this, dlg, ad));
		dlg.setOnCancelListener(new DownloadDismissListener(this, ad));
		dlg.show();
	}
}
