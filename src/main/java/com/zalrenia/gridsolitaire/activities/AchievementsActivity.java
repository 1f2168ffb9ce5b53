/*
 * Shows the player's achievement list. onCreate builds a fixed set of Achievement objects through
 * buildAchievements and turns each into a map row whose keys match the SimpleAdapter's from-array,
 * counting the unlocked ones along the way, then writes a "completed X of Y" line. Rows whose
 * position appears in the "newlyCompleted" intent extra get an extra label. The adapter is given
 * the rows list while it is still empty, and the list is then filled in place. Pressing back opens
 * MenuActivity and finishes this screen.
 */
package com.zalrenia.gridsolitaire.activities;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zalrenia.gridsolitaire.R;
import com.zalrenia.gridsolitaire.game.Achievement;
import com.zalrenia.gridsolitaire.game.Comparison;
import com.zalrenia.gridsolitaire.game.Stat;
import com.zalrenia.gridsolitaire.preferences.Fonts;

import java.util.ArrayList;
import java.util.HashMap;

public class AchievementsActivity extends ListActivity {
	/**
	 * Filled from buildAchievements in onCreate; its order sets the order of the rows on screen.
	 */
	private ArrayList achievements;
	private ArrayList rows;
	/**
	 * Counted up inside populateRows and never reset, so it is only correct because populateRows
	 * runs once per activity instance.
	 */
	private int completedCount;
	/**
	 * Holds Integer values from the launching intent, and is an empty list rather than null when
	 * the extra is absent.
	 */
	private ArrayList newlyCompleted;
	/**
	 * These four keys must match the from-array given to the SimpleAdapter, in the same order as
	 * the target view ids they bind to.
	 */
	private final String keyTitle = "title";
	private final String keyDescription = "description";
	private final String keyCompleted = "completed";
	private final String keyNew = "new";
	
	/**
	 * Returns a new list on every call, with ids 1 to 26 added in ascending order, so list
	 * position i holds id i + 1. Each addCondition pairs a Stat with a Comparison and a threshold
	 * that the Achievement checks itself.
	 */
	public static ArrayList buildAchievements(Context context){
		ArrayList achievements = new ArrayList();
		Achievement achievement;
		
		// This achievement is created with no conditions added.
		achievement = new Achievement(context, 1, R.string.schooledTitle, R.string.schooledDesc);
		achievements.add(achievement);

		achievement = new Achievement(context, 2, R.string.noobTitle, R.string.noobDesc);
		achievement.addCondition(Stat.GAMES_COMPLETED, Comparison.EQUAL_TO, 1);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 3, R.string.doubleTroubleTitle, R.string.doubleTroubleDesc);
		achievement.addCondition(Stat.CURRENT_STREAK, Comparison.EQUAL_TO, 2);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 4, R.string.tripleThreatTitle, R.string.tripleThreatDesc);
		achievement.addCondition(Stat.CURRENT_STREAK, Comparison.EQUAL_TO, 3);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 5, R.string.takingItEasyTitle, R.string.takingItEasyDesc);
		// The timed achievements get stricter thresholds: 180, 120, 90 and 70 seconds, all with
		// LESS_THAN, so a time of exactly 180 does not qualify for the first.
		achievement.addCondition(Stat.SECONDS, Comparison.LESS_THAN, 180);
		achievement.addCondition(Stat.CURRENT_GAME_COMPLETED, Comparison.EQUAL_TO, 1);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 6, R.string.pickingUpThePaceTitle, R.string.pickingUpThePaceDesc);
		achievement.addCondition(Stat.SECONDS, Comparison.LESS_THAN, 120);
		achievement.addCondition(Stat.CURRENT_GAME_COMPLETED, Comparison.EQUAL_TO, 1);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 7, R.string.footOnTheGasTitle, R.string.footOnTheGasDesc);
		achievement.addCondition(Stat.SECONDS, Comparison.LESS_THAN, 90);
		achievement.addCondition(Stat.CURRENT_GAME_COMPLETED, Comparison.EQUAL_TO, 1);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 8, R.string.lightningTitle, R.string.lightningDesc);
		achievement.addCondition(Stat.SECONDS, Comparison.LESS_THAN, 70);
		achievement.addCondition(Stat.CURRENT_GAME_COMPLETED, Comparison.EQUAL_TO, 1);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 9, R.string.butterFingersTitle, R.string.butterFingersDesc);
		// Taken together, these two bounds admit only 4 or 5 mistakes; the next achievement's pair
		// admits 2 or 3.
		achievement.addCondition(Stat.MISTAKES, Comparison.LESS_THAN, 6);
		achievement.addCondition(Stat.MISTAKES, Comparison.GREATER_THAN, 3);
		achievement.addCondition(Stat.CURRENT_GAME_COMPLETED, Comparison.EQUAL_TO, 1);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 10, R.string.carefullyDoesItTitle, R.string.carefullyDoesItDesc);
		achievement.addCondition(Stat.MISTAKES, Comparison.LESS_THAN, 4);
		achievement.addCondition(Stat.MISTAKES, Comparison.GREATER_THAN, 1);
		achievement.addCondition(Stat.CURRENT_GAME_COMPLETED, Comparison.EQUAL_TO, 1);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 11, R.string.bananaSkinTitle, R.string.bananaSkinDesc);
		achievement.addCondition(Stat.MISTAKES, Comparison.EQUAL_TO, 1);
		achievement.addCondition(Stat.CURRENT_GAME_COMPLETED, Comparison.EQUAL_TO, 1);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 12, R.string.spotOnTitle, R.string.spotOnDesc);
		achievement.addCondition(Stat.MISTAKES, Comparison.EQUAL_TO, 0);
		achievement.addCondition(Stat.CURRENT_GAME_COMPLETED, Comparison.EQUAL_TO, 1);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 13, R.string.toughBreakTitle, R.string.toughBreakDesc);
		achievement.addCondition(Stat.STARTING_SIXES_AND_SEVENS, Comparison.EQUAL_TO, 0);
		achievement.addCondition(Stat.CURRENT_GAME_COMPLETED, Comparison.EQUAL_TO, 1);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 14, R.string.turnoverTitle, R.string.turnoverDesc);
		achievement.addCondition(Stat.GAME_RESTARTED, Comparison.EQUAL_TO, 1);
		achievement.addCondition(Stat.CURRENT_GAME_COMPLETED, Comparison.EQUAL_TO, 1);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 15, R.string.clickMonkeyTitle, R.string.clickMonkeyDesc);
		// GREATER_THAN with one less than a round number: for integer counts, 499 means 500 or
		// more, and the same applies to the 9, 19, 49, 99, 249 and 74 thresholds below.
		achievement.addCondition(Stat.GAMES_STARTED, Comparison.GREATER_THAN, 499);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 16, R.string.partTimerTitle, R.string.partTimerDesc);
		achievement.addCondition(Stat.GAMES_PLAYED, Comparison.GREATER_THAN, 9);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 17, R.string.gettingInToItTitle, R.string.gettingInToItDesc);
		achievement.addCondition(Stat.GAMES_PLAYED, Comparison.GREATER_THAN, 19);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 18, R.string.hookedTitle, R.string.hookedDesc);
		achievement.addCondition(Stat.GAMES_PLAYED, Comparison.GREATER_THAN, 49);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 19, R.string.committedTitle, R.string.committedDesc);
		achievement.addCondition(Stat.GAMES_PLAYED, Comparison.GREATER_THAN, 99);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 20, R.string.newReligionTitle, R.string.newReligionDesc);
		achievement.addCondition(Stat.GAMES_PLAYED, Comparison.GREATER_THAN, 249);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 21, R.string.amateurTitle, R.string.amateurDesc);
		achievement.addCondition(Stat.GAMES_COMPLETED, Comparison.GREATER_THAN, 9);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 22, R.string.skilledTitle, R.string.skilledDesc);
		achievement.addCondition(Stat.GAMES_COMPLETED, Comparison.GREATER_THAN, 19);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 23, R.string.proTitle, R.string.proDesc);
		achievement.addCondition(Stat.GAMES_COMPLETED, Comparison.GREATER_THAN, 49);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 24, R.string.veteranTitle, R.string.veteranDesc);
		achievement.addCondition(Stat.GAMES_COMPLETED, Comparison.GREATER_THAN, 74);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 25, R.string.masterTitle, R.string.masterDesc);
		achievement.addCondition(Stat.GAMES_COMPLETED, Comparison.GREATER_THAN, 99);
		achievements.add(achievement);
		
		achievement = new Achievement(context, 26, R.string.perfectGameTitle, R.string.perfectGameDesc);
		achievement.addCondition(Stat.SECONDS, Comparison.LESS_THAN, 70);
		achievement.addCondition(Stat.MISTAKES, Comparison.EQUAL_TO, 0);
		achievement.addCondition(Stat.CURRENT_GAME_COMPLETED, Comparison.EQUAL_TO, 1);
		achievements.add(achievement);

		return achievements;
	}
	
	/**
	 * Builds a string from the "completed" and "of" resources, for example "Completed 5 of 26". It
	 * must run after populateRows, because completedCount is only filled there.
	 */
	private void showCompletedCount(){
		String txtAchievementDesc = getString(R.string.completed);
				
		txtAchievementDesc += " ";
		txtAchievementDesc += completedCount;
		txtAchievementDesc += " ";
		txtAchievementDesc += getString(R.string.of);
		txtAchievementDesc += " ";
		txtAchievementDesc += achievements.size();
		
		TextView txtDesc = (TextView)findViewById(R.id.txtAchievementDesc);
		txtDesc.setText(txtAchievementDesc);
	}
	
	/**
	 * Linear search that unboxes each stored Integer. With an empty list it skips the loop and
	 * returns false.
	 */
	private boolean isNewlyCompleted(int id){
		
		if(!newlyCompleted.isEmpty()){
			for(int i=0;i<newlyCompleted.size();i++){
				if(((Integer)newlyCompleted.get(i)).intValue() == id)
					return true;
			}
		}
		
		return false;
	}
	
	private void clearRows(){
		rows.clear();
	}
	
	/**
	 * Each row maps the four key strings to display values. The star value is a drawable resource
	 * id turned into a string, which SimpleAdapter parses back into an image resource for the
	 * ImageView.
	 */
	private void populateRows(){
		for (int i = 0; i < achievements.size(); i++) {
			HashMap row = new HashMap();
				
			//populate each row
			row.put(keyTitle, ((Achievement)achievements.get(i)).getName());
			row.put(keyDescription, ((Achievement)achievements.get(i)).getDescription());
			
			String star;
			
			if(((Achievement)achievements.get(i)).isUnlocked()){
				// Counting here means the completed total and the star state come from the same
				// isUnlocked call.
				completedCount++;
				star = Integer.toString(android.R.drawable.btn_star_big_on);
			}
			else {
				star = Integer.toString(android.R.drawable.btn_star_big_off);
			}
			
			row.put(keyCompleted, star);
			
			// Passes the zero-based row position i, not the achievement's id, to isNewlyCompleted.
			if(isNewlyCompleted(i)){
				row.put(keyNew, getString(R.string.newAchievement));
			}
			else{
				// Puts an empty string rather than leaving the key out, so the row's label view is
				// set to blank text.
				row.put(keyNew, "");
			}
			
			rows.add(row);
	    }
	}
	
	@Override
	public void onBackPressed() {
		// Goes to the menu explicitly and finishes this activity, so back does not return to
		// whatever screen launched it.
		Intent intent = new Intent(this, MenuActivity.class);

		startActivity(intent);
		finish();
	}

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achievements_layout);
        
		TextView txtTitle = (TextView)findViewById(R.id.txtAchievementTitle);
		Fonts.applyTrajanToViews(txtTitle, getAssets());
		
		Bundle extras = getIntent().getExtras();
		
		// Defaults to an empty list so isNewlyCompleted can run even when the intent carries no
		// extras.
		newlyCompleted = new ArrayList();
		
		if(extras != null && extras.getIntegerArrayList("newlyCompleted") != null)
			newlyCompleted = extras.getIntegerArrayList("newlyCompleted");
		
		achievements = new ArrayList();
		rows = new ArrayList();

		// The adapter keeps a reference to the rows list, so the rows that populateRows adds later
		// are the ones it displays.
		SimpleAdapter arrayAdapter = new SimpleAdapter(this, rows, R.layout.achievement_row_layout, new String[]{keyTitle, keyDescription, keyCompleted, keyNew}, new int[]{R.id.txtListRowTitle, R.id.txtListRowDesc, R.id.imgStar, R.id.txtNew});        
		
		// Clears a list that was just created empty, so the fill always starts from nothing.
		clearRows();
		// Passes the application context rather than the activity to the Achievement constructors.
		achievements.addAll(buildAchievements(getApplicationContext()));
		populateRows();
		showCompletedCount();
		// The adapter is set only after the rows are filled and the count is written, so the list
		// first appears fully populated.
		setListAdapter(arrayAdapter);
    }
    
    @Override
    protected void onDestroy() {
      super.onDestroy();
      System.gc();
    }
}
