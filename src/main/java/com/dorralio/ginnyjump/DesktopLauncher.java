/*
 * Opens an LWJGL3 window titled Ginny Jump at the game's viewport size and runs GinnyGame with a
 * new DesktopLauncher as its ActionResolver, so every sign-in, achievement and score request from
 * the game ends in one of the methods below. Those methods keep no state: each returns a fixed
 * value or writes one line under the Globals.LOG tag, so they may be called in any order and any
 * number of times.
 */
package com.dorralio.ginnyjump;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dorralio.ginnyjump.entities.Food;
import com.dorralio.ginnyjump.utils.ActionResolver;
import com.dorralio.ginnyjump.utils.Globals;

/**
 * Desktop host for the libGDX game. The desktop has no Play Games, so the player is never signed
 * in and each ActionResolver call is only logged.
 */
public class DesktopLauncher implements ActionResolver {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration cfg = new Lwjgl3ApplicationConfiguration();
        cfg.setTitle("Ginny Jump");
        cfg.setWindowedMode(Globals.VIEWPORT_WIDTH, Globals.VIEWPORT_HEIGHT);
        // The Lwjgl3Application constructor runs the game loop on this thread, so main returns
        // only once the window is closed.
        new Lwjgl3Application(new GinnyGame(new DesktopLauncher()), cfg);
    }

    @Override
    public boolean isLoggedIn() {
        // Fixed false, so code that checks isLoggedIn always takes its signed-out path;
        // MainScreenTest expects the Highscore! button to show a login prompt for this reason.
        return false;
    }

    @Override
    public void login() {
        Gdx.app.log(Globals.LOG, "login");
    }

    @Override
    public void signOut() {
        Gdx.app.log(Globals.LOG, "signOut");
    }

    @Override
    public void getAchievements() {
        Gdx.app.log(Globals.LOG, "getAchievements");
    }

    @Override
    public void getLeaderboard() {
        Gdx.app.log(Globals.LOG, "getLeaderboard");
    }

    @Override
    public void unlockAchievement(String achievementId) {
        Gdx.app.log(Globals.LOG, "unlockAchievement " + achievementId);
    }

    @Override
    public void unlockAchievementIncrement(Food.Type type) {
        // The type is logged by its enum name, for example "unlockAchievementIncrement CARROT".
        Gdx.app.log(Globals.LOG, "unlockAchievementIncrement " + type);
    }

    @Override
    public void submitEndless(int score) {
        Gdx.app.log(Globals.LOG, "submitEndless " + score);
    }

    @Override
    public void submitScore(int score, int world, int level) {
        Gdx.app.log(Globals.LOG, "submitScore " + score + " " + world + " " + level);
    }

    @Override
    public int getHeight() {
        // Fixed zero whatever the window size; the game asks for it before any login, as the
        // recorded calls in MainScreenTest show.
        return 0;
    }
}
