/*
 * Loads and plays the game's music and sound effects as a single AssetManager subclass.
 * getInstance creates the instance and queues every listed file under "data/" plus a "music/" or
 * "sound/" folder. Playback looks files up by their short name, rebuilding the same full path. One
 * music track is tracked at a time so a new one stops the previous.
 */
package com.dorralio.ginnyjump.utils;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class Assets extends AssetManager {

    private static final String MUSIC = "music/";
    private static final String SOUND = "sound/";
    private static final String BASE = "data/";

    public static final String GUINEAPIG_SFX_1 = "guineapig_sfx_1.wav";
    public static final String GUINEAPIG_SFX_2 = "guineapig_sfx_2.wav";
    public static final String GUINEAPIG_SFX_3 = "guineapig_sfx_3.wav";

    public static final String NINJAFOOTSTEP = "ninjafootstep.wav";
    public static final String MONEKYS_SPINNING_MONKEYS = "monkeys_spinning_monkeys.mp3";

    private Music musicPlaying;

    private static Assets assets;

    private Assets() {}

    public static Assets getInstance() {
        System.out.println("GJX assets getinstance");
        if (assets == null) {
            System.out.println("GJX assets getinstance - null");
            assets = new Assets();
            // init only queues the loads; the files must finish loading through the AssetManager
            // before playSound or playMusic can get them.
            assets.init();
        }
        return assets;
    }

    public void init() {
        String[] music = {MONEKYS_SPINNING_MONKEYS};
        load(MUSIC, music, Music.class);

        String[] sound = {GUINEAPIG_SFX_1,GUINEAPIG_SFX_2,GUINEAPIG_SFX_3,NINJAFOOTSTEP};
        load(SOUND, sound, Sound.class);
    }

    private <T> void load(String type, String[] assets, Class<T> cls) {
        for (int i = 0; i < assets.length; i++) {
            // For example NINJAFOOTSTEP becomes "data/sound/ninjafootstep.wav", the same path
            // playSound builds from the key.
            load(BASE + type + assets[i], cls);
        }
    }

    /**
     * Takes the short file name, not the full path; getting an asset that is not loaded makes the
     * AssetManager throw.
     */
    public void playSound(String key) {
        get(BASE + SOUND + key, Sound.class).play();
    }

    public void playMusic(String key, boolean loop) {
        // Stopping the current track first keeps at most one track playing.
        if (musicPlaying != null) {
            musicPlaying.stop();
            musicPlaying = null;
        }
        musicPlaying = get(BASE + MUSIC + key, Music.class);
        musicPlaying.setLooping(loop);
        musicPlaying.play();
    }

    public void stopMusic() {
        if (musicPlaying != null) {
            musicPlaying.stop();
            musicPlaying = null;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Clearing the static reference makes the next getInstance build a new manager and queue
        // all files again.
        assets = null;
        System.out.println("GJX assets dispose");
    }
}
