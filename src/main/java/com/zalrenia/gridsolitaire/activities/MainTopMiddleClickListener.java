package com.zalrenia.gridsolitaire.activities;

import android.view.View;

import com.zalrenia.gridsolitaire.R;

/**
 * Handles clicks on the top middle slot. Attempts to continue or start a pile
 * with the card in that slot.
 */
class MainTopMiddleClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainTopMiddleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isBusy()) {
            // edgeSlots runs clockwise from the top: 0 top, 1 right, 2 bottom, 3 left; -1 marks an
            // empty slot.
            int cardIndex = activity.edgeSlots[0];

            if (cardIndex == -1) {
                activity.showMessage(activity.noCardMsg);
            } else {
                activity.tryPlayCard(cardIndex, R.id.imgTopMiddle);
                // Runs after tryPlayCard, so it sees the state the play left.
                activity.checkPackTop();
            }
        }
    }
}
