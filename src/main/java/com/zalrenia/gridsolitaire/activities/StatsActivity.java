/*
 * Shows a list of play statistics read from Prefs: six stored counters plus two derived
 * percentages become eight rows of title, description and value, which a SimpleAdapter binds to
 * the row layout's three text views.
 */
package com.zalrenia.gridsolitaire.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalrenia.gridsolitaire.R;
import com.zalrenia.gridsolitaire.preferences.Fonts;
import com.zalrenia.gridsolitaire.preferences.Prefs;

import java.util.ArrayList;
import java.util.HashMap;

public class StatsActivity extends ListActivity
{
	private final String titleKey = "title";
	private final String descriptionKey = "description";
	private final String valueKey = "value";
	
	/**
	 * Row maps from titleKey, descriptionKey and valueKey to display strings, in display order.
	 */
	private ArrayList rows;

	/**
	 * Reads six integer counters and appends eight rows; each row uses a new HashMap so the rows
	 * do not share one map.
	 */
	private void loadStats()
	{
		int gamesStarted = Prefs.getInt(getApplicationContext(), "games_started");
		int gamesPlayed = Prefs.getInt(getApplicationContext(), "games_played");
		int gamesWon = Prefs.getInt(getApplicationContext(), "games_completed");
		int currentStreak = Prefs.getInt(getApplicationContext(), "current_streak");
		int bestStreak = Prefs.getInt(getApplicationContext(), "best_streak");
		int bestTime = Prefs.getInt(getApplicationContext(), "best_time");
		
		// A best time of 0 or less shows "-" instead of a formatted time.
		String bestTimeValue = bestTime > 0 ? Fonts.formatTime(bestTime) : "-";
		
		// Each ratio falls back to 0 when its denominator is 0, so a fresh install shows 0% rather
		// than dividing by zero.
		float playPercentage = gamesStarted > 0 ? (((float)gamesPlayed / (float)gamesStarted)) : 0f;
		float winPercentage = gamesPlayed > 0 ? (((float)gamesWon / (float)gamesPlayed)) : 0f;
		
		// "%.0f" rounds to a whole number: 3 won of 8 played gives 0.375, 37.5, then "38%".
		String playPercentageValue = String.format("%.0f", (playPercentage * 100)) + "%";
		String winPercentageValue = String.format("%.0f", (winPercentage * 100)) + "%";
		
		HashMap<String, String> map = new HashMap<String, String>();
		  
	    map.put(titleKey, getString(R.string.gamesStartedTitle));
	    map.put(descriptionKey, getString(R.string.gamesStartedDesc));
	    map.put(valueKey, "" + gamesStarted);
	    rows.add(map);
	    
	    map = new HashMap<String, String>();
		  
	    map.put(titleKey, getString(R.string.gamesPlayedTitle));
	    map.put(descriptionKey, getString(R.string.gamesPlayedDesc));
	    map.put(valueKey, "" + gamesPlayed);
	    rows.add(map);
	    
	    map = new HashMap<String, String>();
		  
	    map.put(titleKey, getString(R.string.gamesWonTitle));
	    map.put(descriptionKey, getString(R.string.gamesWonDesc));
	    map.put(valueKey, "" + gamesWon);
	    rows.add(map);
	    
	    map = new HashMap<String, String>();
		  
	    map.put(titleKey, getString(R.string.playPercentageTitle));
	    map.put(descriptionKey, getString(R.string.playPercentageDesc));
	    map.put(valueKey, playPercentageValue);
	    rows.add(map);
	    
	    map = new HashMap<String, String>();
		  
	    map.put(titleKey, getString(R.string.winPercentageTitle));
	    map.put(descriptionKey, getString(R.string.winPercentageDesc));
	    map.put(valueKey, winPercentageValue);
	    rows.add(map);
	    
	    map = new HashMap<String, String>();
		  
	    map.put(titleKey, getString(R.string.quickestTimeTitle));
	    map.put(descriptionKey, getString(R.string.quickestTimeDesc));
	    map.put(valueKey, bestTimeValue);
	    rows.add(map);
	    
	    map = new HashMap<String, String>();
		  
	    map.put(titleKey, getString(R.string.currentWinStreakTitle));
	    map.put(descriptionKey, getString(R.string.currentWinStreakDesc));
	    map.put(valueKey, "" + currentStreak);
	    rows.add(map);
	    
	    map = new HashMap<String, String>();
		  
	    map.put(titleKey, getString(R.string.bestWinStreakTitle));
	    map.put(descriptionKey, getString(R.string.bestWinStreakDesc));
	    map.put(valueKey, "" + bestStreak);
	    rows.add(map);
	}
	
	@Override
    public void onBackPressed()
    {	    	
        startActivity(new Intent(this, MenuActivity.class));
        finish();
    }

    @Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stats_layout);
         
      	TextView title = (TextView)findViewById(R.id.txtStatsTitle);
      	Fonts.applyTrajanToViews(title, getAssets());
      	
		// The adapter keeps this same list, so rows appended by loadStats before setListAdapter
		// appear without a separate refresh.
		this.rows = new ArrayList();

		SimpleAdapter sa = new SimpleAdapter(this, rows, R.layout.stats_row_layout,
                new String[] {titleKey, descriptionKey, valueKey}, new int[] {R.id.txtStatListRowTitle, R.id.txtStatListRowDesc, R.id.txtStatValue});
		
		this.loadStats();
		
        this.setListAdapter(sa);
    }
}
