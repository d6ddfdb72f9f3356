/*
 * Top-level libGDX game. On create it records which platform it runs on and keeps the back key
 * inside the game. On first run it saves default Options and the hat shop catalogue to AppPrefs,
 * then opens the main screen. Each frame it clears the screen and hands the frame time to the
 * current screen. The ActionResolver passed in is kept public so screens can reach platform
 * services through the game.
 */
package com.dorralio.ginnyjump;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.dorralio.ginnyjump.screens.MainScreen;
import com.dorralio.ginnyjump.utils.ActionResolver;
import com.dorralio.ginnyjump.utils.AppPrefs;
import com.dorralio.ginnyjump.utils.Options;
import com.dorralio.ginnyjump.utils.shop.Shop;
import com.dorralio.ginnyjump.utils.shop.ShopItem;

public class GinnyGame extends Game {
    /**
     * Static flags filled in create(); they read false until then.
     */
    public static boolean IS_ANDROID;
    public static boolean IS_DESKTOP;

    public ActionResolver actionResolver;

    public enum CurrentScene {
        MAIN, GAME, LEVELSELECT
    }

    public GinnyGame(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
    }

    @Override
    public void create() {
        IS_ANDROID = (Gdx.app.getType() == Application.ApplicationType.Android);
        IS_DESKTOP = (Gdx.app.getType() == Application.ApplicationType.Desktop);

        // Catching the back key lets screens handle it instead of Android closing the activity.
        Gdx.input.setCatchBackKey(true);

        // Default options are written only when none are stored yet, so saved settings survive
        // later launches.
        if (AppPrefs.getInstance().getOptions() == null) {
            AppPrefs.getInstance().setOptions(new Options(false, false, true, true, true, 1));
        }

        setupShop();
        setScreen(new MainScreen(this));
    }

    @Override
    public void render() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Overrides Game.render without calling super; the null check covers frames drawn before a
        // screen is set.
        if (getScreen() != null) getScreen().render(Gdx.graphics.getDeltaTime());
    }

    /**
     * Creates the shop. And if not initialized the list with items
     */
    private void setupShop() {
        Shop shop = AppPrefs.getInstance().getShop();
        // The catalogue is seeded only when the stored shop has no items, so purchases recorded on
        // existing items are never overwritten. Item numbers are not in list order (1, 4, 2, 3,
        // …).
        if (shop.items.size == 0) {
            shop.items.add(new ShopItem(1, "hat_bunny_trim", "hat_bunny", 10));
            shop.items.add(new ShopItem(4, "hat_propel_trim", "hat_propel", 20));
            shop.items.add(new ShopItem(2, "hat_pirate_trim", "hat_pirate", 30));
            shop.items.add(new ShopItem(3, "hat_beerhat_trim", "hat_beerhat", 50));
            shop.items.add(new ShopItem(5, "hat_sombero_trim", "hat_sombero", 70));
            shop.items.add(new ShopItem(6, "hat_tophat_black_trim", "hat_tophat_black", 50));
            shop.items.add(new ShopItem(7, "hat_wizard_trim", "hat_wizard", 80));
            shop.items.add(new ShopItem(8, "hat_tophat_white_trim", "hat_tophat_white", 99));
        }
        // Written back every launch, even when nothing was added.
        AppPrefs.getInstance().setShop(shop);
    }

}
