/*
 * Declares the platform-side operations the game calls: sign-in state, showing achievements and
 * leaderboards, unlocking achievements (including per-food-type increments), submitting endless
 * and level scores, and reporting screen height.
 */
package com.dorralio.ginnyjump.utils;

import com.dorralio.ginnyjump.entities.Food;

public interface ActionResolver {
    public boolean isLoggedIn();
    public void login();
    public void signOut();
    public void getAchievements();
    public void getLeaderboard();
    public void unlockAchievement(String achievementId);
    public void unlockAchievementIncrement(Food.Type type);
    public void submitEndless(int score);
    public void submitScore(int score,int world,int level) ;
    public int getHeight();
}
