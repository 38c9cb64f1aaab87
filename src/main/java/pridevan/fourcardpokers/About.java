package pridevan.fourcardpokers;

import android.app.Activity;
import android.os.Bundle;

/** Names the game and its version. */
public class About extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
