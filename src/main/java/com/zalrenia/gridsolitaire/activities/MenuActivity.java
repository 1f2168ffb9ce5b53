/*
 * Shows the main menu, wiring four image buttons to click listeners and giving the play button a
 * repeating sideways wobble.
 */
package com.zalrenia.gridsolitaire.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.zalrenia.gridsolitaire.R;

public class MenuActivity extends Activity
{
	/**
	 * Moves the view between 0 and 3 px along x; CycleInterpolator(7) packs seven back-and-forth
	 * shakes into each 1000 ms run, repeated forever, with the first run waiting 2800 ms.
	 */
	private void animateWobble(ImageView imgView)
	{
		TranslateAnimation anim = new TranslateAnimation(0, 3, 0, 0);
        
		anim.setStartOffset(2800);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(1000);
		anim.setInterpolator(new CycleInterpolator(7));
		
		imgView.startAnimation(anim);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_layout);
        
        ImageView imgHowToPlay = (ImageView)findViewById(R.id.imgMenuHowToPlay);
        imgHowToPlay.setOnClickListener(new MenuInstructionsClickListener(this));
        
        ImageView imgNewGame = (ImageView)findViewById(R.id.imgMenuPlay);
        imgNewGame.setOnClickListener(new MenuPlayClickListener(this));
        
        this.animateWobble(imgNewGame);
       
        ImageView imgAchievements = (ImageView)findViewById(R.id.imgMenuAchievements);
        // The achievements listener also receives the play button view.
        imgAchievements.setOnClickListener(new MenuAchievementsClickListener(this, imgNewGame));
  
        ImageView imgStats = (ImageView)findViewById(R.id.imgMenuStats);
        imgStats.setOnClickListener(new MenuStatsClickListener(this));
	}    
	
}
