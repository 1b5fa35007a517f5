/*
 * Level-select screen that loads per-level scores, sizes and hint counters from the database into
 * static fields. It turns five buttons into either a launcher for Game or a locked tile. onCreate
 * loads the data once, and setButtons draws the buttons from the static arrays. setButtons runs
 * again in onResume without reloading the database, so any change written into scores while a game
 * was open shows on return. Game reads the static scores directly.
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

import java.io.IOException;

public class Levels extends Activity {
    /**
     * Indexed by level minus one. setButtons reads entries 0 to 4, so the database must return at
     * least five levels.
     */
    static int[] scores;
    static int[] sizes;
    static int hints=0;
    static int cycle=0;
    Button b1, b2, b3, b4, b5;
    final DataBaseHelper db = new DataBaseHelper(this);
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levels);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Create an ad.
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

        // Add the ad to an existing view.
        LinearLayout ll = (LinearLayout) findViewById(R.id.relativeAdTwo);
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
        try {
            // Makes sure the database exists before the reads below. An IOException is only
            // printed, and the reads still run.
            db.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        b1 = (Button) findViewById(R.id.button1);        
        b2 = (Button) findViewById(R.id.button2);
        b3 = (Button) findViewById(R.id.button3);
        b4 = (Button) findViewById(R.id.button4);
        b5 = (Button) findViewById(R.id.button5);
        scores = db.getScores();
        sizes = db.getSizes();
        hints = db.getHintsTotal();
        cycle = db.getHintsCycle();
        setButtons();
        
   } 
   // a level unlocks once more than a quarter of the previous one is solved
   private void setButtons() {
	   	// Level 1 is always open and is the only button that also passes a score extra. Game reads
	   	// only the level extra.
	   	b1.setText("Level 1\n" + scores[0] + "/" + sizes[0]);
	   	b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Levels.this, Game.class);
                intent.putExtra("level", 1);
                intent.putExtra("score", Levels.scores[0]);
                startActivity(intent);
            }
    	});
	   	// The ratio divides by size plus one, so the bar is a little above a quarter. With 3 of 10
	   	// solved, 3/11 is about 0.27 and level 2 opens; with 2 of 10, 2/11 is about 0.18 and it
	   	// stays locked. The float cast stops integer division from always giving 0.
	   	if ((float)scores[0]/(sizes[0]+1)>0.25) {
	        b2.setText("Level 2\n" + scores[1] + "/" + sizes[1]);
	        b2.setBackgroundResource(R.drawable.ibutton);
	        b2.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                Intent intent = new Intent(Levels.this, Game.class);
	                intent.putExtra("level", 2);
	                startActivity(intent);
	            }
       	 	});
        } else {
        	b2.setText("");
        	b2.setBackgroundResource(R.drawable.locked);
        	// Clearing the listener makes a locked tile do nothing when tapped, even if an earlier
        	// pass of setButtons had set a launcher on it.
        	b2.setOnClickListener(null);}
        if ((float)scores[1]/(sizes[1]+1)>0.25) {
        	b3.setText("Level 3\n" + scores[2] + "/" + sizes[2]);
        	b3.setBackgroundResource(R.drawable.ibutton);
        	b3.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			Intent intent = new Intent(Levels.this, Game.class);
        			intent.putExtra("level", 3);
        			startActivity(intent);
            	}
        	});
        } else {
      		b3.setText("");
      		b3.setBackgroundResource(R.drawable.locked);
      		b3.setOnClickListener(null);}
        if ((float)scores[2]/(sizes[2]+1)>0.25) {
        	b4.setText("Level 4\n" + scores[3] + "/" + sizes[3]);
        	b4.setBackgroundResource(R.drawable.ibutton);
        	b4.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			Intent intent = new Intent(Levels.this, Game.class);
        			intent.putExtra("level", 4);
        			startActivity(intent);
            	}
        	});
        } else {
      		b4.setText("");
      		b4.setBackgroundResource(R.drawable.locked);
      		b4.setOnClickListener(null);}
        if ((float)scores[3]/(sizes[3]+1)>0.25) {
        	b5.setText("Level 5\n" + scores[4] + "/" + sizes[4]);
        	b5.setBackgroundResource(R.drawable.ibutton);
        	b5.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			Intent intent = new Intent(Levels.this, Game.class);
        			intent.putExtra("level", 5);
        			startActivity(intent);
            	}
        	});
        } else {
      		b5.setText("");
      		b5.setBackgroundResource(R.drawable.locked);
      		b5.setOnClickListener(null);}
   }
   
   @Override
   protected void onResume() {
	   super.onResume();
	   // Also runs straight after onCreate on first start, so the buttons are drawn twice then.
	   setButtons();
   }
}
