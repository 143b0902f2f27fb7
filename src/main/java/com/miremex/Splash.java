/*
 * Shows the splash layout while a background thread waits three seconds, then finishes this
 * activity and opens Dashboard. If the wait is interrupted, the thread only finishes the activity.
 */
package com.miremex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

	Thread timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		onThread();
	}

	public void onThread() {

		timer = new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					// 3000 ms gives three seconds on screen.
					sleep(3000);
					Splash.this.finish();
					Intent dashboard = new Intent(Splash.this, Dashboard.class);
					startActivity(dashboard);

				} catch (InterruptedException e) {
					Splash.this.finish();
				}
			}
		};
		timer.start();
	}

}
