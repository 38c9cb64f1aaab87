package pridevan.onlineScore;

/**
 * Tab content listing the year's online scores, drawn as Daytop draws the day's.
 */
public class Yeartop extends Daytop {
	public Yeartop() {
		sort = "year";
	}
}
