/*
 * Plays the quiz screen by screen under Robolectric. Each helper performs one player action, then
 * builds the next activity from the intent the previous screen recorded, so tests chain
 * MainActivity, Levels, Game and AnswerQuestion without real navigation. Progress lives in two
 * places that must stay in step: the copied SQLite file at DB and the static fields on Levels and
 * QuizOptions. ticked and execute open that file directly to check or seed rows, and back()
 * replays what a screen sees when the one on top finishes. OptionsTest imports these helpers, so
 * changing their signatures affects both classes.
 */
package calnevan.flagquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The player's way through the game, started from MainActivity on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * The game copies the shipped database to this path. Tests delete it before each run and open
     * it directly to read or seed rows.
     */
    static final File DB = new File("/data/data/calnevan.flagquiz/databases/flags.s3db");

    @Before
    public void freshGame() {
        // With the file gone, the first screen that needs the database copies it afresh, as the
        // level picker test checks.
        DB.delete();
        QuizOptions.soundsOn = true;
        // Gives every sound a 100 ms duration and no preparation delay, so players can be created
        // and played. Idling the looper 100 ms then lets them finish.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Asserts that the screen just started the expected activity, then sets up that activity with
     * the same intent so its extras reach it. Each call consumes the oldest unread started intent.
     * A click that started nothing, or an intent left unread, makes this fail.
     */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static ActivityController<Levels> levels() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnPlay).performClick();
        return next(main, Levels.class);
    }

    /**
     * The button id picks the level. Locked buttons have no click listener, so clicking one starts
     * nothing and next then fails.
     */
    static ActivityController<Game> game(Levels levels, int button) {
        levels.findViewById(button).performClick();
        return next(levels, Game.class);
    }

    /**
     * Positions count from 0, so 1 is the level's second flag. No view is passed, only the
     * position.
     */
    static AnswerQuestion flag(Game game, int position) {
        ((GridView) game.findViewById(R.id.gridview)).performItemClick(null, position, 0);
        return next(game, AnswerQuestion.class).get();
    }

    /**
     * Puts the text straight into the field, skipping the dropdown, and presses Check. Spaces and
     * case are kept as given.
     */
    static void type(AnswerQuestion page, String answer) {
        ((TextView) page.findViewById(R.id.editText1)).setText(answer);
        page.findViewById(R.id.btnCheck).performClick();
    }

    /** The screen below a finished one comes back to the front. */
    static void back(ActivityController<?> screen) {
        // Replays pause, stop, restart, start and resume. The grid and picker only show new ticks
        // and scores after this, as the tests after each answer show.
        screen.pause().stop().restart().start().resume();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int statusIcon(Game game, int position) {
        GridView grid = game.findViewById(R.id.gridview);
        View cell = grid.getAdapter().getView(position, null, grid);
        // Builds the cell fresh from the adapter, not from the on-screen child, and returns the
        // resource id its status drawable was created from, such as R.drawable.tick or notdone.
        return shadowOf(((ImageView) cell.findViewById(R.id.status)).getDrawable()).getCreatedFromResId();
    }

    static int background(Activity screen, int id) {
        // Returns the resource id the background was made from, which tells locked level buttons
        // from open ones.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Right answers to the first two flags of level 1: one hint earned, level 2 unlocked. */
    static ActivityController<Game> answerTwo(Levels levels) {
        // back() after each answer brings the grid to the front again before the next flag is
        // clicked. The returned controller can then open further flags.
        ActivityController<Game> game = game(levels, R.id.button1);
        type(flag(game.get(), 0), "France");
        back(game);
        type(flag(game.get(), 1), "uk");
        back(game);
        return game;
    }

    /** Dialog buttons hand their click to the main looper. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Without idling, the click's handler has not run yet when the test looks for the next
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String ticked(int id) {
        // Opened read-only and apart from the game's helper, so it sees what was written to the
        // file. stringForQuery throws if no row has the id.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.stringForQuery(db,
                    "select ticked from questions where _id = ?", new String[] {Integer.toString(id)});
        } finally {
            db.close();
        }
    }

    /** Sets up saved progress in the copied database file. */
    static void execute(String sql) {
        // Opening read-write without the create flag needs the file to exist, which is why tests
        // open a screen first.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql);
        db.close();
    }

    @Test
    public void levelPickerCopiesTheDatabaseAndLocksLevels() {
        Levels levels = levels().get();

        assertTrue(DB.exists());
        // Level 1 starts open at 0 of its 4 flags. The others show no text, the locked background
        // and no click listener.
        assertEquals("Level 1\n0/4", text(levels, R.id.button1));
        for (int button : new int[] {R.id.button2, R.id.button3, R.id.button4, R.id.button5}) {
            assertEquals("", text(levels, button));
            assertEquals(R.drawable.locked, background(levels, button));
            assertFalse(levels.findViewById(button).hasOnClickListeners());
        }
        // The chosen level reaches Game as the int extra "level".
        assertEquals(1, game(levels, R.id.button1).get().getIntent().getIntExtra("level", 0));

        levels.findViewById(R.id.btnBack).performClick();
        assertTrue(levels.isFinishing());
    }

    @Test
    public void gridShowsTheLevelsFlagsAndRedrawsTicksOnReturn() {
        ActivityController<Game> controller = game(levels().get(), R.id.button1);
        Game game = controller.get();

        assertEquals("Level 1", text(game, R.id.level));
        assertEquals("0/4", text(game, R.id.score));
        // Four flags per level. qarray is static on Game and holds them in grid order; index 1 is
        // the second flag, whose image is the drawable named unitedkingdom.
        assertEquals(4, ((GridView) game.findViewById(R.id.gridview)).getAdapter().getCount());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getResources().getIdentifier("unitedkingdom", "drawable", context.getPackageName()),
                Game.qarray[1].getImageId());
        assertEquals(R.drawable.notdone, statusIcon(game, 1));

        AnswerQuestion page = flag(game, 1);
        // The answer extra holds both accepted names, so "UK" counts as well as the full name.
        assertEquals("United Kingdom, UK", page.getIntent().getStringExtra("ans"));
        assertEquals(Game.qarray[1].getImageId(), page.getIntent().getIntExtra("img", 0));
        type(page, "United Kingdom");
        back(controller);

        // Score and tick change only after back(), when Game is in front again.
        assertEquals("1/4", text(game, R.id.score));
        assertEquals(R.drawable.tick, statusIcon(game, 1));
        assertEquals(R.drawable.notdone, statusIcon(game, 0));
    }

    @Test
    public void rightAnswerScoresSavesTheTickAndOpensTheResult() {
        AnswerQuestion page = flag(game(levels().get(), R.id.button1).get(), 1);
        assertEquals("Level 1", text(page, R.id.header1));
        assertEquals("0/4", text(page, R.id.header2));
        assertEquals(20, ((AutoCompleteTextView) page.findViewById(R.id.editText1)).getAdapter().getCount());

        // Surrounding spaces and mixed case are accepted: "  uK " matches UK.
        type(page, "  uK ");

        assertEquals("1/4", text(page, R.id.header2));
        assertEquals(1, Levels.scores[0]);
        // ticked is stored as text; '1' marks a right answer on row 2, the second flag.
        assertEquals("1", ticked(2));
        // After a right answer, the input and Check are hidden and the result layout with Close is
        // shown.
        assertEquals(View.GONE, page.findViewById(R.id.editText1).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnCheck).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.linlayout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnClose).getVisibility());

        page.findViewById(R.id.wiki).performClick();
        Intent wiki = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wiki.getAction());
        // The link uses the full name with its space turned into an underscore: United Kingdom
        // gives United_Kingdom.
        assertEquals("http://en.wikipedia.org/wiki/United_Kingdom", wiki.getDataString());
        page.findViewById(R.id.btnClose).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void wrongOrEmptyAnswerToastsVibratesAndScoresNothing() {
        AnswerQuestion page = flag(game(levels().get(), R.id.button1).get(), 0);
        Vibrator vibrator = (Vibrator) page.getSystemService(Context.VIBRATOR_SERVICE);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created from here on, so the test can count the
        // sounds and check each one was released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        type(page, "Francee");
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(vibrator).isVibrating());
        // A wrong answer vibrates for 300 ms.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());

        ShadowToast.reset();
        // An empty answer counts as wrong; it is not ignored.
        type(page, "");
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());

        assertEquals(0, Levels.scores[0]);
        assertEquals("0", ticked(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnCheck).getVisibility());

        // Each sound's player is released once it has played.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // One sound per wrong answer: two answers give two players, each in END after its 100 ms
        // play.
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void everySecondRightAnswerEarnsAHintAndTheFirstUnlockIsAnnounced() {
        ActivityController<Levels> picker = levels();
        Levels levels = picker.get();
        ActivityController<Game> game = game(levels, R.id.button1);

        type(flag(game.get(), 0), "France");
        assertEquals(0, Levels.hints);
        // Levels keeps hints and cycle as statics: after the first right answer they are 0 and 2,
        // after the second 1 and 1.
        assertEquals(2, Levels.cycle);
        assertFalse(ShadowToast.showedToast("New Level unlocked!"));
        back(game);

        type(flag(game.get(), 1), "UK");
        assertEquals(1, Levels.hints);
        assertEquals(1, Levels.cycle);
        // Only the second right answer announces the unlock and sends a level_up request; the
        // third shows no toast.
        assertTrue(ShadowToast.showedToast("New Level unlocked!"));
        assertTrue(ShadowLog.getLogsForTag("PlayHaven").stream()
                .anyMatch(log -> log.msg.endsWith("level_up")));
        back(game);

        ShadowToast.reset();
        type(flag(game.get(), 2), "New Zealand");
        assertFalse(ShadowToast.showedToast("New Level unlocked!"));

        // The picker refreshes only on coming back to the front, so back(picker) must come before
        // reading button 2.
        back(picker);
        assertEquals("Level 2\n0/4", text(levels, R.id.button2));
        assertEquals(R.drawable.ibutton, background(levels, R.id.button2));
        assertEquals(2, game(levels, R.id.button2).get().getIntent().getIntExtra("level", 0));
        // Two right answers unlock only one level, so button 3 stays blank.
        assertEquals("", text(levels, R.id.button3));
    }

    @Test
    public void theLastLevelUnlocksNothing() {
        levels().get();
        // Each level holds four consecutive ids, so _id % 4 in (1, 2) ticks ids 1, 2, 5, 6, 9, 10,
        // 13 and 14. That is the first two flags of levels 1 to 4, which opens level 5 without
        // playing through.
        execute("update questions set ticked = '1' where level < 5 and _id % 4 in (1, 2)");

        // A fresh picker reads the seeded rows, so level 5 shows as open at 0/4.
        Levels levels = levels().get();
        assertEquals("Level 5\n0/4", text(levels, R.id.button5));
        ActivityController<Game> game = game(levels, R.id.button5);
        type(flag(game.get(), 0), "South Africa");
        back(game);
        type(flag(game.get(), 1), "holland");

        // scores counts from 0, so index 4 is level 5. Its two right answers give 2 with no unlock
        // toast, as there is no level 6.
        assertEquals(2, Levels.scores[4]);
        assertFalse(ShadowToast.showedToast("New Level unlocked!"));
    }

    @Test
    public void hintCostsOneAndThenShowsAgainForFree() {
        Levels levels = levels().get();
        AnswerQuestion page = flag(game(levels, R.id.button1).get(), 2);
        // With no hints yet, the button only shows a toast.
        page.findViewById(R.id.hintBtn).performClick();
        assertEquals("No hints left: answer more questions to get more hints.",
                ShadowToast.getTextOfLatestToast());
        // The next flag() call opens a new page.
        page.finish();

        page = flag(answerTwo(levels).get(), 2);
        page.findViewById(R.id.hintBtn).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The offer shows the count before spending; confirming opens a second dialog holding the
        // hint.
        assertEquals("Hints remaining: 1", shadowOf(offer).getTitle().toString());
        press(offer, AlertDialog.BUTTON_POSITIVE);

        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(offer, hint);
        assertEquals("Hints remaining: 0", shadowOf(hint).getTitle().toString());
        assertEquals("N__ _______ ", shadowOf(hint).getMessage().toString());
        // A hinted question is saved with ticked '2', and the stored hint total falls to 0.
        assertEquals("2", ticked(3));
        assertEquals(0, new DataBaseHelper(page).getHintsTotal());

        press(hint, AlertDialog.BUTTON_NEGATIVE);
        // Reopening the hint on the same question shows it again at once, without the offer and
        // without spending.
        page.findViewById(R.id.hintBtn).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("N__ _______ ", shadowOf(again).getMessage().toString());
        assertEquals(0, Levels.hints);
    }

    @Test
    public void anAnsweredFlagOpensOnItsResultAndLinksToWikipedia() {
        Game game = answerTwo(levels().get()).get();
        AnswerQuestion page = flag(game, 1);

        // An answered flag arrives with the done extra and opens on its result, with Check and
        // Hint hidden.
        assertTrue(page.getIntent().getBooleanExtra("done", false));
        assertEquals("United Kingdom", text(page, R.id.perfect));
        assertEquals(View.GONE, page.findViewById(R.id.btnCheck).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.hintBtn).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.linlayout).getVisibility());

        page.findViewById(R.id.wiki).performClick();
        assertEquals("http://en.wikipedia.org/wiki/United_Kingdom",
                shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(R.id.btnClose).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void progressIsReadBackFromTheDatabaseFile() {
        AnswerQuestion page = flag(answerTwo(levels().get()).get(), 2);
        page.findViewById(R.id.hintBtn).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // Clearing the statics shows that Levels rebuilds scores, hints and cycle from the file
        // rather than keeping old values.
        Levels.scores = null;
        Levels.hints = 5;
        Levels.cycle = 0;

        Levels levels = levels().get();
        assertEquals("Level 1\n2/4", text(levels, R.id.button1));
        assertEquals("Level 2\n0/4", text(levels, R.id.button2));
        assertEquals(0, Levels.hints);
        // Two right answers and one spent hint read back as 0 hints and cycle 1.
        assertEquals(1, Levels.cycle);

        Game game = game(levels, R.id.button1).get();
        assertEquals("2/4", text(game, R.id.score));
        assertEquals(R.drawable.tick, statusIcon(game, 0));
        assertEquals(R.drawable.tick, statusIcon(game, 1));
        assertTrue(Game.qarray[2].isHinted());
        // The hinted state reaches the answer page as the "hinted" extra.
        assertTrue(flag(game, 2).getIntent().getBooleanExtra("hinted", false));
    }
}
