/*
 * Shows the how-to-play screen, inflating the help layout once the activity is created.
 */
package pridevan.fourcardpokers;

import android.app.Activity;
import android.os.Bundle;

/** Tells how to play. */
public class Help extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
