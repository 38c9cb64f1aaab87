/*
 * Hosts the score views as four tabs (local, day, month and year), each showing its own activity.
 * It also shows a bottom ad image. fetchAdd copies the WebView user agent into Ads.AppUserAgent,
 * which ScoreGet sends with requests, sets the image and starts a timer. Every 10 seconds the
 * timer starts a thread that posts doUpdateAds to the main-thread handler, which refreshes the
 * image from Ads.bottomImage. isDBottomTarget records which image is showing, so BottomAdsClick
 * opens the matching address.
 */
package pridevan.onlineScore;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;

import java.util.Timer;
import java.util.TimerTask;

import pridevan.fourcardpokers.Ads;
import pridevan.fourcardpokers.Defaultdata;
import pridevan.fourcardpokers.R;

public class Score extends TabActivity {
	TabHost tabHost;
	WebView mwebView;
	Intent result;
	Timer myTimer;
	private Handler handler = new Handler();
	String defaultUrl = Defaultdata.defaultUrl;
	boolean isDBottomTarget = false;
	ImageView imgAdsBottom, imgAdsTop;
	/**
	 * Runs on the thread started by MainProcessing and only posts doUpdateAds, because views may
	 * be changed only on the main thread.
	 */
	private Runnable doBackGroundProcessing = new Runnable() {
		public void run() {
			backgroundThreadProcessing();
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score);
		Resources res = getResources(); // Resource object to get Drawables
		tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Reusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab
		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, Localtop.class);
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost
				.newTabSpec("1st")
				.setIndicator(" Local Top",
						res.getDrawable(R.drawable.ic_tab_artists))
				.setContent(intent);
		tabHost.addTab(spec);
		// Do the same for the other tabs
		intent = new Intent().setClass(this, Daytop.class);
		spec = tabHost.newTabSpec("2nd")
				.setIndicator("Day's Top",
						res.getDrawable(R.drawable.ic_tab_artists))
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, Monthtop.class);
		spec = tabHost.newTabSpec("3rd")
				.setIndicator("Month's Top",
						res.getDrawable(R.drawable.ic_tab_artists))
				.setContent(intent);
		tabHost.addTab(spec);
		intent = new Intent().setClass(this, Yeartop.class);
		spec = tabHost.newTabSpec("4th")
				.setIndicator(" Year's Top",
						res.getDrawable(R.drawable.ic_tab_artists))
				.setContent(intent);
		tabHost.addTab(spec);

		fetchAdd();

	}

	private void fetchAdd() {
		mwebView = (WebView) findViewById(R.id.webView1);
		// ScoreGet sets this value as the User-Agent header of each score request.
		Ads.AppUserAgent = mwebView.getSettings().getUserAgentString();

		imgAdsBottom = (ImageView) findViewById(R.id.bottomAds);

		// ------------------------Bottom Add-------------------------------//
		if (Ads.bottomImage != null) {
			// true marks the downloaded ad as showing, so a tap opens Ads.bottomAdsClickUrl rather
			// than defaultUrl.
			isDBottomTarget = true;
			imgAdsBottom.setImageBitmap(Ads.bottomImage);
		} else {
			imgAdsBottom.setImageResource(R.drawable.addimagebottom);
			isDBottomTarget = false;
		}

		runNewTimer();
	}

	public void runNewTimer() {
		myTimer = new Timer();
		// A delay of 0 refreshes at once, then repeats every 10000 ms on the Timer's own thread.
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				MainProcessing();
			}

		}, 0, 10000);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Without this cancel the timer would keep firing after the activity is gone.
		myTimer.cancel();
	}

	public void BottomAdsClick(View view) {

		// false means the bundled image is showing, so the tap opens defaultUrl.
		if (isDBottomTarget == false) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(defaultUrl));
			startActivity(viewIntent);
		} else {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(Ads.bottomAdsClickUrl));
			startActivity(viewIntent);
		}
	}

	private void MainProcessing() {

		Thread thread = new Thread(null, doBackGroundProcessing, "Background");
		thread.start();
	}

	private void backgroundThreadProcessing() {
		System.out.println("timermethod ");
		handler.post(doUpdateAds);

	}

	/**
	 * Runs on the main thread through handler, which was created with the activity. It repeats the
	 * check in fetchAdd so the image and isDBottomTarget stay in step.
	 */
	private Runnable doUpdateAds = new Runnable() {
		public void run() {
			if (Ads.bottomImage != null) {
				isDBottomTarget = true;
				imgAdsBottom.setImageBitmap(Ads.bottomImage);
			} else {
				imgAdsBottom.setImageResource(R.drawable.addimagebottom);
				isDBottomTarget = false;
			}
		}

	};

}
