package com.zalrenia.gridsolitaire.activities;

import android.view.View;

import com.zalrenia.gridsolitaire.R;

/**
 * Handles clicks on the middle right slot. Attempts to continue or start a pile
 * with the card in that slot.
 */
class MainMiddleRightClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainMiddleRightClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isBusy()) {
            // Index 1 is the middle right slot; -1 there means no card, not an index.
            int cardIndex = activity.edgeSlots[1];

            if (cardIndex == -1) {
                activity.showMessage(activity.noCardMsg);
            } else {
                activity.tryPlayCard(cardIndex, R.id.imgMiddleRight);
                // Runs after tryPlayCard, so it sees the state the play left.
                activity.checkPackTop();
            }
        }
    }
}
