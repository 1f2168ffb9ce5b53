package com.zalrenia.gridsolitaire.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Handles events of the logo's fade out animation. Hides the logo after
 * the animation.
 */
class SplashFadeOutListener implements Animation.AnimationListener {
    final SplashScreenActivity activity;
    private final ImageView view;

    SplashFadeOutListener(SplashScreenActivity activity, ImageView view) {
    	this.activity = activity;
        this.view = view;
    }

    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the logo also gives up its layout space; start and repeat
        // need no action.
        view.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
