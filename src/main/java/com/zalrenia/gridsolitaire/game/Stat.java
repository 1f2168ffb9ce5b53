/*
 * Enumerates the game statistics that achievement conditions are tested against.
 */
package com.zalrenia.gridsolitaire.game;

public enum Stat {
	GAMES_STARTED, GAMES_PLAYED, GAMES_COMPLETED, CURRENT_STREAK, SECONDS, MISTAKES, CARDS_BANKED, GAME_RESTARTED, STARTING_SIXES_AND_SEVENS, CURRENT_GAME_COMPLETED
}
