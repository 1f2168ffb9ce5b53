package com.zalrenia.gridsolitaire.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zalrenia.gridsolitaire.R;
import com.zalrenia.gridsolitaire.game.Achievement;
import com.zalrenia.gridsolitaire.game.Deck;
import com.zalrenia.gridsolitaire.game.Stat;
import com.zalrenia.gridsolitaire.preferences.Fonts;
import com.zalrenia.gridsolitaire.preferences.Prefs;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends Activity {

	private final static String STATE_NEWLY_COMPLETED_ACHIEVEMENTS = "newlyCompleted";

	private AdView adView;

	private ArrayList achievements;

	private AnimationSet fadeAnimation; // Info text animations

	// Activity State

	private AlertDialog.Builder gameOverBuilder; // Used to display the game
													// over pop-up
	private String timerText = "";
	private PopupMenu popupMenu; // Lazy-loaded

	// Stats Tracking
	private int cardsBanked;
	private int gameRestartedFlag;
	private int startingSixesAndSevens;

	// Game State
	Deck pack; // Used to draw new cards
	Deck drawPile; // Draw pile holds the card that's just been drawn
	private Deck restartPack; // Keeps the starting order of pack, allowing
								// for a game to be restarted
	private Deck undoPack; // Used to undo moves
	private Deck undoDrawPile; // Used to undo moves

	private int[] cornerSlots; // There are four corner slots
	int[] edgeSlots; // There are four edge slots

	// Only the top card of the middle slot matters, so an int is used.
	// The first card played into the space must be a Six; a Six can also be
	// played onto an Ace.
	private int middleCard;

	// Used to save state for undo
	private int[] savedCornerSlots;
	private int[] savedEdgeSlots;

	private int savedMiddleCard;

	private boolean canUndo;
	private boolean undoBlocked;

	private int mistakes;
	int seconds; // Counts up in 1 second intervals

	// Animation

	// Blocks input while a move animation is running
	boolean animating = false;

	boolean packTopShown = false;

	boolean awaitingStart = false;

	Handler timerHandler;

	// Shows move hints during the first few games
	private boolean showHints = false;

	Runnable timerTask;

	private String cannotPlayMsg = "";
	private String cannotBankMsg = "";
	String noCardMsg = "";
	String cannotDrawMsg = "";
	private String nothingToBankMsg = "";
	private String undoMsg = "";
	String invalidMoveMsg = ""; // Just a generic message for wrong moves

	/**
	 * This returns "" when the card fits nowhere, and callers treat "" as no hint. Ranks below Six
	 * go on the next rank up, because the middle builds down. Ranks above Seven go on the next
	 * rank down, because corners build up. For example, rank 4 goes onto 5 and rank 10 onto 9.
	 */
	private String describeMove(int card, boolean bankHint) {
		String suggestion = "";
		if (canPlaceAnywhere(card)) {
			int rank = Deck.getRank(card);
			if (rank == 7) {
				suggestion = "Seven Goes In The Corner";
			} else if (rank == 6) {
				if (middleCard == -1) {
					suggestion = "Six Goes In The Middle";
				} else {
					// A Six only fits the middle, so if the middle is not empty here its top card
					// is an Ace.
					suggestion = "Six Goes On The Ace";
				}
			} else {
				if (rank < 6) {
					suggestion = Deck.getRankName(rank)
							+ " Goes On The "
							+ Deck.getRankName(rank + 1);
				} else {
					suggestion = Deck.getRankName(rank)
							+ " Goes On The "
							+ Deck.getRankName(rank - 1);
				}
			}
		}
		// Only a non-empty suggestion gets the bank prefix.
		if (suggestion != "" && bankHint == true) {
			suggestion = "Banked " + suggestion;
		}
		return suggestion;
	}

	private void loadMessages() {
		timerText = getString(R.string.timerZero);
		cannotPlayMsg = getString(R.string.errMsgCannotPlay);
		cannotBankMsg = getString(R.string.errMsgCannotBank);
		noCardMsg = getString(R.string.errMsgNoCard);
		cannotDrawMsg = getString(R.string.errMsgCannotDraw);
		nothingToBankMsg = getString(R.string.errMsgNothingToBank);
		undoMsg = getString(R.string.errMsgUndo);
		invalidMoveMsg = getString(R.string.errMsgInvalidMove);
	}

	void tryPlayCard(int card, int sourceSlot) {
		if (canPlaceAnywhere(card)) {
			playCard(card, sourceSlot);
		} else {
			if (card == -1) { // There is no card to play
				addMistake(noCardMsg);
			} else {
				addMistake(cannotPlayMsg);
			}
		}
	}

	private void animateMove(final int sourceSlot, final int targetSlot,
			final int backCard, final int cardRemovedFromBuildingStack) {
		final ImageView transfer = (ImageView) findViewById(R.id.imgTransfer);
		ImageView source = (ImageView) findViewById(sourceSlot);
		ImageView target = (ImageView) findViewById(targetSlot);

		// This drops the previous move's filled-after transform, so the transfer view starts from
		// the source position.
		transfer.clearAnimation();

		// Show the moving card in the transfer view to animate it
		updateCardImage(R.id.imgTransfer, cardRemovedFromBuildingStack);
		// Move transfer imageview to match source imageview's size/layout on
		// screen
		transfer.layout(source.getLeft(), source.getTop(), source.getRight(),
				source.getBottom());
		transfer.setVisibility(View.VISIBLE);

		// Show what is left in the source slot once the card has left it
		updateCardImage(sourceSlot, backCard);

		// The coordinates are read after layout() has moved the transfer view onto the source
		// slot.
		TranslateAnimation transferSlide = new TranslateAnimation(
				transfer.getX(), target.getX(), transfer.getY(), target.getY());

		transferSlide.setDuration(150L);
		// Don't undo the transform after the anim completes
		transferSlide.setFillAfter(true);
		transferSlide.setInterpolator(new DecelerateInterpolator(1.0f));

		final MoveAnimationListener moveListener = new MoveAnimationListener(this, targetSlot, cardRemovedFromBuildingStack, transfer);

		transferSlide.setAnimationListener(moveListener);

		// The flag is set before the animation starts, so isBusy() refuses input during the 150 ms
		// slide.
		animating = true;
		transfer.startAnimation(transferSlide);
	}

	private void setSlotBitmap(int slot, Bitmap img) {
		ImageView slotImg = (ImageView) findViewById(slot);
		slotImg.setImageBitmap(img);
	}

	public static void setSpinning(ImageView imgAnim, boolean isSpinning) {
		if (isSpinning) {
			// The pivot is half the current size. A view not yet laid out has size 0 and would
			// spin about its top-left corner. It turns once per second and repeats until cleared.
			final int centerXRotation = imgAnim.getWidth() / 2;
			final int centerYRotation = imgAnim.getHeight() / 2;

			RotateAnimation rotate = new RotateAnimation(0, 360,
					centerXRotation, centerYRotation);
			rotate.setInterpolator(new LinearInterpolator());

			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setDuration(1000L);
			imgAnim.startAnimation(rotate);
		} else {
			imgAnim.clearAnimation();
		}
	}

	private void addMistake(String msg) {
		mistakes++;
		TextView txtMistakes = (TextView) this.findViewById(R.id.txtMistakes);
		txtMistakes.setText(getString(R.string.mistakesWithColon) + " "
				+ mistakes);

		// Show the error message, unless this call just initializes the
		// Mistakes textview
		if (msg != null) {
			showMessage(msg);
		}
	}

	private void showInfo(String text, int textColor) {
		TextView txtInfo = (TextView) this.findViewById(R.id.txtInfo);
		txtInfo.setTextColor(textColor);
		txtInfo.setText(text);
		txtInfo.startAnimation(fadeAnimation);
	}

	void openAchievements(ArrayList newlyCompletedAchievements) {
		Intent achievementsActivity = new Intent(this,
				AchievementsActivity.class);
		achievementsActivity.putExtra(STATE_NEWLY_COMPLETED_ACHIEVEMENTS,
				newlyCompletedAchievements);
		this.startActivity(achievementsActivity);
		// The activity is finished so it is not left on the back stack behind the achievements
		// screen.
		this.finish();
	}

	void newGame(boolean restartThisGame) {

		if (timerHandler != null) {
			timerHandler.removeCallbacks(timerTask);
		}

		TextView txtTimer = (TextView) this.findViewById(R.id.txtSeconds);
		txtTimer.setText(timerText); // 00:00

		if (adView != null) {
			adView.loadAd(new AdRequest()); // Request a new ad
		}

		int gamesPlayed = Prefs.getInt(getApplicationContext(), "games_played");

		// games_played only grows when a game ends in checkGameState, so hints show until three
		// games have finished.
		if (gamesPlayed < 3) {
			showHints = true;
		} else {
			showHints = false;
		}

		undoBlocked = false;

		setAllSpinning(false);

		// Restarts do not count towards games_started, and they set the GAME_RESTARTED stat to 1.
		if (restartThisGame) {
			pack.copyFrom(restartPack);
			gameRestartedFlag = 1;
		} else {
			// Start off a new game with a freshly shuffled pack
			pack.reset(52);
			pack.shuffle();
			// Make the restart pack match the shuffled pack
			restartPack.copyFrom(pack);
			Prefs.increment(getApplicationContext(), "games_started");

			gameRestartedFlag = 0;
		}

		drawPile.reset(0);

		resetSlots();

		clearImages();
		refreshBoard();

		// This starts at -1 because updateMistakes increments the count before showing it, so the
		// display starts at 0.
		mistakes = -1;
		updateMistakes();

		canUndo = false;

		packTopShown = false;
		cardsBanked = 0;
		startingSixesAndSevens = 0;
		// isBusy() stays true until startTimer runs. Until then the menu's New Game, Restart and
		// Undo are ignored, and the opening draw below does not block undo.
		awaitingStart = true;

		afterDraw();
	}

	private void showGameOver(boolean won,
			ArrayList newlyCompletedAchievements) {

		int starResource = android.R.drawable.btn_star_big_on;

		// The button is chosen by priority: new achievements first, then the main menu after a win
		// or a restart after a loss. The builder is reused, so each call must set the negative
		// button again. The positive button is set once in onCreate.
		if (!newlyCompletedAchievements.isEmpty()) {
			gameOverBuilder.setNegativeButton(
					getString(R.string.viewAchievementsButton),
					new MainDialogAchievementsListener(this, newlyCompletedAchievements));
		} else {
			if (won) {
				gameOverBuilder.setNegativeButton(
						getString(R.string.returnToMainMenuButton),
						new MainDialogCloseListener(this));
			} else {
				gameOverBuilder.setNegativeButton(
						getString(R.string.restartThisGameButton),
						new MainDialogRestartListener(this));
			}
		}

		AlertDialog gameOverDialog = gameOverBuilder.create();

		String boxTitle = getString(R.string.gameOver);
		String boxText = getString(R.string.thereAreNoMovesLeft);
		String mistakesMsg = getString(R.string.mistakes);

		if (won) {
			String strTime = Fonts.formatTime(seconds);

			// Check/Modify plural: 1 mistake(s)
			if (mistakes == 1) {
				mistakesMsg = getString(R.string.mistake);
			}

			// Messages specific to a win
			boxTitle = getString(R.string.congratulations);
			boxText = getString(R.string.youCompletedTheGameIn) + " ";
			boxText += strTime;
			boxText += " " + getString(R.string.with) + " ";
			boxText += mistakes;
			boxText += " " + mistakesMsg;

			setAllSpinning(true); // Animate the cards if we win
		}

		if (newlyCompletedAchievements.isEmpty()) {
			gameOverDialog.setIcon(R.drawable.ic_launcher);
		} else {
			String multiplier = "";
			// One achievement gets its own sentence. Otherwise the count is prefixed, for example
			// 3 followed by the plural text.
			if (newlyCompletedAchievements.size() == 1) {
				multiplier = getString(R.string.oneAchievementHasBeenCompleted);
			} else {
				multiplier += newlyCompletedAchievements.size();
				multiplier += " ";
				multiplier += getString(R.string.achievementsHaveBeenCompleted);
			}

			boxText += "\n\n" + multiplier;

			gameOverDialog.setIcon(starResource);
		}

		gameOverDialog.setTitle(boxTitle);
		gameOverDialog.setMessage(boxText);

		gameOverDialog.show();
	}

	private boolean canPlaceAnywhere(int card) {
		// Check to see if a card can be placed into any of the corner or middle
		// slots.
		for (int i = 0; i < cornerSlots.length; i++) {
			if (isValidSequence(cornerSlots[i], card, true)) {
				return true;
			}
		}
		return isValidSequence(middleCard, card, false);
	}

	/**
	 * Slots hold card values, and both cards go through Deck.getRank before comparing. Corners
	 * build up, so a corner topped by rank 9 accepts only rank 10.
	 */
	private boolean isValidSequence(int buildFrom, int placeCard,
			boolean corner) {
		boolean isValid = false;

		int rank = Deck.getRank(placeCard);

		int buildRank = Deck.getRank(buildFrom);

		if (corner) { // Corner slots build upward from a Seven
			if (rank == buildRank + 1) {
				isValid = true;
			} else if ((buildRank == -1) && (rank == 7)) { // -1 means the stack
															// is absent, and a
															// Seven can start
															// a new stack
				isValid = true;
			}
		} else { // The middle slot builds downward from a Six

			// The middle builds down from Six. Once an Ace (rank 1) is on top, a Six may go on it
			// and the run starts again.
			if (rank == buildRank - 1) {
				isValid = true;
			} else if ((buildRank == -1) && (rank == 6)) { // A six can start
															// the middle.
				isValid = true;
			} else if ((buildRank == 1) && (rank == 6)) { // A six can fill the
															// middle slot if
															// an ace is
															// present
				isValid = true;
			}
		}
		return isValid;
	}

	boolean handleMenuItem(MenuItem item) {

		boolean handled = true;

		// Back to Main is not gated by isBusy(). Unknown ids return false so the caller can handle
		// them.
		switch (item.getItemId()) {
		case R.id.mnuNewGame:
			if (!isBusy()) {
				newGame(false);
			}
			break;
		case R.id.mnuRestartGame:
			if (!isBusy()) {
				newGame(true);
			}
			break;
		case R.id.mnuUndo:
			if (!isBusy()) {
				// Ok, they can undo
				if (canUndo) {
					restoreState();
					checkPackTop(); // Also checks game state
				} else { // They can't undo. But why can't they?
					if (undoBlocked) {
						showMessage(getString(R.string.errUnableToUndo));
					} else {
						showMessage(getString(R.string.errNothingToUndo));
					}
				}
			}
			break;
		case R.id.mnuBackToMain:
			confirmQuit();
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	// Gathers the profile stats and the stats of this game, returning a list
	// of any achievement indexes which were newly completed.
	// These may be 0, 1 or occasionally more achievements may complete in a
	// single game.
	private ArrayList collectAchievements(boolean completed) {

		ArrayList newlyCompletedAchs = new ArrayList();
		HashMap stats = new HashMap();
		Achievement achievement;

		Context context = getApplicationContext();
		stats.put(Stat.GAMES_STARTED,
				Prefs.getInt(context, "games_started"));
		stats.put(Stat.GAMES_PLAYED,
				Prefs.getInt(context, "games_played"));
		stats.put(Stat.GAMES_COMPLETED,
				Prefs.getInt(context, "games_completed"));
		stats.put(Stat.CURRENT_STREAK,
				Prefs.getInt(context, "current_streak"));

		stats.put(Stat.SECONDS, seconds);
		stats.put(Stat.MISTAKES, mistakes);
		stats.put(Stat.CARDS_BANKED, cardsBanked);
		stats.put(Stat.GAME_RESTARTED, gameRestartedFlag);
		stats.put(Stat.STARTING_SIXES_AND_SEVENS, startingSixesAndSevens);

		if (completed) {
			stats.put(Stat.CURRENT_GAME_COMPLETED, 1);
		} else {
			stats.put(Stat.CURRENT_GAME_COMPLETED, 0);
		}

		// Only locked achievements are checked, and each one newly met is saved as unlocked, so it
		// is reported at most once. The returned indexes refer to the order of the achievements
		// list.
		for (int i = 0; i < achievements.size(); i++) {
			if (!((Achievement)achievements.get(i)).isUnlocked()) {
				achievement = (Achievement)achievements.get(i);
				if (achievement.checkConditions(stats)) {
					// Success! An achievement was just completed, so remember
					// it to display as the game ends
					newlyCompletedAchs.add(i);
					// Store that this achievement is unlocked
					achievement.persistUnlocked(true);
				}
			}
		}
		return newlyCompletedAchs;
	}

	private void createPopupMenu() {
		// Main Menu
		View v = findViewById(R.id.btnThreeDotMenu);
		popupMenu = new PopupMenu(getApplicationContext(), v);
		MenuInflater pmi = popupMenu.getMenuInflater();
		pmi.inflate(R.menu.main_activity, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new MainPopupMenuItemListener(this));
		popupMenu.show();
	}

	/**
	 * Index mapping is 0 top, 1 right, 2 bottom, 3 left. Any other id changes nothing.
	 */
	private void clearEdgeSlot(int edgeSlot) {
		if (edgeSlot == R.id.imgTopMiddle) {
			edgeSlots[0] = -1;
		} else if (edgeSlot == R.id.imgMiddleRight) {
			edgeSlots[1] = -1;
		} else if (edgeSlot == R.id.imgBottomMiddle) {
			edgeSlots[2] = -1;
		} else if (edgeSlot == R.id.imgMiddleLeft) {
			edgeSlots[3] = -1;
		}
	}

	private void playCard(int card, int sourceSlot) {
		int toSlot = -1;

		// The snapshot is taken before any slot or pile changes, so undo restores the board as it
		// was before this move.
		saveState();

		// The order is the same as in canPlaceAnywhere: corners top-left, top-right, bottom-left,
		// bottom-right, then the middle. A Seven therefore fills the first empty corner in that
		// order. toSlot stays -1 only if no slot accepts the card, which tryPlayCard rules out
		// before calling.
		if (isValidSequence(cornerSlots[0], card, true)) {
			cornerSlots[0] = card;
			toSlot = R.id.imgTopLeft;
		} else if (isValidSequence(cornerSlots[1], card, true)) {
			cornerSlots[1] = card;
			toSlot = R.id.imgTopRight;
		} else if (isValidSequence(cornerSlots[2], card, true)) {
			cornerSlots[2] = card;
			toSlot = R.id.imgBottomLeft;
		} else if (isValidSequence(cornerSlots[3], card, true)) {
			cornerSlots[3] = card;
			toSlot = R.id.imgBottomRight;
		} else if (isValidSequence(middleCard, card, false)) {
			middleCard = card;
			toSlot = R.id.imgMiddle;
		}

		if (sourceSlot == R.id.imgDrawCard) {
			drawPile.pop();
			// After the pop, peek gives the card now exposed on the draw pile. It is shown in the
			// source slot as the moving card leaves.
			animateMove(sourceSlot, toSlot, drawPile.peek(), card);
		} else { // The card came from a bank slot, which is now empty
			clearEdgeSlot(sourceSlot);
			animateMove(sourceSlot, toSlot, -1, card);
		}
	}

	// For message box
	void showMessage(String msg) {
		showInfo(msg, getResources().getColor(R.color.yellow));
	}

	private void confirmQuit() {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getString(R.string.returnToMainMenuButton))
				.setMessage(getString(R.string.areYouSureYouWantToQuit))
				.setPositiveButton(getString(R.string.yes), new MainDialogDismissListener(this))
				.setNegativeButton(getString(R.string.no), null).show();
	}

	private void placeFromPack(int card) {
		final int bankSlot;

		saveState();

		// The card goes into the first free edge slot in the order top, right, bottom, left. These
		// indexes match clearEdgeSlot and refreshBoard. bankSlot is -1 only when all four are
		// full, and checkDrawnCard checks for a free slot before calling.
		if (edgeSlots[0] == -1) {
			bankSlot = R.id.imgTopMiddle;
			edgeSlots[0] = card;
		} else if (edgeSlots[1] == -1) {
			bankSlot = R.id.imgMiddleRight;
			edgeSlots[1] = card;
		} else if (edgeSlots[2] == -1) {
			bankSlot = R.id.imgBottomMiddle;
			edgeSlots[2] = card;
		} else if (edgeSlots[3] == -1) {
			bankSlot = R.id.imgMiddleLeft;
			edgeSlots[3] = card;
		} else {
			bankSlot = -1;
		}

		drawPile.pop();
		animateMove(R.id.imgDrawCard, bankSlot, drawPile.peek(), card);
	}

	// Simply update with the card value or build the back of the card resource
	// to show it's absent
	// Used to update Hand slots, the Middle Slot, the Pack Slot and the Bank
	// Slot
	final void updateCardImage(int slot, int card) {
		Bitmap slotImage = null;

		if (card == -1) { // card == -1 means pass a reference to the back card
			if ((slot == R.id.imgTopLeft) || (slot == R.id.imgTopRight)
					|| (slot == R.id.imgBottomLeft)
					|| (slot == R.id.imgBottomRight)) {
				// Hand slots
				slotImage = Deck.loadSevenToKing(getResources());
			} else if (slot == R.id.imgMiddle) {
				// Middle slot
				slotImage = Deck.loadSixToAce(getResources());
			} else if (slot == R.id.imgPackTop) {
				slotImage = Deck.loadCardBack(getResources());
			} else if ((slot == R.id.imgTopMiddle)
					|| (slot == R.id.imgMiddleRight)
					|| (slot == R.id.imgBottomMiddle)
					|| (slot == R.id.imgMiddleLeft)) {
				// Bank slot
				slotImage = Deck.loadBankCard(getResources());
			} else {
				slotImage = Deck.loadEmptyCard(getResources());
			}
		} else {
			slotImage = Deck.loadCard(getResources(), card);
		}
		setSlotBitmap(slot, slotImage);
	}

	private void setAllSpinning(boolean spinning) {
		ImageView topLeft = (ImageView) findViewById(R.id.imgTopLeft);
		ImageView topRight = (ImageView) findViewById(R.id.imgTopRight);
		ImageView bottomLeft = (ImageView) findViewById(R.id.imgBottomLeft);
		ImageView bottomRight = (ImageView) findViewById(R.id.imgBottomRight);

		ImageView middle = (ImageView) findViewById(R.id.imgMiddle);
		ImageView bank = (ImageView) findViewById(R.id.imgBank);
		ImageView pack = (ImageView) findViewById(R.id.imgPackTop);

		setSpinning(topLeft, spinning);
		setSpinning(topRight, spinning);
		setSpinning(bottomLeft, spinning);
		setSpinning(bottomRight, spinning);

		setSpinning(middle, spinning);
		setSpinning(bank, spinning);
		setSpinning(pack, spinning);
	}

	final void goToMenu() {
		Intent menuActivity = new Intent(this, MenuActivity.class);
		this.startActivity(menuActivity);
		this.finish();
	}

	private void createAnimations() {
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(1000L);

		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		// Fade-in runs from 0 to 1 s and fade-out from 1 s to 2 s. The shared set restarts from
		// the beginning on every showInfo call.
		fadeOut.setStartOffset(1000L);
		fadeOut.setDuration(1000L);

		fadeAnimation = new AnimationSet(false); // Applies individual interps.
													// to animations
		fadeAnimation.addAnimation(fadeIn);
		fadeAnimation.addAnimation(fadeOut);
	}

	private void createTimerTask() {
		timerTask = new MainTimerRunnable(this);
	}

	final boolean isBusy() {
		return animating || awaitingStart;
	}

	final void afterDraw() {
		int card = pack.pop();
		drawPile.push(card);
		// The drawn card is banked at once if an edge slot is free; otherwise a mistake is
		// counted.
		checkDrawnCard();
		int rank = Deck.getRank(card);
		// This counts every drawn Six or Seven since newGame reset the counter, including the
		// opening draw.
		if (rank == 6 || rank == 7) {
			startingSixesAndSevens++;
		}
	}

	final void startTimer() {
		canUndo = false;
		// canUndo is reset so the card banked by newGame's opening draw cannot be undone.
		seconds = 0;

		if (timerHandler == null) {
			timerHandler = new Handler();
			createTimerTask();
		}

		timerHandler.removeCallbacks(timerTask);
		timerHandler.postDelayed(timerTask, 1000L); // 1,000 ms = 1 second

		checkPackTop();
		awaitingStart = false;

		if (showHints == true) {
			showHintMessage();
		}
	}

	private void clearImages() {
		updateCardImage(R.id.imgTopLeft, -1);
		updateCardImage(R.id.imgTopMiddle, -1);
		updateCardImage(R.id.imgTopRight, -1);

		updateCardImage(R.id.imgMiddleLeft, -1);
		updateCardImage(R.id.imgMiddle, -1);
		updateCardImage(R.id.imgMiddleRight, -1);

		updateCardImage(R.id.imgBottomLeft, -1);
		updateCardImage(R.id.imgBottomMiddle, -1);
		updateCardImage(R.id.imgBottomRight, -1);

		updateCardImage(R.id.imgDrawCard, -1);
		updateCardImage(R.id.imgPackTop, -1);
	}

	private void resetSlots() {
		for (int i = 0; i < cornerSlots.length; i++) {
			cornerSlots[i] = -1;
			edgeSlots[i] = -1;
		}
		middleCard = -1;
	}

	private void refreshBoard() {
		updateCardImage(R.id.imgTopLeft, cornerSlots[0]);
		updateCardImage(R.id.imgTopRight, cornerSlots[1]);
		updateCardImage(R.id.imgBottomLeft, cornerSlots[2]);
		updateCardImage(R.id.imgBottomRight, cornerSlots[3]);

		updateCardImage(R.id.imgTopMiddle, edgeSlots[0]);
		updateCardImage(R.id.imgMiddleRight, edgeSlots[1]);
		updateCardImage(R.id.imgBottomMiddle, edgeSlots[2]);
		updateCardImage(R.id.imgMiddleLeft, edgeSlots[3]);

		updateCardImage(R.id.imgMiddle, middleCard);
		updateCardImage(R.id.imgDrawCard, drawPile.peek());

		// updateCardImage with -1 would show the card back, so the empty-pack picture is set
		// directly.
		if (pack.isEmpty()) {
			setSlotBitmap(R.id.imgPackTop,
					Deck.loadNoCardsLeft(getResources()));
		} else {
			updateCardImage(R.id.imgPackTop, -1);
		}
	}

	private void updateMistakes() {
		addMistake(null); // Refresh the count without adding a mistake
	}

	private void showHintMessage() {
		String hintText = findHint();
		if (hintText != "") {
			showInfo(hintText, getResources().getColor(R.color.white));
		}
	}

	private String findHint() {
		String hintText = describeMove(drawPile.peek(), false);
		// If no playable card...
		if (hintText == "") {
			// Check for a playable card in the bank
			for (int i = 0; i < edgeSlots.length; i++) {
				hintText = describeMove(edgeSlots[i], true);
				if (hintText != "") {
					break;
				}
			}
		}
		return hintText;
	}

	final void checkDrawnCard() {
		int card = drawPile.peek();

		if (card == -1) {
			addMistake(nothingToBankMsg);
		} else {
			if (hasEmptyEdgeSlot()) {
				placeFromPack(card);
				cardsBanked++;
			} else {
				// Edge slots are full, so these can't be banked...
				addMistake(cannotBankMsg);
			}
		}
	}

	final boolean hasEmptyEdgeSlot() {
		boolean isAvailable = false;

		for (int i = 0; i < edgeSlots.length; i++) {
			if (edgeSlots[i] == -1) {
				isAvailable = true;
				break;
			}
		}
		return isAvailable;
	}

	final void checkPackTop() {
		if (pack.isEmpty()) {
			if (!packTopShown) { // Turn over the P Draw slot the first time we
									// see it's empty
				setSlotBitmap(R.id.imgPackTop,
						Deck.loadNoCardsLeft(getResources()));
				packTopShown = true;
			}
		}
		checkGameState(); // Next, check the game's still on...
	}

	private void checkGameState() {
		// The game is won when both the pack and the draw pile are empty

		boolean won = false;

		if (!hasMovesLeft()) {
			// Stop the timer
			timerHandler.removeCallbacks(timerTask);

			// This is counted before collectAchievements reads the stats, so this game is
			// included. recordWin likewise updates the completed and streak counts first.
			Prefs.increment(getApplicationContext(), "games_played");

			// Running out of moves with any card left in the pack or draw pile is a loss, and it
			// resets the streak.
			if (drawPile.isEmpty() && pack.isEmpty()) {
				won = true;

				recordWin();
			} else {
				Prefs.putInt(getApplicationContext(), "current_streak", 0);
			}

			showGameOver(won, collectAchievements(won));
		} else {
			// If Hints are on and we're continuing the game, show the hint
			if (showHints) {
				showHintMessage();
			}
		}
	}

	private void showPopup() {
		if (popupMenu == null) {
			createPopupMenu();
		}

		popupMenu.dismiss();
		popupMenu.show();
	}

	private void recordWin() {
		Prefs.increment(getApplicationContext(), "games_completed");
		Prefs.increment(getApplicationContext(), "current_streak");

		int currentStreak = Prefs.getInt(getApplicationContext(), "current_streak");
		int bestStreak = Prefs.getInt(getApplicationContext(), "best_streak");

		if (currentStreak > bestStreak) {
			Prefs.putInt(getApplicationContext(), "best_streak", currentStreak);
		}

		// A stored best_time of 0 or less counts as unset.
		int bestTime = Prefs.getInt(getApplicationContext(), "best_time");

		// We only check for an improved time, not equal. First win should be best time
		if (bestTime <= 0 || seconds < bestTime) {
			Prefs.putInt(getApplicationContext(), "best_time", seconds);
		}
	}

	private boolean hasMovesLeft() {
		boolean movesLeft = false;

		// Moves remain while the pack has cards or the drawn card can be played
		if (this.pack.isEmpty() && !canPlaceAnywhere(drawPile.peek())) {
			// Otherwise a card must still be bankable or playable from the bank
			for (int i = 0; i < edgeSlots.length; i++) {
				// && binds tighter than ||, so a move remains if a bank slot is empty while a
				// drawn card waits to be banked, or if this bank card can be placed.
				if (edgeSlots[i] == -1 && !drawPile.isEmpty()
						|| canPlaceAnywhere(edgeSlots[i])) {
					movesLeft = true;
					break;
				}
			}
		} else {
			movesLeft = true;
		}
		return movesLeft;
	}

	private void setupAd() {
		String adMobPublisherId = getString(R.string.adMobPublisherId);

		adView = new AdView(this, AdSize.BANNER, adMobPublisherId);
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.layMain);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		adView.setLayoutParams(lp);
		mainLayout.addView(adView);
	}

	/**
	 * There is only one snapshot. Each move overwrites it and restoreState clears canUndo, so only
	 * the latest move can be undone, and only once.
	 */
	final void saveState() {
		for (int i = 0; i < savedCornerSlots.length; i++) {
			savedCornerSlots[i] = cornerSlots[i];
			savedEdgeSlots[i] = edgeSlots[i];
		}
		savedMiddleCard = middleCard;

		undoPack.copyFrom(pack);
		undoDrawPile.copyFrom(drawPile);

		if (!canUndo) {
			canUndo = true;
		}

		// Only moves made while the game is running count
		if (!undoBlocked && !isBusy()) {
			undoBlocked = true;
		}
	}

	private void restoreState() {
		pack.copyFrom(undoPack);
		drawPile.copyFrom(undoDrawPile);

		for (int i = 0; i < savedCornerSlots.length; i++) {
			cornerSlots[i] = savedCornerSlots[i];
			edgeSlots[i] = savedEdgeSlots[i];
		}
		middleCard = savedMiddleCard;

		// Undo can refill the pack, so the flag is recomputed. checkPackTop will then redraw the
		// empty-pack image when the pack empties again.
		packTopShown = pack.isEmpty();
		refreshBoard();

		canUndo = false;

		addMistake(undoMsg);
	}

	private void releaseResources() {
		achievements = null;
		pack = null;
		drawPile = null;
		restartPack = null;
		undoPack = null;
		undoDrawPile = null;
		cornerSlots = null;
		edgeSlots = null;
		savedCornerSlots = null;
		savedEdgeSlots = null;
		gameOverBuilder = null;
		timerTask = null;
		timerHandler = null;
	}

	@Override
	public void onBackPressed() {
		confirmQuit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		achievements = new ArrayList();
		achievements.addAll(AchievementsActivity.buildAchievements(getApplicationContext()));

		TextView txtMistakes = (TextView) this.findViewById(R.id.txtMistakes);
		Fonts.applyTrajanToViews(txtMistakes, this.getAssets());

		createAnimations();

		// This must run before newGame, which writes timerText and may show messages.
		loadMessages();

		setupAd();

		pack = new Deck();
		drawPile = new Deck();
		restartPack = new Deck();

		undoPack = new Deck();
		undoDrawPile = new Deck();

		cornerSlots = new int[4];
		edgeSlots = new int[4];

		savedCornerSlots = new int[4];
		savedEdgeSlots = new int[4];

		// The decks and slot arrays above must exist before this call. Click listeners and the
		// game-over builder are set up afterwards.
		newGame(false);

		ImageView imgDrawCard = (ImageView) findViewById(R.id.imgDrawCard);
		imgDrawCard.setOnClickListener(new MainDrawClickListener(this));

		ImageView imgPackTop = (ImageView) findViewById(R.id.imgPackTop);
		imgPackTop.setOnClickListener(new MainDrawOrFlipClickListener(this));

		ImageView imgBank = (ImageView) findViewById(R.id.imgBank);
		imgBank.setOnClickListener(new MainBankClickListener(this));

		ImageView imgTopMiddle = (ImageView) findViewById(R.id.imgTopMiddle);
		imgTopMiddle.setOnClickListener(new MainTopMiddleClickListener(this));

		ImageView imgMiddleRight = (ImageView) findViewById(R.id.imgMiddleRight);
		imgMiddleRight.setOnClickListener(new MainMiddleRightClickListener(this));

		ImageView imgBottomMiddle = (ImageView) findViewById(R.id.imgBottomMiddle);
		imgBottomMiddle.setOnClickListener(new MainBottomMiddleClickListener(this));

		ImageView imgMiddleLeft = (ImageView) findViewById(R.id.imgMiddleLeft);
		imgMiddleLeft.setOnClickListener(new MainMiddleLeftClickListener(this));

		ImageView imgTopLeft = (ImageView) findViewById(R.id.imgTopLeft);
		imgTopLeft.setOnClickListener(new MainTopLeftClickListener(this));

		ImageView imgBottomLeft = (ImageView) findViewById(R.id.imgBottomLeft);
		imgBottomLeft.setOnClickListener(new MainBottomLeftClickListener(this));

		ImageView imgTopRight = (ImageView) findViewById(R.id.imgTopRight);
		imgTopRight.setOnClickListener(new MainTopRightClickListener(this));

		ImageView imgBottomRight = (ImageView) findViewById(R.id.imgBottomRight);
		imgBottomRight.setOnClickListener(new MainBottomRightClickListener(this));

		ImageView imgMiddle = (ImageView) findViewById(R.id.imgMiddle);
		imgMiddle.setOnClickListener(new MainMiddleClickListener(this));

		gameOverBuilder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so it closes only through one of its buttons.
		gameOverBuilder.setCancelable(false);
		gameOverBuilder.setPositiveButton(
				getString(R.string.startNewGameButton),
				new MainDialogNewGameListener(this));
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		Fonts.releaseViews(findViewById(R.id.layMain));
		releaseResources();
		System.gc();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		boolean isHandled;

		// The hardware menu key opens the same popup menu.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showPopup();
			isHandled = true;
		} else {
			isHandled = super.onKeyUp(keyCode, e);
		}
		return isHandled;
	}


	@Override
	protected void onPause() {
		super.onPause();

		if (timerHandler != null) {
			if (timerTask != null) {
				// seconds is not reset, so onResume continues the count.
				timerHandler.removeCallbacks(timerTask);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (timerHandler != null) {
			// hasMovesLeft keeps a finished game's timer from restarting.
			if (timerTask != null && hasMovesLeft()) {
				timerHandler.removeCallbacks(timerTask);
				// The task is posted with a full 1 s delay, so the part-second that elapsed before
				// the pause is dropped. seconds itself is kept.
				timerHandler.postDelayed(timerTask, 1000L);
			}
		}
	}

	public void showPopup(View v) {
		showPopup();
	}

}
