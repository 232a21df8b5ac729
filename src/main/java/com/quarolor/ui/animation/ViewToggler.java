/*
 * Shows and hides one view with a pair of animations, and either action can skip the animation
 * through an optional flag. Visibility changes that must wait for an animation are made in
 * onAnimationEnd. That method tells the two animations apart by identity: the hide animation
 * leaves the view GONE and any other leaves it VISIBLE.
 */
package com.quarolor.ui.animation;

import android.view.View;
import android.view.animation.Animation;

public final class ViewToggler implements Animation.AnimationListener {
    private Animation hideAnimation;
    private Animation showAnimation;
    private View view;

    /**
     * The toggler listens to both animations, so the view goes GONE when hideAnimation ends.
     */
    public ViewToggler(View view, Animation showAnimation, Animation hideAnimation) {
        this.view = view;
        this.showAnimation = showAnimation;
        this.hideAnimation = hideAnimation;
        showAnimation.setAnimationListener(this);
        hideAnimation.setAnimationListener(this);
    }

    public final void show(boolean... immediate) {
        boolean animate;
        this.view.setVisibility(View.VISIBLE);
        // Passing true as the first argument skips the show animation, while no argument or false
        // animates; the view is made VISIBLE first in every case.
        if (immediate.length == 0 || !immediate[0]) {
            animate = true;
        } else {
            animate = false;
        }
        if (animate) {
            this.view.startAnimation(this.showAnimation);
        }
        this.view.requestLayout();
    }

    public final void hide(boolean... immediate) {
        boolean skipAnimation = true;
        // A view that is not VISIBLE, including an INVISIBLE one, is set GONE at once and no hide
        // animation runs.
        if (this.view.getVisibility() == View.VISIBLE) {
            this.view.requestLayout();
            if (immediate.length == 0 || !immediate[0]) {
                skipAnimation = false;
            }
            if (skipAnimation) {
                this.view.setVisibility(View.GONE);
                return;
            } else {
                this.view.startAnimation(this.hideAnimation);
                return;
            }
        }
        this.view.setVisibility(View.GONE);
    }

    public final void onAnimationEnd(Animation animation) {
        if (animation == this.hideAnimation) {
            this.view.setVisibility(View.GONE);
        } else {
            this.view.setVisibility(View.VISIBLE);
        }
        this.view.requestLayout();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
