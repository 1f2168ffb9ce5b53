/*
 * Unit tests for Deck, an int stack of card numbers: resetting and shuffling, copying, the -1
 * result when empty, and rank helpers over 13-card suits.
 */
package com.zalrenia.gridsolitaire.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class DeckTest {

	@Test
	public void aShuffledPackHoldsEachCardOnceAndAnEmptyDeckGivesMinusOne() {
		Deck deck = new Deck();
		deck.reset(52);
		deck.shuffle();
		Set<Integer> cards = new HashSet<Integer>();
		while (!deck.isEmpty()) {
			cards.add(deck.pop());
		}
		assertEquals(52, cards.size());
		assertTrue(cards.contains(0) && cards.contains(51));
		// Popping or peeking an empty deck gives -1 rather than throwing.
		assertEquals(-1, deck.pop());
		assertEquals(-1, deck.peek());
	}

	@Test
	public void aCopyKeepsTheOrderAndStaysApart() {
		Deck deck = new Deck();
		deck.reset(3);
		Deck copy = new Deck();
		copy.copyFrom(deck);
		deck.pop();
		// reset(3) stacks 0 to 2 with 2 on top; popping the original leaves the copy at 2, so the
		// copy owns its own storage.
		assertEquals(2, copy.pop());
		assertEquals(1, copy.pop());
		assertEquals(1, deck.peek());
	}

	@Test
	public void ranksRunAceToKingInEachSuit() {
		assertEquals(1, Deck.getRank(0));
		assertEquals(13, Deck.getRank(12));
		assertEquals(1, Deck.getRank(13));
		// Card 27 is 2×13+1, the second card of its suit, so its rank is 2.
		assertEquals(2, Deck.getRank(27));
		assertEquals(-1, Deck.getRank(-1));
		assertEquals("Ace", Deck.getRankName(1));
		assertEquals("King", Deck.getRankName(13));
		assertEquals("Unknown", Deck.getRankName(-1));
	}
}
