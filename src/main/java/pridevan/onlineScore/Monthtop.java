/*
 * Fetches the month's top scores from the server and shows them as a table of name, score and
 * country. It follows the same steps as the day view. onCreate shows a progress dialog that cannot
 * be cancelled and starts a worker thread whose Process fills list through ScoreGet and then sets
 * the volatile flag. call() polls that flag from the main-thread handler, and once it is set it
 * closes the dialog and runs drawTable. onDestroy drops the pending poll.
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

public class Monthtop extends Activity {
	/**
	 * Static and shared by all instances. Each add method sets them before making cells, because
	 * the cell factories compute indices from COL_COUNT.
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
	 * Written by the worker after list is complete and read by the main thread. Volatile makes the
	 * write, and the list contents before it, visible to the poller.
	 */
	public volatile boolean isThreadDataFetched;
	Thread t;
	Timer timer;
    ProgressDialog dialog;
	Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);
		isThreadDataFetched = false;
		dialog = ProgressDialog.show(Monthtop.this, "",
				"Loading. Please wait...", true);
		dialog.setCancelable(false);
		tl = (TableLayout) findViewById(R.id.score_table);
		tl.setStretchAllColumns(true);
		list.clear();
		thread();
		call();
	}
	/**
	 * Runs Process off the main thread, because getScore blocks on HTTP.
	 */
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
		// "month" picks the month URL in ScoreGet. XMLParser.Arrlen and objScore are read only
		// after this call returns.
		scoregetObj.getScore("month", Defaultdata.pid_game, Defaultdata.score_row);
		// Three entries per record in the order name, score, country, matching the header columns
		// drawn in addHeaderRow.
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
				if (isThreadDataFetched == false) {
					call();
				} else {
					dialog.cancel();
					drawTable();
				}
			}
		}, 100);
	}

	/**
	 * Removing the callbacks stops a pending poll from calling drawTable on a destroyed activity.
	 */
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		dialog.dismiss();
	}

	public void drawTable() {
		// Rows are capped at XMLParser.Arrlen, so createScoreCell never reads past list. For
		// example, score_row "10" with 6 records gives 6 rows.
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
            // An exception from addView is printed here, and the score rows are still added.
            try {
				 tl.addView(tr);
			} catch (Exception e) {
				System.out.println("e= "+e);
				}   
        }
    } 
	private View createHeaderCell(int x, int y) {
        txtView = new TextView(context);
        // One header row makes ele equal to the column, so 0 is NAME, 1 is SCORE and 2 is COUNTRY.
        int ele = COL_COUNT * x + y;
        if (ele == 0) {
        	txtView.setText("NAME");
		}else if(ele==1){
			txtView.setText("SCORE");
			}else{
				txtView.setText("COUNTRY");
			}
       
        txtView.setGravity(Gravity.CENTER);
        txtView.setTextColor(Color.WHITE);
        txtView.setTextSize(20);
        txtView.setClickable(false);
        return txtView;
	}
	private void addScoreRows(int rr,int cc) {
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
        // ele = 3 * row + col, so row 1, column 2 reads index 5, the second record's country.
        int ele = COL_COUNT * x + y;
        txtView.setText(list.get(ele));
        txtView.setGravity(Gravity.CENTER);
        txtView.setTextColor(Color.BLACK);
        txtView.setTextSize(20); 
        txtView.setClickable(false);
        return txtView;
     }
}
