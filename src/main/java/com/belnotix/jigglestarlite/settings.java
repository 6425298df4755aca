package com.belnotix.jigglestarlite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

/**
 * Settings screen: the speed and sensitivity bars save their numbers under "SPEED" and
 * "SENSITIVITY" in the "SETTINGS" preferences, which game reads when it starts.
 */
public class settings extends Activity{
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// Hide the Android title bar 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Load the settings layout
        setContentView(R.layout.settings);

		// The defaults are the ones game uses when nothing is saved
		bindSetting(R.id.speed, R.id.speedValue, "SPEED", 85);
		bindSetting(R.id.sensitivity, R.id.sensitivityValue, "SENSITIVITY", 50);
		}

	// Starts the bar at the saved number; moving it saves and shows the new one.
	private void bindSetting(int barId, int valueId, final String key, int defaultValue) {
		final TextView value = (TextView) findViewById(valueId);
		SeekBar bar = (SeekBar) findViewById(barId);
		bar.setProgress(getSharedPreferences("SETTINGS", MODE_PRIVATE).getInt(key, defaultValue));
		value.setText(String.valueOf(bar.getProgress()));

		bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					SharedPreferences settings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();

					editor.putInt(key, progress);

					// commit() writes before the game can start and read it
					editor.commit();
					value.setText(String.valueOf(progress));
					}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onStopTrackingTouch(SeekBar seekBar) {}
				});
		}

}
