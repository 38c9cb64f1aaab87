/*
 * Reports a finished game to the score server as one HTTP GET. Its query carries the name, game
 * id, score and the default locale's country, and the request sends the ads' user agent; the
 * reply's status line is only printed.
 */
package pridevan.onlineScore;

import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import pridevan.fourcardpokers.Ads;
import pridevan.fourcardpokers.Defaultdata;

/**
 * Sends a finished game's name and score, with the device's country, to the score server.
 */
public class ScoreSubmission {

	public void submitScore(String name, int pid, int score) {
		try {
			// Name and country are URL-encoded as UTF-8 so spaces or ampersands stay inside their
			// own parameter.
			String url = Defaultdata.serverUrl + "/misc/androidsubmitscore.aspx?name="
					+ URLEncoder.encode(name, "UTF-8") + "&Pid=" + pid + "&score=" + score
					+ "&country="
					+ URLEncoder.encode(Locale.getDefault().getCountry(), "UTF-8");
			HttpClient hc = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			request.setHeader("User-Agent", Ads.AppUserAgent);
			HttpResponse rp = hc.execute(request);
			System.out.println("Score submitted: " + rp.getStatusLine());
			hc.getConnectionManager().shutdown();
		} catch (Exception e) {
			System.out.println("Error in submitScore :" + e);
		}
	}
}
