/*
 * Robolectric tests for the main menu. Each tap goes through a helper that sets up a new menu,
 * clicks one button, and checks that the screen started next is the expected one and that the menu
 * is finishing. The Play button's wobble is checked right after setup and again once the menu has
 * left for the achievements.
 */
package com.zalrenia.gridsolitaire.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.animation.TranslateAnimation;

import com.zalrenia.gridsolitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	/**
	 * Builds a new menu on every call, so no tap runs on an activity that an earlier tap already
	 * finished. It returns the menu so the caller can inspect it afterwards.
	 */
	private static MenuActivity tap(int buttonId, Class<?> screen) {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(buttonId).performClick();
		assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());
		return menu;
	}

	@Test
	public void eachButtonOpensItsScreenAndClosesTheMenu() {
		tap(R.id.imgMenuHowToPlay, InstructionsActivity.class);
		tap(R.id.imgMenuPlay, MainActivity.class);
		tap(R.id.imgMenuStats, StatsActivity.class);
		MenuActivity menu = tap(R.id.imgMenuAchievements, AchievementsActivity.class);
		// Leaving for the achievements stops the Play button's wobble.
		assertNull(menu.findViewById(R.id.imgMenuPlay).getAnimation());
	}

	@Test
	public void thePlayButtonWobbles() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		assertTrue(menu.findViewById(R.id.imgMenuPlay).getAnimation() instanceof TranslateAnimation);
	}
}
