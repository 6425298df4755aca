/*
 * Checks settings: the labels start at the defaults 85 and 50, moving a bar saves its number under
 * SPEED or SENSITIVITY and updates its label, and a second settings activity starts from the saved
 * numbers.
 */
package com.belnotix.jigglestarlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Reads the label text that bindSetting keeps in step with the bar.
	 */
	private static String shown(settings activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void barsStartAtTheSavedNumbersAndSaveNewOnes() {
		settings activity = Robolectric.buildActivity(settings.class).setup().get();
		// Nothing is saved yet in this test, so the defaults show.
		assertEquals("85", shown(activity, R.id.speedValue));
		assertEquals("50", shown(activity, R.id.sensitivityValue));

		((SeekBar) activity.findViewById(R.id.speed)).setProgress(40);
		((SeekBar) activity.findViewById(R.id.sensitivity)).setProgress(100);
		// setProgress from code still calls onProgressChanged, so the numbers are saved without a
		// user touch.
		SharedPreferences saved = activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
		assertEquals(40, saved.getInt("SPEED", 0));
		assertEquals(100, saved.getInt("SENSITIVITY", 0));
		assertEquals("40", shown(activity, R.id.speedValue));
		assertEquals("100", shown(activity, R.id.sensitivityValue));

		// The new activity shares the same preferences, so its bars start at 40 and 100 rather
		// than at the defaults.
		settings again = Robolectric.buildActivity(settings.class).setup().get();
		assertEquals(40, ((SeekBar) again.findViewById(R.id.speed)).getProgress());
		assertEquals(100, ((SeekBar) again.findViewById(R.id.sensitivity)).getProgress());
		assertEquals("40", shown(again, R.id.speedValue));
	}
}
