/*
 * Checks that touching each outfit image on one selection activity starts game and saves that
 * outfit's letter under OUTFIT in the SETTINGS preferences; StartTest.touch reads each started
 * activity in turn.
 */
package com.belnotix.jigglestarlite;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OutfitChoiceTest {
	@Test
	public void eachOutfitSavesItsLetterAndStartsTheGame() {
		selection activity = Robolectric.buildActivity(selection.class).setup().get();
		// ids and letters pair by index, so touching the f image must save "F".
		int[] ids = {R.id.a, R.id.b, R.id.c, R.id.f};
		String[] letters = {"A", "B", "C", "F"};
		for (int i = 0; i < ids.length; i++) {
			assertEquals("com.belnotix.jigglestarlite.game", StartTest.touch(activity, ids[i]));
			assertEquals(letters[i], activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).getString("OUTFIT", null));
		}
	}
}
