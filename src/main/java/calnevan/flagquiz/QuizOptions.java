/*
 * Settings screen with a banner ad and four actions, each run from its own button listener. A
 * static flag holds the sound setting. Reset goes through the database helper, rating opens the
 * store page, and a button sends the PlayHaven "more_games" placement. Reset changes only the
 * database; Levels.scores is reloaded from it the next time Levels is created.
 */
package calnevan.flagquiz;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.playhaven.src.common.PHConfig;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;

import java.io.IOException;

public class QuizOptions extends Activity{
	
	/**
	 * Static, so the setting outlives this activity for as long as the process lives. Nothing here
	 * saves it to storage.
	 */
	public static boolean soundsOn = true;
	final DataBaseHelper db = new DataBaseHelper(this);

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Create an ad.
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

        // Add the ad to an existing view.
        LinearLayout ll = (LinearLayout) findViewById(R.id.relativeAdThree);
        ll.addView(adView);

        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest();
        adRequest.addTestDevice(AdRequest.TEST_EMULATOR);       // Emulator
        adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
        adView.loadAd(adRequest);

        Button btn = (Button) findViewById(R.id.btnBack);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
        Button resetButton = (Button) findViewById(R.id.btnReset);
        Button rateButton = (Button) findViewById(R.id.btnRate);
        Button moreGamesButton = (Button) findViewById(R.id.btnMoreGames);
        final Button soundButton = (Button) findViewById(R.id.btnSound);
        
        // The label mirrors the flag each time the screen opens, since an earlier visit may have
        // changed the flag.
        if (soundsOn) 
        	soundButton.setText("Sounds: on");
        else 
        	soundButton.setText("Sounds: off");
        
        // Flips the flag and relabels the button in the same step, so the text always matches the
        // flag.
        soundButton.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
        		if (soundsOn) {
        			soundsOn = false;
        			soundButton.setText("Sounds: off");
        		} else {
			        soundsOn = true;
			        soundButton.setText("Sounds: on");
			        }
		        }
		    });

        
        resetButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
            	try {
	                // The database is created if needed and opened before reset. An IOException is
	                // only printed, and reset is still called.
	                db.createDataBase();
	                db.openDataBase();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        		db.reset();
        		Toast.makeText(QuizOptions.this,  "Reset completed", Toast.LENGTH_SHORT).show();
            }
        });
        
        rateButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
        		Intent intent = new Intent(Intent.ACTION_VIEW);
        		// Opens the store page for package calnevan.flagquiz. If no app handles market: URIs,
        		// a toast says so.
        		intent.setData(Uri.parse("market://details?id=calnevan.flagquiz"));
        		try {
        			startActivity(intent);
        		} catch (ActivityNotFoundException e) {
        			Toast.makeText(QuizOptions.this, "No app can open the store", Toast.LENGTH_SHORT).show();
        		}
            }
        });
        
        moreGamesButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
				//PlayHaven credentials
		        PHConfig.token = "YOUR_PLAYHAVEN_TOKEN";
		        PHConfig.secret = "YOUR_PLAYHAVEN_SECRET";
		        
		        //Initiating a PlayHaven request for the "more_games" placement
		        PHPublisherContentRequest request = new PHPublisherContentRequest(QuizOptions.this, "more_games");
		        // A new request is built and sent on every tap of the button.
		        request.send();
            }
        });
    }
}
