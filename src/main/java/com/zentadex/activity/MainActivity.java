/*
 * Launches LocationService as soon as the activity is created; the activity sets no layout of its
 * own.
 */
package com.zentadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, LocationService.class));
	}
}
