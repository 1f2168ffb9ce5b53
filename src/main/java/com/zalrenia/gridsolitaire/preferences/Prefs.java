/*
 * Static helpers that save and read int and boolean values by string key in one private
 * SharedPreferences file, plus a per-achievement key builder and a counter increment built on the
 * int getter and setter.
 */
package com.zalrenia.gridsolitaire.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
	
	/**
	 * For id 3 this yields achievement_3_completed; getBoolean on that key returns false until
	 * putBoolean stores true.
	 */
	public static String achievementKey(int id) {
		return "achievement_" + id + "_completed";
	}
	
	public static void putInt(Context context, String key, int value) {
		// Every method here must use this same file name.
		SharedPreferences settings = context.getSharedPreferences("GridSolitairePreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		// commit writes synchronously before returning, so a following getInt sees the new value.
		editor.commit();
	}
	
	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences("GridSolitairePreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static boolean getBoolean(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences("GridSolitairePreferences", Context.MODE_PRIVATE);
		return settings.getBoolean(key, false);
	}
	
	public static int getInt(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences("GridSolitairePreferences", Context.MODE_PRIVATE);
		return settings.getInt(key, 0);
	}
	
	/**
	 * An absent key reads as 0, so the first call stores 1.
	 */
	public static void increment(Context context, String key) {
		int val = getInt(context, key);
		putInt(context, key, val + 1);
	}
}
