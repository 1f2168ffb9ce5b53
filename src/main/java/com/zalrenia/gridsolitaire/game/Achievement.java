/*
 * Models an achievement whose unlocked flag is read from preferences when it is built and written
 * back through persistUnlocked. Callers add conditions, each a stat, a comparison and a threshold.
 * checkConditions copies the given stat-to-value map into the statValues field. For each
 * condition, getStatValue looks that stat up in the copy and Condition.isMet tests it. The result
 * is true only when every condition holds.
 */
package com.zalrenia.gridsolitaire.game;

import android.content.Context;

import com.zalrenia.gridsolitaire.preferences.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Achievement {

	List conditions = new ArrayList();
	HashMap statValues = new HashMap();
	
	private boolean unlocked;
	private int achievementId;
	private String name;
	private String description;
	private Context context;
	
	public Achievement(Context context, int id, int nameResourceId, int descriptionResourceId) {
		this.context = context;
		setAchievementId(id);
		setName(context.getString(nameResourceId));
		setDescription(context.getString(descriptionResourceId));
		// The id must be set before this call, because the preference key is built from
		// achievementId.
		setUnlocked(loadUnlocked());
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setAchievementId(int achievementId) {
		this.achievementId = achievementId;
	}
	
	private boolean loadUnlocked() {
		return Prefs.getBoolean(context, Prefs.achievementKey(achievementId));
	}
	
	public void persistUnlocked(boolean unlocked) {
		setUnlocked(unlocked);
		Prefs.putBoolean(context, Prefs.achievementKey(achievementId), unlocked);
	}
	
	public boolean isUnlocked() {
		return unlocked;
	}
	
	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}
	
	public void addCondition(Stat stat, Comparison comparison, int value) {
		conditions.add(new Condition(stat, comparison, value));
	}
	
	/**
	 * An achievement with no conditions never passes. The loop stops at the first failing
	 * condition by setting i to the size. Example: with GAMES_PLAYED GREATER_THAN 10 and MISTAKES
	 * EQUAL_TO 0, and values 12 and 3, the second condition fails and the result is false.
	 */
	public boolean checkConditions(HashMap statValues) {
		if(!conditions.isEmpty()) {
			this.statValues.clear();
			this.statValues.putAll(statValues);
			boolean meetsCondition = true;
			for(int i = 0; i < conditions.size(); i++) {
				Stat stat = ((Condition)conditions.get(i)).getStat();
				int statValue = getStatValue(stat);
				if(!((Condition) conditions.get(i)).isMet(stat, statValue)) {
					meetsCondition = false;
					i = conditions.size();
				}
			}
			return meetsCondition;
		}
		return false;
	}
	
	/**
	 * A stat absent from the map reads as -1, so it fails EQUAL_TO 0 but meets LESS_THAN 0.
	 */
	private int getStatValue(Stat stat) {		
		Iterator it = statValues.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry)it.next();
	        if(stat == pairs.getKey()) {
	        	return (Integer)pairs.getValue();
	        }
	    }
	    return -1;
	}
}
