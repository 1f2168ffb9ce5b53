package com.zalrenia.gridsolitaire.activities;

import android.view.View;

import com.zalrenia.gridsolitaire.R;

/**
 * Handles clicks on the draw pile and the pack top. Moves a new card from
 * the pack to the draw pile, or shows a message when the pack top is shown.
 */
class MainDrawOrFlipClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainDrawOrFlipClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isBusy()) {
            if (activity.packTopShown) {
                activity.showMessage(activity.cannotDrawMsg);
            } else {
                // State is saved before the pack is drawn from, so the saved state predates this
                // draw.
                activity.saveState();
                int cardIndex = activity.pack.pop();
                activity.drawPile.push(cardIndex);
                activity.updateCardImage(R.id.imgDrawCard, cardIndex);
                // Runs last, after both the pack and the draw pile have changed.
                activity.checkPackTop();
            }
        }
    }
}
