/*
 * Builds the score request URL for a period and fetches it over HTTP, passing the response body to
 * XMLParser.ReadXML. A non-200 status or any exception passes an empty string instead, so ReadXML
 * is called once per getScore call. The call blocks on the network, so callers run it off the main
 * thread.
 */
package pridevan.onlineScore;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import pridevan.fourcardpokers.Ads;
import pridevan.fourcardpokers.Defaultdata;

public class ScoreGet {
	public static String AppUserAgent;
	public static final String DATE_FORMAT_NOW = "yyyy-MM-dd";
	XMLParser xmlparserObj = new XMLParser();
	Calendar cal = Calendar.getInstance();
	SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
	/**
	 * Formatted once when the object is built, as yyyy-MM-dd. A ScoreGet kept past midnight still
	 * sends the earlier date.
	 */
	String DATE = sdf.format(cal.getTime());

	public void getScore(String type,String pid,String recordCount) {
		// Only "day", "month" and "year" set url. Any other type leaves it null, and the exception
		// from building the request ends in the catch below, which parses an empty string.
		String url=null;
	
		if (type.equals("day")) {
			url = Defaultdata.serverUrl + "/misc/androidgetscore.aspx?date="
					+ DATE
					+ "&Pid="+pid
					+ "&sort=day&totalRec="+recordCount;
			System.out.println("url:"+url);
		} else if (type.equals("month")) {
			url = Defaultdata.serverUrl + "/misc/androidgetscore.aspx?date="
					+ DATE
					+ "&Pid="+pid
					+ "&sort=month&totalRec="+recordCount;
		} else if (type.equals("year")) {
			url = Defaultdata.serverUrl + "/misc/androidgetscore.aspx?date="
					+ DATE
					+ "&Pid="+pid
					+ "&sort=year&totalRec="+recordCount;
			System.out.println("url:"+url);
		}

			try {
				System.out.println(" scoreGet internet connection available");
				HttpClient hc = new DefaultHttpClient();
				HttpGet request = new HttpGet(url);
				request.setHeader("User-Agent", Ads.AppUserAgent);
				HttpResponse rp = hc.execute(request);

				// Any status other than 200 is treated as no data and parsed as an empty string.
				if (rp.getStatusLine().getStatusCode() == 200) {
					String xml = EntityUtils.toString(rp.getEntity());
					xmlparserObj.ReadXML(xml);
				} else {
					xmlparserObj.ReadXML("");
				}
				hc.getConnectionManager().shutdown();
			} catch (Exception e) {
				xmlparserObj.ReadXML("");
				System.out.println("Error in GetScore :" + e);
				e.printStackTrace();

			}  
		}
	}
