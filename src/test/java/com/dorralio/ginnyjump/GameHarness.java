/*
 * Sets up libGDX once, in the static initializer that runs the first time a test touches this
 * class. The Gdx globals it assigns are then shared by every test in the same JVM. The GL, input
 * and music replacements are dynamic proxies or anonymous subclasses that answer with fixed
 * values. The static fields calls, loggedIn and textures let tests read what the game did and
 * steer what it sees. Tests call clearPrefs and start first; stage, button, showing, click and key
 * then reach the running game through the input processor it installed, so they need a game
 * started by start.
 */
package com.dorralio.ginnyjump;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.dorralio.ginnyjump.utils.ActionResolver;
import com.dorralio.ginnyjump.utils.Globals;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the game on libGDX's headless backend: a GL that accepts every call and keeps the names of
 * the textures that are not deleted yet, a 480 x 800 screen, input that keeps its processor, music
 * that knows whether it plays, and preferences in a temporary folder. Frames are rendered by the
 * test itself.
 */
public final class GameHarness {
    /**
     * Name of each call made on the recording resolver except isLoggedIn, followed by a space and
     * the first argument if there is one; recordingResolver empties it.
     */
    public static final List<String> calls = new ArrayList<>();
    /**
     * The value the recording resolver's isLoggedIn returns; tests flip it between clicks to
     * change what the game sees.
     */
    public static boolean loggedIn;
    /**
     * Texture ids handed out by glGenTexture and not yet passed to glDeleteTexture; comparing its
     * size before and after a test shows whether textures were released.
     */
    public static final Set<Integer> textures = new HashSet<>();
    /**
     * Last id handed out; ids start at 1 and are never reused, so a deleted id cannot come back.
     */
    private static int lastTexture;

    static {
        try {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // A negative rate keeps the headless loop from calling render on its own thread, so
            // the only frames are those the test renders.
            config.updatesPerSecond = -1;
            // The headless backend stores preferences under a path relative to the user's home
            // folder, so the new temp folder is given relative to home.
            config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
                    .relativize(Files.createTempDirectory("ginnyjump-prefs")).toString();
            // The empty listener only brings up Gdx.app and Gdx.files; the game itself is created
            // by start.
            new HeadlessApplication(new ApplicationAdapter() {}, config);
        } catch (Exception e) {
            // createTempDirectory throws a checked IOException, which a static initializer cannot
            // throw, so it is wrapped and class loading fails.
            throw new IllegalStateException(e);
        }
        // Assigned after the application is built, since its constructor sets the Gdx globals
        // itself and these later assignments must win.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    // Handles of 1 rather than 0, as libGDX treats a zero handle as a failed
                    // creation.
                    if (name.equals("glCreateShader") || name.equals("glCreateProgram")) return 1;
                    if (name.equals("glGenTexture")) {
                        // Pre-increment, so the first texture is 1 and no texture gets the id 0.
                        textures.add(++lastTexture);
                        return lastTexture;
                    }
                    // args[0] is a boxed Integer, matching the set's entries; deleting an unknown
                    // id changes nothing, and the call falls through to return null.
                    if (name.equals("glDeleteTexture")) textures.remove(args[0]);
                    // Writes 1 at index 0 of the result buffer for compile and link status
                    // queries, so every shader compiles and links; other queries leave the buffer
                    // untouched.
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                            && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    // Any other GL call returns its zero value.
                    return zero(method.getReturnType());
                });
        // Fixed sizes and delta make layout and physics the same on any machine; at 1/60 s a
        // frame, 60 rendered frames make one second of game time.
        Gdx.graphics = new MockGraphics() {
            public int getWidth() { return Globals.VIEWPORT_WIDTH; }
            public int getHeight() { return Globals.VIEWPORT_HEIGHT; }
            public int getBackBufferWidth() { return Globals.VIEWPORT_WIDTH; }
            public int getBackBufferHeight() { return Globals.VIEWPORT_HEIGHT; }
            public float getDeltaTime() { return 1 / 60f; }
        };
        Gdx.input = new MockInput() {
            private InputProcessor processor;
            // Kept here so that stage, click and key can reach the processor the game installs.
            public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
            public InputProcessor getInputProcessor() { return processor; }
        };
        Gdx.audio = new MockAudio() {
            public Music newMusic(FileHandle file) {
                // A one-element array, as the lambda may only capture effectively final locals;
                // each Music gets its own flag.
                boolean[] playing = {false};
                return (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class[] {Music.class},
                        (proxy, method, args) -> {
                            String name = method.getName();
                            if (name.equals("play")) playing[0] = true;
                            if (name.equals("stop") || name.equals("pause")) playing[0] = false;
                            // Only isPlaying reports the flag; every other call, play and stop
                            // included, returns its zero value.
                            return name.equals("isPlaying") ? playing[0] : zero(method.getReturnType());
                        });
            }
        };
    }

    private GameHarness() {
    }

    /**
     * Covers int, boolean, float and String returns; any other type, void included, gets null.
     */
    private static Object zero(Class<?> type) {
        if (type == int.class) return 0;
        if (type == boolean.class) return false;
        if (type == float.class) return 0f;
        if (type == String.class) return "";
        return null;
    }

    /** Empties the saved preferences, as on a first run. */
    public static void clearPrefs() {
        Preferences prefs = Gdx.app.getPreferences("com.dorralio.ginnyjump");
        prefs.clear();
        // flush writes the cleared preferences to the temp folder as well, so a fresh read finds
        // them empty.
        prefs.flush();
    }

    /** Starts the game as DesktopLauncher does, on a 480 x 800 screen. */
    public static GinnyGame start(ActionResolver resolver) {
        GinnyGame game = new GinnyGame(resolver);
        // create then resize, as a backend does before the first render; no frame is rendered
        // until the test calls frames.
        game.create();
        game.resize(Globals.VIEWPORT_WIDTH, Globals.VIEWPORT_HEIGHT);
        return game;
    }

    /** An ActionResolver that records each call with its arguments and is signed in as loggedIn says. */
    public static ActionResolver recordingResolver() {
        // Resets the shared record and signs out, so each test starts from an empty list.
        calls.clear();
        loggedIn = false;
        return (ActionResolver) Proxy.newProxyInstance(ActionResolver.class.getClassLoader(),
                new Class[] {ActionResolver.class}, (proxy, method, args) -> {
                    // isLoggedIn is answered from loggedIn and never recorded, so calls lists only
                    // actions.
                    if (method.getName().equals("isLoggedIn")) return loggedIn;
                    // Only the first argument is kept: submitEndless(1234) is recorded as
                    // "submitEndless 1234", submitScore(5, 1, 2) as "submitScore 5", and
                    // getHeight() as "getHeight".
                    calls.add(method.getName() + (args == null ? "" : " " + args[0]));
                    return zero(method.getReturnType());
                });
    }

    public static TextureAtlas atlas() {
        // Each call loads a new atlas, whose textures are added to textures.
        return new TextureAtlas(Gdx.files.internal("data/sprites/gj_sprites.atlas"));
    }

    public static void frames(GinnyGame game, int count) {
        // Each render advances the game by the 1/60 s delta, on this thread.
        for (int i = 0; i < count; i++) game.render();
    }

    public static Stage stage() {
        // Expects the game's processor to be an InputMultiplexer and returns the first Stage among
        // its processors.
        for (InputProcessor processor : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
            if (processor instanceof Stage) return (Stage) processor;
        }
        throw new IllegalStateException("no stage");
    }

    /** Every actor of the type under root, in drawing order. */
    public static <T extends Actor> List<T> all(Group root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : root.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            // Depth-first: a matching group comes before its own children, which matches drawing
            // order.
            if (actor instanceof Group) found.addAll(all((Group) actor, type));
        }
        return found;
    }

    public static <T extends Actor> List<T> all(Class<T> type) {
        return all(stage().getRoot(), type);
    }

    public static TextButton button(String text) {
        for (TextButton button : all(TextButton.class)) {
            // First button, in drawing order, whose whole text equals text.
            if (button.getText().toString().equals(text)) return button;
        }
        throw new AssertionError("no button " + text);
    }

    public static int showing(String text) {
        int count = 0;
        for (Label label : all(Label.class)) {
            // Counts every Label with exactly that text, including the label inside each
            // TextButton.
            if (label.getText().toString().equals(text)) count++;
        }
        return count;
    }

    /** Lays the stage out, then presses and releases the pointer on the middle of the actor. */
    public static void click(Actor actor) {
        // act and draw lay the tables out, so the actor's size and position are final before its
        // middle is computed.
        stage().act(0);
        stage().draw();
        // The middle is taken in the actor's coordinates, then turned into stage coordinates, then
        // into screen coordinates with y pointing down, as touch events expect.
        Vector2 point = stage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // Pointer 0 and button 0; down and up at the same point make one click for a
        // ClickListener.
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    public static void key(int keycode) {
        // Down then up, with no keyTyped in between.
        Gdx.input.getInputProcessor().keyDown(keycode);
        Gdx.input.getInputProcessor().keyUp(keycode);
    }
}
