/*
 * Robolectric tests for achievement rules. A Condition compares one Stat with a Comparison and a
 * threshold. An Achievement holds a list of conditions, checks them against a map of stat values,
 * and saves its unlocked flag.
 */
package com.zalrenia.gridsolitaire.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalrenia.gridsolitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private Achievement achievement() {
		// Returns a new instance on every call, so the unlocked test below can only pass if the
		// flag is kept outside the object.
		return new Achievement(context, 5, R.string.takingItEasyTitle, R.string.takingItEasyDesc);
	}

	/**
	 * Builds a raw map from alternating key and value arguments; an odd count would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static HashMap stats(Object... pairs) {
		HashMap stats = new HashMap();
		for (int i = 0; i < pairs.length; i += 2) {
			stats.put(pairs[i], pairs[i + 1]);
		}
		return stats;
	}

	@Test
	public void eachComparisonIsStrictAndOnlyForItsOwnStat() {
		Condition equal = new Condition(Stat.MISTAKES, Comparison.EQUAL_TO, 2);
		assertTrue(equal.isMet(Stat.MISTAKES, 2));
		assertFalse(equal.isMet(Stat.MISTAKES, 3));
		// A condition matches only its own stat, even when the value would satisfy it.
		assertFalse(equal.isMet(Stat.SECONDS, 2));

		Condition less = new Condition(Stat.SECONDS, Comparison.LESS_THAN, 70);
		assertTrue(less.isMet(Stat.SECONDS, 69));
		// 70 is not less than 70: comparisons are strict.
		assertFalse(less.isMet(Stat.SECONDS, 70));

		Condition greater = new Condition(Stat.GAMES_PLAYED, Comparison.GREATER_THAN, 9);
		assertTrue(greater.isMet(Stat.GAMES_PLAYED, 10));
		assertFalse(greater.isMet(Stat.GAMES_PLAYED, 9));
	}

	@Test
	public void everyConditionMustHoldAndAMissingStatReadsMinusOne() {
		Achievement achievement = achievement();
		achievement.addCondition(Stat.SECONDS, Comparison.LESS_THAN, 180);
		achievement.addCondition(Stat.CURRENT_GAME_COMPLETED, Comparison.EQUAL_TO, 1);
		assertTrue(achievement.checkConditions(stats(Stat.SECONDS, 100, Stat.CURRENT_GAME_COMPLETED, 1)));
		assertFalse(achievement.checkConditions(stats(Stat.SECONDS, 100, Stat.CURRENT_GAME_COMPLETED, 0)));
		assertFalse(achievement.checkConditions(stats(Stat.SECONDS, 200, Stat.CURRENT_GAME_COMPLETED, 1)));
		// Without SECONDS the stat reads -1, which is below 180.
		assertTrue(achievement.checkConditions(stats(Stat.CURRENT_GAME_COMPLETED, 1)));
	}

	@Test
	public void anAchievementWithoutConditionsIsNeverMet() {
		// An empty condition list counts as unmet, rather than as vacuously true.
		assertFalse(achievement().checkConditions(stats(Stat.SECONDS, 1)));
	}

	@Test
	public void theUnlockedStateIsSavedAndLoaded() {
		assertFalse(achievement().isUnlocked());
		// Written through one instance and read through another, so the test proves the state is
		// saved, not merely held in a field.
		achievement().persistUnlocked(true);
		assertTrue(achievement().isUnlocked());
	}
}
