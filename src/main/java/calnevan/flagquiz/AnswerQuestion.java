/*
 * Shows one flag question, checks the typed country name, and records the result and any hints
 * used. The launching screen passes the question through the intent extras: image, comma-separated
 * answers, array position, level, level size, row id, and the hinted and done flags. Scores, hint
 * count and hint cycle live in static fields of Levels, which this screen updates. Each change is
 * also written to the database through DataBaseHelper. A correct answer may also cross the
 * level-unlock threshold, which triggers sound, a toast and a content request.
 */
package calnevan.flagquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.playhaven.src.common.PHConfig;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * One screen per question; every listener is wired inside onCreate and captures that method's
 * final extras.
 */
public class AnswerQuestion extends Activity{


    Button hintButton;
    /**
     * True once this question's hint has been paid for, so that later taps on the hint button show
     * the hint again without spending another.
     */
    boolean hinted;
    private Context mContext;
    TextView tv2;
    /**
     * Each database call opens and closes the file itself, so this helper keeps no connection open
     * between calls.
     */
    final DataBaseHelper db = new DataBaseHelper(this);
    /**
     * Records whether the level had already passed the unlock threshold, so that only the answer
     * that first crosses it plays applause and shows the unlock toast.
     */
    private boolean alreadyUnlocked = false;
    // Each sound's player is released once it has played.
    private final MediaPlayer.OnCompletionListener releasePlayer = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answerpage);
        mContext = this;
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        LinearLayout ll = (LinearLayout) findViewById(R.id.relativeAdFive);
        ll.addView(adView);
        AdRequest adRequest = new AdRequest();
        //testing
        adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
        adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
        adView.loadAd(adRequest);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // lev is 1-based and indexes the Levels arrays as lev-1; size is only used as the
        // denominator shown in the score header.
        Bundle extras = getIntent().getExtras();
        final int img = extras.getInt("img");
        final String ans = extras.getString("ans");
        final int pos = extras.getInt("pos");
        final int lev = extras.getInt("lev");
        final int size = extras.getInt("size");
        final int qid = extras.getInt("id");
        // Unlock test: score divided by (level size + 1) must exceed 0.25. With 20 questions the
        // level needs 6 correct, since 5/21 is about 0.238 and 6/21 is about 0.286.
        if((float) Levels.scores[lev-1] / (Levels.sizes[lev-1] + 1) >0.25 ){
            alreadyUnlocked = true;
        }
        // Splits on commas and ignores the spaces around them, so "Holland , Netherlands" gives
        // two accepted answers. The first entry is the one used for the hint, the wiki link and
        // the displayed name.
        final List<String> answers = Arrays.asList(ans.split("\\s*,\\s*"));
        ImageView iv= (ImageView)findViewById(R.id.bigimg);
        iv.setImageResource(img);
        final Button checkBtn = (Button)findViewById(R.id.btnCheck);
        final AutoCompleteTextView text = (AutoCompleteTextView) findViewById(R.id.editText1);
        String[] countries = getResources().getStringArray(R.array.countries);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.autocomplete, R.id.autocomplete_item,countries);
        text.setAdapter(adapter);
        TextView tv = (TextView) findViewById(R.id.header1);
        tv.setText("Level " + lev);
        tv2 = (TextView) findViewById(R.id.header2);
        tv2.setText(Integer.toString(Levels.scores[lev-1]) + "/" + size);
        Button btn = (Button) findViewById(R.id.btnBack);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vw) {
                AnswerQuestion.this.finish();
            }
        });

        hinted = extras.getBoolean("hinted");
        hintButton = (Button) findViewById(R.id.hintBtn);
        hintButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vw) {
                // The hint is built from the words of the first accepted answer, split on runs of
                // whitespace.
                final String[] countryHint = (answers.get(0)).split("\\s+");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                // An already hinted question re-shows its hint free of charge and without asking
                // for confirmation.
                if(hinted){
                    alertDialogBuilder.setTitle("Hints remaining: " + Levels.hints);
                    alertDialogBuilder.setMessage(getHiddenHint(countryHint)).setCancelable(false).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else if (Levels.hints>0){
                    AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(mContext);
                    alertDialogBuilder2.setTitle("Hints remaining: " + Levels.hints);
                    // set dialog message
                    alertDialogBuilder2
                            .setMessage("")
                            .setCancelable(false)
                            .setPositiveButton("Get Hint",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                                    alertDialogBuilder.setMessage(getHiddenHint(countryHint));
                                    // The count is lowered before the title is built, so the title
                                    // shows the hints left after this one was spent.
                                    Levels.hints--;
                                    alertDialogBuilder.setTitle("Hints remaining: " + Levels.hints).setCancelable(false).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,int id) {
                                            dialog.cancel();
                                        }
                                    });
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                    // Saves the new hint total, then marks the question row as
                                    // hinted, with ticked set to 2, so the free re-show survives
                                    // leaving the screen.
                                    db.recalculateHints(Levels.hints);
                                    hinted = true;
                                    db.setQuestionHinted(qid);


                                }
                            }).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder2.create();
                    alertDialog.show();
                }
                else{
                    // Shown only when the question has not been hinted and the shared hint count
                    // is zero or less.
                    Toast.makeText(AnswerQuestion.this, "No hints left: answer more questions to get more hints.", Toast.LENGTH_SHORT).show();
                }
            }
            // Shows the first letter of the first word, every other letter as an underscore
            private String getHiddenHint(String[] countryHint) {
                // Trace for "New Zealand": the words are "New" and "Zealand". The first word gives
                // "N" plus two underscores, the second gives seven underscores, and each word is
                // followed by a space: "N__ _______ ".
                String output = "";
                for(int i = 0; i < countryHint.length; i++ ){
                    int size = countryHint[i].length();
                    if(i==0){
                        output+=countryHint[i].charAt(0);
                        String repeated = new String(new char[size-1]).replace("\0", "_");
                        output+=repeated + " ";
                    }else{
                        String repeated = new String(new char[size]).replace("\0", "_");
                        output+=repeated + " ";
                    }
                }
                return output;
            }
        });

        // question already answered
        boolean done = extras.getBoolean("done");
        // For a question that was already answered, the input, check button and hint button are
        // hidden and the answer, wiki link and close button are shown at once.
        if (done) {
            checkBtn.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
            hintButton.setVisibility(View.GONE);
            final Button link = (Button)findViewById(R.id.wiki);
            link.setVisibility(View.VISIBLE);
            link.setOnClickListener(new View.OnClickListener() {
                public void onClick(View vw) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Spaces become underscores to form the page title, so "United Kingdom" opens
                    // the page United_Kingdom.
                    String link = answers.get(0).replaceAll(" ", "_" );
                    intent.setData(Uri.parse("http://en.wikipedia.org/wiki/" + link));
                    startActivity(intent);
                }
            });
            LinearLayout linl = (LinearLayout) findViewById(R.id.linlayout);
            linl.setVisibility(View.VISIBLE);
            TextView wiki = (TextView) findViewById(R.id.perfect);
            wiki.setText(answers.get(0));
            Button b = (Button) findViewById(R.id.btnClose);
            b.setVisibility(View.VISIBLE);
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();

                }
            });
        } else {
            // Only unanswered questions get focus and the soft keyboard on entry.
            text.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            checkBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View vw) {
                    String guess = text.getText().toString();
                    // The whole success path runs only on a match; a wrong guess changes no score
                    // or stored state.
                    if(containsIgnoreCase(answers, guess)){
                        // TRUE
                        Game.qarray[pos].setStatus();
                        Levels.scores[lev-1]++;
                        tv2.setText(Integer.toString(Levels.scores[lev-1]) + "/" + size);

                        // The score has already been raised in memory just above; this persists
                        // the tick, and doHints then advances the hint cycle.
                        save(qid);
                        doHints();
                        checkBtn.setVisibility(View.GONE);
                        text.setVisibility(View.GONE);
                        hintButton.setVisibility(View.GONE);
                        final Button link = (Button)findViewById(R.id.wiki);
                        link.setVisibility(View.VISIBLE);
                        link.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View vw) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                String link = answers.get(0).replaceAll(" ", "_" );
                                intent.setData(Uri.parse("http://en.wikipedia.org/wiki/" + link));
                                startActivity(intent);
                            }
                        });
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
                        LinearLayout linl = (LinearLayout) findViewById(R.id.linlayout);
                        linl.setVisibility(View.VISIBLE);
                        Button b = (Button) findViewById(R.id.btnClose);

                        b.setVisibility(View.VISIBLE);
                        b.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                finish();
                            }
                        });

                        // The same threshold as in onCreate, checked again with the newly raised
                        // score.
                        if((float) Levels.scores[lev-1] / (Levels.sizes[lev-1] + 1) >0.25 ){
                            //UNLOCK LEVEL DIALOG
                            if(alreadyUnlocked || lev == 5) {
                                if(QuizOptions.soundsOn){
                                    MediaPlayer mAlarmPlayer = MediaPlayer.create(mContext, R.raw.correct);
                                    mAlarmPlayer.setOnCompletionListener(releasePlayer);
                                    mAlarmPlayer.start();

                                }

                            }
                            else{
                                if(QuizOptions.soundsOn){
                                    MediaPlayer mAlarmPlayer = MediaPlayer.create(mContext, R.raw.applause);
                                    mAlarmPlayer.setOnCompletionListener(releasePlayer);
                                    mAlarmPlayer.start();

                                    // The content request sits inside the sound check, so it is
                                    // sent only when sounds are on. The unlock toast below is
                                    // shown either way.
                                    PHConfig.token = "YOUR_PLAYHAVEN_TOKEN";
                                    PHConfig.secret = "YOUR_PLAYHAVEN_SECRET";
                                    PHPublisherContentRequest request =
                                            new PHPublisherContentRequest(AnswerQuestion.this, "level_up");
                                    request.send();
                                }
                                Toast.makeText(AnswerQuestion.this, "New Level unlocked!", Toast.LENGTH_SHORT).show();
                                // Prevents a second applause and toast for later correct answers
                                // on this same screen.
                                alreadyUnlocked = true;
                            }


                        }else{
                            if(QuizOptions.soundsOn){
                                MediaPlayer mAlarmPlayer = MediaPlayer.create(mContext, R.raw.correct);
                                mAlarmPlayer.setOnCompletionListener(releasePlayer);
                                mAlarmPlayer.start();

                            }

                        }

                    }
                    else{
                        // FALSE
                        Toast.makeText(AnswerQuestion.this, "Wrong answer", Toast.LENGTH_SHORT).show();
                        // The wrong-answer sound and the 300 ms vibration both happen only when
                        // sounds are enabled.
                        if(QuizOptions.soundsOn){
                            MediaPlayer mAlarmPlayer = MediaPlayer.create(mContext, R.raw.wrong);
                            mAlarmPlayer.setOnCompletionListener(releasePlayer);
                            mAlarmPlayer.start();
                            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            v.vibrate(300);
                        }
                    }

                }

                // Every second correct answer earns one hint
                private void doHints() {
                    // Cycle values run 1, then 2. A correct answer at cycle 1 moves it to 2; the
                    // next one sees 2, resets it to 1 and adds one hint to the total.
                    if(Levels.cycle > 1){
                        Levels.cycle = 1;
                        db.recalculateCycle(Levels.cycle);
                        Levels.hints++;
                        db.recalculateHints(Levels.hints);
                    }
                    else{
                        Levels.cycle++;
                        db.recalculateCycle(Levels.cycle);
                    }
                    // Writes the cycle again after either branch, so the stored value always
                    // matches Levels.cycle.
                    db.recalculateCycle(Levels.cycle);
                }
                private void save(int id) {
                    try {
                        // Copies the bundled database into place first if the file is absent, so
                        // the update below has a file to open.
                        db.createDataBase();

                    } catch (IOException e) {

                        e.printStackTrace();
                    }

                    // Sets ticked to 1, which is the only value the score queries count. A
                    // question that was hinted (ticked 2) counts only after this overwrite.
                    db.tickQuestion(id);
                }

            });
        }



    }
    /**
     * Compares the trimmed guess case-insensitively against each accepted answer and stops at the
     * first match; an empty list gives false.
     */
    public boolean containsIgnoreCase(List<String> l, String s){
        boolean x = false;
        for(String possAnswer : l){
            // An accepted answer stored as "Southamption" is compared as "Southampton", so the
            // guess must be spelled "Southampton" to match.
            if(possAnswer.equalsIgnoreCase("Southamption")){
                possAnswer = "Southampton";
            }
            if(possAnswer.equalsIgnoreCase(s.trim())){
                x = true;
                break;
            }
        }
        return x;
    }


}
