/*
 * Drives a launch through Robolectric alone. Each activity is built from the intent that names it,
 * so the test needs no fixed list of screens. Nothing is asserted: it passes whenever no step
 * throws, and the printed names are its result.
 */
package com.zalrenia.gridsolitaire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The host's part of a start, with Robolectric as the device: launches the activity that the
 * manifest names for the launcher, lets the splash's 4 s pass and prints the screen it reached.
 * Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent is resolved from the package manager, so the entry point comes from
		// the manifest, not from code.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = launchActivity(launch);
		System.out.println("Launched " + splash.getClass().getSimpleName());
		// Moving the main looper's virtual clock runs the splash's delayed work. If no activity
		// has been started by then, getNextStartedActivity returns null and the next line throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		Activity screen = launchActivity(shadowOf(splash).getNextStartedActivity());
		System.out.println("Reached " + screen.getClass().getSimpleName() + ", showing:");
		// Printing starts at the first child of the content frame, so the views the platform wraps
		// around the layout are left out.
		print(((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
	}

	private static Activity launchActivity(Intent intent) throws Exception {
		// The component's class name is loaded by reflection, and asSubclass throws
		// ClassCastException if it is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view) {
		// Only views with an assigned, positive id that are visible themselves are printed. A
		// visible child of a hidden parent is still printed, because the recursion continues
		// regardless.
		if (view.getId() > 0 && view.getVisibility() == View.VISIBLE) {
			System.out.println("  " + view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
