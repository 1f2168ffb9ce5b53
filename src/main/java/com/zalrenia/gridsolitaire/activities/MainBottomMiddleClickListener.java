package com.zalrenia.gridsolitaire.activities;

import android.view.View;

import com.zalrenia.gridsolitaire.R;

/**
 * Handles clicks on the bottom middle slot. Attempts to continue or start a
 * pile with the card in that slot.
 */
class MainBottomMiddleClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainBottomMiddleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isBusy()) {
            // Index 2 is the bottom middle slot; -1 there means no card, not an index.
            int cardIndex = activity.edgeSlots[2];

            if (cardIndex == -1) {
                activity.showMessage(activity.noCardMsg);
            } else {
                activity.tryPlayCard(cardIndex, R.id.imgBottomMiddle);
                // Runs after tryPlayCard, so it sees the state the play left.
                activity.checkPackTop();
            }
        }
    }
}
