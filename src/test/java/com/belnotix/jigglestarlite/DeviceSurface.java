package com.belnotix.jigglestarlite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test stand-in for the device's screen surface, which the host lacks: a shadow of SurfaceView
 * whose holder hands out a Canvas over a 480 x 800 Bitmap and records what each
 * unlockCanvasAndPost shows. The tests call the callbacks' surfaceCreated/surfaceDestroyed.
 */
@Implements(SurfaceView.class)
public class DeviceSurface extends ShadowSurfaceView {
	private final Screen screen = new Screen();

	@Implementation
	protected SurfaceHolder getHolder() {
		return screen;
	}

	public static class Screen extends FakeSurfaceHolder {
		private final List<String> posted = new ArrayList<String>();
		private Bitmap bitmap;

		@Override
		public Canvas lockCanvas(Rect dirty) {
			bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (posted) {
				posted.add(shadowOf(bitmap).getDescription());
			}
		}

		/** The description of each frame posted so far, in order. */
		public List<String> posted() {
			synchronized (posted) {
				return new ArrayList<String>(posted);
			}
		}
	}
}
