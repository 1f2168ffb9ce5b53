/*
 * Finishes a card slide in the main game: once the animation ends it draws the card into its
 * target slot, hides the temporary transfer view, and, while awaitingStart is set, either draws
 * again or starts the timer.
 */
package com.zalrenia.gridsolitaire.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class MoveAnimationListener implements Animation.AnimationListener
{
	final MainActivity activity;
	private final int targetSlot;
	private final int card;
	private final ImageView transferView;

	MoveAnimationListener(MainActivity activity, int targetSlot, int card, ImageView transferView)
	{
		this.activity = activity;
		this.targetSlot = targetSlot;
		this.card = card;
		this.transferView = transferView;
	}

	@Override
	public void onAnimationStart(Animation arg0)
	{

	}

	@Override
	public void onAnimationRepeat(Animation arg0)
	{

	}

	@Override
	public void onAnimationEnd(Animation arg0)
	{
		activity.updateCardImage(targetSlot, card);

		// hide card image in the layout
		transferView.setImageDrawable(null);
		transferView.setVisibility(View.GONE);

		// An empty edge slot leads to afterDraw; with none left, startTimer runs instead.
		if (activity.awaitingStart)
		{
			if (activity.hasEmptyEdgeSlot())
			{
				activity.afterDraw();
			}
			else
			{
				activity.startTimer();
			}
		}

		// Cleared last, so animating stays true until the card is drawn and any follow-up call has
		// been made.
		activity.animating = false;
	}

}
