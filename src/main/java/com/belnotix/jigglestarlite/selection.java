/*
 * Outfit picker: touching one of the four images in the selection layout stores its letter under
 * OUTFIT in the SETTINGS preferences and starts the game activity, which reads that key in
 * onCreate to choose its frames. Each listener repeats the same steps with a different letter.
 */
package com.belnotix.jigglestarlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class selection extends Activity{
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// Hide the Android title bar 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Load the outfit selection layout
        setContentView(R.layout.selection);
		
		ImageView a = (ImageView) findViewById(R.id.a);	
		
		// Returning false leaves the touch unconsumed, so the image view also gets the event.
		a.setOnTouchListener(new OnTouchListener() {
			// Outfit A - Save preference
		    @Override
			public boolean onTouch(View v, MotionEvent event) {
					SharedPreferences settings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
		

					editor.putString("OUTFIT", "A");
		
					// commit writes synchronously, so the outfit is stored before the game
					// activity starts and reads it.
					editor.commit();

					// Start the game
					Intent gameIntent = new Intent();
					// The activity is named by package and class strings, so moving or renaming
					// the game class means changing them here and in the other three listeners.
					gameIntent.setClassName("com.belnotix.jigglestarlite", "com.belnotix.jigglestarlite.game");
					startActivity(gameIntent);
					return false;
					}
				});
		
		ImageView b = (ImageView) findViewById(R.id.b);	

		b.setOnTouchListener(new OnTouchListener() {
			// Outfit B - Save preference
		    @Override
			public boolean onTouch(View v, MotionEvent event) {
					SharedPreferences settings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();


					editor.putString("OUTFIT", "B");

					editor.commit();

					// Start the game
					Intent gameIntent = new Intent();
					gameIntent.setClassName("com.belnotix.jigglestarlite", "com.belnotix.jigglestarlite.game");
					startActivity(gameIntent);
					return false;
					}
				});
			
		ImageView c = (ImageView) findViewById(R.id.c);	

		c.setOnTouchListener(new OnTouchListener() {
			// Outfit C - Save preference
		    @Override
			public boolean onTouch(View v, MotionEvent event) {
					SharedPreferences settings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();


					editor.putString("OUTFIT", "C");

					editor.commit();

					// Start the game
					Intent gameIntent = new Intent();
					gameIntent.setClassName("com.belnotix.jigglestarlite", "com.belnotix.jigglestarlite.game");
					startActivity(gameIntent);
					return false;
					}
				});
		
		ImageView f = (ImageView) findViewById(R.id.f);	

		f.setOnTouchListener(new OnTouchListener() {
			// Outfit F - Save preference
		    @Override
			public boolean onTouch(View v, MotionEvent event) {
					SharedPreferences settings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();


					// The game has no branch for F; it gets the f frames as the fallback for any
					// outfit other than A, B or C.
					editor.putString("OUTFIT", "F");

					editor.commit();

					// Start the game
					Intent gameIntent = new Intent();
					gameIntent.setClassName("com.belnotix.jigglestarlite", "com.belnotix.jigglestarlite.game");
					startActivity(gameIntent);
					return false;
					}
				});
		}

}
