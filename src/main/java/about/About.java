/*
 * Displays the static description on one text view; title is not read here, and description must
 * be set before the activity starts, since onCreate reads it only once.
 */
package about;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.miremex.R;

/**
 * Shows the contact page that Synchronize read from the portal's static pages.
 */
public class About extends AppCompatActivity {
	public static String title, description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.aboutTextView)).setText(description);
	}
}
