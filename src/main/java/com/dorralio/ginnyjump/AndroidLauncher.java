/*
 * Hosts the game in an Android activity. A RelativeLayout holds the libGDX game view, pushed down
 * by 50 dp, and a banner ad pinned to the top. The activity implements ActionResolver, so the game
 * reaches Play Games sign-in, leaderboards and achievements through it. A GameHelper created in
 * onCreate receives every start, stop and activity result, so it must exist before any other
 * method runs. Each leaderboard and achievement call first checks isLoggedIn, and while signed out
 * it does nothing.
 */
package com.dorralio.ginnyjump;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dorralio.ginnyjump.entities.Food;
import com.dorralio.ginnyjump.utils.ActionResolver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

/**
 * Passes itself to GinnyGame as the ActionResolver, so game code calls back into this activity for
 * all platform services.
 */
public class AndroidLauncher extends AndroidApplication implements ActionResolver {
    private RelativeLayout.LayoutParams gameViewParams;
    /**
     * Created in onCreate; the lifecycle overrides and resolver methods all dereference it, so
     * they depend on onCreate having run first.
     */
    private GameHelper gameHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        // libGDX immersive mode also hides the system navigation bar where the device supports it,
        // on top of the fullscreen flag below.
        cfg.useImmersiveMode = true;

        // Hide the status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  // keeps screen from dimming

        RelativeLayout layout = new RelativeLayout(this);
        gameViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 50 dp to pixels for this screen, e.g. 100 px at density 2.0. A standard banner
        // is 50 dp tall, so the game view starts just below the ad.
        gameViewParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);

        // initializeForView returns the game's View instead of making it the content view, which
        // lets it sit in this layout next to the ad.
        View gameView = initializeForView(new GinnyGame(this), cfg);
        layout.addView(gameView, gameViewParams);

        // AdView setup
        AdView adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With ALIGN_PARENT_TOP also set, RelativeLayout pins the banner to the top edge, and
        // CENTER_IN_PARENT then only centers it horizontally.
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addView(adView, adParams);

        // A default request with no extra parameters; loadAd fetches the ad asynchronously and
        // fills the view when it arrives.
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        // Set only after both children are added, so the game view and the banner appear together.
        setContentView(layout);

        // CLIENT_GAMES asks the helper for the Games API client only.
        gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInFailed() {
                Log.d("GPGS", "onSignInFailed");
            }

            @Override
            public void onSignInSucceeded() {
                Log.d("GPGS", "onSignInSucceeded");
                Context context = getApplicationContext();
                CharSequence text = "Google + login succesful";
                int duration = Toast.LENGTH_SHORT;
                // The toast on successful sign-in is the only feedback the user gets; a failure is
                // only logged.
                Toast.makeText(context, text, duration).show();
            }
        };
        gameHelper.setup(listener);
        // Zero automatic attempts means no sign-in happens on start, and the user signs in only
        // through login().
        gameHelper.setMaxAutoSignInAttempts(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the helper connect its API client in step with the activity's visible lifecycle;
        // onStop disconnects it again.
        gameHelper.onStart(this);
        Log.d("GPGS", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        gameHelper.onStop();
        Log.d("GPGS", "onStop");
    }

    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Forwarding is needed so the helper can finish a sign-in flow that opened a resolution
        // screen; results for the leaderboard screen (request 5001) also pass through here.
        gameHelper.onActivityResult(request, response, data);
        Log.d("GPGS", "onActivityResult");
    }

    @Override
    public boolean isLoggedIn() {
        // The guard used by every score and achievement method below, so calls made while signed
        // out are dropped rather than queued.
        return gameHelper.isSignedIn();
    }

    @Override
    public void login() {
        Log.d("GPGS", "login");
        // Game code calls the resolver from the libGDX render thread, so the interactive sign-in
        // is posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                gameHelper.beginUserInitiatedSignIn();
            }
        });
    }

    @Override
    public void submitScore(int score, int world, int level) {
        if (isLoggedIn()) {
            // The leaderboard ID comes from a string resource whose name is built from the level,
            // e.g. world 2, level 3 gives "leaderboard_world_2__level_3" (note the double
            // underscore). If no such resource exists, getIdentifier returns 0 and getString then
            // throws Resources.NotFoundException.
            String highscoreList = getString(getResources().getIdentifier("leaderboard_world_" + world + "__level_" + level, "string", getPackageName()));
            Games.Leaderboards.submitScore(gameHelper.getApiClient(), highscoreList, score);
        }
    }

    @Override
    public void submitEndless(int score) {
        if (isLoggedIn()) {
            Games.Leaderboards.submitScore(gameHelper.getApiClient(), getString(R.string.leaderboard_endless), score);
        }
    }

    @Override
    public void unlockAchievement(String achievementId) {
        if (isLoggedIn()) {
            // Takes the Play Games achievement ID itself, not a resource name.
            Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
        }
    }

    @Override
    public void unlockAchievementIncrement(Food.Type type) {
        if (isLoggedIn()) {
            // Each food type increments its own achievement by one per call; a null type throws
            // NullPointerException here once signed in.
            switch (type) {
                case APPLE_RED:
                    Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_100_red_apples), 1);
                    break;
                case APPLE_GREEN:
                    Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_100_green_apples), 1);
                    break;
                case CARROT:
                    Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_100_carrots), 1);
                    break;
                case LETTUCE:
                    Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_100_heads_of_lettuce), 1);
                    break;
                case RAISIN:
                    Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_100_raisins), 1);
                    break;
                case BANANA:
                    Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_100_bananas), 1);
                    break;
                case FOODBOWL:
                    Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_100_food_bowls), 1);
                    break;
                case CUCUMBER:
                    Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_100_cucumbers), 1);
                    break;
                case BELLPEPPER_RED:
                    Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_100_red_bellpeppers), 1);
                    break;
                case DANDELION:
                    Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_100_dandelions), 1);
                    break;
                case STRAWBERRY:
                    Games.Achievements.increment(gameHelper.getApiClient(), getString(R.string.achievement_100_strawberries), 1);
                    break;
            }
        }
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void getLeaderboard() {
        if (isLoggedIn()) {
            // Opens one fixed leaderboard; 5001 is the request code that later comes back through
            // onActivityResult.
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), "CgkIoo2nhr0CEAIQJg"), 5001);
        }

    }

    @Override
    public void getAchievements() {
        Log.d("GPGS", "getAchievements");
    }

    @Override
    public void signOut() {
        Log.d("GPGS", "signOut");
        gameHelper.signOut();
    }


}
