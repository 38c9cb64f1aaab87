package pridevan.fourcardpokers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches the top and the bottom banner ad from the ad server, at once and then every 30 seconds.
 * The screens read the images and click links from the static fields; a failed fetch leaves the
 * slot's image null, so that its placeholder shows.
 */
public class Ads {
	public static String IMEI;
	public static String AppUserAgent;
	public static Bitmap topImage, bottomImage;
	public static String topadsClickUrl, bottomAdsClickUrl;
	Timer timer;
	String clickUrl;

	public void startTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Bitmap image = fetch("top");
				topadsClickUrl = clickUrl;
				topImage = image;
				image = fetch("bottom");
				bottomAdsClickUrl = clickUrl;
				bottomImage = image;
			}
		}, 0, 30000);
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * The server answers the slot's banner as an image, with its click link in the Click-Url
	 * header.
	 */
	private Bitmap fetch(String slot) {
		clickUrl = null;
		try {
			String url = Defaultdata.serverUrl + "/misc/androidgetads.aspx?slot=" + slot
					+ "&imei=" + URLEncoder.encode(String.valueOf(IMEI), "UTF-8");
			HttpClient hc = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);
			request.setHeader("User-Agent", AppUserAgent);
			HttpResponse rp = hc.execute(request);
			Bitmap image = null;
			if (rp.getStatusLine().getStatusCode() == 200) {
				byte[] bytes = EntityUtils.toByteArray(rp.getEntity());
				clickUrl = rp.getFirstHeader("Click-Url").getValue();
				image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			hc.getConnectionManager().shutdown();
			return image;
		} catch (Exception e) {
			System.out.println("Error in Ads :" + e);
		}
		return null;
	}
}
