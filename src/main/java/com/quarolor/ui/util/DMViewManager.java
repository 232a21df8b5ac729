/*
 * Keeps three parallel lists of views, params and saved states, with one entry per stacked view,
 * always in the same order. push saves the top view's state into its slot, hides that view and
 * adds the new one to the container. pop removes the top view and brings back the one below
 * through preRefresh, refresh, state restore and onShow. recycleView is a separate static helper
 * that clears image drawables and listeners down a view tree.
 */
package com.quarolor.ui.util;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.quarolor.ui.view.BaseView;

import java.util.ArrayList;

/**
 * 视图栈：每个打开的 BaseView 连同其参数和隐藏时保存的状态一起入栈。
 * 栈顶视图显示在容器中，其余视图隐藏（隐藏时子View被回收，重新显示时重建并刷新）。
 */
public final class DMViewManager
{
	private final ViewGroup container;
	private final ArrayList<BaseView> views = new ArrayList<BaseView>();
	private final ArrayList<ViewParam> params = new ArrayList<ViewParam>();
	/**
	 * A null entry means no state has been saved; the top view's slot stays null until another
	 * view is pushed over it.
	 */
	private final ArrayList<Bundle> states = new ArrayList<Bundle>();

	public DMViewManager(ViewGroup container)
	{
		this.container = container;
	}

	/** 栈顶视图，栈空时为 null */
	public final BaseView getCurrentView()
	{
		return views.isEmpty() ? null : views.get(views.size() - 1);
	}

	public final int size()
	{
		return views.size();
	}

	/** 保存并隐藏当前视图，把新视图放到栈顶显示 */
	public final void push(BaseView view, ViewParam param)
	{
		BaseView current = getCurrentView();
		if (current != null)
		{
			Bundle state = new Bundle();
			current.saveState(state);
			// The last slot belongs to current, because all three lists grow and shrink together.
			states.set(states.size() - 1, state);
			current.setVisibility(View.GONE);
		}
		views.add(view);
		params.add(param);
		// The new view has no saved state until something is pushed over it.
		states.add(null);
		container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setVisibility(View.VISIBLE);
	}

	/** 关闭栈顶视图，重新显示下面的视图并恢复其状态；只剩一个视图时不做任何事 */
	public final boolean pop()
	{
		// The bottom view is never popped, so once a view has been pushed the stack always keeps
		// at least one.
		if (views.size() < 2)
		{
			return false;
		}
		int top = views.size() - 1;
		BaseView closed = views.remove(top);
		params.remove(top);
		states.remove(top);
		closed.setVisibility(View.GONE);
		container.removeView(closed);

		BaseView view = views.get(top - 1);
		ViewParam param = params.get(top - 1);
		view.setVisibility(View.VISIBLE);
		// The view is refreshed with its original param before its saved state is applied, so the
		// restored state is laid over the refreshed view.
		view.preRefresh(param);
		view.refresh(param);
		Bundle state = states.get(top - 1);
		if (state != null)
		{
			view.onRestoreState(state);
		}
		view.onShow(param);
		return true;
	}

	/**
	 * 回收一棵视图树：解除图片、点击监听和列表适配器的引用。可重复调用。
	 * @param recycleSelf 为 true 时连根视图自身的监听一起解除
	 */
	public static void recycleView(View view, boolean recycleSelf)
	{
		if (view == null)
		{
			return;
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				// Children are always recycled fully, even when the root keeps its own listeners.
				recycleView(group.getChildAt(i), true);
			}
		}
		if (!recycleSelf)
		{
			return;
		}
		if (view instanceof ImageView)
		{
			((ImageView) view).setImageDrawable(null);
		}
		// Spinners and other AdapterViews refuse these listeners; lists take item listeners.
		if (view instanceof AbsListView)
		{
			((AbsListView) view).setOnItemClickListener(null);
			((AbsListView) view).setOnScrollListener(null);
		}
		else if (!(view instanceof AdapterView))
		{
			view.setOnClickListener(null);
		}
	}
}
