/*
 * Runs a scripted tutorial on the game board layout, alternating between an AlertDialog that
 * explains a step and an animation for that step. onCreate builds the step texts, the card script
 * and the dialog builder, then calls nextStep, which advances stepIndex and shows the matching
 * dialog. The dialog's Next button calls playStep, which starts the current step by posting a
 * runnable on handler after pendingDelay. stepIndex, pointerState, cornerIndex, stepRunnable and
 * stepPending are shared with those package-level runnable and listener classes. The eleventh
 * dialog swaps in new-game and achievements or menu buttons, and the tutorial achievement is
 * persisted as unlocked the first time it is reached.
 */
package com.zalrenia.gridsolitaire.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrenia.gridsolitaire.R;
import com.zalrenia.gridsolitaire.game.Achievement;
import com.zalrenia.gridsolitaire.game.Deck;
import com.zalrenia.gridsolitaire.preferences.Fonts;

import java.util.ArrayList;

public class InstructionsActivity extends Activity
{
	/**
	 * Length in ms of each half of the pointer fade, so fade-in plus fade-out last 1600 ms.
	 */
	private final int fadeDuration = 800;
	/**
	 * Card type that setCardImage draws with the bank card bitmap; -1 draws the empty card and any
	 * other value goes to Deck.loadCard.
	 */
	final int blankCardType = -2;
	/**
	 * Delay used when stepRunnable was last posted; onResume re-posts with this full delay, so a
	 * resumed step restarts its wait rather than continuing it.
	 */
	long pendingDelay;
	private long defaultDelay = 130;
	
	Handler handler;
	Runnable stepRunnable;
	
	private AnimationSet fadeAnimation;
	
	private ArrayList<String> titles;
	private ArrayList<String> descriptions;
	
	private AlertDialog.Builder dialogBuilder;
	
	/**
	 * One-based number of the dialog being shown: nextStep increments it before reading
	 * titles.get(stepIndex - 1), and playStep switches on it.
	 */
	private int stepIndex;
	/**
	 * Set when a step posts stepRunnable; the lifecycle methods only touch the handler while it is
	 * true.
	 */
	boolean stepPending;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Fonts.releaseViews(findViewById(R.id.layMain));
		System.gc();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// removeCallbacks first so a runnable still queued is not posted a second time.
		if (stepPending && handler != null && stepRunnable != null)
		{
			handler.removeCallbacks(stepRunnable);
			handler.postDelayed(stepRunnable, pendingDelay);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Keeps the step runnable from firing while paused; onResume posts it again.
		if (stepPending && handler != null && stepRunnable != null)
			handler.removeCallbacks(stepRunnable);
	}

	public void showPopup(View v)
	{

	}

	@Override
	public void onBackPressed()
	{
		goToMenu();
	}
	
	/**
	 * Seven values for each pile key 0 to 3, filled by initCardLayout.
	 */
	SparseArray<Integer[]> pileCards;
	
	int[] cardOrder;
	
	/**
	 * Maps pile indexes 0 to 3 clockwise from the top to the edge tiles (top, right, bottom,
	 * left); any other index gives -1, which is no view id.
	 */
	int getPileViewId(int index)
	{
		return index == 0 ? R.id.imgTopMiddle : (index == 1 ? R.id.imgMiddleRight : (index == 2 ? R.id.imgBottomMiddle : (index == 3 ? R.id.imgMiddleLeft : -1)));
	}
	
	private void applyBackground()
	{
		RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.layMain);
		
		// apply the background
		mainLayout.setBackgroundResource(R.drawable.red_background);
	}
	
	/**
	 * Slides a card between two views: imgTransfer takes toType and is laid over the source, the
	 * source at once shows fromType, and after the 150 ms slide the listener gets the target view
	 * and toType. clearAnimation first stops a slide still running on the shared transfer view.
	 */
	final void animateCardTransfer(int fromResId, int toResId, int fromType, int toType)
	{
		ImageView imgTransfer = (ImageView)findViewById(R.id.imgTransfer);
		ImageView imgFrom = (ImageView)findViewById(fromResId);
		ImageView imgTo = (ImageView)findViewById(toResId);
		imgTransfer.clearAnimation();
		setCardImage(imgTransfer, toType);
		imgTransfer.layout(imgFrom.getLeft(), imgFrom.getTop(), imgFrom.getRight(), imgFrom.getBottom());
		imgTransfer.setVisibility(View.VISIBLE);
		setCardImage(imgFrom, fromType);
		TranslateAnimation anim = new TranslateAnimation(imgTransfer.getX(), imgTo.getX(), imgTransfer.getY(), imgTo.getY());
		anim.setDuration(150);
		anim.setFillAfter(true);
		anim.setInterpolator(new DecelerateInterpolator(1));
		anim.setAnimationListener(new InstructionsTransferAnimationListener(this, imgTo, toType, imgTransfer));
		imgTransfer.startAnimation(anim);
	}
	
	/**
	 * clearAnimation lets the shared fade set restart from the beginning even if the previous fade
	 * has not finished.
	 */
	final void showPointerAt(ImageView imgPointer, float x, float y)
	{
		imgPointer.clearAnimation();
		imgPointer.setX(x);
		imgPointer.setY(y);
		imgPointer.setVisibility(View.VISIBLE);
		imgPointer.startAnimation(fadeAnimation);
	}
	
	void setCardImage(ImageView imgCard, int imgType)
	{
		Bitmap bmp = imgType == blankCardType ? Deck.loadBankCard(getResources()) : (imgType == -1 ? Deck.loadEmptyCard(getResources()) : Deck.loadCard(getResources(), imgType));
        imgCard.setImageBitmap(bmp);
	}
	
	/**
	 * Turns spinning on or off for the same four edge tiles that getPileViewId maps.
	 */
	void highlightMainTiles(boolean start)
	{
		ImageView imgView = (ImageView)findViewById(R.id.imgTopMiddle);
		MainActivity.setSpinning(imgView, start);
		
		imgView = (ImageView)findViewById(R.id.imgMiddleRight);
		MainActivity.setSpinning(imgView, start);
		
		imgView = (ImageView)findViewById(R.id.imgBottomMiddle);
		MainActivity.setSpinning(imgView, start);
		
		imgView = (ImageView)findViewById(R.id.imgMiddleLeft);
		MainActivity.setSpinning(imgView, start);
	}
	
	/**
	 * Builds and shows the dialog for stepIndex, which must be at least 1. On the final step the
	 * shared builder's positive button becomes a new-game button and a negative button is added;
	 * with firstAchievement the dialog gets a star icon and an extra line about the completed
	 * achievement.
	 */
	private void showStepDialog(boolean finalStep, boolean firstAchievement)
	{
		if (finalStep)
		{
			dialogBuilder.setPositiveButton(getString(R.string.startNewGameButton), new InstructionsDialogNewGameListener(this));
			if (firstAchievement)
			{
				dialogBuilder.setNegativeButton(getString(R.string.viewAchievementsButton), new InstructionsDialogAchievementsListener(this));
			}
			else 
			{
				dialogBuilder.setNegativeButton(getString(R.string.returnToMainMenuButton), new InstructionsDialogMenuListener(this));
			}
		}
		
		AlertDialog dlg = dialogBuilder.create();
		
		String title = titles.get(stepIndex - 1);
		String desc = descriptions.get(stepIndex - 1);
		
		if (firstAchievement)
		{
			dlg.setIcon(android.R.drawable.btn_star_big_on);
			desc+= "\n\n";
			desc += getString(R.string.oneAchievementHasBeenCompleted);
		}
		else
		{
			dlg.setIcon(R.drawable.ic_launcher);
		}
		
		dlg.setTitle(title);
		dlg.setMessage(desc);
		
		dlg.show();
	}

	private void showHowToPlayText()
	{
		TextView howToPlay = (TextView)findViewById(R.id.txtHowToPlay);
        Fonts.applyTrajanToViews(howToPlay, getAssets());
        howToPlay.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Four piles of seven plus a 24-value order; together the 52 values cover 0 to 51 once each.
	 */
	private void initCardLayout()
	{
		pileCards = new SparseArray<Integer[]>();
		pileCards.put(0, new Integer[] {6, 33, 8, 22, 49, 11, 25});
		pileCards.put(1, new Integer[] {19, 7, 34, 9, 36, 24, 38});
		pileCards.put(2, new Integer[] {32, 46, 47, 35, 23, 37, 51});
		pileCards.put(3, new Integer[] {45, 20, 21, 48, 10, 50, 12});
		
		cardOrder = new int[] {5, 30, 3, 28, 40, 0, 44, 4, 16, 15, 14, 39, 31, 17, 29, 41, 27, 26, 18, 43, 42, 2, 1, 13};
	}
	
	/**
	 * Eleven titles and descriptions read at stepIndex - 1; the first ten carry "[n/10]" and the
	 * last marks completion, so titles.size(), 11, is the final step.
	 */
	private void initSteps()
	{
		titles = new ArrayList<String>();
		descriptions = new ArrayList<String>();
		
		titles.add(getString(R.string.objectTitle) + " [1/10]");
		descriptions.add(getString(R.string.objectDesc));
		
		titles.add(getString(R.string.foundationPilesCornersTitle) + " [2/10]");
		descriptions.add(getString(R.string.foundationPilesCornersDesc));
		
		titles.add(getString(R.string.foundationPilesMiddleTitle) + " [3/10]");
		descriptions.add(getString(R.string.foundationPilesMiddleDesc));
		
		titles.add(getString(R.string.bankSlotsTitle) + " [4/10]");
		descriptions.add(getString(R.string.bankSlotsDesc));
		
		titles.add(getString(R.string.newGameTitle) + " [5/10]");
		descriptions.add(getString(R.string.newGameDesc));
		
		titles.add(getString(R.string.drawingCardsTitle) + " [6/10]");
		descriptions.add(getString(R.string.drawingCardsDesc));
		
		titles.add(getString(R.string.playingCardsBankTitle) + " [7/10]");
		descriptions.add(getString(R.string.playingCardsBankDesc));
		
		titles.add(getString(R.string.playingCardsBurnTitle) + " [8/10]");
		descriptions.add(getString(R.string.playingCardsBurnDesc));
		
		titles.add(getString(R.string.bankingCardsTitle) + " [9/10]");
		descriptions.add(getString(R.string.bankingCardsDesc));
		
		titles.add(getString(R.string.winningTitle) + " [10/10]");
		descriptions.add(getString(R.string.winningDesc));
		
		titles.add(getString(R.string.tutorialCompleteTitle));
		descriptions.add(getString(R.string.tutorialCompleteDesc));
	}
	
	/**
	 * When stepIndex reaches titles.size(), 11, the step is final; the achievement is persisted
	 * only if still locked, so firstAchievement is true on the first completion only.
	 */
	final void nextStep()
	{
		boolean firstAchievement = false;
		boolean finalStep = false;
		
		stepIndex++;
		
		if (stepIndex == titles.size())
		{
			finalStep = true;
			if (!achievement.isUnlocked())
			{
				achievement.persistUnlocked(true);
				firstAchievement = true;
			}
		}

		showStepDialog(finalStep, firstAchievement);
	}

	/**
	 * Starts the content for the dialog just closed: steps 1 and 10 have no animation and go
	 * straight to the next dialog, steps 2 to 9 each post a runnable, and step 11 does nothing.
	 */
	final void playStep()
	{
		switch (stepIndex)
		{
			case 1: // game objective (no animation)
			{
				nextStep();
				break;
			}
			
			case 2: // foundation piles (corners)
			{
				showCornerStep();
				break;
			}
			
			case 3: // foundation piles (middle)
			{
				showMiddleCardStep();
				break;
			}
			
			case 4: // the 4 tiles
			{
				showTilesStep();
				break;
			}
			
			case 5: // new game & deal
			{
				showDealStep();
				break;
			}
			
			case 6: // how to draw cards
			{
				showPackPointer();
				break;
			}
			
			case 7: // how to play cards
			{
				showTopMiddlePointer();
				break;
			}
			
			case 8: // how to burn cards
			{
				showDrawPointer();
				break;
			}
			
			case 9: // how to bank cards
			{
				showBankPointer();
				break;
			}
			
			case 10: // how to win the game (no animation)
			{
				nextStep();
				break;
			}
			
			case 11: // (tutorial completed)
			{
				break;
			}
		}
	}
	
	/**
	 * Which view currentCornerView returns, 0 to 3; showCornerStep resets it to 0.
	 */
	int cornerIndex;
	
	/**
	 * Set to -1 by each step that posts a runnable, except the pack step, which sets 0.
	 */
	int pointerState;

	/**
	 * Shows the pointer on the bank view and posts InstructionsDrawCardRunnable; the 1760 ms delay
	 * lets the 1600 ms fade in and out finish first.
	 */
	private void showBankPointer()
	{
		pointerState = -1;
		ImageView imgPointer = (ImageView)findViewById(R.id.imgHandPointer);
		ImageView imgBank = (ImageView)findViewById(R.id.imgBank);
		this.showPointerAt(imgPointer, imgBank.getX(), imgBank.getY());
		this.stepRunnable = new InstructionsDrawCardRunnable(this);
		stepPending= true;
		pendingDelay = 1760;
		handler.postDelayed(stepRunnable, pendingDelay);
	}
	
	/**
	 * Same pattern on the draw card view, followed by InstructionsTopLeftRunnable.
	 */
	private void showDrawPointer()
	{
		pointerState = -1;
		ImageView imgPointer = (ImageView)findViewById(R.id.imgHandPointer);
		ImageView imgDrawCard = (ImageView)findViewById(R.id.imgDrawCard);
		this.showPointerAt(imgPointer, imgDrawCard.getX(), imgDrawCard.getY());
		this.stepRunnable = new InstructionsTopLeftRunnable(this);
		stepPending= true;
		pendingDelay = 1760;
		handler.postDelayed(stepRunnable, pendingDelay);
	}
	
	/**
	 * Same pattern on the top-middle tile, followed by InstructionsTopMiddleRunnable.
	 */
	private void showTopMiddlePointer()
	{
		pointerState = -1;
		ImageView imgPointer = (ImageView)findViewById(R.id.imgHandPointer);
		ImageView imgPile = (ImageView)findViewById(R.id.imgTopMiddle);
		this.showPointerAt(imgPointer, imgPile.getX(), imgPile.getY());
		this.stepRunnable = new InstructionsTopMiddleRunnable(this);
		stepPending= true;
		pendingDelay = 1760;
		handler.postDelayed(stepRunnable, pendingDelay);
	}
	
	/**
	 * Unlike the other pointer steps this does not show the pointer itself; it hands the pointer
	 * and pack views to InstructionsFadeRunnable after the default 130 ms.
	 */
	private void showPackPointer()
	{
		pointerState = 0;
		ImageView imgPointer = (ImageView)findViewById(R.id.imgHandPointer);
		ImageView imgPack = (ImageView)findViewById(R.id.imgPackTop);
		this.stepRunnable = new InstructionsFadeRunnable(this, imgPointer, imgPack);
		stepPending= true;
		pendingDelay = defaultDelay;
		handler.postDelayed(stepRunnable, pendingDelay);
	}

	/**
	 * With shareInterpolator false each part keeps its own AccelerateInterpolator; the fade-out's
	 * start offset makes the set fade in over 0 to 800 ms and out over 800 to 1600 ms.
	 */
	private void initFadeAnimation()
	{
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		fadeIn.setDuration(fadeDuration);
		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(fadeDuration);
		fadeOut.setDuration(fadeDuration);

		fadeAnimation = new AnimationSet(false);
		fadeAnimation.addAnimation(fadeIn);
		fadeAnimation.addAnimation(fadeOut);
	}
	
	/**
	 * The board bitmaps are loaded before the deal runnable is posted, so the board is drawn when
	 * it runs.
	 */
	private void showDealStep()
	{
		this.loadBoardBitmaps();
		pointerState = -1;
		this.stepRunnable = new InstructionsDealRunnable(this);
		stepPending= true;
		pendingDelay = defaultDelay;
		handler.postDelayed(stepRunnable, pendingDelay);
	}
	
	/**
	 * One Bitmap object is shared by the four corners, a second goes to the middle, and the bank
	 * card bitmap is shared by the four edge tiles.
	 */
	private void loadBoardBitmaps()
	{
		Bitmap bmp = Deck.loadSevenToKing(getResources());
		
		ImageView imgTopLeft = (ImageView)findViewById(R.id.imgTopLeft);
		imgTopLeft.setImageBitmap(bmp);
		
		ImageView imgTopRight = (ImageView)findViewById(R.id.imgTopRight);
		imgTopRight.setImageBitmap(bmp);
		
		ImageView imgBottomLeft = (ImageView)findViewById(R.id.imgBottomLeft);
		imgBottomLeft.setImageBitmap(bmp);
		
		ImageView imgBottomRight = (ImageView)findViewById(R.id.imgBottomRight);
		imgBottomRight.setImageBitmap(bmp);
		
		bmp = Deck.loadSixToAce(getResources());
		
		ImageView imgMiddle = (ImageView)findViewById(R.id.imgMiddle);
		imgMiddle.setImageBitmap(bmp);
		
		bmp = Deck.loadBankCard(getResources());
		
		ImageView imgTopMiddle = (ImageView)findViewById(R.id.imgTopMiddle);
		imgTopMiddle.setImageBitmap(bmp);
		
		ImageView imgMiddleLeft = (ImageView)findViewById(R.id.imgMiddleLeft);
		imgMiddleLeft.setImageBitmap(bmp);
		
		ImageView imgBottomMiddle = (ImageView)findViewById(R.id.imgBottomMiddle);
		imgBottomMiddle.setImageBitmap(bmp);
		
		ImageView imgMiddleRight = (ImageView)findViewById(R.id.imgMiddleRight);
		imgMiddleRight.setImageBitmap(bmp);
	}

	/**
	 * Starts the edge tiles spinning and posts InstructionsFinishRunnable after 2100 ms.
	 */
	private void showTilesStep()
	{
		this.highlightMainTiles(true);
		pointerState = -1;
		this.stepRunnable = new InstructionsFinishRunnable(this);
		stepPending= true;
		pendingDelay = 2100;
		handler.postDelayed(stepRunnable, pendingDelay);
	}

	private void showMiddleCardStep()
	{
		ImageView imgCard = (ImageView)findViewById(R.id.imgMiddle);
		pointerState = -1;
		pendingDelay = defaultDelay;
		this.stepRunnable = new InstructionsStepRunnable(this, imgCard);
		stepPending= true;
		handler.postDelayed(stepRunnable, pendingDelay);
	}
	
	/**
	 * Resetting cornerIndex makes the sequence start from the top-left corner each time step 2
	 * plays.
	 */
	private void showCornerStep()
	{
		cornerIndex = 0;
		pointerState = -1;
		pendingDelay = defaultDelay;
		this.stepRunnable = new InstructionsSequenceRunnable(this);
		stepPending= true;
		handler.postDelayed(stepRunnable, pendingDelay);
	}
	
	/**
	 * cornerIndex 0 gives top-left, 1 top-right, 2 bottom-left, 3 bottom-right; any other value
	 * returns null.
	 */
	final ImageView currentCornerView()
	{
		ImageView imgCard = null;
		
		if (cornerIndex == 0)
		{
			imgCard = (ImageView)findViewById(R.id.imgTopLeft);
		}
		else if (cornerIndex == 1)
		{
			imgCard = (ImageView)findViewById(R.id.imgTopRight);
		}
		else if (cornerIndex == 2)
		{
			imgCard = (ImageView)findViewById(R.id.imgBottomLeft);
		}
		else if (cornerIndex == 3)
		{
			imgCard = (ImageView)findViewById(R.id.imgBottomRight);
		}
		
		return imgCard;
	}
	
	/**
	 * The tutorial's achievement, the first one buildAchievements returns.
	 */
	private Achievement achievement;

	/**
	 * Requires buildAchievements to return at least one entry, since get(0) throws on an empty
	 * list.
	 */
	private Achievement loadAchievement()
	{
		ArrayList<Achievement> achievementList = new ArrayList<Achievement>();
		achievementList.addAll(AchievementsActivity.buildAchievements(getApplicationContext()));
		
		return achievementList.get(0);
	}
    
	/**
	 * Each navigation method finishes this activity after starting the next, so back from there
	 * does not return to the tutorial.
	 */
	final void goToMenu()
	{
    	Intent menu = new Intent(this, MenuActivity.class);    
    	startActivity(menu);        	
    	finish();
	}
	
	final void goToMain()
	{
		Intent main = new Intent(this, MainActivity.class);    
    	startActivity(main);        	
    	finish();
	}
	
	/**
	 * Passes index 0, the same achievement loadAchievement uses, as the "newlyCompleted" extra.
	 */
	final void goToAchievements()
	{
		ArrayList<Integer> newlyCompleted = new ArrayList<Integer>();
		newlyCompleted.add(0);
		
		Intent achievements = new Intent(this, AchievementsActivity.class);
		achievements.putExtra("newlyCompleted", newlyCompleted);
    	startActivity(achievements);        	
    	finish();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        
        this.applyBackground();
        this.showHowToPlayText();

        TextView mistakes = (TextView)findViewById(R.id.txtMistakes);
        // The tutorial reuses the game layout, so the mistakes counter is shown fixed at 0.
        mistakes.setText(getString(R.string.mistakesWithColon) + " " + 0);
        Fonts.applyTrajanToViews(mistakes, getAssets());
        
        // Titles, the fade set and the achievement must exist before nextStep below shows the
        // first dialog.
        this.initCardLayout();
        this.initSteps();
        this.initFadeAnimation();
        this.achievement = this.loadAchievement();
        
        stepIndex = 0;
        stepPending = false;
        
        // The builder is reused for every dialog; Next calls playStep, and a cancel, which
        // setCancelable(true) allows, goes to InstructionsDialogCancelListener.
        dialogBuilder = new AlertDialog.Builder(this);
        
        dialogBuilder.setCancelable(true);
		dialogBuilder.setPositiveButton(getString(R.string.nextButton), new StepAdvanceListener(this));
		dialogBuilder.setOnCancelListener(new InstructionsDialogCancelListener(this));
		
        handler = new Handler();
		
		// Shows the first dialog with stepIndex 1; nothing animates until Next is tapped.
		this.nextStep();
    }
}
