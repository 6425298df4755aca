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
		
		ImageView start = (ImageView) findViewById(R.id.start);	
		
		start.setOnTouchListener(new OnTouchListener() {
			// Start - open the outfit selection
		    @Override
			public boolean onTouch(View v, MotionEvent event) {
					Intent selectionMenu = new Intent();
					selectionMenu.setClassName("com.belnotix.jigglestarlite", "com.belnotix.jigglestarlite.selection");
					startActivity(selectionMenu);
					return false;
					}
				});
		
		ImageView settings = (ImageView) findViewById(R.id.settings);	

		settings.setOnTouchListener(new OnTouchListener() {
			// Settings - open the settings screen
		    @Override
			public boolean onTouch(View v, MotionEvent event) {
					Intent settingsMenu = new Intent();
					settingsMenu.setClassName("com.belnotix.jigglestarlite", "com.belnotix.jigglestarlite.settings");
					startActivity(settingsMenu);
					return false;
					}
				});
		}

}
