/*
 * Runs the start screen of a four-card poker game as a full-screen, always-on activity. Five
 * buttons open the game, score board, about and help screens, or a browser at the default page.
 * Two banner images show bitmaps held in static fields of Ads, or bundled drawables when those are
 * null. A timer refreshes the banners every five seconds by posting to the main-thread handler.
 * The chip count in Defaultdata.GameScore is restored from preferences at creation and saved on
 * every pause.
 */
package pridevan.fourcardpokers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

import pridevan.onlineScore.Score;

public class Start extends Activity implements OnClickListener {
	private Context context;
	FourpokerActivity gamePlay;
	ImageView imgAdsTop, imgAdsBottom;
	String defaultUrl = Defaultdata.defaultUrl;
	/**
	 * True only while the top banner shows Ads.topImage; topAdsClick uses it to choose the ad's
	 * click URL over defaultUrl.
	 */
	boolean isDTopTarget = false;
	boolean isDBottomTarget = false;
	/**
	 * Created during construction on the main thread, so posted runnables run there; doUpdateAds
	 * depends on this because it touches views.
	 */
	private Handler handler = new Handler();
	Ads objAds = new Ads();
	Timer myTimer;
	WebView mwebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.start);
		context = getBaseContext();
		gamePlay = new FourpokerActivity();

		imgAdsTop = (ImageView) findViewById(R.id.imgtopads);
		imgAdsBottom = (ImageView) findViewById(R.id.imgbottomads);

		// Capture our button from layout

		View playbutton = findViewById(R.id.playbutton);
		playbutton.setOnClickListener(this);
		playbutton.getBackground().setAlpha(200);

		View scorebutton = findViewById(R.id.ScoreBoardbutton);
		scorebutton.setOnClickListener(this);
		scorebutton.getBackground().setAlpha(200);

		// Capture our button from layout
		View moreButton = findViewById(R.id.morebutton);
		moreButton.setOnClickListener(this);
		moreButton.getBackground().setAlpha(200);
		// Capture our button from layout
		View aboutButton = findViewById(R.id.aboutbutton);
		aboutButton.setOnClickListener(this);
		aboutButton.getBackground().setAlpha(200);
		// Capture our button from layout
		View helpButton = findViewById(R.id.helpbutton);
		helpButton.setOnClickListener(this);
		helpButton.getBackground().setAlpha(200);

		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		Ads.IMEI = telephonyManager.getDeviceId();
		mwebView = (WebView) findViewById(R.id.webView1);
		// The user agent comes from the layout's WebView, so this needs setContentView to have run
		// first.
		Ads.AppUserAgent = mwebView.getSettings().getUserAgentString();
		// loadFirstRunAds needs both banner views found above; getState then restores the saved
		// score.
		loadFirstRunAds();
		getState();
	}

	// Button press events
	public void onClick(View v) {
		// Respond to button clicks
		switch (v.getId()) {
		case R.id.playbutton:
			Intent ip = new Intent(Start.this, FourpokerActivity.class);
			startActivity(ip);
			break;
		case R.id.ScoreBoardbutton:
			Intent k = new Intent(Start.this, Score.class);
			startActivity(k);
			break;
		case R.id.morebutton:
			Intent viewIntent;
			viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(Defaultdata.defaultUrl));
			startActivity(viewIntent);
			break;
		case R.id.aboutbutton:
			Intent j = new Intent(Start.this, About.class);
			startActivity(j);
			break;

		case R.id.helpbutton:
			Intent i = new Intent(Start.this, Help.class);
			startActivity(i);
			break;
		}
	}

	/**
	 * Shows the cached bitmaps or the bundled fallbacks. When offline it forces both fallbacks and
	 * clears both flags, so taps open defaultUrl. The refresh timer starts in either case.
	 */
	public void loadFirstRunAds() {
		if (Ads.topImage != null) {

			isDTopTarget = true;
			imgAdsTop.setImageBitmap(Ads.topImage);

		}

		else {
			imgAdsTop.setImageResource(R.drawable.addimagetop);
			isDTopTarget = false;
		}

		if (Ads.bottomImage != null) {

			isDBottomTarget = true;
			imgAdsBottom.setImageBitmap(Ads.bottomImage);
		}

		else {
			imgAdsBottom.setImageResource(R.drawable.addimagebottom);
			isDBottomTarget = false;
		}

		if (checkInternetConnection()) {
			objAds.startTimer();
		}

		else {
			imgAdsTop.setImageResource(R.drawable.addimagetop);
			imgAdsBottom.setImageResource(R.drawable.addimagebottom);

			isDTopTarget = false;
			isDBottomTarget = false;
		}

		runNewTimer();
	}

	/**
	 * A null network info means no active network and yields false.
	 */
	private boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}

		else
			return false;
	}

	/**
	 * Opens Ads.topadsClickUrl only while the last refresh set isDTopTarget; otherwise it opens
	 * defaultUrl, copied from Defaultdata when the activity was constructed.
	 */
	public void topAdsClick(View view) {
		Intent viewIntent;
		if (!isDTopTarget) {

			viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(defaultUrl));
			startActivity(viewIntent);
		}

		else {

			viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(Ads.topadsClickUrl));
			startActivity(viewIntent);

		}

	}

	public void BottomAdsClick(View view) {
		Intent viewIntent;
		if (!isDBottomTarget) {
			viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(defaultUrl));
			startActivity(viewIntent);
		}

		else {

			viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(Ads.bottomAdsClickUrl));
			startActivity(viewIntent);

		}

	}

	/**
	 * The 1 ms delay and 5000 ms period give one refresh almost at once and then one every five
	 * seconds. Each call makes a new Timer, and myTimer keeps only the latest for onDestroy to
	 * cancel.
	 */
	public void runNewTimer() {
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				MainProcessing();
			}
		}, 1, 5000);
	}

	/**
	 * The work passes from the timer thread to a new thread and then through handler.post to the
	 * main thread, so only doUpdateAds changes views.
	 */
	private void MainProcessing() {
		Thread thread = new Thread(null, doBackGroundProcessing, "Background");
		thread.start();
	}

	private Runnable doBackGroundProcessing = new Runnable() {
		public void run() {
			backgroundThreadProcessing();
		}
	};

	private void backgroundThreadProcessing() {
		handler.post(doUpdateAds);
	}

	/**
	 * Repeats the first half of loadFirstRunAds, picking up bitmaps that Ads sets later. It does
	 * no connectivity check, so a held bitmap is shown again even when offline.
	 */
	private Runnable doUpdateAds = new Runnable() {
		public void run() {
			if (Ads.topImage != null) {
				imgAdsTop.setImageBitmap(Ads.topImage);
				isDTopTarget = true;

			}

			else {

				imgAdsTop.setImageResource(R.drawable.addimagetop);
				isDTopTarget = false;
			}

			if (Ads.bottomImage != null) {
				isDBottomTarget = true;
				imgAdsBottom.setImageBitmap(Ads.bottomImage);

			}

			else {
				imgAdsBottom.setImageResource(R.drawable.addimagebottom);
				isDBottomTarget = false;
			}

		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the first back event shows the dialog; repeats from a held key go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Do you want to Exit? ");
			alertbox.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							exit();
						}
					});
			alertbox.setNeutralButton("Rate App",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							Intent l = new Intent(Intent.ACTION_VIEW, Uri
									.parse(Defaultdata.RateUrl));
							startActivity(l);

						}
					});

			alertbox.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {

						}
					});
			alertbox.show();
			// Returning true consumes the key, so the activity stays open until the user picks
			// Yes.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Stops the Ads timer before finishing; this activity's own timer is cancelled in onDestroy.
	 */
	private void exit() {
		objAds.stopTimer();
		finish();
	}

	/**
	 * The score is stored as a string and parsed back; for example, a stored "250" sets GameScore
	 * to 250. With no saved key, GameScore keeps its current value.
	 */
	public void getState() {
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		if (settings.contains("currentLevel"))
			Defaultdata.GameScore = Integer.parseInt(settings.getString(
					"currentLevel", null));
	}

	/**
	 * Writes the chips back under "currentLevel" for getState on the next launch.
	 */
	public void saveState() {
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		editor.putString("currentLevel", Integer.toString(Defaultdata.GameScore));
		// commit writes synchronously, so the value is stored before onPause returns.
		editor.commit();
	}

	protected void onPause() {
		super.onPause();
		// Saving on every pause keeps the score even if the process is later killed without
		// onDestroy.
		saveState();
	}

	protected void onDestroy() {
		super.onDestroy();
		context = null;
		gamePlay = null;
		objAds.stopTimer();
		// myTimer was set by loadFirstRunAds during onCreate, so it is non-null here. Cancelling
		// stops further refreshes after the views are gone.
		myTimer.cancel();
		myTimer = null;
	}
}
