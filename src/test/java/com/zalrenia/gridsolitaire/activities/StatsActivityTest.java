/*
 * Robolectric tests for the stats list. Values are saved through Prefs, then a new StatsActivity
 * is built and each row's value text is read back from its ListAdapter. The tests check the row
 * order, the derived percentages and time, the placeholders shown when nothing was saved, and that
 * Back opens the menu.
 */
package com.zalrenia.gridsolitaire.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalrenia.gridsolitaire.R;
import com.zalrenia.gridsolitaire.preferences.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Inflates each row with no view to recycle and reads its value text, returning the values in
	 * adapter order.
	 */
	private static String[] values(StatsActivity screen) {
		ListAdapter rows = screen.getListView().getAdapter();
		String[] values = new String[rows.getCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = ((TextView) rows.getView(i, null, screen.getListView()).findViewById(R.id.txtStatValue)).getText().toString();
		}
		return values;
	}

	@Test
	public void showsTheSavedStatsInOrderAndBackOpensTheMenu() {
		String[][] saved = {{"games_started", "8"}, {"games_played", "6"}, {"games_completed", "3"},
				{"current_streak", "2"}, {"best_streak", "4"}, {"best_time", "75"}};
		for (String[] stat : saved) {
			Prefs.putInt(context, stat[0], Integer.parseInt(stat[1]));
		}
		StatsActivity screen = Robolectric.buildActivity(StatsActivity.class).setup().get();
		// Rows are started, played, completed, played/started (6/8 = 75%), completed/played (3/6 =
		// 50%), best time as mm:ss (75 s = 01:15), current streak, then best streak.
		assertEquals(String.join(",", "8", "6", "3", "75%", "50%", "01:15", "2", "4"), String.join(",", values(screen)));
		// Row 5 is the best-time row; each adapter item is a Map whose "title" entry holds the
		// row's heading.
		assertEquals(context.getString(R.string.quickestTimeTitle), ((Map) screen.getListView().getAdapter().getItem(5)).get("title"));

		screen.onBackPressed();
		assertEquals(MenuActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void percentagesRoundAndNothingPlayedShowsNoneAndNoTime() {
		StatsActivity screen = Robolectric.buildActivity(StatsActivity.class).setup().get();
		// With nothing saved, both percentages show 0% rather than failing on a zero divisor, and
		// the time shows "-".
		assertEquals("0,0,0,0%,0%,-,0,0", String.join(",", values(screen)));

		Prefs.putInt(context, "games_started", 3);
		Prefs.putInt(context, "games_played", 2);
		Prefs.putInt(context, "games_completed", 1);
		screen = Robolectric.buildActivity(StatsActivity.class).setup().get();
		// 2/3 gives 66.7%, which rounds up to 67%, so percentages round rather than truncate.
		assertEquals("67%", values(screen)[3]);
		assertEquals("50%", values(screen)[4]);
	}
}
