package pridevan.fourcardpokers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Four-card poker against the dealer for chips, which are Defaultdata.GameScore. Deal takes the
 * ante and gives the player 5 cards and the dealer 6; Play matches the ante and meets the best four
 * cards of each, Fold gives up the ante. The game ends when the chips cannot pay for a hand.
 */
public class FourpokerActivity extends Activity implements OnClickListener {
	static final int ANTE = 10;
	// A hand takes the ante and a play bet of the same size.
	static final int HAND_CHIPS = 2 * ANTE;
	static final int NEW_GAME_CHIPS = 1000;
	static final String[] RANKS = { "2", "3", "4", "5", "6", "7", "8", "9",
			"10", "J", "Q", "K", "A" };
	static final String[] SUITS = { "\u2660", "\u2665", "\u2666", "\u2663" };
	// Indexed by the hand's class, as value() gives it in its top bits.
	static final String[] HANDS = { "High Card", "One Pair", "Two Pair",
			"Straight", "Flush", "Three of a Kind", "Straight Flush",
			"Four of a Kind" };

	TextView txtChips, txtDealer, txtPlayer, txtMessage;
	int[] player, dealer;
	boolean handOpen = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fourpoker);
		txtChips = (TextView) findViewById(R.id.chipsText);
		txtDealer = (TextView) findViewById(R.id.dealerCards);
		txtPlayer = (TextView) findViewById(R.id.playerCards);
		txtMessage = (TextView) findViewById(R.id.messageText);
		findViewById(R.id.dealbutton).setOnClickListener(this);
		findViewById(R.id.playhandbutton).setOnClickListener(this);
		findViewById(R.id.foldbutton).setOnClickListener(this);

		if (Defaultdata.GameScore < HAND_CHIPS) {
			Defaultdata.GameScore = NEW_GAME_CHIPS;
		}
		txtMessage.setText("Press Deal");
		showChips();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dealbutton:
			deal();
			break;
		case R.id.playhandbutton:
			play();
			break;
		case R.id.foldbutton:
			fold();
			break;
		}
	}

	private void deal() {
		if (handOpen) {
			return;
		}
		Defaultdata.GameScore -= ANTE;
		List<Integer> deck = new ArrayList<Integer>();
		for (int card = 0; card < 52; card++) {
			deck.add(card);
		}
		Collections.shuffle(deck);
		player = new int[5];
		dealer = new int[6];
		for (int i = 0; i < 5; i++) {
			player[i] = deck.get(i);
		}
		for (int i = 0; i < 6; i++) {
			dealer[i] = deck.get(5 + i);
		}
		handOpen = true;
		txtPlayer.setText("You: " + show(player));
		txtDealer.setText("Dealer: ? ? ? ? ? ?");
		txtMessage.setText("Play or Fold?");
		showChips();
	}

	private void play() {
		if (!handOpen) {
			return;
		}
		handOpen = false;
		Defaultdata.GameScore -= ANTE;
		txtDealer.setText("Dealer: " + show(dealer));
		int mine = best(player), his = best(dealer);
		String result = "You: " + HANDS[mine >> 16] + ", Dealer: " + HANDS[his >> 16];
		// The player wins ties; a win gives back both bets and pays 1 to 1 on each.
		if (mine >= his) {
			Defaultdata.GameScore += 4 * ANTE;
			txtMessage.setText(result + ". You win!");
		} else {
			txtMessage.setText(result + ". Dealer wins.");
		}
		endHand();
	}

	private void fold() {
		if (!handOpen) {
			return;
		}
		handOpen = false;
		txtMessage.setText("You fold and lose the ante.");
		endHand();
	}

	private void endHand() {
		showChips();
		if (Defaultdata.GameScore < HAND_CHIPS) {
			gameOver();
		}
	}

	private void showChips() {
		txtChips.setText("Chips: " + Defaultdata.GameScore);
	}

	private void gameOver() {
		startActivity(new Intent(FourpokerActivity.this, UserName.class));
		finish();
	}

	static String show(int[] cards) {
		String text = "";
		for (int card : cards) {
			text += RANKS[card % 13] + SUITS[card / 13] + " ";
		}
		return text.trim();
	}

	/** The value of the best four-card hand among the cards; a higher value wins. */
	static int best(int[] cards) {
		int best = 0;
		int n = cards.length;
		for (int a = 0; a < n; a++)
			for (int b = a + 1; b < n; b++)
				for (int c = b + 1; c < n; c++)
					for (int d = c + 1; d < n; d++)
						best = Math.max(best, value(new int[] { cards[a],
								cards[b], cards[c], cards[d] }));
		return best;
	}

	/**
	 * The hand's class in the bits above 16, then its four ranks (2 to 14), 4 bits each: those
	 * that occur most first, high to low within the same count.
	 */
	static int value(int[] hand) {
		int[] count = new int[15];
		boolean flush = true;
		for (int card : hand) {
			count[card % 13 + 2]++;
			flush &= card / 13 == hand[0] / 13;
		}
		int ranks = 0, most = 0, pairs = 0;
		for (int n = 4; n >= 1; n--) {
			for (int rank = 14; rank >= 2; rank--) {
				if (count[rank] == n) {
					for (int i = 0; i < n; i++) {
						ranks = ranks << 4 | rank;
					}
					most = Math.max(most, n);
					pairs += n == 2 ? 1 : 0;
				}
			}
		}
		boolean straight = most == 1 && (ranks >> 12) - (ranks & 15) == 3;
		if (ranks == 0xE432) {
			// A-2-3-4: the ace counts low, so this is the lowest straight.
			straight = true;
			ranks = 0x4321;
		}
		int kind;
		if (most == 4) {
			kind = 7;
		} else if (straight && flush) {
			kind = 6;
		} else if (most == 3) {
			kind = 5;
		} else if (flush) {
			kind = 4;
		} else if (straight) {
			kind = 3;
		} else {
			kind = most == 2 ? pairs : 0;
		}
		return kind << 16 | ranks;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
			alertbox.setMessage("Do you want to submit your score?");
			alertbox.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							gameOver();
						}
					});
			alertbox.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					});
			alertbox.show();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
