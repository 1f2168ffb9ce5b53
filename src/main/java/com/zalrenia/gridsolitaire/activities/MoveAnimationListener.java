package com.zalrenia.gridsolitaire.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Finishes a card move in MainActivity when its slide animation ends.
 */
class MoveAnimationListener implements Animation.AnimationListener
{
	final MainActivity activity;
	private final int sourceIndex;
	private final int targetIndex;
	private final ImageView targetView;

	MoveAnimationListener(MainActivity activity, int sourceIndex, int targetIndex, ImageView targetView)
	{
		this.activity = activity;
		this.sourceIndex = sourceIndex;
		this.targetIndex = targetIndex;
		this.targetView = targetView;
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
		// The card image is updated before the moving view is hidden.
		activity.updateCardImage(sourceIndex, targetIndex);

		// hide card image in the layout
		targetView.setImageDrawable(null);
		targetView.setVisibility(View.GONE);

		// While awaitingStart, another draw follows as long as an empty edge slot remains.
		// Otherwise the game timer starts.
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

		// animating is cleared only after any follow-up call has returned.
		activity.animating = false;
	}

}
