/*
 * Shows one level's flags as a grid and opens the answer screen for a tapped flag. onCreate reads
 * the level from the launching intent, turns that level's database rows into Question objects and
 * publishes them in the static qarray that backs the grid. Each tap packs the chosen question, its
 * position and the level size into an intent for AnswerQuestion. onResume redraws the score from
 * Levels.scores, rebuilds the grid from qarray and scrolls back to where the user was.
 */
package calnevan.flagquiz;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

public class Game extends Activity {

    final DataBaseHelper db = new DataBaseHelper(this);
    private GridView gridview;
    int level;
    int size = 0;
    /**
     * Static and shared: onResume rebuilds the grid from this array, so changes to its Question
     * objects made while another screen was open show up on return.
     */
    public static Question[] qarray;
    int index;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);

        // Create an ad.
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

        // Add the ad to an existing view.
        LinearLayout ll = (LinearLayout) findViewById(R.id.relativeAdFour);
        ll.addView(adView);

        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest();
        adRequest.addTestDevice(AdRequest.TEST_EMULATOR);       // Emulator
        adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
        adView.loadAd(adRequest);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Expects an int extra "level". Levels sends 1 to 5, and level-1 is later used as an index
        // into Levels.scores.
        level = getIntent().getExtras().getInt("level");
        try {
            // Makes sure the database exists before the query. An IOException is only printed, and
            // the query below still runs.
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        Cursor c = db.getList(level);
        ArrayList<Question> questions = new ArrayList<Question>();
	    	
    	size = c.getCount();
        for (int i = 0; i<size; i++){

            // Column 2 holds the flag's image name, which is turned into a drawable name by
            // removing hyphens and spaces and lower-casing it, so "Costa Rica" becomes
            // "costarica". getIdentifier returns 0 when no drawable has that name.
            String image = c.getString(2).replace("-", "").toLowerCase();
        	
	        int imageId = getResources().getIdentifier(
		        image.replace(" ", ""), "drawable",
			    getPackageName());
			    
            // status column: 1 = answered, 2 = hint used
            boolean done = false;
            boolean hinted = false;
            if (c.getInt(3)==1) done = true;
            if (c.getInt(3)==2) hinted = true;
			    
            // Column 1 is the question id and column 0 the answer text.
            Question q = new Question(c.getInt(1), c.getString(0), imageId, done, hinted);
            questions.add(q);
		    
            // Moves the cursor on so the next pass reads the next row. The loop runs exactly
            // getCount times.
            c.moveToNext();
        }
        c.close();
        
        TextView tv = (TextView) findViewById(R.id.level);
        tv.setText("Level "+level);
        tv2 = (TextView) findViewById(R.id.score);
        // The score comes from the static array that Levels fills, so Levels must have loaded it
        // before this screen opens.
        tv2.setText(Integer.toString(Levels.scores[level-1])+"/"+size);
        Button btn = (Button) findViewById(R.id.btnBack);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
        gridview = (GridView) findViewById(R.id.gridview);
        
        qarray = questions.toArray(new Question[questions.size()]);
        gridview.setAdapter(new ImageAdapter(this, qarray));
        index = gridview.getFirstVisiblePosition();

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                int position, long id) {
                // Remembered so that onResume can scroll back to the same place after the answer
                // screen closes.
                index = gridview.getFirstVisiblePosition();
                Intent intent = new Intent(Game.this, AnswerQuestion.class);
                Question quest = qarray[position];
                intent.putExtra("img", quest.getImageId());
                intent.putExtra("ans", quest.getAnswer());
                intent.putExtra("id", quest.getQid());
                intent.putExtra("pos", position);
               	intent.putExtra("done", quest.isDone());
               	intent.putExtra("hinted", quest.isHinted());
               	intent.putExtra("lev", level);
               	intent.putExtra("size", size);
               	startActivity(intent);
            }
        });  
    }
    
    TextView tv2;
    @Override
    protected void onResume() {
    	super.onResume();
        tv2.setText(Integer.toString(Levels.scores[level-1]) + "/" + size);
    	gridview.setAdapter(new ImageAdapter(this, qarray));
        // Posted so that the selection is applied after the new adapter has laid out its cells.
        gridview.post(new Runnable() {
            @Override
            public void run() {
                gridview.setSelection(index);
            }
        });
    }
}
