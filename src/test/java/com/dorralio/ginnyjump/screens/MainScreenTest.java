/*
 * Every test clears preferences and starts on the main screen. Most use DesktopLauncher, which is
 * always signed out; the others use the recording resolver, where the test sets loggedIn. Menu
 * actors are found by their text or by their index among ImageButtons. Results are read back from
 * AppPrefs and from the labels on the stage. The tests cover the defaults and shop written on
 * first run and kept later, the options window, buying and wearing hats, the highscore and g+
 * buttons, the credits and the leave question.
 */
package com.dorralio.ginnyjump.screens;

import static com.dorralio.ginnyjump.GameHarness.all;
import static com.dorralio.ginnyjump.GameHarness.button;
import static com.dorralio.ginnyjump.GameHarness.clearPrefs;
import static com.dorralio.ginnyjump.GameHarness.click;
import static com.dorralio.ginnyjump.GameHarness.key;
import static com.dorralio.ginnyjump.GameHarness.showing;
import static com.dorralio.ginnyjump.GameHarness.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.dorralio.ginnyjump.DesktopLauncher;
import com.dorralio.ginnyjump.GameHarness;
import com.dorralio.ginnyjump.entities.User;
import com.dorralio.ginnyjump.utils.AppPrefs;
import com.dorralio.ginnyjump.utils.Options;
import com.dorralio.ginnyjump.utils.shop.Shop;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class MainScreenTest {

    @Before
    public void firstRun() {
        clearPrefs();
    }

    @Test
    public void firstRunSavesDefaultsAndShopOnceAndLaterStartsKeepThem() {
        // Cleared preferences hold no options until the game starts.
        assertNull(AppPrefs.getInstance().getOptions());
        start(new DesktopLauncher());
        Options options = AppPrefs.getInstance().getOptions();
        // First-run defaults: accelerometer, music and sound on, screen pad off.
        assertTrue(options.isAccelerometerControl && options.isMusicOn && options.isSoundOn);
        assertFalse(options.isScreenPadControl);
        Shop shop = AppPrefs.getInstance().getShop();
        // Eight items, the second named hat_propel.
        assertEquals(8, shop.items.size);
        assertEquals("hat_propel", shop.items.get(1).name);

        options.isMusicOn = false;
        AppPrefs.getInstance().setOptions(options);
        shop.items.get(0).isBought = true;
        AppPrefs.getInstance().setShop(shop);
        // A second start must keep what was saved rather than write the defaults again.
        start(new DesktopLauncher());
        assertFalse(AppPrefs.getInstance().getOptions().isMusicOn);
        assertEquals(8, AppPrefs.getInstance().getShop().items.size);
        assertTrue(AppPrefs.getInstance().getShop().items.get(0).isBought);
    }

    @Test
    public void optionsKeepOneControlModeAndOkSavesThem() {
        start(new DesktopLauncher());
        // The first ImageButton opens the options window.
        click(all(ImageButton.class).get(0));
        click(button("Touch Screen"));
        // The two control modes exclude each other: checking Touch Screen unchecks Accelerometer,
        // and unchecking it checks Accelerometer again.
        assertFalse(button("Accelerometer").isChecked());
        click(button("Touch Screen"));
        assertTrue(button("Accelerometer").isChecked());
        click(button("Touch Screen"));
        click(button("Music On"));
        click(button("SoundFX On"));
        // Changes stay in the window until OK is pressed.
        assertFalse(AppPrefs.getInstance().getOptions().isScreenPadControl);

        click(button("OK"));
        // OK closes the window and saves all four changes.
        assertTrue(all(Window.class).isEmpty());
        Options saved = AppPrefs.getInstance().getOptions();
        assertTrue(saved.isScreenPadControl);
        assertFalse(saved.isAccelerometerControl || saved.isMusicOn || saved.isSoundOn);
    }

    @Test
    public void shopBuysWithEnoughCarrotsAndWearsOneHatAtATime() {
        User user = new User();
        // 30 carrots are enough for items 0 and 1 together, but not for item 2 once item 0 is
        // bought.
        user.carrots = 30;
        AppPrefs.getInstance().setUser(user);
        start(new DesktopLauncher());
        click(button("Shop!"));
        Window shop = all(Window.class).get(0);
        List<ImageButton> buy = all(shop, ImageButton.class);
        click(buy.get(0));
        click(buy.get(2));
        // Item 0 is bought and item 2 refused; item 1 then spends the rest, so both purchase
        // messages stay on screen and the carrots end at exactly 0.
        assertEquals(1, showing("Not enough carrots!"));
        click(buy.get(1));
        assertEquals(2, showing("Item bought!"));
        assertEquals(0, AppPrefs.getInstance().getUser().carrots);
        // The carrot count label shows 0.
        assertEquals(1, showing("0"));
        assertTrue(AppPrefs.getInstance().getShop().items.get(1).isBought);
        assertFalse(AppPrefs.getInstance().getShop().items.get(2).isBought);

        // One wear box per bought item, in shop order.
        List<CheckBox> wear = all(shop, CheckBox.class);
        click(wear.get(0));
        click(wear.get(1));
        // Wearing item 1 takes item 0 off, both in the box and in the saved shop.
        assertFalse(wear.get(0).isChecked());
        Shop saved = AppPrefs.getInstance().getShop();
        assertFalse(saved.items.get(0).isWearing);
        assertTrue(saved.items.get(1).isWearing);
        // The worn hat's name is saved on the user.
        assertEquals("hat_propel", AppPrefs.getInstance().getUser().hat);
        click(wear.get(1));
        // Taking the only hat off leaves the user with no hat.
        assertNull(AppPrefs.getInstance().getUser().hat);
    }

    @Test
    public void highscoreAsksASignedOutPlayerToLogIn() {
        start(new DesktopLauncher());
        click(button("Highscore!"));
        // A signed-out player gets the login prompt instead of a leaderboard.
        assertEquals(1, showing("Click the g+ button to login"));
    }

    @Test
    public void gPlusButtonLogsInOrOut() {
        start(GameHarness.recordingResolver());
        // The second ImageButton is the g+ button.
        ImageButton gPlus = all(ImageButton.class).get(1);
        click(gPlus);
        assertEquals(1, showing("Trying to log in"));
        // The next click sees a signed-in player.
        GameHarness.loggedIn = true;
        click(gPlus);
        assertEquals(1, showing("Trying to log out"));
        // getHeight is recorded first, before any click; isLoggedIn is not recorded, so only the
        // login and signOut actions follow.
        assertEquals(List.of("getHeight", "login", "signOut"), GameHarness.calls);
    }

    @Test
    public void creditsOpenAndOkClosesThem() {
        start(new DesktopLauncher());
        click(button("Credits!"));
        assertEquals(1, showing("Credits:"));
        click(button("OK"));
        // OK removes the credits text.
        assertEquals(0, showing("Credits:"));
    }

    @Test
    public void deleteAsksOnceBeforeLeavingAndNoCloses() {
        start(new DesktopLauncher());
        String question = "Are you sure you want to leave? Ginny is still hungry.";
        key(Input.Keys.DEL);
        // A second DEL while the question is open does not open another.
        key(Input.Keys.DEL);
        assertEquals(1, showing(question));
        click(button("No"));
        assertEquals(0, showing(question));
        // After No, DEL asks again.
        key(Input.Keys.DEL);
        assertEquals(1, showing(question));
    }
}
