/*
 * Main menu: sets the PlayHaven credentials, requests content for the "main_menu" placement and
 * shows a banner ad. Its Play and Options buttons open the Levels and QuizOptions screens.
 */
package calnevan.flagquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.playhaven.src.common.PHConfig;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;

public class MainActivity extends Activity {
	
    final DataBaseHelper db = new DataBaseHelper(this);
    String label;
    int counter = 1;
    int score = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        //PlayHaven credentials
        PHConfig.token = "YOUR_PLAYHAVEN_TOKEN";
        PHConfig.secret = "YOUR_PLAYHAVEN_SECRET";
        
        //Initiating a PlayHaven request for the "main_menu" placement
        PHPublisherContentRequest request = new PHPublisherContentRequest(MainActivity.this, "main_menu");
        // The credentials are assigned first so that they are in place when this request is sent.
        request.send();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Create an ad.
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

        // Add the ad to an existing view.
        LinearLayout ll = (LinearLayout) findViewById(R.id.relativeAd);
        ll.addView(adView);

        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest();
        // Unlike the other screens, this ad request registers no test devices.
        adView.loadAd(adRequest);
             
        Button playButton = (Button) findViewById(R.id.btnPlay);
        Button optionsButton = (Button) findViewById(R.id.btnOptions);

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Levels loads scores and sizes from the database in its onCreate, so the static
            	// data Game relies on is ready before any level opens.
            	Intent intent = new Intent(MainActivity.this, Levels.class);
            	startActivity(intent);
            }
        });
        
        optionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Options holds the sound, reset, rate and more-games actions.
            	Intent intent = new Intent(MainActivity.this, QuizOptions.class);
            	startActivity(intent);
            }
        });

		
   } 
}
