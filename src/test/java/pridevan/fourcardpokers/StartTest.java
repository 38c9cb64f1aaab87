/*
 * Runs the splash, menu, About and Help screens and the ad banners under Robolectric. It also
 * holds helpers the other tests share: idle for mixed real and looper time, back for the exit
 * dialog, assertCancelled for timers and shows for banners. The menu tests stop both of Start's
 * timers before ending, since setupActivity leaves them running.
 */
package pridevan.fourcardpokers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pridevan.onlineScore.Score;
import stubs.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void reset() {
		// The ad images are static, so without this a banner fetched by one test would already
		// show in the next.
		Ads.topImage = null;
		Ads.bottomImage = null;
		Defaultdata.GameScore = 0;
	}

	public static void idle(long ms) throws InterruptedException {
		// The real sleep lets background threads such as the ad timer run; idling the main looper
		// by the same span then runs UI work posted or delayed meanwhile.
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static String nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		// Explicit intents yield their class name, and implicit ones such as the more button or
		// the rate link yield their URL.
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	static void back(Activity activity, int button) {
		// Back with no repeat brings up the screen's dialog; the chosen button is clicked and the
		// looper idled so its action completes.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void stop(Start start) {
		start.objAds.stopTimer();
		start.myTimer.cancel();
	}

	/** A cancelled Timer's thread has ended, and it takes no more tasks. */
	public static void assertCancelled(Timer timer) {
		// Timer.schedule throws IllegalStateException on a cancelled timer, which shows cancel()
		// has run.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	public static boolean shows(ImageView view, Bitmap image) {
		// Compares the bitmap object itself; a null image never matches, so a slot still on its
		// placeholder fails.
		return image != null && view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap() == image;
	}

	private void runSplash(Splash splash) throws InterruptedException {
		View bar = splash.findViewById(R.id.progressBar);
		// Waits up to 200 × 50 ms = 10 s for the progress bar to hide.
		for (int i = 0; i < 200 && bar.getVisibility() == View.VISIBLE; i++) {
			idle(50);
		}
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashOpensMenuWhenProgressEnds() throws Exception {
		Splash splash = Robolectric.setupActivity(Splash.class);
		runSplash(splash);
		assertEquals(Start.class.getName(), nextStarted(splash));
	}

	@Test
	public void splashBackYesClosesWithoutMenu() throws Exception {
		Splash splash = Robolectric.setupActivity(Splash.class);
		// Yes on back ends the splash, so no menu is started when progress ends.
		back(splash, AlertDialog.BUTTON_POSITIVE);
		runSplash(splash);
		assertNull(nextStarted(splash));
	}

	@Test
	public void menuRoutesEachButtonAndBack() {
		Start start = Robolectric.setupActivity(Start.class);
		int[] buttons = { R.id.playbutton, R.id.ScoreBoardbutton, R.id.morebutton, R.id.aboutbutton, R.id.helpbutton };
		// These are matched to buttons by index; the more button opens defaultUrl as data, not a
		// class.
		String[] opened = { FourpokerActivity.class.getName(), Score.class.getName(), Defaultdata.defaultUrl,
				About.class.getName(), Help.class.getName() };
		for (int i = 0; i < buttons.length; i++) {
			start.findViewById(buttons[i]).performClick();
			assertEquals(opened[i], nextStarted(start));
		}
		// Neutral opens the store's rating page; Positive then closes the menu.
		back(start, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Defaultdata.RateUrl, nextStarted(start));
		back(start, AlertDialog.BUTTON_POSITIVE);
		assertTrue(start.isFinishing());
		stop(start);
	}

	@Test
	public void menuTimersEndWithIt() {
		ActivityController<Start> menu = Robolectric.buildActivity(Start.class).setup();
		Timer refresh = menu.get().myTimer;
		Timer ads = menu.get().objAds.timer;
		// Destroying the menu must cancel both its refresh timer and its ad timer.
		menu.pause().stop().destroy();
		assertCancelled(refresh);
		assertCancelled(ads);
	}

	@Test
	public void aboutAndHelpShowTheirText() {
		TextView about = (TextView) Robolectric.setupActivity(About.class).findViewById(R.id.aboutText);
		assertTrue(about.getText().toString().contains("Version"));
		TextView help = (TextView) Robolectric.setupActivity(Help.class).findViewById(R.id.helpText);
		assertTrue(help.getText().toString().contains("four of a kind"));
	}

	@Test
	public void chipsKeptBetweenLaunches() {
		ActivityController<Start> first = Robolectric.buildActivity(Start.class).setup();
		Defaultdata.GameScore = 370;
		// Pausing must store the chips, because the static is zeroed before the second menu starts
		// and 370 must come back.
		first.pause();
		stop(first.get());
		Defaultdata.GameScore = 0;
		stop(Robolectric.setupActivity(Start.class));
		assertEquals(370, Defaultdata.GameScore);
	}

	@Test
	public void fetchedAdsShowAndOpenTheirLinks() throws Exception {
		// GameServer serves ads on loopback port 80, the default HTTP port.
		HttpServer server = GameServer.start(80);
		try {
			Start start = Robolectric.setupActivity(Start.class);
			ImageView top = (ImageView) start.findViewById(R.id.imgtopads);
			ImageView bottom = (ImageView) start.findViewById(R.id.imgbottomads);
			// Waits up to 10 s for both views to show the exact bitmaps held in the Ads fields.
			for (int i = 0; i < 200 && !(shows(top, Ads.topImage) && shows(bottom, Ads.bottomImage)); i++) {
				idle(50);
			}
			stop(start);
			assertTrue(shows(top, Ads.topImage) && shows(bottom, Ads.bottomImage));
			top.performClick();
			// The top banner opens the Click-Url that GameServer sent for the top slot.
			assertEquals("http://www.gameportal.example/wap/ad.aspx?slot=top", nextStarted(start));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void offlineShowsPlaceholdersOpeningDefaultUrl() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, both slots keep their drawable placeholders and a click opens
		// defaultUrl.
		shadowOf(cm).setActiveNetworkInfo(null);
		Start start = Robolectric.setupActivity(Start.class);
		stop(start);
		ImageView top = (ImageView) start.findViewById(R.id.imgtopads);
		ImageView bottom = (ImageView) start.findViewById(R.id.imgbottomads);
		assertEquals(R.drawable.addimagetop, shadowOf(top.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.addimagebottom, shadowOf(bottom.getDrawable()).getCreatedFromResId());
		bottom.performClick();
		assertEquals(Defaultdata.defaultUrl, nextStarted(start));
	}
}
