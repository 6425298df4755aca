package com.belnotix.jigglestarlite;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app from the launcher that the manifest names, as a home screen does. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** Touches the view and returns the class of the activity that the touch started. */
	static String touch(Activity activity, int id) {
		long t = SystemClock.uptimeMillis();
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launcherOpensOutfitsAndSettings() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belnotix.jigglestarlite");
		assertEquals("com.belnotix.jigglestarlite.main", launch.getComponent().getClassName());

		main activity = Robolectric.buildActivity(main.class, launch).setup().get();
		assertEquals("com.belnotix.jigglestarlite.selection", touch(activity, R.id.start));
		assertEquals("com.belnotix.jigglestarlite.settings", touch(activity, R.id.settings));
	}
}
