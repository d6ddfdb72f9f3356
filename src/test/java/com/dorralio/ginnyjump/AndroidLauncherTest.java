/*
 * Builds the real AndroidLauncher activity under Robolectric, with libGDX native loading off and
 * ShadowAndroidGraphics answering the GL ES 2.0 check, then checks both the screen layout and the
 * Play Games bridge. The launcher's Play Games requests are read back as log messages under the
 * "Games" tag. The Before method clears the log after setup, so gamesCalls holds only what the
 * test itself triggered. The tests expect three things: a 50 dp banner pinned to the top with the
 * game view pushed below it; requests that carry the ids getString returns while signed in; and
 * nothing sent or started while signed out.
 */
package com.dorralio.ginnyjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.dorralio.ginnyjump.entities.Food;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {
    private AndroidLauncher launcher;

    @Before
    public void startLauncher() {
        // Set before the activity is built, so the Android backend skips loading libGDX's native
        // libraries.
        GdxNativesLoader.disableNativesLoading = true;
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        ShadowLog.clear();
    }

    private static List<String> gamesCalls() {
        List<String> calls = new ArrayList<>();
        // Keeps only each message, in logging order, so it can be compared with a list of expected
        // strings.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Games")) calls.add(item.msg);
        return calls;
    }

    @Test
    public void gameViewSitsBelowTheBanner() {
        ViewGroup content = launcher.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        RelativeLayout.LayoutParams gameParams = (RelativeLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
        float density = launcher.getResources().getDisplayMetrics().density;
        // The top margin is 50 dp turned into pixels and rounded: at a density of 1.5 it is 75.
        assertEquals(Math.round(50 * density), gameParams.topMargin);
        // Child order matters: the game view is child 0, and the banner is child 1, pinned to the
        // parent's top.
        assertTrue(layout.getChildAt(1) instanceof AdView);
        RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) layout.getChildAt(1).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, adParams.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
    }

    @Test
    public void signedInCallsReachPlayGamesWithTheResourceIds() {
        launcher.login();
        assertTrue(launcher.isLoggedIn());

        launcher.submitEndless(1234);
        // One carrot adds 1 to the carrot achievement, logged as "increment <id> 1".
        launcher.unlockAchievementIncrement(Food.Type.CARROT);
        assertEquals(List.of("submitScore " + launcher.getString(R.string.leaderboard_endless) + " 1234",
                "increment " + launcher.getString(R.string.achievement_100_carrots) + " 1"), gamesCalls());

        launcher.getLeaderboard();
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        // The leaderboard opens through startActivityForResult with request code 5001 and the
        // endless leaderboard id in the leaderboardId extra.
        assertEquals(5001, started.requestCode);
        assertEquals(launcher.getString(R.string.leaderboard_endless), started.intent.getStringExtra("leaderboardId"));

        launcher.signOut();
        assertFalse(launcher.isLoggedIn());
    }

    @Test
    public void nothingIsSentWhileSignedOut() {
        // A freshly built activity starts signed out.
        assertFalse(launcher.isLoggedIn());
        launcher.submitEndless(1234);
        launcher.unlockAchievementIncrement(Food.Type.APPLE_RED);
        launcher.getLeaderboard();
        assertTrue(gamesCalls().isEmpty());
        // Null means no activity was started for a result, so the leaderboard was not opened.
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
    }
}
