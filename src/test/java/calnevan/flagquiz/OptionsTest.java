/*
 * Tests the options screen and DataBaseHelper's plain reads, reusing PlayTest's navigation helpers
 * and database path. Two kinds of state outlive a single activity: the copied database file and
 * the static QuizOptions.soundsOn, so each test resets both first. The first test walks one
 * options screen through sound toggling, reset, the store link, more games and back. The second
 * calls DataBaseHelper directly on the shipped rows.
 */
package calnevan.flagquiz;

import static calnevan.flagquiz.PlayTest.DB;
import static calnevan.flagquiz.PlayTest.execute;
import static calnevan.flagquiz.PlayTest.flag;
import static calnevan.flagquiz.PlayTest.game;
import static calnevan.flagquiz.PlayTest.levels;
import static calnevan.flagquiz.PlayTest.next;
import static calnevan.flagquiz.PlayTest.text;
import static calnevan.flagquiz.PlayTest.ticked;
import static calnevan.flagquiz.PlayTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Before
    public void freshGame() {
        // With the copy gone, the next screen that needs the database copies the shipped file
        // again, so progress from an earlier test cannot leak in.
        DB.delete();
        // soundsOn is static, so a test that turned sounds off would otherwise leave them off for
        // the next test.
        QuizOptions.soundsOn = true;
    }

    /**
     * Reaches the options screen the way a player does, from the main menu, and returns the
     * activity built from the recorded intent.
     */
    static QuizOptions options() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnOptions).performClick();
        return next(main, QuizOptions.class).get();
    }

    /**
     * Reads before moving, so the cursor must already sit on its first row, as the helper's
     * cursors do where this test reads them without a move. An empty cursor gives an empty array.
     */
    static String[] column(Cursor c) {
        String[] values = new String[c.getCount()];
        for (int i = 0; i < values.length; i++, c.moveToNext()) {
            values[i] = c.getString(0);
        }
        c.close();
        return values;
    }

    @Test
    public void optionsToggleSoundsResetAndOpenRateAndMoreGames() {
        QuizOptions options = options();
        // Reset works even before any game has copied the database; afterwards the file exists.
        options.findViewById(R.id.btnReset).performClick();
        assertTrue(DB.exists());
        assertEquals("Reset completed", ShadowToast.getTextOfLatestToast());

        assertEquals("Sounds: on", text(options, R.id.btnSound));
        options.findViewById(R.id.btnSound).performClick();
        assertEquals("Sounds: off", text(options, R.id.btnSound));
        assertFalse(QuizOptions.soundsOn);
        // A freshly opened options screen shows the stored setting, not a default.
        assertEquals("Sounds: off", text(options(), R.id.btnSound));

        // No media is registered with Robolectric here, so a sound played would fail the answer.
        type(flag(game(levels().get(), R.id.button1).get(), 0), "France");
        // The answer still counts with sounds off: level 1's score goes from 0 to 1.
        assertEquals(1, Levels.scores[0]);

        options.findViewById(R.id.btnSound).performClick();
        assertEquals("Sounds: on", text(options, R.id.btnSound));
        assertTrue(QuizOptions.soundsOn);

        // Marks level 2 rows '1' (answered) and level 3 rows '2', the value PlayTest sees after a
        // hint, so reset has both kinds to clear.
        execute("update questions set ticked = '1' where level = 2");
        execute("update questions set ticked = '2' where level = 3");
        // Cleared so the assertion below can only see the toast from this second reset.
        ShadowToast.reset();
        options.findViewById(R.id.btnReset).performClick();
        assertEquals("Reset completed", ShadowToast.getTextOfLatestToast());
        // Opening Levels reloads the static scores from the file, so the array reflects the reset
        // rows.
        levels();
        assertArrayEquals(new int[5], Levels.scores);
        // With four questions a level, ids 9 to 12 are level 3, so row 9 was '2' and is now back
        // to '0'.
        assertEquals("0", ticked(9));

        options.findViewById(R.id.btnRate).performClick();
        Intent rate = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=calnevan.flagquiz", rate.getDataString());
        // With no app for store links, Rate tells the player and the screen stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        options.findViewById(R.id.btnRate).performClick();
        assertEquals("No app can open the store", ShadowToast.getTextOfLatestToast());
        // The failed launch leaves the options screen open rather than finishing it.
        assertFalse(options.isFinishing());

        options.findViewById(R.id.btnMoreGames).performClick();
        // The content request logs its placement, so More Games shows as a PlayHaven log ending in
        // more_games.
        assertTrue(ShadowLog.getLogsForTag("PlayHaven").stream()
                .anyMatch(log -> log.msg.endsWith("more_games")));

        options.findViewById(R.id.btnBack).performClick();
        assertTrue(options.isFinishing());
    }

    @Test
    public void otherReadsReturnTheShippedRows() throws IOException {
        // createDataBase copies the shipped file here, because the @Before deleted any earlier
        // copy.
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.createDataBase();

        assertEquals("Which flag has a red maple leaf?", db.getQuiz_Content(1).getString(0));
        Cursor quiz = db.getQuiz_List();
        // The quiz list has two rows; the question text is in column 1.
        assertEquals(2, quiz.getCount());
        quiz.moveToLast();
        assertEquals("Which flag is a red disc on white?", quiz.getString(1));
        quiz.close();
        assertEquals("Japan", db.getCorrectAns(2).getString(0));
        assertArrayEquals(new String[] {"Canada", "Switzerland", "Ireland"}, column(db.getAns(1)));
        assertEquals(6, column(db.getAnsList()).length);

        assertEquals(0, db.getScore(1));
        db.tickQuestion(1);
        db.setQuestionHinted(2);
        // One tick raises getScore(1) from 0 to 1, while marking another question hinted adds
        // nothing.
        assertEquals(1, db.getScore(1));

        // convertIntegers keeps both order and values, zero included.
        assertArrayEquals(new int[] {3, 0, 7}, DataBaseHelper.convertIntegers(Arrays.asList(3, 0, 7)));
    }
}
