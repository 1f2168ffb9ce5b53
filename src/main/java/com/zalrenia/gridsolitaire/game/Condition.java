/*
 * Holds one achievement test, made of a stat, a comparison and a threshold, which isMet checks
 * against a supplied value.
 */
package com.zalrenia.gridsolitaire.game;

public class Condition {

	private Stat stat;
	private Comparison comparison;
	private int value;
	
	Condition(Stat stat, Comparison comparison, int value) {
		setStat(stat);
		setComparison(comparison);
		setValue(value);
	}
	
	public void setStat(Stat stat) {
		this.stat = stat;
	}
	
	public Stat getStat() {
		return stat;
	}
	
	public void setComparison(Comparison comparison) {
		this.comparison = comparison;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	/**
	 * Returns false when asked about a different stat. Otherwise, GREATER_THAN 5 gives true for 6
	 * and false for 5.
	 */
	public boolean isMet(Stat stat, int statValue) {
		if(this.stat == stat) {
			return (comparison == Comparison.EQUAL_TO && statValue == value) ||
					(comparison == Comparison.GREATER_THAN && statValue > value) ||
					(comparison == Comparison.LESS_THAN && statValue < value);
		}
		return false;
	}
}
