/*
 * Keeps a stack of int card ids, with the top at the end of the list. After reset the ids run from
 * 0 to cardCount-1. pop and peek return -1 when the deck is empty, and copyFrom makes one deck
 * mirror another. Static helpers decode card bitmaps from resources; face images are found through
 * a field named "card" plus the id on DrawableIds. getRank turns an id into a rank as id mod 13
 * plus one.
 */
package com.zalrenia.gridsolitaire.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zalrenia.gridsolitaire.DrawableIds;
import com.zalrenia.gridsolitaire.R;

import java.util.ArrayList;
import java.util.Random;

public class Deck {

	private ArrayList cards = new ArrayList();
	private int cardCount;
	
	/**
	 * The deck must not be empty, because Random.nextInt rejects a bound of zero. Each of the 1000
	 * passes swaps two random positions, which may be the same position.
	 */
	public void shuffle() {
		Random random = new Random();
		for(int i = 0; i < 1000; i++) {
			int r1 = random.nextInt(cards.size());
			int r2 = random.nextInt(cards.size());
			int temp = (Integer) cards.get(r1);
			cards.set(r1, cards.get(r2));
			cards.set(r2, temp);
		}
	}
	
	public void reset(int cardCount) {
		cards.clear();
		setCardCount(cardCount);
		for(int i = 0; i < cardCount; i++) {
			cards.add(i);
		}
	}
	
	public void setCardCount(int cardCount) {
		this.cardCount = cardCount;
	}
	
	/**
	 * Copies the entries in order from the other deck's private list and leaves that deck
	 * unchanged.
	 */
	public void copyFrom(Deck otherDeck) {
		cards.clear();
		for(int i = 0; i < otherDeck.cards.size(); i++) {
			cards.add(otherDeck.cards.get(i));
		}
	}
	
	public int pop() {
		int i = cards.size() - 1;
		if(i >= 0) {
			return (Integer) cards.remove(i);
		} else {
			return -1;
		}
	}
	
	public void push(int c) {
		cards.add(c);
	}
	
	public int peek() {
		int i = cards.size() - 1;
		if(i >= 0) {
			return (Integer) cards.get(i);
		} else {
			return -1;
		}
	}
	
	public boolean isEmpty() {
		return cards.isEmpty();
	}
	
	// Looks up a drawable id by its field name, -1 if there is none
	private static int drawableId(String name) {
		try {
			// getInt(null) works here because the looked-up field is static.
			return DrawableIds.class.getField(name).getInt(null);
		} catch (Exception e) {
			Log.e("MyTag", "Failure to get drawable id.", e);
		}
		return -1;
	}
	
	public static Bitmap loadEmptyCard(Resources r) {
		return BitmapFactory.decodeResource(r, R.drawable.empty_card);
	}
	
	public static Bitmap loadNoCardsLeft(Resources r) {
		return BitmapFactory.decodeResource(r, R.drawable.no_cards_left);
	}
	
	public static Bitmap loadCard(Resources r, int id) {
		// Only ids 0 to 51 have images. For example, id 7 resolves the field named card7.
		if(id < 0 || id > 51) return null;
		return BitmapFactory.decodeResource(r, drawableId("card" + id));
	}
	
	public static Bitmap loadCardBack(Resources r) {
		return BitmapFactory.decodeResource(r, R.drawable.card_back);
	}
	
	public static Bitmap loadBankCard(Resources r) {
		return BitmapFactory.decodeResource(r, R.drawable.bank_card);
	}
	
	public static Bitmap loadSixToAce(Resources r) {
		return BitmapFactory.decodeResource(r, R.drawable.sixtoace);
	}
	
	public static Bitmap loadSevenToKing(Resources r) {
		return BitmapFactory.decodeResource(r, R.drawable.seventoking);
	}
	
	public static int getRank(int card) {
		if(card == -1) return -1;
		// Card 25 gives 25 % 13 + 1 = 13, and card 13 gives 1. The -1 that pop and peek return for
		// an empty pile passes through unchanged.
		return (card % 13) + 1;
	}
	
	public static String getRankName(int rank) {
		if(rank == -1) return "Unknown";
		
		String[] rankNames = new String[] {"Ace", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Jack", "Queen", "King"};
		
		// Ranks 1 to 13 index the array from zero, so 1 gives Ace and 13 gives King.
		return rankNames[rank - 1];
	}
}
