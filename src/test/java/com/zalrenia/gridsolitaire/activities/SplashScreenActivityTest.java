/*
 * Robolectric test of the launcher splash screen. It checks that the package's launch intent
 * resolves to the splash, and that the logo shows while Back is ignored. At the four-second mark
 * from creation, the logo is hidden and the menu opens.
 */
package com.zalrenia.gridsolitaire.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.zalrenia.gridsolitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	@Test
	public void theLauncherShowsTheLogoIgnoresBackAndOpensTheMenuAfterFourSeconds() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
		// Only create() runs here, so the logo's visibility is read before start and resume play
		// its animation.
		ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class, launch).create();
		// The 4 s deadline is measured from this point, taken after create.
		long start = SystemClock.uptimeMillis();
		SplashScreenActivity splash = controller.get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.imgZalreNia).getVisibility());

		// Robolectric plays the logo's animation through, moving the clock to just short of 4 s.
		controller.start().resume().visible();
		// Back during the splash must neither finish it nor start any screen.
		splash.onBackPressed();
		assertFalse(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Idles only the time that remains, so the clock time the animation used up is not counted
		// twice. For example, if the clock already reads start+3900, the looper idles 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 4000 - SystemClock.uptimeMillis()));
		assertEquals(View.GONE, splash.findViewById(R.id.imgZalreNia).getVisibility());
		assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
