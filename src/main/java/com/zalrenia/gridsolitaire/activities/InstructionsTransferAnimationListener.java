/*
 * Finishes one animated card move on the instructions screen. When the animation it listens to
 * ends, the card is drawn on its destination view and the moving view is emptied and taken out of
 * the layout. Start and repeat events do nothing, so all the work happens once, at the end.
 */
package com.zalrenia.gridsolitaire.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Sets the card image on the target view when the animation ends and hides
 * the animated view.
 */
class InstructionsTransferAnimationListener implements Animation.AnimationListener {
    final InstructionsActivity activity;
    private final ImageView targetView;
    /**
     * Card number passed unchanged to setCardImage, which decides how it maps to an image.
     */
    private final int card;
    private final ImageView transferView;

    InstructionsTransferAnimationListener(InstructionsActivity activity, ImageView targetView, int card,
                                          ImageView transferView) {
        this.activity = activity;
        this.targetView = targetView;
        this.card = card;
        this.transferView = transferView;
    }

    public void onAnimationEnd(Animation animation) {
        // The target gets its image only when the animation ends, so it appears as the moving copy
        // finishes.
        activity.setCardImage(targetView, card);
        // The drawable is cleared before hiding, so the animated view shows nothing if it is made
        // visible again.
        transferView.setImageDrawable(null);
        // GONE, unlike INVISIBLE, also frees the space the moving view took in the layout.
        transferView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
