/*
 * Ticks the game timer: each run adds one to the activity's seconds, shows the value through
 * Fonts.formatTime, and reposts timerTask on timerHandler.
 */
package com.zalrenia.gridsolitaire.activities;

import android.widget.TextView;

import com.zalrenia.gridsolitaire.R;
import com.zalrenia.gridsolitaire.preferences.Fonts;

class MainTimerRunnable implements Runnable {
    final MainActivity activity;

    MainTimerRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        TextView txtSeconds = (TextView) activity.findViewById(R.id.txtSeconds);
        activity.seconds++;
        txtSeconds.setText(Fonts.formatTime(activity.seconds));
        // Reposting after 1000 ms keeps the tick going until the task is removed from
        // timerHandler.
        activity.timerHandler.postDelayed(activity.timerTask, 1000);
    }
}
