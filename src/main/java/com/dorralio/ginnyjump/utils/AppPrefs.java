/*
 * Saves and loads the user, options and shop state as JSON strings in one libGDX Preferences
 * store, through a lazily created single instance. Each setter serializes with the shared Json and
 * writes through setString, which flushes at once, so every save is persisted on its own. The
 * getters read the stored string and deserialize it, falling back when nothing has been stored
 * yet.
 */
package com.dorralio.ginnyjump.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.dorralio.ginnyjump.entities.User;
import com.dorralio.ginnyjump.utils.shop.Shop;

public class AppPrefs {
    private static final String PREF_GINNYJUMP = "com.dorralio.ginnyjump";
    private static final String PREF_GJ_USER = "user";
    private static final String PREF_OPTIONS = "options";
    private static final String PREF_GJ_SHOP = "shop";

    /**
     * Created on first getInstance call, which must happen after Gdx.app is set up, because the
     * constructor opens the preferences store.
     */
    private static AppPrefs instance;
    private Preferences prefs;
    private Json json;

    private AppPrefs() {
        prefs = Gdx.app.getPreferences(PREF_GINNYJUMP);
        json = new Json();
        // Stored JSON that has fields the current classes no longer declare still loads instead of
        // failing.
        json.setIgnoreUnknownFields(true);
    }

    public static AppPrefs getInstance() {
        if (instance == null)
            instance = new AppPrefs();
        return instance;
    }

    public void setUser(User user) {
        String strUser = json.toJson(user);
        setString(PREF_GJ_USER, strUser);
    }

    public User getUser() {
        String userJson = prefs.getString(PREF_GJ_USER, null);
        // With no saved user, a fresh default User is returned rather than null.
        if (userJson == null)
            return new User();
        else
            return json.fromJson(User.class, userJson);
    }

    public void setOptions(Options options){
        String strOptions = json.toJson(options);
        setString(PREF_OPTIONS, strOptions);
    }

    public Options getOptions(){
        String optionsJson = prefs.getString(PREF_OPTIONS, null);
        if (optionsJson != null){
            return json.fromJson(Options.class, optionsJson);
        } else
            return null;
    }

    public void setShop(Shop shop) {
        String strShop = json.toJson(shop);
        setString(PREF_GJ_SHOP, strShop);
    }

    public Shop getShop() {
        String shopJson = prefs.getString(PREF_GJ_SHOP, null);
        if (shopJson == null)
            return new Shop();
        else
            return json.fromJson(Shop.class, shopJson);
    }

    private void setString(String pref, String value) {
        prefs.putString(pref, value);
        // Flushing on every put writes each change to storage immediately.
        prefs.flush();
    }
}
