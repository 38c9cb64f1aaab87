/*
 * Fetches the day's top scores from the server and shows them in a three-column table of name,
 * score and country. onCreate shows a progress dialog that cannot be cancelled and starts a worker
 * thread. That thread runs Process, which calls ScoreGet.getScore, copies every parsed XMLParser
 * record into list and then sets isThreadDataFetched. Meanwhile call() re-posts itself on the
 * main-thread handler until the flag is set, then closes the dialog and runs drawTable. onDestroy
 * removes the pending post so polling stops.
 */
package pridevan.onlineScore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

import pridevan.fourcardpokers.Defaultdata;
import pridevan.fourcardpokers.R;

public class Daytop extends Activity {
	/**
	 * Static, so every Daytop instance shares them. addHeaderRow and addScoreRows set them before
	 * making cells, and the cell factories use COL_COUNT to turn a row and column into a list
	 * index.
	 */
	private static int ROW_COUNT = -1;
    private static int COL_COUNT = -1;
    private Context context;
    TableLayout tl;
    TableLayout tl_name;
	public TableRow tr;
	TextView txtView;
	XMLParser xmlparserObj = new XMLParser();
	ScoreGet scoregetObj = new ScoreGet();
	int m = 0, n = 0;
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * Volatile, so the polling on the main thread sees the worker's write. It is set only after
	 * list is filled, so reading true also means list is complete.
	 */
	public volatile boolean isThreadDataFetched;
	Thread t;
	Timer timer;
	ProgressDialog dialog;
	Handler handler = new Handler();
	// The period asked of the server: "day" here, "year" in Yeartop.
	String sort = "day";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);
		isThreadDataFetched = false;
		dialog = ProgressDialog.show(Daytop.this, "",
				"Loading. Please wait...", true);
		dialog.setCancelable(false);
		tl = (TableLayout) findViewById(R.id.score_table);
		tl.setStretchAllColumns(true);
		list.clear();
		thread();
		call();
	}

	public void thread() {
		try {

			t = new Thread(new Runnable() {
				public void run() {
					synchronized (this) {
						Process();

					}
				}
			});
			t.start();
		} catch (Exception e) {
			System.out.println("Tinvokeapp: Exception Found = " + e);
		}
	}

	private void Process() {
		// Blocks on the network, which is why it runs on the worker thread. Defaultdata.score_row
		// is the record count, passed as a string.
		scoregetObj.getScore(sort, Defaultdata.pid_game, Defaultdata.score_row);
		// Record i fills list indices 3i to 3i+2, in the same column order as the header.
		for (int i = 0; i < XMLParser.Arrlen; i++) {
			list.add(XMLParser.objScore[i].GetName());
			list.add(XMLParser.objScore[i].GetScore());
			list.add(XMLParser.objScore[i].GetCountry());
		}
		isThreadDataFetched = true;
	}

	// Polls every 100 ms until the background fetch has finished, then draws the table
	public void call() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Rescheduling keeps the UI thread free instead of waiting on the worker.
				if (isThreadDataFetched == false) {
					call();
				} else {
					dialog.cancel();
					drawTable();
				}
			}
		}, 100);
	}

	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		dialog.dismiss();
	}

	public void drawTable() {
		// The row count is the smaller of score_row and XMLParser.Arrlen. For example, score_row
		// "10" and Arrlen 4 give 4 rows, read from 12 list entries.
		int x = Integer.parseInt(Defaultdata.score_row);
		m = x;
		if (XMLParser.Arrlen < x) {
			m = XMLParser.Arrlen;

		}
		n = 3;
		addHeaderRow(1, 3);
		addScoreRows(m, n);
	}

	private void addHeaderRow(int rr, int cc) {
		ROW_COUNT = rr;
		COL_COUNT = cc;
		context = tl.getContext();
		int row = 0;
		for (; row < ROW_COUNT; ++row) {
			tr = new TableRow(context);
			for (int col = 0; col < COL_COUNT; ++col) {

				tr.addView(createHeaderCell(row, col));
			}
			try {
				tl.addView(tr);
			} catch (Exception e) {
				System.out.println("e= " + e);
			}
		}
	}

	private View createHeaderCell(int x, int y) {
		txtView = new TextView(context);
		// With one header row, ele is just the column: 0 is NAME, 1 is SCORE and 2 falls to
		// COUNTRY.
		int ele = COL_COUNT * x + y;
		if (ele == 0) {
			txtView.setText("NAME");
		} else if (ele == 1) {
			txtView.setText("SCORE");
		} else {
			txtView.setText("COUNTRY");
		}

		txtView.setGravity(Gravity.CENTER);
		txtView.setTextColor(Color.WHITE);
		txtView.setTextSize(20);
		txtView.setClickable(false);
		return txtView;
	}

	private void addScoreRows(int rr, int cc) {
		ROW_COUNT = rr;
		COL_COUNT = cc;
		context = tl.getContext();
		int row = 0;
		for (; row < ROW_COUNT; ++row) {
			tr = new TableRow(context);
			for (int col = 0; col < COL_COUNT; ++col) {

				tr.addView(createScoreCell(row, col));

			}

			tl.addView(tr);
		}
	}

	private View createScoreCell(int x, int y) {

		txtView = new TextView(context);
		// ele = 3 * row + col, so row 2, column 1 reads index 7, the score of the third record.
		int ele = COL_COUNT * x + y;
		txtView.setText(list.get(ele));
		txtView.setGravity(Gravity.CENTER);
		txtView.setTextColor(Color.BLACK);
		txtView.setTextSize(20);
		txtView.setClickable(false);
		return txtView;
	}
}
