/*
 * Exercises the main game screen under Robolectric, mostly by setting its fields directly. pack
 * and drawPile are Deck stacks refilled through fill, edgeSlots holds the four bank cards
 * clockwise from the top with -1 for an empty slot, and seconds is the timer count. Taps go
 * through performClick, menu items through the latest popup menu and dialogs through
 * ShadowAlertDialog, each followed by idle so posted work finishes. Outcomes are read back from
 * view text, the resource ids of shown bitmaps and stored preferences. The card numbers follow the
 * tests' own notes, for example 6 and 19 are Sevens.
 */
package com.zalrenia.gridsolitaire.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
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
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity game;

	/** Starts a game as the menu does; from three games played on, no hints cover the messages. */
	private void start(int gamesPlayed) {
		// games_played is written before the activity is built, so it is already stored when setup
		// runs. setup then completes the whole deal before the test goes on.
		Prefs.putInt(context, "games_played", gamesPlayed);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		game = controller.get();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Taps a view and lets the move's slide end. */
	private void tap(int viewId) {
		game.findViewById(viewId).performClick();
		// idle(0) adds no virtual time; it only drains the work the click posted for now.
		idle(0);
	}

	private void menu(int itemId) {
		// The three-dot button opens a PopupMenu, and the item is fired on the latest one
		// Robolectric recorded, as a user's choice would be.
		game.findViewById(R.id.btnThreeDotMenu).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
		idle(0);
	}

	/** Puts the cards in a deck, the last one on top. */
	private static void fill(Deck deck, int... cards) {
		// Called with no cards, fill leaves the deck empty, which is how the tests model an
		// exhausted pack or draw pile.
		deck.reset(0);
		for (int card : cards) {
			deck.push(card);
		}
	}

	private String text(int viewId) {
		return ((TextView) game.findViewById(viewId)).getText().toString();
	}

	private int shown(int viewId) {
		ImageView view = game.findViewById(viewId);
		return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	private int pref(String key) {
		return Prefs.getInt(context, key);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private int cardImage(int card) {
		// The resource id that Deck.loadCard decodes for a card, to compare with shown.
		return shadowOf(Deck.loadCard(game.getResources(), card)).getCreatedFromResId();
	}

	@Test
	public void newGameDealsTheShuffledPackIntoTheBankOneByOneThenCountsTheSeconds() {
		// Stopping after create freezes the deal before its first slide ends.
		controller = Robolectric.buildActivity(MainActivity.class).create();
		game = controller.get();
		// The first card slides to the top slot while the next one waits on top of the pack.
		assertEquals(View.VISIBLE, game.findViewById(R.id.imgTransfer).getVisibility());
		assertEquals(cardImage(game.edgeSlots[0]), shown(R.id.imgTransfer));
		assertEquals(-1, game.edgeSlots[1]);
		int second = game.pack.peek();

		// Starting, resuming and showing the activity lets the deal run to its end.
		controller.start().resume().visible();
		assertEquals(second, game.edgeSlots[1]);
		assertEquals(View.GONE, game.findViewById(R.id.imgTransfer).getVisibility());
		int[] slots = {R.id.imgTopMiddle, R.id.imgMiddleRight, R.id.imgBottomMiddle, R.id.imgMiddleLeft};
		for (int i = 0; i < 4; i++) {
			assertEquals(cardImage(game.edgeSlots[i]), shown(slots[i]));
		}
		// Rules out the unshuffled top three cards 51, 50, 49. A real shuffle hits that order with
		// a chance of 1 in 52 × 51 × 50 = 132600.
		assertFalse("shuffled", game.edgeSlots[0] == 51 && game.edgeSlots[1] == 50 && game.edgeSlots[2] == 49);
		assertEquals(1, pref("games_started"));
		assertEquals("Mistakes: 0", text(R.id.txtMistakes));

		// The count is read after setup because time may already have been counted. One second of
		// idle must then add exactly one.
		int seconds = game.seconds;
		idle(1000);
		assertEquals(String.format("%02d:%02d", (seconds + 1) / 60, (seconds + 1) % 60), text(R.id.txtSeconds));

		ViewGroup layMain = game.findViewById(R.id.layMain);
		// The ad view is added last to layMain and pinned to its bottom edge.
		View ad = layMain.getChildAt(layMain.getChildCount() - 1);
		assertTrue(ad instanceof AdView);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
	}

	@Test
	public void drawingTurnsThePackTopOntoTheDrawPileUntilThePackIsEmpty() {
		start(3);
		// With 12 on top, the first draw shows card12 and the second shows 5. The third draw, from
		// an empty pack, is refused without counting a mistake.
		fill(game.pack, 5, 12);
		tap(R.id.imgPackTop);
		assertEquals(12, game.drawPile.peek());
		assertEquals(R.drawable.card12, shown(R.id.imgDrawCard));

		tap(R.id.imgPackTop);
		assertEquals(5, game.drawPile.peek());
		assertEquals(R.drawable.no_cards_left, shown(R.id.imgPackTop));

		tap(R.id.imgPackTop);
		assertEquals(context.getString(R.string.errMsgCannotDraw), text(R.id.txtInfo));
		assertEquals(5, game.drawPile.peek());
		assertEquals("Mistakes: 0", text(R.id.txtMistakes));
	}

	@Test
	public void aCardGoesToTheFirstCornerOrMiddleThatTakesIt() {
		start(3);
		fill(game.pack, 12);
		// Sevens (cards 6 and 19) start the first two corners, from the top and right bank slots.
		game.edgeSlots[0] = 6;
		tap(R.id.imgTopMiddle);
		assertEquals(R.drawable.card6, shown(R.id.imgTopLeft));
		assertEquals(R.drawable.bank_card, shown(R.id.imgTopMiddle));
		assertEquals(-1, game.edgeSlots[0]);
		game.edgeSlots[1] = 19;
		tap(R.id.imgMiddleRight);
		assertEquals(R.drawable.card19, shown(R.id.imgTopRight));

		// The drawn Eight goes on the first Seven, and the King beneath it shows again.
		fill(game.drawPile, 12, 7);
		tap(R.id.imgDrawCard);
		assertEquals(R.drawable.card7, shown(R.id.imgTopLeft));
		assertEquals(R.drawable.card12, shown(R.id.imgDrawCard));

		// The middle runs from a Six down to the Ace, and a Six goes on the Ace.
		for (int card : new int[] {5, 4, 3, 2, 1, 0, 18}) {
			// Each card is put alone on the draw pile, so every tap plays a new card, and the
			// middle is checked to show it.
			fill(game.drawPile, card);
			tap(R.id.imgDrawCard);
			assertEquals(cardImage(card), shown(R.id.imgMiddle));
		}
		assertEquals("Mistakes: 0", text(R.id.txtMistakes));
	}

	@Test
	public void aCardThatFitsNowhereOrNoCardCountsAMistakeButAnEmptyBankSlotDoesNot() {
		start(3);
		fill(game.pack, 12);
		// Card 12 fits neither an empty corner nor the empty middle, so the tap costs a mistake
		// and leaves the card drawn.
		fill(game.drawPile, 12);
		tap(R.id.imgDrawCard);
		assertEquals("Mistakes: 1", text(R.id.txtMistakes));
		assertEquals(context.getString(R.string.errMsgCannotPlay), text(R.id.txtInfo));
		assertEquals(12, game.drawPile.peek());

		fill(game.drawPile);
		tap(R.id.imgDrawCard);
		assertEquals("Mistakes: 2", text(R.id.txtMistakes));
		assertEquals(context.getString(R.string.errMsgNoCard), text(R.id.txtInfo));

		game.edgeSlots[2] = -1;
		((TextView) game.findViewById(R.id.txtInfo)).setText("");
		tap(R.id.imgBottomMiddle);
		assertEquals(context.getString(R.string.errMsgNoCard), text(R.id.txtInfo));
		assertEquals("Mistakes: 2", text(R.id.txtMistakes));
	}

	@Test
	public void theBankButtonBanksTheDrawnCardIntoTheFirstFreeSlot() {
		start(3);
		fill(game.pack, 12);
		// With slots 0 and 2 dealt and slots 1 and 3 empty, banking fills slot 1, the first free
		// index.
		game.edgeSlots[1] = -1;
		game.edgeSlots[3] = -1;
		fill(game.drawPile, 7);
		tap(R.id.imgBank);
		assertEquals(7, game.edgeSlots[1]);
		assertEquals(R.drawable.card7, shown(R.id.imgMiddleRight));
		assertTrue(game.drawPile.isEmpty());

		// Banking with an empty draw pile counts as a mistake.
		tap(R.id.imgBank);
		assertEquals("Mistakes: 1", text(R.id.txtMistakes));
		assertEquals(context.getString(R.string.errMsgNothingToBank), text(R.id.txtInfo));

		// Refilling slot 3 makes all four slots full, so banking is refused and card 9 stays
		// drawn.
		game.edgeSlots[3] = 8;
		fill(game.drawPile, 9);
		tap(R.id.imgBank);
		assertEquals("Mistakes: 2", text(R.id.txtMistakes));
		assertEquals(context.getString(R.string.errMsgCannotBank), text(R.id.txtInfo));
		assertEquals(9, game.drawPile.peek());
	}

	@Test
	public void tappingACornerOrTheMiddleIsAnInvalidMove() {
		start(3);
		for (int pile : new int[] {R.id.imgTopLeft, R.id.imgBottomLeft, R.id.imgTopRight, R.id.imgBottomRight, R.id.imgMiddle}) {
			((TextView) game.findViewById(R.id.txtInfo)).setText("");
			tap(pile);
			assertEquals(context.getString(R.string.errMsgInvalidMove), text(R.id.txtInfo));
		}
		assertEquals("Mistakes: 0", text(R.id.txtMistakes));
	}

	@Test
	public void restartDealsTheSameOrderAgainAndNewGameCountsAnotherStart() {
		start(3);
		// clone takes a snapshot, so later changes to the array cannot alter the expected values.
		int[] dealt = game.edgeSlots.clone();
		int next = game.pack.peek();
		tap(R.id.imgPackTop);

		// Restart restores the bank and the pack top after one draw and empties the draw pile,
		// without counting another start.
		menu(R.id.mnuRestartGame);
		assertArrayEquals(dealt, game.edgeSlots);
		assertEquals(next, game.pack.peek());
		assertTrue(game.drawPile.isEmpty());
		assertEquals(1, pref("games_started"));

		menu(R.id.mnuNewGame);
		assertEquals(2, pref("games_started"));
	}

	@Test
	public void undoTakesBackTheLastMoveOnceAtTheCostOfAMistake() {
		start(3);
		menu(R.id.mnuUndo);
		assertEquals(context.getString(R.string.errNothingToUndo), text(R.id.txtInfo));

		// The pack 12, 5, 11 draws 11 and then 5. Undo returns the 5 to the pack, leaves 11
		// showing on the draw pile and costs one mistake.
		fill(game.pack, 12, 5, 11);
		tap(R.id.imgPackTop);
		tap(R.id.imgPackTop);
		menu(R.id.mnuUndo);
		assertEquals(11, game.drawPile.peek());
		assertEquals(5, game.pack.peek());
		assertEquals(R.drawable.card11, shown(R.id.imgDrawCard));
		assertEquals("Mistakes: 1", text(R.id.txtMistakes));
		assertEquals(context.getString(R.string.errMsgUndo), text(R.id.txtInfo));

		// A second undo in a row is refused at no cost, so only the last move can be undone.
		menu(R.id.mnuUndo);
		assertEquals(context.getString(R.string.errUnableToUndo), text(R.id.txtInfo));
		assertEquals(11, game.drawPile.peek());
		assertEquals("Mistakes: 1", text(R.id.txtMistakes));
	}

	@Test
	public void backToMainAndBackAskFirstAndYesOpensTheMenu() {
		start(3);
		menu(R.id.mnuBackToMain);
		assertEquals(context.getString(R.string.areYouSureYouWantToQuit), shadowOf(dialog()).getMessage().toString());
		dialog().dismiss();

		// The hardware menu key opens the same popup menu, recognised here by its undo item.
		game.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.mnuUndo) != null);

		// Back asks the same quit question, and the positive button both starts the menu and
		// finishes the game.
		game.onBackPressed();
		assertEquals(context.getString(R.string.areYouSureYouWantToQuit), shadowOf(dialog()).getMessage().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(MenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void hintsSuggestAMoveInTheFirstThreeGames() {
		// With no games played, hints take the place of the plain messages. Drawing card 5
		// suggests the middle, and playing it brings a hint for card 4, set in slot 0.
		start(0);
		fill(game.pack, 12, 5);
		fill(game.drawPile);
		tap(R.id.imgPackTop);
		assertEquals("Six Goes In The Middle", text(R.id.txtInfo));

		game.edgeSlots[0] = 4;
		tap(R.id.imgDrawCard);
		assertEquals("Banked Five Goes On The Six", text(R.id.txtInfo));
	}

	@Test
	public void aLossOffersARestartAndEndsTheStreak() {
		// A streak of 2 is stored before the game, so the loss can be seen resetting it to 0.
		Prefs.putInt(context, "current_streak", 2);
		start(3);
		int[] dealt = game.edgeSlots.clone();
		// Kings in the bank and a Queen to draw: nothing can move.
		System.arraycopy(new int[] {12, 25, 38, 51}, 0, game.edgeSlots, 0, 4);
		fill(game.pack, 11);
		// After this draw nothing can move, so the loss is detected at once and games_played goes
		// from 3 to 4.
		tap(R.id.imgPackTop);

		assertEquals(context.getString(R.string.gameOver), shadowOf(dialog()).getTitle().toString());
		assertEquals(context.getString(R.string.thereAreNoMovesLeft), shadowOf(dialog()).getMessage().toString());
		assertEquals(0, pref("current_streak"));
		assertEquals(4, pref("games_played"));
		assertEquals(context.getString(R.string.startNewGameButton), dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The negative button restarts: the bank matches the first deal and games_started stays at
		// 1.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertArrayEquals(dealt, game.edgeSlots);
		assertEquals(1, pref("games_started"));
	}

	@Test
	public void aWinSavesTheRecordsAndShowsItsNewAchievements() {
		start(3);
		// With an empty bank, an empty pack and only card 6 on the draw pile, playing that card is
		// the winning move.
		for (int i = 0; i < 4; i++) {
			game.edgeSlots[i] = -1;
		}
		fill(game.pack);
		fill(game.drawPile, 6);
		tap(R.id.imgDrawCard);

		assertEquals(context.getString(R.string.congratulations), shadowOf(dialog()).getTitle().toString());
		// The expected time uses seconds after the win, in the same %02d:%02d layout as
		// Fonts.formatTime.
		String time = String.format("%02d:%02d", game.seconds / 60, game.seconds % 60);
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("You completed the game in " + time + " with 0 mistakes\n\n"));
		assertTrue(game.findViewById(R.id.imgMiddle).getAnimation() instanceof RotateAnimation);
		assertEquals(4, pref("games_played"));
		assertEquals(1, pref("games_completed"));
		assertEquals(1, pref("current_streak"));
		assertEquals(1, pref("best_streak"));
		// With no earlier record stored, the first win's seconds become best_time.
		assertEquals(game.seconds, pref("best_time"));
		// Noob (id 2) and Spot On (id 12) are met by a first win without a mistake.
		assertTrue(Prefs.getBoolean(context, Prefs.achievementKey(2)));
		assertTrue(Prefs.getBoolean(context, Prefs.achievementKey(12)));

		// The negative button opens the achievements screen, where rows 1 and 11, for keys 2 and
		// 12, are marked new and row 0 is not.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		Intent achievements = shadowOf(game).getNextStartedActivity();
		AchievementsActivity screen = Robolectric.buildActivity(AchievementsActivity.class, achievements).setup().get();
		ListView list = screen.getListView();
		assertEquals("New!", ((java.util.HashMap) list.getAdapter().getItem(1)).get("new"));
		assertEquals("New!", ((java.util.HashMap) list.getAdapter().getItem(11)).get("new"));
		assertEquals("", ((java.util.HashMap) list.getAdapter().getItem(0)).get("new"));
	}

	@Test
	public void pausingStopsTheTimerAndResumingGoesOnFromTheSameCount() {
		start(3);
		int seconds = game.seconds;
		// Pausing holds seconds still through 3 s of idle. Resuming then adds exactly one for the
		// next second, so paused time is never caught up.
		controller.pause();
		idle(3000);
		assertEquals(seconds, game.seconds);
		controller.resume();
		idle(1000);
		assertEquals(seconds + 1, game.seconds);
	}
}
