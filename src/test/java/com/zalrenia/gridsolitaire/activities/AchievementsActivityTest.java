/*
 * Checks the achievements list screen against stored preferences and the intent it is opened with.
 * One achievement is saved as done and another is passed as newly completed. The test then reads
 * back the row data, the rendered rows, the summary line and where back leads.
 */
package com.zalrenia.gridsolitaire.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalrenia.gridsolitaire.R;
import com.zalrenia.gridsolitaire.preferences.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AchievementsActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static String text(View row, int viewId) {
		return ((TextView) row.findViewById(viewId)).getText().toString();
	}

	@Test
	public void listsEveryAchievementWithItsStarAndMarksTheNewOnes() {
		// Key 3 and the newlyCompleted value 2 both land on row 2, as the assertions below check.
		// The star there comes from the stored key and the New! mark from the extra.
		Prefs.putBoolean(context, Prefs.achievementKey(3), true);
		Intent intent = new Intent(context, AchievementsActivity.class);
		intent.putExtra("newlyCompleted", new ArrayList<Integer>(Arrays.asList(2)));
		AchievementsActivity screen = Robolectric.buildActivity(AchievementsActivity.class, intent).setup().get();

		ListAdapter rows = screen.getListView().getAdapter();
		// There is one row per achievement, not per completed one, so the count stays 26 whatever
		// is stored.
		assertEquals(26, rows.getCount());
		View row = rows.getView(2, null, screen.getListView());
		assertEquals(context.getString(R.string.doubleTroubleTitle), text(row, R.id.txtListRowTitle));
		assertEquals(context.getString(R.string.doubleTroubleDesc), text(row, R.id.txtListRowDesc));
		assertEquals("New!", text(row, R.id.txtNew));
		// The adapter keeps the star as the drawable id turned into a string, hence the
		// concatenation with an empty string.
		assertEquals("" + android.R.drawable.btn_star_big_on, ((Map) rows.getItem(2)).get("completed"));
		assertEquals("" + android.R.drawable.btn_star_big_off, ((Map) rows.getItem(1)).get("completed"));
		// A row not in the extra shows an empty New field, not a hidden one, so its text is
		// compared with "".
		assertEquals("", text(rows.getView(1, null, screen.getListView()), R.id.txtNew));
		assertEquals(context.getString(R.string.schooledTitle), ((Map) rows.getItem(0)).get("title"));
		assertEquals(context.getString(R.string.perfectGameTitle), ((Map) rows.getItem(25)).get("title"));
		// Only key 3 was stored before the screen was built, so the summary counts 1 of the 26
		// rows.
		assertEquals("Completed 1 of 26", ((TextView) screen.findViewById(R.id.txtAchievementDesc)).getText().toString());

		// Back explicitly starts the menu and finishes this screen, as the next two checks show.
		screen.onBackPressed();
		assertEquals(MenuActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
