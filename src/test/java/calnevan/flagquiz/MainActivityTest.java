/*
 * Drives the main menu under Robolectric. After full setup it checks two things: an AdView is the
 * first child of the ad layout, and the first PlayHaven log is the main_menu request. It then
 * clicks Play and Options and reads the recorded intents, which must target Levels and
 * QuizOptions.
 */
package calnevan.flagquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainMenuShowsAdsAndOpensLevelsAndOptions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(((LinearLayout) main.findViewById(R.id.relativeAd)).getChildAt(0) instanceof AdView);
        // The content request only logs its placement under PlayHaven, so index 0 holds only if
        // main_menu is the first request sent during setup.
        assertEquals("content request: main_menu", ShadowLog.getLogsForTag("PlayHaven").get(0).msg);

        main.findViewById(R.id.btnPlay).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Levels.class.getName(), play.getComponent().getClassName());

        main.findViewById(R.id.btnOptions).performClick();
        Intent options = shadowOf(main).getNextStartedActivity();
        assertEquals(QuizOptions.class.getName(), options.getComponent().getClassName());
    }
}
