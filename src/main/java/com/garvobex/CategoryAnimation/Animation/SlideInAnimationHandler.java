package com.garvobex.CategoryAnimation.Animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.view.View;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.animation.MenuAnimationHandler;

/** Opens the floating menu by sliding each sub-button up into its place, and closes it by sliding it down. */
public class SlideInAnimationHandler extends MenuAnimationHandler {

    private static final int DURATION = 300;
    private boolean animating;

    @Override
    public void animateMenuOpening(Point center) {
        super.animateMenuOpening(center);
        setAnimating(true);
        for (FloatingActionMenu.Item item : menu.getSubActionItems()) {
            item.view.setAlpha(0);
            item.view.setTranslationY(item.height);
            item.view.animate().alpha(1).translationY(0).setDuration(DURATION).setListener(done(item, ActionType.OPENING));
        }
    }

    @Override
    public void animateMenuClosing(Point center) {
        super.animateMenuClosing(center);
        setAnimating(true);
        for (FloatingActionMenu.Item item : menu.getSubActionItems()) {
            item.view.animate().alpha(0).translationY(item.height).setDuration(DURATION).setListener(done(item, ActionType.CLOSING));
        }
    }

    private AnimatorListenerAdapter done(final FloatingActionMenu.Item item, final ActionType type) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                item.view.setTranslationY(0);
                item.view.setAlpha(1);
                restoreSubActionViewAfterAnimation(item, type);
                setAnimating(false);
            }
        };
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void setAnimating(boolean animating) {
        this.animating = animating;
    }
}
