/*
 * A frame layout base for screens whose children and image loading follow visibility. Showing the
 * view cancels its pending destroy, builds children through initView and initLayout if there are
 * none, and posts a layout request. Hiding it recycles the children, pauses the loader and queues
 * a destroy that DestroyHandler runs 500 ms later if the view is still hidden. refresh stores the
 * parameters and calls loadData, and preRefresh swaps in a new loader over the same cache and
 * sends the title to the host.
 */
package com.quarolor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvolio.ring.R;
import com.garvolio.util.dmimage.ImageCache;
import com.garvolio.util.dmimage.ImageLoader;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.StorageUtil;
import com.quarolor.ui.util.ActivityProvider;
import com.quarolor.ui.util.DMViewManager;
import com.quarolor.ui.util.ViewParam;

import java.lang.reflect.Field;

/**
 * 类描述：视图基类
 */
public abstract class BaseView extends FrameLayout
{

	protected LayoutInflater inflater;
	protected ViewParam viewParam;
	/**
	 * Shared by all instances; messages have what 0 and the view in obj, so removeMessages(0,
	 * this) cancels only this view's destroy.
	 */
	private static Handler destroyHandler = new DestroyHandler();
	protected ActionBarInfo titleHolder;
	/**
	 * Set by onShow and never cleared, so the show log is written once per view.
	 */
	private boolean shown = false;
	protected ImageLoader imageLoader;

	public BaseView(Context context)
	{
		super(context);
		Logger.log("DMBaseView 构造" + getClass().getName());
		try
		{
			// Any Error thrown here is caught, so construction continues without these settings.
			setBackgroundColor(context.getResources().getColor(R.color.view_background));
			// setLayerType exists from API 11, hence the version check.
			if (Build.VERSION.SDK_INT > 10)
			{
				setLayerType(View.LAYER_TYPE_NONE, null);
			}
		}catch(Error e)
		{

		}
		try{
			if(StorageUtil.isFullScreen()){
				setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		}catch(Exception e)
		{

		}
		imageLoader = new ImageLoader(context);
		imageLoader.setTag(this.getClass().getName());
	}

	/** 统一View 状态处理 */
	public void saveState(Bundle outState)
	{

	}

	public void onRestoreState(Bundle inState)
	{
		Log.e("onRestore", "onRestoreInstanceState:" + getClass()
				+ "");
	}

	/**
	 * 默认实现
	 * 
	 * @param param
	 */
	public void applyTitle(ViewParam param)
	{
		Logger.log("DMBaseView onSetTitle:" + this.getClass().getName());
		// Nothing changes for a null parameter, an empty title, or before initView has created
		// titleHolder.
		if (param == null || titleHolder == null
				|| StringUtils.isEmpty(param.title))
		{
			return;
		}
		titleHolder.title = param.title;
		// The visible flag goes to a static field shared by all views, while showBack goes to this
		// view's holder.
		ActionBarCompat.visible = param.visible;
		titleHolder.visible = param.showBack;
	}

	/** 显示以后的回调 */
	protected void onShow()
	{
		if (!shown)
		{
			shown = true;
			Log.i("DMBaseView", "show>>>" + this.getClass().getName());
		}
	}

	/** 接视图初始化，添加控件 */
	public void initView()
	{
		Logger.log("DMBaseView init:");
		// A new holder is made on each init, so title values set before are discarded.
		titleHolder = new ActionBarInfo();
		initLayout();
	}

	protected void refreshTitle(ViewParam param)
	{
		Logger.log("DMBaseView onRefreshTitle:" + this.getClass().getName());
	}

	/** 添加子View回调 */
	public void initLayout()
	{
		Logger.log("DMBaseView onInitLayout:" + this.getClass().getName());
	}

	/** 解除引用回调 */
	protected void release()
	{
		if (imageLoader != null)
		{
			imageLoader.setPaused(true);
		}
		viewParam = null;
	}

	/** 把layout资源文件内容加载到当前视图中 */
	protected final void inflateLayout(int layout)
	{
		inflater = LayoutInflater.from(getContext());
		inflater.inflate(layout, this, true);
	}

	/**
	 * 刷新一个界面，在重用时生效
	 * 
	 * @param viewParam
	 *            视图参数
	 */
	public void refresh(ViewParam viewParam)
	{
		Logger.log("DMBaseView refresh:" + this.getClass().getName() + " "
				+ viewParam);
		// Stored before loadData so that overrides can read viewParam there.
		this.viewParam = viewParam;
		loadData(viewParam);
	}

	/** 加载数据的回调，refresh 时调用 */
	public void loadData(ViewParam viewParam)
	{
	}

	/** 打开视图前处理参数的回调，在 initView 之前调用 */
	public void prepareParam(ViewParam viewParam)
	{
	}

	/** 视图被打开或重新显示以后的回调 */
	public void onShow(ViewParam viewParam)
	{
	}

	/** 把列表状态存入 state（Bundle），视图重建后由 restoreListState 恢复 */
	public void saveListState(Object state)
	{
		// State that is not a Bundle, null included, is ignored.
		if (state instanceof Bundle)
		{
			saveState((Bundle) state);
		}
	}

	public void restoreListState(Object state)
	{
		if (state instanceof Bundle)
		{
			onRestoreState((Bundle) state);
		}
	}

	final public void preRefresh(final ViewParam viewParam)
	{
		Logger.log("DMBaseView preRefresh:" + this.getClass().getName());
		if (imageLoader != null)
		{
			// The old loader is paused and a new one built on its cache, so cached images are
			// kept; unlike the constructor, no tag is set on it.
			imageLoader.setPaused(true);
			ImageCache cache = imageLoader.getCache();
			imageLoader = new ImageLoader(getContext(), cache);
			imageLoader.setPaused(false);
		}

		if (!(this instanceof RecomHomeView))
			setTitle(viewParam);
	}

	public final void setTitle(ViewParam viewParam)
	{
		Logger.log("DMBaseView setTitle:" + this.getClass().getName());

		// applyTitle fills the holder, an RMutiActivity host receives it, then refreshTitle runs,
		// so subclasses can change the holder after the base values.
		applyTitle(viewParam);
		if (this.getContext() instanceof RMutiActivity)
		{
			((RMutiActivity) this.getContext()).handleViewEvent(titleHolder);
			Logger.log("RHV", "DMBaseView setTitle1:");
		}
		Logger.log("RHV", "DMBaseView setTitle2:");
		refreshTitle(viewParam);
		Logger.log("RHV", "DMBaseView setTitle3:");
	}

	/**
	 * 是否显示标题
	 * 
	 * @return
	 */
	public boolean shouldShowTitle()
	{
		return true;
	}

	/**
	 * 从父节点中移除
	 * 
	 * @return
	 */
	public final boolean detachFromParent()
	{
		ViewGroup parent = (ViewGroup) getParent();
		if (parent == null)
			return false;
		parent.removeView(this);
		// 通过反射清除mParent引用
		try
		{
			// The private mParent field of View is also cleared by reflection; any failure there
			// is ignored.
			Field parentField = Class.forName("android.view.View")
					.getDeclaredField("mParent");
			parentField.setAccessible(true);
			parentField.set(this, null);
		}
		catch (Exception e)
		{

		}
		// True only if the view has no parent and the old parent no longer lists it.
		return getParent() == null && parent.indexOfChild(this) == -1;
	}

	/**
	 * 回收图像
	 */
	protected final void recycleImages()
	{
		if (imageLoader != null)
		{
			imageLoader.clear();
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}

	public static void onViewDestroyed()
	{
	};

	public static void onViewReset()
	{
	};

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		viewParam = null;
	}

	@Override
	public void setVisibility(int visibility)
	{
		// A pending destroy for this view is cancelled first, so a view hidden and shown again
		// within 500 ms is not torn down.
		if (visibility == View.VISIBLE)
		{
			invalidate();
			destroyHandler.removeMessages(0, this);
			// Children are built only when none exist, as after a hide removed them.
			if (this.getChildCount() == 0)
			{
				initView();
			}
			post(new RequestLayoutTask(this));
			onShow();
			super.setVisibility(visibility);
		}
		else
		{// 删除子View
			// Children are removed at once and the loader is paused by release; the rest of the
			// teardown waits for DestroyHandler.
			DMViewManager.recycleView(this, false);
			removeAllViews();
			detachAllViewsFromParent();
			super.setVisibility(visibility);
			release();
			Message delMsg = destroyHandler.obtainMessage(0);
			delMsg.obj = this;
			destroyHandler.sendMessageDelayed(delMsg, 500);
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
	}

	/** 供本包的 DestroyHandler 调用 */
	@Override
	protected void detachAllViewsFromParent()
	{
		super.detachAllViewsFromParent();
	}

	/** 返回view自身 */
	protected final View asView()
	{
		return this;
	}

	/** 获取Loader */
	public final ImageLoader getImageLoader()
	{
		// Lazily makes a loader tagged like the one from the constructor.
		if (imageLoader == null)
		{
			imageLoader = new ImageLoader(getContext());
			imageLoader.setTag(this.getClass().getName());
		}
		return imageLoader;
	}

	/** 关闭时候的操作，窗口控制器未显示时结束当前Activity */
	public void finishActivity()
	{
		ActivityProvider ap = (ActivityProvider) getContext();
		Activity sourceActivity = (Activity) getContext();
		// The context must be both ActivityProvider and Activity; a showing window controller
		// blocks the finish.
		if (ap.getWindowController() == null
				|| !ap.getWindowController().isShowing())
		{
			sourceActivity.finish();
			sourceActivity.overridePendingTransition(R.anim.push_in, R.anim.push_out);
		}
	}

}
