/*
 * Lets the player enter a name for the current score. onCreate shows Defaultdata.GameScore and
 * copies it into score_. submit_name starts a background thread that cleans the name, stores
 * details through Dbhandler and sends the name, game id and score through ScoreSubmission. It then
 * resets GameScore to 0 and closes the screen at once, without waiting for that thread.
 */
package pridevan.fourcardpokers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import pridevan.onlineScore.Dbhandler;
import pridevan.onlineScore.ScoreSubmission;

public class UserName extends Activity{
	
	public static String userName;
	public static int score_ = 0;
	public static boolean closeFruit=false;
	EditText name;
	TextView txtView;
	Button submit;
	int pid;


	Dbhandler dbhandlerObj;
	
	//=======ScoreBoard Submission class data========
	ScoreSubmission scoresubObj;
	EditText country;
	

	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_enter_name);
		closeFruit=false;
		
		scoresubObj = new ScoreSubmission();
		dbhandlerObj = new Dbhandler(this);
		

		
		name = (EditText) findViewById(R.id.enterName);
		submit=(Button)findViewById(R.id.submitButton);	
		
		txtView = (TextView) findViewById(R.id.tv02);
		// score_ is captured here, so setting GameScore to 0 in submit_name does not change the
		// score the worker sends.
		score_ = Defaultdata.GameScore;
		txtView.setText(Integer.toString(score_));	
	}
	
	public void submit_name(View v){
		
			threadSubmit();
			Defaultdata.GameScore=0;	
			finish();
	}

	public void threadSubmit() {
		try {
			new Thread(new Runnable() {
				public void run() {
					synchronized (this) {
						submitProcess();
					}
				}
			}).start();
		} catch (Exception e) {
			System.out.println("Tinvokeapp: Exception Found = " + e);
		}
	}
	
	public void submitProcess() {

		// pid comes from the string Defaultdata.pid_game; parseInt throws NumberFormatException if
		// it is not numeric.
		pid = Integer.parseInt(Defaultdata.pid_game);

		userName = name.getText().toString().trim();
		// A blank or whitespace-only name becomes "NA". A longer name is cut to 10 characters, so
		// "  Alexandria Q " trims to "Alexandria Q" (12 characters) and is sent as "Alexandria".
		if (userName.length() == 0) {
			userName = "NA";
		}

		if (userName.length() > 10) {
			userName = userName.substring(0, 10);
		}

		dbhandlerObj.insert_Details();

			scoresubObj.submitScore(userName, pid, score_);

	}
	
	

}
