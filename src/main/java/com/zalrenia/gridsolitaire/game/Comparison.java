/*
 * Lists the three ways a Condition compares a stat value with its threshold.
 */
package com.zalrenia.gridsolitaire.game;

public enum Comparison {
	EQUAL_TO, LESS_THAN, GREATER_THAN
}
