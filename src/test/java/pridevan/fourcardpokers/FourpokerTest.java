/*
 * Runs the poker screen under Robolectric: button presses and the chips they move, the tie rule,
 * the ranking best() gives, and the end of a game, which opens name entry and stores the score
 * locally. Chips live in the static Defaultdata.GameScore, so tests set and read it directly, and
 * the cards helper builds hands with the screen's card numbers.
 */
package pridevan.fourcardpokers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pridevan.fourcardpokers.FourpokerActivity.best;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pridevan.onlineScore.Dbhandler;

@RunWith(RobolectricTestRunner.class)
public class FourpokerTest {

	@Before
	public void reset() {
		// Zero is below one hand's 20 chips, so onCreate starts every test's game at 1000.
		Defaultdata.GameScore = 0;
	}

	/** Cards written as rank then suit letter (s, h, d, c), such as "As" or "10h". */
	static int[] cards(String... names) {
		int[] cards = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			// All but the last character is the rank, so "10h" works: suit h is index 1 and rank
			// 10 is index 8, giving card 1*13+8 = 21.
			String rank = names[i].substring(0, names[i].length() - 1);
			cards[i] = "shdc".indexOf(names[i].charAt(rank.length())) * 13
					+ Arrays.asList(FourpokerActivity.RANKS).indexOf(rank);
		}
		return cards;
	}

	static void click(FourpokerActivity game, int id) {
		game.findViewById(id).performClick();
	}

	@Test
	public void handMovesChipsByTheRules() {
		FourpokerActivity game = Robolectric.setupActivity(FourpokerActivity.class);
		assertEquals(1000, Defaultdata.GameScore);
		// Play with no hand and a second Deal are both ignored, so only one ante leaves: 1000 to
		// 990.
		click(game, R.id.playhandbutton);
		click(game, R.id.dealbutton);
		click(game, R.id.dealbutton);
		assertEquals(990, Defaultdata.GameScore);
		click(game, R.id.foldbutton);
		click(game, R.id.foldbutton);
		assertEquals(990, Defaultdata.GameScore);

		click(game, R.id.dealbutton);
		int[] player = game.player, dealer = game.dealer;
		click(game, R.id.playhandbutton);
		boolean won = best(player) >= best(dealer);
		// Deal and Play take 10 each, 990 to 970; a win adds 40, giving 1010.
		assertEquals(won ? 1010 : 970, Defaultdata.GameScore);
		String message = ((TextView) game.findViewById(R.id.messageText)).getText().toString();
		assertTrue(message, message.startsWith("You: " + FourpokerActivity.HANDS[best(player) >> 16]
				+ ", Dealer: " + FourpokerActivity.HANDS[best(dealer) >> 16]));
		assertEquals("Dealer: " + FourpokerActivity.show(dealer),
				((TextView) game.findViewById(R.id.dealerCards)).getText().toString());

		// Back then No closes the screen without opening name entry and leaves the chips as they
		// are.
		StartTest.back(game, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(won ? 1010 : 970, Defaultdata.GameScore);
	}

	@Test
	public void tieGoesToThePlayer() {
		FourpokerActivity game = Robolectric.setupActivity(FourpokerActivity.class);
		click(game, R.id.dealbutton);
		// Swapping the cards in after Deal fixes the hands; both best fours are A K Q 9 with no
		// flush, so the values tie and the player is paid: 1000, 990, 980, then 1020.
		game.player = cards("As", "Kh", "Qd", "9c", "2s");
		game.dealer = cards("Ah", "Ks", "Qc", "9d", "2h", "3s");
		click(game, R.id.playhandbutton);
		assertEquals(1020, Defaultdata.GameScore);
	}

	@Test
	public void handRanks() {
		// Each line checks one step of the class order: four of a kind, straight flush, three of a
		// kind, flush, straight, two pair, one pair, high card.
		assertTrue(best(cards("9s", "9h", "9d", "9c")) > best(cards("5h", "6h", "7h", "8h")));
		assertTrue(best(cards("5h", "6h", "7h", "8h")) > best(cards("As", "Ah", "Ad", "Kc")));
		assertTrue(best(cards("2s", "2h", "2d", "3c")) > best(cards("2h", "5h", "9h", "Jh")));
		assertTrue(best(cards("2h", "5h", "9h", "Jh")) > best(cards("Ks", "Qh", "Jd", "10c")));
		assertTrue(best(cards("2s", "3h", "4d", "5c")) > best(cards("As", "Ah", "Kd", "Kc")));
		assertTrue(best(cards("As", "Ah", "Kd", "Kc")) > best(cards("As", "Ah", "Kd", "Qc")));
		assertTrue(best(cards("2s", "2h", "3d", "4c")) > best(cards("As", "Kh", "Qd", "9c")));
		// A-2-3-4 is the lowest straight, the ace low.
		assertEquals(3, best(cards("As", "2h", "3d", "4c")) >> 16);
		assertTrue(best(cards("As", "2h", "3d", "4c")) < best(cards("2s", "3h", "4d", "5c")));
		// Only A-2-3-4 counts as an ace-low straight; Q-K-A-2 stays high card.
		assertEquals(0, best(cards("Qs", "Kh", "Ad", "2c")) >> 16);
		// The best four of six cards.
		assertEquals(FourpokerActivity.value(cards("9h", "9d", "9c", "Kd")),
				best(cards("2s", "9h", "9d", "9c", "3h", "Kd")));
		// The kicker decides between equal pairs.
		assertTrue(best(cards("Ks", "Kh", "Ad", "2c")) > best(cards("Kd", "Kc", "Qd", "Jc")));
	}

	@Test
	public void gameEndOpensNameEntryThatStoresTheScore() throws Exception {
		// 25 chips pass onCreate's 20-chip check; Deal and Fold leave 15, too few for a hand, so
		// the game ends.
		Defaultdata.GameScore = 25;
		FourpokerActivity game = Robolectric.setupActivity(FourpokerActivity.class);
		click(game, R.id.dealbutton);
		click(game, R.id.foldbutton);
		assertTrue(game.isFinishing());
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(UserName.class.getName(), next.getComponent().getClassName());

		// A padded 12-letter name is stored trimmed to ten letters and a blank one as NA; the list
		// keeps name and score pairs, 40 ahead of 15.
		submit(next, "  abcdefghijkl ", 2);
		Defaultdata.GameScore = 40;
		submit(next, "   ", 4);
		assertEquals(Arrays.asList("NA", "40", "abcdefghij", "15"), Dbhandler.localScoreList);
	}

	private void submit(Intent intent, String name, int entries) throws Exception {
		UserName user = Robolectric.buildActivity(UserName.class, intent).setup().get();
		assertEquals(Integer.toString(Defaultdata.GameScore),
				((TextView) user.findViewById(R.id.tv02)).getText().toString());
		((EditText) user.findViewById(R.id.enterName)).setText(name);
		user.findViewById(R.id.submitButton).performClick();
		assertEquals(0, Defaultdata.GameScore);
		assertTrue(user.isFinishing());
		// Each record adds two list items, so this waits up to 100 × 50 ms for the write to
		// appear.
		for (int i = 0; i < 100 && Dbhandler.localScoreList.size() < entries; i++) {
			Thread.sleep(50);
			new Dbhandler(user).GetRecordFromDb();
		}
	}
}
