package com.zalrenia.gridsolitaire.activities;

import android.view.View;

import com.zalrenia.gridsolitaire.R;

/**
 * Handles clicks on the middle left slot. Attempts to continue or start a pile
 * with the card in that slot.
 */
class MainMiddleLeftClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainMiddleLeftClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isBusy()) {
            // Index 3 is the middle left slot; -1 there means no card, not an index.
            int cardIndex = activity.edgeSlots[3];

            if (cardIndex == -1) {
                activity.showMessage(activity.noCardMsg);
            } else {
                activity.tryPlayCard(cardIndex, R.id.imgMiddleLeft);
                // Runs after tryPlayCard, so it sees the state the play left.
                activity.checkPackTop();
            }
        }
    }
}
