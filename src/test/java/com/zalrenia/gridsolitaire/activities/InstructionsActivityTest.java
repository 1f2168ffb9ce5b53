/*
 * Plays the instructions screen's scripted tutorial under Robolectric. It has ten steps, each
 * announced by an alert dialog whose title ends in a [n/10] suffix. The tests take the latest
 * dialog from ShadowAlertDialog, press its buttons, and advance the main looper's virtual clock so
 * each step's timed animations run. Card images are identified by the resource id their bitmap was
 * decoded from, not by pixels.
 */
package com.zalrenia.gridsolitaire.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrenia.gridsolitaire.R;
import com.zalrenia.gridsolitaire.game.Deck;
import com.zalrenia.gridsolitaire.preferences.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Built in a field initialiser, so JUnit gives every test a new tutorial that setup has
	 * already taken through create, start, resume and visible.
	 */
	private ActivityController<InstructionsActivity> controller = Robolectric.buildActivity(InstructionsActivity.class).setup();
	private InstructionsActivity tutorial = controller.get();

	private static void idle(long millis) {
		// Runs every message due within the given virtual time, including animation frames and
		// delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		// idle(0) runs what the click posted for now, such as the next dialog, without moving the
		// clock.
		idle(0);
	}

	/** Presses Next and lets each step play until the given step's dialog shows. */
	private void reach(int step) {
		// Looping on the title lets this work from any earlier step. The 10000 ms after each press
		// is allowed for one step's animations.
		while (!title().endsWith("[" + step + "/10]")) {
			press(AlertDialog.BUTTON_POSITIVE);
			idle(10000);
		}
	}

	private int shown(int viewId) {
		ImageView view = tutorial.findViewById(viewId);
		// getCreatedFromResId gives the drawable resource the bitmap was decoded from. The cast
		// requires the view to hold a BitmapDrawable.
		return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	/** The rank of the card a view shows, as Deck.loadCard gives its image. */
	private int rank(int viewId) {
		// Walks all 52 card numbers and returns the rank of the one whose decoded image matches.
		// -1 means the view shows none of the card faces.
		for (int card = 0; card < 52; card++) {
			if (shadowOf(Deck.loadCard(tutorial.getResources(), card)).getCreatedFromResId() == shown(viewId)) {
				return Deck.getRank(card);
			}
		}
		return -1;
	}

	private float pointerX() {
		// Only x is compared with target views, so the pointer counts as on a view when their left
		// edges match.
		return tutorial.findViewById(R.id.imgHandPointer).getX();
	}

	@Test
	public void opensOnTheRedBoardWithDialogOneAndStepOneGoesStraightOn() {
		View board = tutorial.findViewById(R.id.layMain);
		assertEquals(R.drawable.red_background, shadowOf(((BitmapDrawable) board.getBackground()).getBitmap()).getCreatedFromResId());
		assertEquals(View.VISIBLE, tutorial.findViewById(R.id.txtHowToPlay).getVisibility());
		assertEquals("Mistakes: 0", ((TextView) tutorial.findViewById(R.id.txtMistakes)).getText().toString());
		// Step titles are a string resource followed by " [n/10]", which is the suffix reach and
		// the other checks match on.
		assertEquals(context.getString(R.string.objectTitle) + " [1/10]", title());

		// Step one plays nothing, so one press with no clock advance already brings up step two.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(context.getString(R.string.foundationPilesCornersTitle) + " [2/10]", title());
	}

	@Test
	public void stepsTwoToFourShowTheFoundationRunsAndSpinTheBank() {
		reach(2);
		press(AlertDialog.BUTTON_POSITIVE);
		// Each corner in turn counts from rank 7 up to 13, one rank per 130 ms tick, with one
		// extra tick before the next corner. That makes 4 × 8 = 32 ticks, or 4160 ms, before step
		// three shows.
		for (int corner : new int[] {R.id.imgTopLeft, R.id.imgTopRight, R.id.imgBottomLeft, R.id.imgBottomRight}) {
			for (int rank = 7; rank <= 13; rank++) {
				idle(130);
				assertEquals(rank, rank(corner));
			}
			idle(130);
		}
		assertTrue(title().endsWith("[3/10]"));

		press(AlertDialog.BUTTON_POSITIVE);
		// The middle runs ranks 6 down to 1 four times, which is 24 ticks. One more tick, 25 × 130
		// = 3250 ms in all, brings up step four.
		for (int run = 0; run < 4; run++) {
			for (int rank = 6; rank >= 1; rank--) {
				idle(130);
				assertEquals(rank, rank(R.id.imgMiddle));
			}
		}
		idle(130);
		assertTrue(title().endsWith("[4/10]"));

		// Recording uptime before the press lets the later idles land at fixed times after it. For
		// example, idle(pressed + 2000 - now) reaches 2000 ms after the press however far the
		// press itself moved the clock.
		long pressed = SystemClock.uptimeMillis();
		press(AlertDialog.BUTTON_POSITIVE);
		// Robolectric plays one turn of the spin at once, moving the clock on.
		idle(pressed + 2000 - SystemClock.uptimeMillis());
		// The spin ends between 2000 and 2200 ms: the rotation is still set at the first check and
		// cleared by the second, when step five takes over.
		assertTrue(tutorial.findViewById(R.id.imgMiddleLeft).getAnimation() instanceof RotateAnimation);
		assertTrue(title().endsWith("[4/10]"));
		idle(pressed + 2200 - SystemClock.uptimeMillis());
		assertNull(tutorial.findViewById(R.id.imgMiddleLeft).getAnimation());
		assertTrue(title().endsWith("[5/10]"));
	}

	@Test
	public void stepFiveDealsASevenAFourAnAceAndAJackIntoTheBank() {
		reach(5);
		press(AlertDialog.BUTTON_POSITIVE);
		// Right after the press, and before any card is dealt, the bottom right corner and the
		// middle show their guide images.
		assertEquals(R.drawable.seventoking, shown(R.id.imgBottomRight));
		assertEquals(R.drawable.sixtoace, shown(R.id.imgMiddle));
		// After the deal the bank holds ranks 7, 4, 1 and 11 clockwise from the top, and the draw
		// slot shows the empty card.
		idle(10000);
		assertEquals(7, rank(R.id.imgTopMiddle));
		assertEquals(4, rank(R.id.imgMiddleRight));
		assertEquals(1, rank(R.id.imgBottomMiddle));
		assertEquals(11, rank(R.id.imgMiddleLeft));
		assertEquals(R.drawable.empty_card, shown(R.id.imgDrawCard));
		assertTrue(title().endsWith("[6/10]"));
	}

	@Test
	public void stepsSixToNineDrawPlayAndBankCards() {
		reach(6);
		press(AlertDialog.BUTTON_POSITIVE);
		// At 130 ms the pointer sits on the pack. By 1890 ms a rank 12 card has been drawn, and
		// once the step settles a rank 8 card lies on top of it.
		idle(130);
		assertEquals(tutorial.findViewById(R.id.imgPackTop).getX(), pointerX(), 0f);
		idle(1760);
		assertEquals(12, rank(R.id.imgDrawCard));
		idle(10000);
		assertEquals(8, rank(R.id.imgDrawCard));
		assertTrue(title().endsWith("[7/10]"));

		// The pointer moves to the top bank slot, whose rank 7 card then starts the top left
		// corner, leaving the bank card image in the slot.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(tutorial.findViewById(R.id.imgTopMiddle).getX(), pointerX(), 0f);
		idle(10000);
		assertEquals(7, rank(R.id.imgTopLeft));
		assertEquals(R.drawable.bank_card, shown(R.id.imgTopMiddle));

		// The drawn 8 goes onto that 7, which uncovers the 12 on the draw pile again.
		press(AlertDialog.BUTTON_POSITIVE);
		idle(10000);
		assertEquals(8, rank(R.id.imgTopLeft));
		assertEquals(12, rank(R.id.imgDrawCard));
		assertTrue(title().endsWith("[9/10]"));

		// The pointer goes to the bank button, and the 12 is banked into the freed top slot,
		// emptying the draw slot.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(tutorial.findViewById(R.id.imgBank).getX(), pointerX(), 0f);
		idle(10000);
		assertEquals(12, rank(R.id.imgTopMiddle));
		assertEquals(R.drawable.empty_card, shown(R.id.imgDrawCard));
		assertTrue(title().endsWith("[10/10]"));
	}

	@Test
	public void theLastDialogUnlocksSchooledOnceAndOffersTheAchievements() {
		// The first time the end is reached, achievement key 1 is stored. The message gains the
		// one-achievement line, and the negative button offers the achievements screen.
		reach(10);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(context.getString(R.string.tutorialCompleteTitle), title());
		assertTrue(shadowOf(dialog()).getMessage().toString().endsWith("\n\n" + context.getString(R.string.oneAchievementHasBeenCompleted)));
		assertTrue(Prefs.getBoolean(context, Prefs.achievementKey(1)));
		assertEquals(context.getString(R.string.viewAchievementsButton), dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		press(AlertDialog.BUTTON_NEGATIVE);
		// The intent the tutorial started is fed to a real AchievementsActivity, where row 0
		// carries the New! mark.
		AchievementsActivity achievements = Robolectric.buildActivity(AchievementsActivity.class, shadowOf(tutorial).getNextStartedActivity()).setup().get();
		assertEquals("New!", ((HashMap) achievements.getListView().getAdapter().getItem(0)).get("new"));

		// A second run in the same test, with key 1 still stored, shows only the plain completion
		// text and a menu button, so the achievement is awarded once.
		controller = Robolectric.buildActivity(InstructionsActivity.class).setup();
		tutorial = controller.get();
		reach(10);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(context.getString(R.string.tutorialCompleteDesc), shadowOf(dialog()).getMessage().toString());
		assertEquals(context.getString(R.string.returnToMainMenuButton), dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The positive button of the completion dialog starts the main game screen.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(MainActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelOrBackOpensTheMenuAndAPausedStepWaits() {
		reach(2);
		press(AlertDialog.BUTTON_POSITIVE);
		// Pausing 130 ms into step two's corner run freezes it after the first rank: 10 s later
		// the top left corner still shows 7. After resume the rest plays and step three's dialog
		// appears.
		idle(130);
		controller.pause();
		idle(10000);
		assertEquals(7, rank(R.id.imgTopLeft));
		controller.resume();
		idle(10000);
		assertTrue(title().endsWith("[3/10]"));

		// Cancelling the step dialog leads to the menu, and back does the same while also
		// finishing the activity.
		dialog().cancel();
		idle(0);
		assertEquals(MenuActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());

		tutorial.onBackPressed();
		assertEquals(MenuActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tutorial.isFinishing());
	}
}
