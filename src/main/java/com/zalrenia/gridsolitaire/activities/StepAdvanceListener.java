/*
 * Advances the tutorial: tapping the dialog's Next button calls playStep on the owning
 * InstructionsActivity.
 */
package com.zalrenia.gridsolitaire.activities;

import android.content.DialogInterface;

class StepAdvanceListener implements DialogInterface.OnClickListener 
{
	final InstructionsActivity activity;

	StepAdvanceListener(InstructionsActivity activity) 
	{
		this.activity = activity;
	}

    @Override	
	public void onClick(DialogInterface dialog, int which) 
    {
    	activity.playStep();
	}
}
