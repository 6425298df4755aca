package com.belnotix.jigglestarlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Start screen: touching "start" opens the outfit picker, touching "settings" the settings screen.
 */
public class main extends Activity{
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// Hide the Android title bar 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Load the start layout
        setContentView(R.layout.main);
		
		openOnTouch(R.id.start, "com.belnotix.jigglestarlite.selection");
		openOnTouch(R.id.settings, "com.belnotix.jigglestarlite.settings");
		}

	// Touching the image opens the named screen
	private void openOnTouch(int id, final String className) {
		ImageView image = (ImageView) findViewById(id);

		image.setOnTouchListener(new OnTouchListener() {
		    @Override
			public boolean onTouch(View v, MotionEvent event) {
					Intent menu = new Intent();
					menu.setClassName("com.belnotix.jigglestarlite", className);
					startActivity(menu);
					// Returning false leaves the touch unconsumed, as in selection.
					return false;
					}
				});
		}

}
