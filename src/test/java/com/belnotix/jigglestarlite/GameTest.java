/*
 * Drives the game activity under Robolectric and checks which drawable each posted frame shows and
 * how it is scaled. start saves the outfit in the SETTINGS preferences, builds game, takes its
 * content view's first child as the drawing panel and fires surfaceCreated through show. after and
 * shownAfter run an action, such as a touch or a sensor event, then read frame names out of the
 * descriptions the screen recorded. controller, panel and screen are shared by the helpers and
 * replaced by each start, and the @After stop destroys the surface so the game's drawing thread
 * ends.
 */
package com.belnotix.jigglestarlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game screen, drawn by its own thread onto DeviceSurface, the test stand-in for the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSurface.class)
public class GameTest {
	/**
	 * Picks the word after "drawable/" in a bitmap description, so a description naming
	 * drawable/a08 yields "a08".
	 */
	private static final Pattern FRAME = Pattern.compile("drawable/(\\w+)");

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Same file name and mode that settings writes, so values put here are what game finds when it
	 * starts.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
	private ActivityController<game> controller;
	private SurfaceView panel;
	private DeviceSurface.Screen screen;

	/** Saves the outfit as selection does, starts game and hands the panel its surface. */
	private void start(String outfit) throws InterruptedException {
		prefs.edit().putString("OUTFIT", outfit).commit();
		// setup() takes the activity through create, start and resume, so the panel is in place
		// before it is looked up.
		controller = Robolectric.buildActivity(game.class).setup();
		// The cast needs game's content view to be a SurfaceView.
		panel = (SurfaceView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		// The holder is a DeviceSurface.Screen because the @Config installs DeviceSurface as the
		// SurfaceView shadow.
		screen = (DeviceSurface.Screen) panel.getHolder();
		show();
	}

	/** Creates the surface as the device does when the game comes to the front, and waits for a frame. */
	private void show() throws InterruptedException {
		// Counting frames first lets the wait end on the first new one; after 1000 sleeps of 5 ms
		// it returns without failing.
		int from = screen.posted().size();
		for (SurfaceHolder.Callback callback : screen.getCallbacks())
			callback.surfaceCreated(screen);
		for (int wait = 0; wait < 1000 && screen.posted().size() == from; wait++)
			Thread.sleep(5);
	}

	@After
	public void stop() {
		// screen is still null if the test never reached start; stop is also called mid-test to
		// imitate losing the surface.
		if (screen != null)
			for (SurfaceHolder.Callback callback : screen.getCallbacks())
				callback.surfaceDestroyed(screen);
	}

	private static String frame(String description) {
		Matcher m = FRAME.matcher(description);
		m.find();
		return m.group(1);
	}

	/** Runs the action and returns the frames shown from just before it over the next ticks, each run of one frame listed once. */
	private List<String> after(Runnable action, int ticks) throws InterruptedException {
		// Starting one frame back puts the frame shown before the action first; with 10 frames
		// posted and 3 ticks, it waits for 13 and reads indexes 9 to 12.
		int from = screen.posted().size() - 1;
		action.run();
		while (screen.posted().size() < from + 1 + ticks)
			Thread.sleep(5);
		List<String> shown = new ArrayList<String>();
		for (String description : screen.posted().subList(from, from + 1 + ticks)) {
			String name = frame(description);
			// Repeats are collapsed, so a08, a08, a09, a09 becomes [a08, a09].
			if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(name))
				shown.add(name);
		}
		return shown;
	}

	private String shownAfter(Runnable action) throws InterruptedException {
		// The last name after three ticks is the frame the action settled on.
		List<String> shown = after(action, 3);
		return shown.get(shown.size() - 1);
	}

	/**
	 * Each x becomes its own event with the same action at y 400, so several xs make one drag in
	 * steps.
	 */
	private Runnable touch(final int action, final float... xs) {
		return new Runnable() {
			public void run() {
				for (float x : xs)
					panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 400, 0));
			}
		};
	}

	/**
	 * %02d pads the index, so frames("a", 8, 9) gives [a08, a09].
	 */
	private static List<String> frames(String outfit, int... indexes) {
		List<String> names = new ArrayList<String>();
		for (int i : indexes)
			names.add(String.format("%s%02d", outfit, i));
		return names;
	}

	@Test
	public void showsTheMiddleFrameScaledToTheScreen() throws InterruptedException {
		// Each case holds the outfit letter, the expected middle frame and the first frame whose
		// size sets the scale; the letter X is expected to show the f frames.
		String[][] cases = {{"A", "a08", "a00"}, {"B", "b07", "b00"}, {"C", "c07", "c00"}, {"X", "f07", "f00"}};
		for (String[] c : cases) {
			start(c[0]);
			Bitmap first = BitmapFactory.decodeResource(app.getResources(),
					app.getResources().getIdentifier(c[2], "drawable", app.getPackageName()));
			// The frame is fitted inside 480 by 800 keeping its shape, so a 240 by 400 frame gets
			// min(2, 2) = 2.
			float scale = Math.min(480f / first.getWidth(), 800f / first.getHeight());
			// The second time round, the surface is created again, as when the user leaves and comes back.
			for (int time = 0; time < 2; time++) {
				List<String> posted = screen.posted();
				String shown = posted.get(posted.size() - 1);
				assertEquals(c[1], frame(shown));
				assertTrue(shown, shown.contains("scale " + scale + " " + scale));
				// Destroying and, on the first pass, recreating the surface makes the second pass
				// check the frame drawn after coming back.
				stop();
				if (time == 0)
					show();
			}
		}
	}

	@Test
	public void dragStepsFramesWithinTheSet() throws InterruptedException {
		start("A");
		// Touching down alone leaves the middle frame, a08; moving left raises the index and
		// moving right lowers it.
		assertEquals("a08", shownAfter(touch(MotionEvent.ACTION_DOWN, 200)));
		assertEquals("a09", shownAfter(touch(MotionEvent.ACTION_MOVE, 194)));
		assertEquals("a09", shownAfter(touch(MotionEvent.ACTION_MOVE, 189)));
		assertEquals("a08", shownAfter(touch(MotionEvent.ACTION_MOVE, 200)));
		// A long leftward drag stops at a16, the top of the set, and one step right goes back to
		// a15.
		assertEquals("a16", shownAfter(touch(MotionEvent.ACTION_MOVE, 180, 170, 160, 150, 140, 130, 120, 110, 100, 90)));
		assertEquals("a15", shownAfter(touch(MotionEvent.ACTION_MOVE, 100)));
		float[] right = new float[20];
		for (int i = 0; i < right.length; i++)
			right[i] = 110 + 10 * i;
		// Twenty moves right, from 110 to 300, stop at a00, the bottom of the set.
		assertEquals("a00", shownAfter(touch(MotionEvent.ACTION_MOVE, right)));
		assertEquals("a01", shownAfter(touch(MotionEvent.ACTION_MOVE, 290)));
	}

	@Test
	public void releasePlaysBackToTheMiddleThenBounces() throws InterruptedException {
		start("A");
		touch(MotionEvent.ACTION_DOWN, 200).run();
		// Dragging 80 px right from 200 reaches a00.
		assertEquals("a00", shownAfter(touch(MotionEvent.ACTION_MOVE, 210, 220, 230, 240, 250, 260, 270, 280)));
		// On release the frames climb back through a08, overshoot to a10, swing down to a07 and
		// settle at a08.
		assertEquals(frames("a", 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 9, 8, 7, 8),
				after(touch(MotionEvent.ACTION_UP, 280), 30));
		touch(MotionEvent.ACTION_DOWN, 200).run();
		// Releasing where the finger went down shows only a08 over 10 ticks.
		assertEquals(frames("a", 8), after(touch(MotionEvent.ACTION_UP, 200), 10));
	}

	@Test
	public void shakePastTheThresholdSways() throws InterruptedException {
		final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// A shadow accelerometer is added so game has a sensor to listen to.
		final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		class Shake implements Runnable {
			final float x;
			Shake(float x) { this.x = x; }
			public void run() {
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
						.setSensor(accelerometer).setValues(new float[] {x, 0, 0}).setTimestamp(1).build());
			}
		}

		start("A");
		// A reading of -23 sways up to a16, down to a06 and settles at a08.
		assertEquals(frames("a", 8, 9, 10, 11, 12, 13, 14, 15, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 7, 8, 9, 8),
				after(new Shake(-23), 40));
		// The change from -23 to 0 sways the other way first, down to a00.
		assertEquals(frames("a", 8, 7, 6, 5, 4, 3, 2, 1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 9, 8, 7, 8),
				after(new Shake(0), 40));
		// A reading of 22 after 0 leaves a08 at the default sensitivity.
		assertEquals(frames("a", 8), after(new Shake(22), 10));
		controller.pause();
		// Pausing must unregister the listener, so the -20 reading sent while paused changes
		// nothing.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertEquals(frames("a", 8), after(new Shake(-20), 10));
		controller.resume();
		// Only the first two frames are checked, since three ticks show just the start of the
		// sway.
		assertEquals(frames("a", 8, 9), after(new Shake(-1), 3).subList(0, 2));
		controller.pause();
		// The first game is paused and its surface destroyed so the next start builds a fresh
		// activity that reads the new sensitivity.
		stop();

		prefs.edit().putInt("SENSITIVITY", 100).commit();
		start("A");
		// With SENSITIVITY at 100, a reading of 10 already starts a sway, toward a07.
		assertEquals(frames("a", 8, 7), after(new Shake(10), 3).subList(0, 2));
	}
}
