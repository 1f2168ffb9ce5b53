package com.zalrenia.gridsolitaire.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Sets the card image on the target view when the animation ends and hides
 * the animated view.
 */
class InstructionsFadeAnimationListener implements Animation.AnimationListener {
    final InstructionsActivity activity;
    private final ImageView imageView;
    private final int index;
    private final ImageView hiddenView;

    InstructionsFadeAnimationListener(InstructionsActivity innerActivity, ImageView imageView, int index,
                                      ImageView hiddenView) {
        this.activity = innerActivity;
        this.imageView = imageView;
        this.index = index;
        this.hiddenView = hiddenView;
    }

    public void onAnimationEnd(Animation animation) {
        // The target gets its image only when the animation ends, so it appears as the moving copy
        // finishes.
        activity.setCardImage(imageView, index);
        // The drawable is cleared before hiding, so the animated view shows nothing if it is made
        // visible again.
        hiddenView.setImageDrawable(null);
        hiddenView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
