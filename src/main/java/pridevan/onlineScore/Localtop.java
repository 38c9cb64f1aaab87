/*
 * Shows up to ten locally stored scores in a two-column table of names and scores. onCreate loads
 * rows on the main thread with Dbhandler.GetRecordFromDb, then Process draws the header and one
 * row per record from Dbhandler.localScoreList.
 */
package pridevan.onlineScore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import pridevan.fourcardpokers.R;

public class Localtop extends Activity {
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
	Dbhandler dbhandlerObj;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);
		// GetRecordFromDb must run before Process, which sizes and fills the table from the list
		// it rebuilds.
		dbhandlerObj=new Dbhandler(this);
		dbhandlerObj.GetRecordFromDb();
		tl = (TableLayout) findViewById(R.id.score_table);
		tl.setStretchAllColumns(true);
		// Same id as tl, so both fields refer to one TableLayout.
		tl_name = (TableLayout) findViewById(R.id.score_table);
		tl_name.setStretchAllColumns(true);
		Process();
	}

	
	private void Process() {
		// The row count is the smaller of 10 and the number of records. It matches the query limit
		// and stops list.get from running past the list. For example, 14 entries make 7 records
		// and 7 rows.
		int rows=10;
		// Each stored record takes two entries: name and score
		int records = Dbhandler.localScoreList.size()/2;
		if(records<rows){
			rows=records ;
			
		}
		addHeaderRow(1, 2);
		addScoreRows(rows,2);
		System.out.println("rows: "+rows);
	}
	private void addHeaderRow(int rr, int cc) {
		ROW_COUNT = rr;
		COL_COUNT = cc;
		context = tl_name.getContext();
		int row = 0;
		for (; row < ROW_COUNT; ++row) {
			tr = new TableRow(context);
			for (int col = 0; col < COL_COUNT; ++col) {

				tr.addView(createHeaderCell(row, col));
			}
			tl.addView(tr);
        }
    } 
	private View createHeaderCell(int x, int y) {
        txtView = new TextView(context);
        int ele = COL_COUNT * x + y;
        if (ele == 0) {
        	txtView.setText("NAME");
		}else{
			txtView.setText("SCORE");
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
        // ele = 2 * row + col, so row 3, column 0 reads index 6, the name of the fourth record.
        int ele = COL_COUNT * x + y;
        txtView.setText(Dbhandler.localScoreList.get(ele));
        txtView.setGravity(Gravity.CENTER);
        txtView.setTextColor(Color.BLACK);
        txtView.setTextSize(20); 
        txtView.setClickable(false);
        return txtView;
     }
}
