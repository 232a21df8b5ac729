/*
 * Animates a view's top and bottom margins over 250 ms and acts as its own listener to finish up.
 * setView must be called before any other setter or before starting: it captures the view's
 * MarginLayoutParams and seeds every start and end margin with the current values. Top start and
 * end stay equal because no setter changes them, so in practice only the bottom margin moves. Each
 * frame writes the interpolated margins and requests layout. At the end the final margins are
 * fixed, a parent ListView may be scrolled, and the view is hidden unless setHideOnEnd(true) was
 * called.
 */
package com.quarolor.ui.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;

public final class MarginAnimation extends Animation implements Animation.AnimationListener {
    private boolean keepVisible;
    private ViewGroup.MarginLayoutParams layoutParams;
    private int startBottom, endLeft, startLeft, endBottom, endRight, startRight, endTop, startTop;
    private View view;

    public MarginAnimation() {
        setDuration(250);
        setAnimationListener(this);
    }

    public final void setView(View view) {
        this.view = view;
        this.layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        this.endLeft = this.layoutParams.leftMargin;
        this.startLeft = this.layoutParams.leftMargin;
        this.endTop = this.layoutParams.topMargin;
        this.startTop = this.layoutParams.topMargin;
        this.endRight = this.layoutParams.rightMargin;
        this.startRight = this.layoutParams.rightMargin;
        this.endBottom = this.layoutParams.bottomMargin;
        this.startBottom = this.layoutParams.bottomMargin;
    }

    public final void setEndBottom(int endBottom) {
        this.endBottom = endBottom;
    }

    public final void setStartBottom(int startBottom) {
        this.startBottom = startBottom;
    }

    /**
     * true keeps the view visible when the animation ends; false, the default, sets it GONE.
     */
    public final void setHideOnEnd(boolean keepVisible) {
        this.keepVisible = keepVisible;
    }

    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: startBottom -200, endBottom 0 and interpolatedTime 0.5 give a bottom margin of
        // -200 + (int)(200 * 0.5) = -100.
        int top = this.startTop + ((int) (((float) (this.endTop - this.startTop)) * interpolatedTime));
        int bottom = this.startBottom + ((int) (((float) (this.endBottom - this.startBottom)) * interpolatedTime));
        this.layoutParams.topMargin = top;
        this.layoutParams.bottomMargin = bottom;
        this.view.requestLayout();
        this.view.postInvalidate();
    }

    public final boolean willChangeBounds() {
        return true;
    }

    public final void onAnimationEnd(Animation animation) {
        this.layoutParams.topMargin = this.endTop;
        this.layoutParams.bottomMargin = this.endBottom;
        this.view.requestLayout();
        View itemView = (View) this.view.getParent();
        View listView = (View) itemView.getParent();
        // scroll the list so an item expanded past the bottom stays in view
        if (itemView.getBottom() > listView.getMeasuredHeight() && (listView instanceof ListView)) {
            ListView list = (ListView) listView;
            // The item's position is found by hit-testing a point 10 px below its top. The list
            // then places that item so its bottom lines up with the list's bottom edge.
            list.setSelectionFromTop(list.pointToPosition(itemView.getLeft() / 2, itemView.getTop() + 10), listView.getMeasuredHeight() - itemView.getMeasuredHeight());
        }
        this.view.clearAnimation();
        if (!this.keepVisible) {
            this.view.setVisibility(View.GONE);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        if (this.view.getVisibility() != View.VISIBLE) {
            this.view.setVisibility(View.VISIBLE);
            this.view.requestLayout();
            this.view.postInvalidate();
        }
    }
}
