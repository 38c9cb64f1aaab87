/*
 * Runs the score board screen under Robolectric: its local tab from the database, its online tabs
 * fed by GameServer, the XML reader, the banner timer and the bottom banner. Empty shadows for the
 * tab classes, plus a sandbox shadow, let the real tab host start each tab's activity. The rows
 * helper reads a tab's table back as text.
 */
package pridevan.onlineScore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import pridevan.fourcardpokers.Ads;
import pridevan.fourcardpokers.Defaultdata;
import pridevan.fourcardpokers.R;
import pridevan.fourcardpokers.StartTest;
import pridevan.fourcardpokers.UserName;
import stubs.GameServer;

/** Robolectric's own tab shadows fake the tabs: these empty ones let the framework's run. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ScoreTest.GroupShadow.class, ScoreTest.TabActivityShadow.class,
		ScoreTest.TabHostShadow.class, ScoreTest.TabSpecShadow.class, ScoreTest.SandboxShadow.class })
public class ScoreTest {
	@Implements(ActivityGroup.class)
	public static class GroupShadow extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SandboxShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent is reported as not a sandbox one, so tab activities start the ordinary
			// way.
			return false;
		}
	}

	/** The rows of the tab's table once drawn, each row's texts joined by spaces. */
	static List<String> rows(Score score, String tab) throws Exception {
		// The tab is selected first, so the local activity manager holds its activity under that
		// tag.
		score.getTabHost().setCurrentTabByTag(tab);
		Activity content = score.getLocalActivityManager().getActivity(tab);
		TableLayout table = (TableLayout) content.findViewById(R.id.score_table);
		// The table may fill only after a fetch, so this waits up to 100 × 100 ms; row 0 is the
		// header.
		for (int i = 0; i < 100 && table.getChildCount() == 0; i++) {
			StartTest.idle(100);
		}
		List<String> rows = new ArrayList<String>();
		for (int r = 0; r < table.getChildCount(); r++) {
			TableRow row = (TableRow) table.getChildAt(r);
			String text = "";
			for (int c = 0; c < row.getChildCount(); c++) {
				text += " " + ((TextView) row.getChildAt(c)).getText();
			}
			rows.add(text.trim());
		}
		return rows;
	}

	static Score open() {
		Score score = Robolectric.setupActivity(Score.class);
		// The screen's banner timer is cancelled at once so it does not run on after the test.
		score.myTimer.cancel();
		return score;
	}

	@Test
	public void submittedScoresListedInOnlineTabs() throws Exception {
		HttpServer server = GameServer.start(80);
		try {
			String[][] games = { { "Ann", "90" }, { "Bob", "250" } };
			for (String[] game : games) {
				Defaultdata.GameScore = Integer.parseInt(game[1]);
				UserName user = Robolectric.setupActivity(UserName.class);
				((EditText) user.findViewById(R.id.enterName)).setText(game[0]);
				user.findViewById(R.id.submitButton).performClick();
			}
			// Polls up to 50 × 100 ms until the server lists both scores, so the screen opens only
			// after both submissions have arrived.
			for (int i = 0; i < 50 && XMLParser.Arrlen < 2; i++) {
				Thread.sleep(100);
				new ScoreGet().getScore("year", Defaultdata.pid_game, "10");
			}
			Score score = open();
			String country = Locale.getDefault().getCountry();
			// Both scores were sent today, so each online tab lists them, highest first, under the
			// header.
			List<String> expected = Arrays.asList("NAME SCORE COUNTRY", "Bob 250 " + country, "Ann 90 " + country);
			assertEquals(expected, rows(score, "2nd"));
			assertEquals(expected, rows(score, "3rd"));
			assertEquals(expected, rows(score, "4th"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void localTopListsBestTenHighestFirst() throws Exception {
		Dbhandler db = new Dbhandler(Robolectric.setupActivity(Activity.class));
		for (int i = 1; i <= 12; i++) {
			UserName.userName = "P" + i;
			// i*7%12*10 gives 70, 20, 90, 40, 110, 60, 10, 80, 30, 100, 50, 0 for P1 to P12, so
			// P5, P10 and P3 lead.
			UserName.score_ = i * 7 % 12 * 10;
			db.insert_Details();
		}
		List<String> rows = rows(open(), "1st");
		// A header plus the ten best of twelve.
		assertEquals(11, rows.size());
		assertEquals(Arrays.asList("NAME SCORE", "P5 110", "P10 100", "P3 90"), rows.subList(0, 4));
	}

	@Test
	public void emptyOrBrokenAnswerLeavesHeaderOnly() throws Exception {
		XMLParser parser = new XMLParser();
		parser.ReadXML("<scores><score><name>A</name><value>5</value><country>FR</country></score></scores>");
		assertEquals("FR", XMLParser.objScore[0].GetCountry());
		// Truncated XML makes the parse throw, and the reader sets the count to 0.
		parser.ReadXML("<scores><score><name>A</name>");
		assertEquals(0, XMLParser.Arrlen);
		// No server runs, so ScoreGet hands XMLParser an empty answer.
		assertEquals(Arrays.asList("NAME SCORE COUNTRY"), rows(open(), "2nd"));
	}

	@Test
	public void bannerTimerEndsWithScreen() {
		ActivityController<Score> score = Robolectric.buildActivity(Score.class).setup();
		Timer banner = score.get().myTimer;
		// Destroying the screen must cancel its banner timer.
		score.pause().stop().destroy();
		StartTest.assertCancelled(banner);
	}

	@Test
	public void bottomBannerFollowsFetchedAd() throws Exception {
		HttpServer server = GameServer.start(80);
		Ads ads = new Ads();
		try {
			// Cleared so the wait ends only on a bottom image freshly fetched from GameServer.
			Ads.bottomImage = null;
			ads.startTimer();
			for (int i = 0; i < 50 && Ads.bottomImage == null; i++) {
				Thread.sleep(100);
			}
			Score score = open();
			ImageView banner = (ImageView) score.findViewById(R.id.bottomAds);
			// The screen must draw the very bitmap Ads holds and open the bottom slot's Click-Url
			// on click.
			assertTrue(StartTest.shows(banner, Ads.bottomImage));
			banner.performClick();
			assertEquals("http://www.gameportal.example/wap/ad.aspx?slot=bottom",
					org.robolectric.Shadows.shadowOf((Activity) score).getNextStartedActivity().getDataString());
		} finally {
			ads.stopTimer();
			server.stop(0);
		}
	}
}
