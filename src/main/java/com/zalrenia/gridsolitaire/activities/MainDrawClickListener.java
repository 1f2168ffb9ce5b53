package com.zalrenia.gridsolitaire.activities;

import android.view.View;

import com.zalrenia.gridsolitaire.R;

/**
 * Handles clicks on the draw card pile. Attempts to continue or start a pile
 * with the top card of the draw pile.
 */
class MainDrawClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainDrawClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isBusy()) {
            int cardIndex = activity.drawPile.peek();
            // The draw card view id tells tryPlayCard where the card comes from, as the edge slots
            // pass their own ids.
            activity.tryPlayCard(cardIndex, R.id.imgDrawCard);
            activity.checkPackTop();
        }
    }
}
