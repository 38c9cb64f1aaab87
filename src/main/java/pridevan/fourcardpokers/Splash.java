/*
 * Shows a splash screen whose progress bar fills over about five seconds, then opens Start and
 * closes itself. onCreate swaps in the bar's drawable and calls thread(), whose worker thread
 * counts steps and posts each value to the UI thread through handler. Pressing Back asks whether
 * to exit. Choosing Yes sets isClosed, which ends the loop and keeps the final post from launching
 * Start.
 */
package pridevan.fourcardpokers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

public class Splash extends Activity {
	private ProgressBar progressBar;
	private int progressStatus = 0;
	private int progress = 0;
	/**
	 * Created with the activity on the UI thread, so runnables the worker posts here run on that
	 * thread, where views may be changed.
	 */
	private Handler handler = new Handler();
	/**
	 * volatile so the worker thread's loop sees the dialog's write to this flag.
	 */
	public volatile boolean isClosed;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		isClosed = false;
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The old drawable's bounds are saved before the swap and put on the new drawable, so it
		// draws in the same area.
		Rect bounds = progressBar.getProgressDrawable().getBounds();
		progressBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.progress1));
		progressBar.getProgressDrawable().setBounds(bounds);
		thread();
	}

	public void thread() {
		// Start long running operation in a background thread
		new Thread(new Runnable() {
			public void run() {
				// Each step sleeps 50 ms, so 100 steps take about 5 seconds. The loop also ends
				// early once the exit dialog sets isClosed.
				while (progressStatus < 100 && !isClosed) {
					progressStatus = doSomeWork();
					// Update the progress bar
					handler.post(new Runnable() {
						public void run() {
							progressBar.setProgress(progressStatus);
						}
					});
				}
				handler.post(new Runnable() {
					public void run() {

						// Start opens only when the user did not choose to exit. In both cases the
						// bar is hidden and the splash finishes.
						if (!isClosed) {
							Intent start = new Intent(Splash.this, Start.class);
							startActivity(start);
						}

						progressBar.setVisibility(View.INVISIBLE);
						finish();
					}
				});
			}

			private int doSomeWork() {
				try {
					// ---simulate doing some work---
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				// progress goes 1, 2, 3 and so on; the loop stops once it returns 100.
				return ++progress;
			}
		}).start();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Do you want to Exit? ");
			alertbox.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							isClosed = true;
							// Setting progressStatus to 100 also fails the loop's first test.
							progressStatus = 100;
							finish();
						}
					});
			alertbox.setNeutralButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
			alertbox.show();
			// Returning true consumes Back, so the default handling does not close the splash. No
			// does nothing, and the progress keeps running.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
