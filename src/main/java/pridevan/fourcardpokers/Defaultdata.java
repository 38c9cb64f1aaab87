package pridevan.fourcardpokers;

/**
 * Values shared by the screens: the game server's address, the store page, the game's id on the
 * score board and the chips of the game in progress.
 */
public class Defaultdata {
	// Every address of the game server is built on this one.
	public static String serverUrl = "http://www.gameportal.example";
	public static String defaultUrl = serverUrl + "/wap/index.aspx?Cid=10004";
	public static String RateUrl = "market://details?id=pridevan.fourcardpokers";
	// The chips of the game in progress, which are also the score submitted at its end.
	public static int GameScore = 0;
	public static String pid_game = "104";
	// Rows asked of the server for each online score tab.
	public static String score_row = "10";
}
