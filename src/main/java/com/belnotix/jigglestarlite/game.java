/*
 * Shows a full-screen flip-book figure whose frame index follows horizontal drags and springs back
 * to the middle frame, with sideways shakes of the device adding larger swings. onCreate reads
 * speed, sensitivity and outfit from the SETTINGS preferences. The Panel surface loads and scales
 * the outfit's frames on its first draw, and a GameThread redraws every timer milliseconds. Touch
 * events and the accelerometer listener push frame offsets onto the bounce stack; the game thread
 * walks mPosition back to mCount/2 and then pops one offset per frame into bMove. The frame drawn
 * is rImage[mPosition+bMove].
 */
package com.belnotix.jigglestarlite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class game extends Activity {
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
				
		// Hide the Android title bar 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		

		// Start the accelerometer listener
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Shake detection in mSensorAccelerometer depends on this registration. onPause removes it
		// and onResume registers it again.
		mSensorManager.registerListener(mSensorAccelerometer, mSensorManager.getDefaultSensor(
	        Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

		// Fetch the settings when starting the Application
		SharedPreferences settings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
		// Higher speed means a shorter sleep: the default 85 gives timer = 15, so the game thread
		// waits 15 ms between frames.
		speedSetting = settings.getInt("SPEED", 85);
		timer = 100 - speedSetting;
		sensitivitySetting = settings.getInt("SENSITIVITY", 50);
		// The value is computed in int arithmetic before widening to float, so the default 50
		// gives (375-150)/10 = 22, not 22.5; a larger setting lowers the x-axis change that counts
		// as a shake.
		sensitivity = (375-sensitivitySetting*3)/10;
		// Any value other than A, B or C falls through to the f frames in imageInitialize.
		outfit = settings.getString("OUTFIT","A");
		

		
		// Show the drawing panel
	    setContentView(new Panel(this));
    }
    
	String outfit;
	int speedSetting;
	/**
	 * Frame delay in milliseconds for the game thread's sleep.
	 */
	int timer;
	int sensitivitySetting;
	/**
	 * Threshold that a change in x-axis acceleration between two sensor events must pass to count
	 * as a shake.
	 */
	float sensitivity;
	
    protected void onPause() {
        super.onPause();
		
		// Stop listening to the accelerometer when app is paused.
		mSensorManager.unregisterListener(mSensorAccelerometer, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
    }

    protected void onResume() {
        super.onResume();

		// Listen to the accelerometer again when the app comes back. A listener that is already
		// registered is not added twice.
		mSensorManager.registerListener(mSensorAccelerometer, mSensorManager.getDefaultSensor(
	        Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }
	
	/**
	 * Surface that owns the game thread and draws the frames; it builds a new thread when the
	 * surface is created again.
	 */
	class Panel extends SurfaceView implements SurfaceHolder.Callback {
		
		private GameThread gThread;
		
		public Panel(Context context) {
			super(context);
			getHolder().addCallback(this);
			gThread = new GameThread(getHolder(), this);
			setFocusable(true);
        }
		
		/**
		 * A press freezes the animation, drags move the figure one frame per step, and a release
		 * queues the spring back. bMove is zeroed first so any touch cancels an offset in
		 * progress. Returning true keeps move and up events arriving.
		 */
		public boolean onTouchEvent(MotionEvent event) {
            int action = event.getAction();
			float currentX = event.getX();
			synchronized (bounce) {
				bMove = 0;

				switch (action) {
					case MotionEvent.ACTION_DOWN:
						mDownX = currentX;
						mAnimate = false;
						break;
					case MotionEvent.ACTION_UP:
						mDownX = currentX;
						mAnimate = true;
						// Drops pending offsets from a shake or an earlier release before the new
						// bounce is queued.
						while (!bounce.empty())
							bMove = bounce.pop();
						stackSize = 0;
						bMove = 0;

						// Pops run in reverse of the pushes, so past the middle the offsets played
						// after the walk back are -1, -2, -1, 0, 1, 0; the other branch is its
						// mirror. Exactly at the middle nothing is queued and the thread just
						// stops animating.
						if (mPosition > mCount / 2)
						{
							bounce.push(0); 
							bounce.push(1); 
							bounce.push(0); 
							bounce.push(-1); 
							bounce.push(-2); 
							bounce.push(-1);
							stackSize = 6;
						}
						if (mPosition < mCount / 2)
						{
							bounce.push(0); 
							bounce.push(-1); 
							bounce.push(0); 
							bounce.push(1); 
							bounce.push(2); 
							bounce.push(1);
							stackSize = 6;
						}
						break;
					case MotionEvent.ACTION_MOVE:
						// A leftward drag of more than 5 px raises the frame index and resets
						// mDownX, so a 23 px drag left advances 4 frames, clamped to mCount.
						if (currentX - mDownX < -5) {
							mDownX = currentX;
							mPosition = mPosition + 1;
							if (mPosition > mCount)
								mPosition = mCount;
						}
						else if (currentX - mDownX > 5) {
							mDownX = currentX;
							mPosition = mPosition - 1;
							if (mPosition < 0) 
								mPosition = 0;
						}
						break;
				}
			}


			return true;
        }
		
        public void onDraw(Canvas canvas) {
			if (mPosition < 0)
				mPosition = 0;
			if (mPosition > mCount)
				mPosition = mCount;
        		// Frames are loaded on the first draw because the scale depends on the canvas
        		// size.
        		if (initImages)
        			this.imageInitialize(canvas);

			canvas.drawColor(Color.BLACK);
			canvas.drawBitmap(rImage[mPosition+bMove], 0, 0, null);
        }

        /**
         * Fills mImages with the chosen outfit's drawable ids, sets mCount to the last index and
         * mPosition to the middle (mCount/2), then decodes and scales each frame into rImage.
         */
        private void imageInitialize(Canvas canvas) {

       	if ("A".equals(outfit)) {
        	mImages = new int[17];
		
        	mImages[0] = R.drawable.a00;
        	mImages[1] = R.drawable.a01;
        	mImages[2] = R.drawable.a02;
        	mImages[3] = R.drawable.a03;
        	mImages[4] = R.drawable.a04;
        	mImages[5] = R.drawable.a05;
        	mImages[6] = R.drawable.a06;
        	mImages[7] = R.drawable.a07;
        	mImages[8] = R.drawable.a08;
        	mImages[9] = R.drawable.a09;
        	mImages[10] = R.drawable.a10;
        	mImages[11] = R.drawable.a11;
        	mImages[12] = R.drawable.a12;
        	mImages[13] = R.drawable.a13;
        	mImages[14] = R.drawable.a14;
        	mImages[15] = R.drawable.a15;
        	mImages[16] = R.drawable.a16;

        	mPosition = 8; 
        	mCount = 16;
       	}
       	else if ("B".equals(outfit)) {
        	mImages = new int[15];
		
        	mImages[0] = R.drawable.b00;
        	mImages[1] = R.drawable.b01;
        	mImages[2] = R.drawable.b02;
        	mImages[3] = R.drawable.b03;
        	mImages[4] = R.drawable.b04;
        	mImages[5] = R.drawable.b05;
        	mImages[6] = R.drawable.b06;
        	mImages[7] = R.drawable.b07;
        	mImages[8] = R.drawable.b08;
        	mImages[9] = R.drawable.b09;
        	mImages[10] = R.drawable.b10;
        	mImages[11] = R.drawable.b11;
        	mImages[12] = R.drawable.b12;
        	mImages[13] = R.drawable.b13;
        	mImages[14] = R.drawable.b14;

        	mPosition = 7; 
        	mCount = 14;
       	}
        else if ("C".equals(outfit)) {
        	mImages = new int[16];
		
        	mImages[0] = R.drawable.c00;
        	mImages[1] = R.drawable.c01;
        	mImages[2] = R.drawable.c02;
        	mImages[3] = R.drawable.c03;
        	mImages[4] = R.drawable.c04;
        	mImages[5] = R.drawable.c05;
        	mImages[6] = R.drawable.c06;
        	mImages[7] = R.drawable.c07;
        	mImages[8] = R.drawable.c08;
        	mImages[9] = R.drawable.c09;
        	mImages[10] = R.drawable.c10;
        	mImages[11] = R.drawable.c11;
        	mImages[12] = R.drawable.c12;
        	mImages[13] = R.drawable.c13;
        	mImages[14] = R.drawable.c14;
        	mImages[15] = R.drawable.c15;

        	mPosition = 7; 
        	mCount = 15;
       	}
   	   	else {
        	mImages = new int[15];
		
        	mImages[0] = R.drawable.f00;
        	mImages[1] = R.drawable.f01;
        	mImages[2] = R.drawable.f02;
        	mImages[3] = R.drawable.f03;
        	mImages[4] = R.drawable.f04;
        	mImages[5] = R.drawable.f05;
        	mImages[6] = R.drawable.f06;
        	mImages[7] = R.drawable.f07;
        	mImages[8] = R.drawable.f08;
        	mImages[9] = R.drawable.f09;
        	mImages[10] = R.drawable.f10;
        	mImages[11] = R.drawable.f11;
        	mImages[12] = R.drawable.f12;
        	mImages[13] = R.drawable.f13;
        	mImages[14] = R.drawable.f14;

        	mPosition = 7; 
        	mCount = 14;
       	}
			

			// One matrix serves every frame: it is set from the first frame only, while scale is
			// still 0, and that frame's width and height are reused as the crop size for the rest.
			Matrix matrix = new Matrix();
			Bitmap oImage;

			rImage = new Bitmap[mCount+1];

			for (int x = 0; x <= mCount; x++) {
				oImage = BitmapFactory.decodeResource(getResources(), mImages[x]);
				if (scale == 0) {
					// Determine the scale ratio of the devices screen to the graphic selected
					width = oImage.getWidth();
					height = oImage.getHeight();
					newWidth = canvas.getWidth();
					newHeight = canvas.getHeight();
				
					float scaleWidth = ((float) newWidth) / width;
					float scaleHeight = ((float) newHeight) / height;
					// The smaller ratio fits the whole frame on screen: a 480x800 frame on a
					// 720x1280 canvas gives min(1.5, 1.6) = 1.5, so a 720x1200 bitmap drawn from
					// the top-left.
					scale = Math.min(scaleWidth, scaleHeight);
				
				    matrix.postScale(scale, scale);
				}

				rImage[x] = Bitmap.createBitmap(oImage, 0, 0, width, height, matrix, true);
			}
			initImages = false;
		}
		

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
        public void surfaceCreated(SurfaceHolder holder) {
			// Starts the thread built in the constructor. A Thread object can only be started
			// once, so a surface created again gets a new thread, and the frames that the old one
			// cleared are loaded and scaled again.
			if (gThread.getState() != Thread.State.NEW) {
				gThread = new GameThread(getHolder(), this);
				scale = 0;
				initImages = true;
			}
			gThread.setRunning(true);
			gThread.start();
        }
        /**
         * Clears gRun and waits for the loop to end so it stops locking the canvas; an interrupt
         * only leads to another join.
         */
        public void surfaceDestroyed(SurfaceHolder holder) {
			boolean retry = true;
			gThread.setRunning(false);
			while (retry) {
				try {
					gThread.join();
					retry = false;
				}
				catch (InterruptedException e) {
					// Try again and again...
				}
			}
        }
		
		
		/**
		 * Frame loop that sleeps, advances the animation state and draws through the panel; the
		 * panel sets gRun before start and clears it when the surface is destroyed.
		 */
		class GameThread extends Thread {
	        private SurfaceHolder gSurfaceHolder;
			private Panel gPanel;
	        private boolean gRun = false;

	        public GameThread(SurfaceHolder surfaceHolder, Panel panel) {
				gSurfaceHolder = surfaceHolder;
				gPanel = panel;
	        }

	        public void setRunning(boolean run) {
	            gRun = run;
	        }

	        public void run() {
				Canvas canvas;
				while (gRun) {
					canvas = null;
					try {
						TimeUnit.MILLISECONDS.sleep(timer);
						// Touches and shakes change the bounce stack on the UI thread, so the check and pop
						// hold its lock.
						synchronized (bounce) {
							// While animating, mPosition first steps one frame per tick toward
							// mCount/2; only at the middle are offsets popped, one per tick. An
							// empty stack ends the animation and resets bAccel, so the next shake
							// starts with a fresh base bounce.
							if (mAnimate) {
								if (mPosition < mCount / 2)
									mPosition = mPosition + 1;
								else if (mPosition > mCount / 2)
									mPosition = mPosition - 1;
								else if (bounce.empty())
								{
									mAnimate = false;
									bAccel = 0;
								}
								else {
									bMove = bounce.pop();
									stackSize = stackSize - 1;
									if (stackSize < 0)
										stackSize = 0;
								}
							}
						}
						// The canvas is posted in finally, so it is released even when drawing
						// throws.
						canvas = gSurfaceHolder.lockCanvas(null);
						synchronized (gSurfaceHolder) {
							gPanel.onDraw(canvas);
						}
					}
					catch (InterruptedException e) {
						// An interrupted sleep ends the current animation but not the loop.
						mAnimate = false;
					}
					finally {
						if (canvas != null)	
							gSurfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
				// Clear the bitmap data.
				for (int x = 0; x <= mCount; x++)
					rImage[x] = null;
	      }
	    }
    }

    /**
     * Drawable ids for the current outfit, indexed 0..mCount.
     */
    private int mImages[];
    private float mDownX;
    /**
     * Stays 0 until the first frame is measured; surfaceCreated resets it to force a new scale.
     */
    private float scale= 0;
    private int width, height, newWidth, newHeight;
    private Bitmap rImage[];
    /**
     * Frame index from drags and the walk back, kept in 0..mCount by onDraw; mCount is the last
     * frame index, not the frame total.
     */
    private int mPosition;
    private int mCount;
    /**
     * Set by a release or a shake; cleared by a press, an interrupted sleep, or the thread
     * reaching the middle with nothing queued.
     */
    private boolean mAnimate;
	boolean initImages  = true;

private float mAccel; // acceleration apart from gravity
private float mAccelCurrent; // current acceleration including gravity
private float mAccelLast; // last acceleration including gravity
private SensorManager mSensorManager;
/**
 * Frame offsets added to mPosition when drawing, popped last-in first-out by the game thread;
 * touch, shake and frame code all lock on it.
 */
private Stack<Integer> bounce = new Stack<Integer>();
/**
 * Scratch stack for lifting pending entries off bounce and putting them back in the same order.
 */
private Stack<Integer> hold = new Stack<Integer>();
private int bMove = 0;
/**
 * Count of queued bounce entries, updated by hand at each push and pop.
 */
private int stackSize = 0;
/**
 * Direction of the last queued swing: 1, -1, or 0 when none has been queued since the last
 * animation ended.
 */
private int bAccel = 0;
	
private final SensorEventListener mSensorAccelerometer = new SensorEventListener() {
	
	public void onSensorChanged(SensorEvent event) {
		// Only the x-axis reading is used; delta is its change since the previous event.
		float x = event.values[0];
		mAccelLast = mAccelCurrent;
		mAccelCurrent = x;
		float delta = mAccelCurrent - mAccelLast;
		mAccel = mAccel * 0.9f + delta; // perform low-cut filter
		// Shakes arrive on the UI thread and the game thread pops the same stack, so each change
		// holds its lock.
		synchronized (bounce) {
			// With the default threshold of 22, a reading going from 5 to -20 (delta -25) counts,
			// and on an empty stack it starts a positive swing; a rise starts a negative one
			// below.
			if (delta < -1.0f*sensitivity) {
				if (bounce.empty()) {
					mAnimate = true;
					addAccelAnimation(1, 0, mCount/2);
				}
				else if (stackSize >= 6 && stackSize <= (mCount/2)+5)
					{
						while (stackSize > 6) {
							hold.push(bounce.pop());
							stackSize = stackSize - 1;
						}
						if (bAccel == 1)
							addAccelAnimation(-1, 0, (mCount * -1)/2);
						else
							addAccelAnimation(1, 0, mCount/2);
						while (!hold.empty()) {
							bounce.push(hold.pop());
							stackSize = stackSize + 1;
						}
					}

			}
			else if (delta > sensitivity) { 
				if (bounce.empty()) {
					mAnimate = true;
					addAccelAnimation(-1, 0, (mCount * -1)/2);
				}
				else if (stackSize >= 6 && stackSize <= (mCount/2)+5)
					{
						while (stackSize > 6) {
							hold.push(bounce.pop());
							stackSize = stackSize - 1;
						}
						if (bAccel == 1)
							addAccelAnimation(-1, 0, (mCount * -1)/2);
						else
							addAccelAnimation(1, 0, mCount/2);
						while (!hold.empty()) {
							bounce.push(hold.pop());
							stackSize = stackSize + 1;
						}
					}
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	// Queues a swing out to stop and back to start, with the 6-entry base bounce beneath it when
	// no swing is queued yet; callers hold the bounce lock. For mCount 16 and direction 1,
	// stackSize goes from 6 to 24 and pops play 0 up to 8, 8 down to 0, then -1, -2, -1, 0, 1, 0.
	public void addAccelAnimation(int direction, int start, int stop) 
	{
		if (direction == 1)
		{
			if (bAccel == 0) {
				bounce.push(0); 
				bounce.push(1); 
				bounce.push(0); 
				bounce.push(-1); 
				bounce.push(-2); 
				bounce.push(-1);
				stackSize = 6;
			}
			for (int x = start; x <= stop; x++) {
				bounce.push(x);
				stackSize = stackSize + 1;
			}
			for (int x = stop; x >= start; x--) {
				bounce.push(x);
				stackSize = stackSize + 1;
			}
			bAccel = 1;
		}
		else
		{
			if (bAccel == 0) {
				bounce.push(0); 
				bounce.push(-1); 
				bounce.push(0); 
				bounce.push(1); 
				bounce.push(2); 
				bounce.push(1); 
				stackSize = 6;
			}
			// For an odd mCount, (mCount * -1)/2 truncates toward zero, so 15 gives -7; with the
			// middle index 7 the lowest index drawn is 0.
			for (int x = start; x >= stop; x--) {
				bounce.push(x);
				stackSize = stackSize + 1;
			}
			for (int x = stop; x <= start; x++) {
				bounce.push(x);
				stackSize = stackSize + 1;
			}
			bAccel = -1;
		}
	}
};
}
