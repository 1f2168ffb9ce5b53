/*
 * Holds static helpers shared by the screens. A typeface is loaded from the assets on first use
 * and cached in a static field, seconds are formatted as minutes and seconds, and a recursive pass
 * lets go of the drawables in a view tree.
 */
package com.zalrenia.gridsolitaire.preferences;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class Fonts {

	/**
	 * Stays null until the first applyTrajanToViews call, then holds the one typeface for as long
	 * as the class stays loaded.
	 */
	private static Typeface trajan;

	/**
	 * The typeface is loaded from the assets once and then shared by every view.
	 */
	public static void applyTrajanToViews(TextView view, AssetManager assets) {
		if(trajan == null) {
			trajan = Typeface.createFromAsset(assets, "fonts/trajan.ttf");
		}
		view.setTypeface(trajan);
	}

	/**
	 * For example, 75 seconds gives "01:15".
	 */
	public static String formatTime(int seconds) {
		// Minutes are not capped at 59, so 3600 seconds gives "60:00".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Drops the images held by the given view and every view under it, and detaches their backgrounds.
	 */
	public static void releaseViews(View view) {
		if(view.getBackground() != null) {
			// With the callback cleared, the drawable no longer points back at this view to ask
			// for redraws.
			view.getBackground().setCallback(null);
		}
		if(view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if(view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Goes depth first, releasing each child's whole subtree before moving to the next
			// child.
			for(int i = 0; i < group.getChildCount(); i++) {
				releaseViews(group.getChildAt(i));
			}
		}
	}
}
