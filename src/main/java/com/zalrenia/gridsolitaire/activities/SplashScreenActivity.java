/*
 * Plays a logo animation that fades in, holds, fades out and slowly grows, then opens the menu
 * after a fixed 4000 ms handler delay; back presses are ignored meanwhile.
 */
package com.zalrenia.gridsolitaire.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.zalrenia.gridsolitaire.R;

public class SplashScreenActivity extends Activity
{
	private final int splashDuration = 4000;
	
	/**
	 * With 15 percent scaling, fadeRatio is (1 - 0.3) / 2 = 0.35, so fade-in and fade-out each
	 * last about 1400 ms and the hold about 1160 ms. scaleDuration is their sum, about 3960 ms;
	 * the 0.01 margin ends every part just before the 4000 ms menu switch. The scale grows from
	 * 1.0 to 1.15 about the view's centre.
	 */
	private void addSplashAnimations(AnimationSet splashAnimation)
	{
		long scalePercentage = 15;
		double scaleRatio = scalePercentage / 100.0;
		double fadeRatio = (1.0 - (scaleRatio * 2)) / 2.0;
		
		long fadeInDuration = (long)(splashDuration * fadeRatio);
		// time the image stays fully visible between fading in and fading out
		long durationBeforeFadeOut = (long)(splashDuration * (1.0 - (fadeRatio * 2) - 0.01));
		long scaleDuration = fadeInDuration + durationBeforeFadeOut + fadeInDuration;
		
		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		fadeIn.setDuration(fadeInDuration);
		
		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new DecelerateInterpolator());
		fadeOut.setDuration(fadeInDuration);
		fadeOut.setStartOffset(fadeInDuration + durationBeforeFadeOut);
	
		ScaleAnimation scale = new ScaleAnimation(1.0f, (float)(1.0f + scaleRatio), 1.0f, (float)(1.0f + scaleRatio), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setInterpolator(new LinearInterpolator());
		scale.setDuration(scaleDuration);
		
		splashAnimation.addAnimation(fadeIn);
		splashAnimation.addAnimation(fadeOut);
		splashAnimation.addAnimation(scale);
	}
	
	/**
	 * Left empty so back cannot leave the splash screen early.
	 */
	@Override
	public void onBackPressed()
	{
	    
	}
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.splash_layout);
	        
	        AnimationSet splashAnimation = new AnimationSet(false);
	        
	        addSplashAnimations(splashAnimation);
	        
            ImageView imgZalreNia = (ImageView)findViewById(R.id.imgZalreNia);
            imgZalreNia.setVisibility(View.VISIBLE);
            imgZalreNia.startAnimation(splashAnimation);
	        
            splashAnimation.setAnimationListener(new SplashFadeOutListener(this, imgZalreNia));
            
	        // The switch to the menu is timed by the handler alone, not by the animation's end.
	        new Handler().postDelayed(new SplashToMenuRunnable(this), splashDuration);      
	    }
}
