/*
 * Each test clears preferences, starts the game with the recording resolver, clicks Play! and
 * renders one frame, so the current screen is a GameScreen with a running World. screenField reads
 * that screen's private fields by reflection, so tests can move Ginny onto a food or an enemy
 * instead of playing. ginnyMeets then renders one frame so the world handles the meeting. The
 * tests check food points and saved carrots, that a game over keeps the better best score and
 * submits the run, that the Again and Home buttons release the textures of what they leave, and
 * that the options button freezes and resumes the run.
 */
package com.dorralio.ginnyjump.screens;

import static com.dorralio.ginnyjump.GameHarness.all;
import static com.dorralio.ginnyjump.GameHarness.button;
import static com.dorralio.ginnyjump.GameHarness.calls;
import static com.dorralio.ginnyjump.GameHarness.clearPrefs;
import static com.dorralio.ginnyjump.GameHarness.click;
import static com.dorralio.ginnyjump.GameHarness.frames;
import static com.dorralio.ginnyjump.GameHarness.key;
import static com.dorralio.ginnyjump.GameHarness.showing;
import static com.dorralio.ginnyjump.GameHarness.stage;
import static com.dorralio.ginnyjump.GameHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.dorralio.ginnyjump.GameHarness;
import com.dorralio.ginnyjump.GinnyGame;
import com.dorralio.ginnyjump.entities.Food;
import com.dorralio.ginnyjump.entities.GuineaPig;
import com.dorralio.ginnyjump.entities.Slime;
import com.dorralio.ginnyjump.entities.User;
import com.dorralio.ginnyjump.entities.World;
import com.dorralio.ginnyjump.utils.AppPrefs;
import com.dorralio.ginnyjump.utils.EndGameMenu;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class GameScreenTest {
    private GinnyGame game;

    @Before
    public void play() {
        clearPrefs();
        game = start(GameHarness.recordingResolver());
        click(button("Play!"));
        frames(game, 1);
    }

    @SuppressWarnings("unchecked")
    private <T> T screenField(String name) throws ReflectiveOperationException {
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(game.getScreen());
    }

    private void ginnyMeets(Vector2 center) throws ReflectiveOperationException {
        World world = screenField("world");
        world.ginny.center.set(center);
        // Off any platform she stood on, so that she is not lifted back onto it.
        world.ginny.currentHeight = 0;
        // One frame lets the world's update handle the meeting.
        frames(game, 1);
    }

    /**
     * Gives every food the type, as foods bob at random and Ginny may meet another one first, then
     * puts Ginny on a food well above the ground until she eats, for up to three frames: a food
     * that no frame has moved yet bobs off its spawn point on its first frame, and the frame that
     * drops the foods left below skips the next one.
     */
    private void ginnyEats(Food.Type type) throws ReflectiveOperationException {
        World world = screenField("world");
        for (Food food : world.vegetables) food.type = type;
        Vector2 center = world.vegetables.get(2).center;
        int score = world.score;
        // Stops at the first frame where the score moves; after three frames without a bite, the
        // caller's score check fails.
        for (int frame = 0; frame < 3 && world.score == score; frame++) ginnyMeets(center);
    }

    @Test
    public void eatenFoodAddsItsPointsAndACarrotIsSaved() throws Exception {
        World world = screenField("world");
        // Food placed at random may already have met Ginny on the first frame.
        int score = world.score;
        int carrots = AppPrefs.getInstance().getUser().carrots;
        ginnyEats(Food.Type.APPLE_RED);
        // A red apple is worth 100 points and does not add a carrot.
        assertEquals(score + 100, world.score);
        assertEquals(carrots, AppPrefs.getInstance().getUser().carrots);

        ginnyEats(Food.Type.CARROT);
        // The carrot adds 300 more, 400 over the start, and one carrot is saved to preferences at
        // once.
        assertEquals(score + 400, world.score);
        assertEquals(carrots + 1, AppPrefs.getInstance().getUser().carrots);
        // The new carrot count is shown in exactly one label.
        assertEquals(1, showing(String.valueOf(carrots + 1)));
        // Each food eaten is reported to the resolver by its type's enum name.
        assertTrue(calls.containsAll(List.of("unlockAchievementIncrement APPLE_RED", "unlockAchievementIncrement CARROT")));
    }

    private int slimeEndsTheRun() throws Exception {
        World world = screenField("world");
        Skin skin = screenField("skin");
        // A carrot met beside the slime would save the user that the world loaded before the test
        // changed the best score.
        for (Food food : world.vegetables) food.type = Food.Type.APPLE_RED;
        // A slime from the enemy pool, placed on the first platform by the endless generator, must
        // also be added to world.enemies for the world to check it.
        Slime slime = world.levelGenerator.updateEnemyEndless(world.enemyPool.obtain(), world.platforms.get(0), skin.getAtlas());
        world.enemies.add(slime);
        ginnyMeets(slime.center);
        assertEquals(World.GameState.GAMEOVER_MENU, world.state);
        assertTrue(showing("Game Over!") > 0);
        // The run's total, which the test expects to be submitted with submitEndless.
        return world.endlessScore + world.score;
    }

    @Test
    public void gameOverKeepsOnlyAHigherBestScoreAndRestartBeginsANewRun() throws Exception {
        User user = AppPrefs.getInstance().getUser();
        // A best score higher than this run reaches must stay as it is.
        user.endlessScore = 1_000_000;
        AppPrefs.getInstance().setUser(user);
        int score = slimeEndsTheRun();
        assertEquals(1_000_000, AppPrefs.getInstance().getUser().endlessScore);
        assertTrue(calls.contains("submitEndless " + score));

        World ended = screenField("world");
        // One second of frames passes before the menu is clicked.
        frames(game, 60);
        // The menu's second child starts a new World, as the assertNotSame check shows.
        click(all(EndGameMenu.class).get(0).getChildren().get(1));
        World restarted = screenField("world");
        assertNotSame(ended, restarted);
        assertEquals(World.GameState.RUNNING, restarted.state);
        // With the best reset to 0, the next run's score becomes the saved best.
        user.endlessScore = 0;
        AppPrefs.getInstance().setUser(user);
        score = slimeEndsTheRun();
        assertEquals(score, AppPrefs.getInstance().getUser().endlessScore);
    }

    @Test
    public void againAndHomeReleaseTheTexturesOfWhatTheyLeave() throws Exception {
        // Textures held after the first game frame, the baseline for the end of the test.
        int held = GameHarness.textures.size();
        slimeEndsTheRun();
        frames(game, 60);
        click(all(EndGameMenu.class).get(0).getChildren().get(1));
        slimeEndsTheRun();
        frames(game, 60);
        // The menu's first child leaves for the main screen, where Play! starts the game again.
        click(all(EndGameMenu.class).get(0).getChildren().get(0));
        click(button("Play!"));
        frames(game, 1);
        // The count matches the start, so each world and screen that was left released its
        // textures.
        assertEquals(held, GameHarness.textures.size());
    }

    @Test
    public void optionsButtonPausesAndResumesWhereItWas() throws Exception {
        World world = screenField("world");
        // One second of frames passes before the jump key.
        frames(game, 60);
        key(Input.Keys.SPACE);
        frames(game, 2);
        // Space starts a jump within two frames.
        assertEquals(GuineaPig.State.JUMPING, world.ginny.state);
        // The third ImageButton, placed directly on the stage root, is the options button.
        ImageButton options = all(ImageButton.class).get(2);
        assertSame(stage().getRoot(), options.getParent());
        click(options);
        Vector2 paused = world.ginny.center.cpy();
        // An app pause and resume in between must not unpause the run.
        game.pause();
        game.resume();
        frames(game, 30);
        assertEquals(World.GameState.PAUSED, world.state);
        assertEquals(GuineaPig.State.PAUSE, world.ginny.state);
        // Over 30 frames, neither the state nor Ginny's position changed.
        assertEquals(paused, world.ginny.center);

        click(options);
        assertEquals(World.GameState.RUNNING, world.state);
        // A second click restores the state Ginny had before the pause.
        assertEquals(GuineaPig.State.JUMPING, world.ginny.state);
        frames(game, 1);
        // The next frame moves her up again, so the jump continues.
        assertTrue(world.ginny.center.y > paused.y);
    }
}
