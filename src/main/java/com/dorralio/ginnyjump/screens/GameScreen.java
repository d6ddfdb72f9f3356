/*
 * Runs one play session, either endless (first constructor) or a numbered level (second
 * constructor). show builds the camera, stage, fonts, skin, end-game menu and World, and routes
 * input through a multiplexer. render advances the World each frame, draws it with the batch under
 * the World's camera, then draws the stage on top. When the World reports GAME_OVER,
 * endlessGameOver switches it to GAMEOVER_MENU, slides in the menu and score labels, and stores
 * and submits the score. Menu choices come back through onMenuClick, which disposes everything and
 * then either changes screen or rebuilds by calling show again.
 */
package com.dorralio.ginnyjump.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dorralio.ginnyjump.GinnyGame;
import com.dorralio.ginnyjump.entities.GuineaPig.State;
import com.dorralio.ginnyjump.entities.Level;
import com.dorralio.ginnyjump.entities.User;
import com.dorralio.ginnyjump.entities.World;
import com.dorralio.ginnyjump.entities.World.GameState;
import com.dorralio.ginnyjump.utils.AppPrefs;
import com.dorralio.ginnyjump.utils.EndGameMenu;
import com.dorralio.ginnyjump.utils.EndGameMenu.Choice;
import com.dorralio.ginnyjump.utils.EndGameMenu.IEndGameMenu;
import com.dorralio.ginnyjump.utils.Globals;
import com.dorralio.ginnyjump.utils.UIStyles;

public class GameScreen implements Screen, IEndGameMenu {

	private float width;
	private float height;

	private OrthographicCamera camera;
	private Stage stage;
	private FitViewport viewport;
	private SpriteBatch batch;
	private World world;
	private BitmapFont showcard_24;
	private BitmapFont showcard_48;
	private Skin skin;
	/**
	 * True only through the endless constructor; with the level constructor it stays false, and
	 * show then reads level.id, so level must be non-null there.
	 */
	private boolean isEndless = false;
	private GinnyGame game;
	private EndGameMenu menu;
	/**
	 * Stays 0 for levels; it is passed to World and lowers the options button.
	 */
	private float screenOffset;
	private Level level;

	public GameScreen (GinnyGame game) {
		this.game = game;
		isEndless = true;

		// Screen heights of exactly 2048 or 1024 use the resolver height as is; any other height
		// scales it by 1.5. For example, a resolver height of 50 on a 1920-pixel screen gives an
		// offset of 75.
		if (Gdx.graphics.getHeight() == 2048 || Gdx.graphics.getHeight() == 1024) {
			screenOffset = game.actionResolver.getHeight();
		} else {
			screenOffset = game.actionResolver.getHeight() * 1.5f;
		}
	}

	public GameScreen (GinnyGame game, Level level) {
		this.game = game;
		this.level = level;
	}

	@Override
	public void show () {

		// show builds every resource from scratch, because RESTART calls it again right after
		// dispose.
		width = Globals.VIEWPORT_WIDTH;
		height = Globals.VIEWPORT_HEIGHT;

		camera = new OrthographicCamera();
		camera.update();

		// On iOS the stage stretches to fill the screen and the viewport field stays null.
		// Elsewhere FitViewport keeps the aspect ratio. resize goes through stage.getViewport, so
		// it works in both cases.
		if (Application.ApplicationType.iOS == Gdx.app.getType()) {
			StretchViewport vp = new StretchViewport(width, height, camera);
			stage = new Stage(vp);
		} else {
			viewport = new FitViewport(width, height, camera);

			stage = new Stage(viewport);
		}
		
		batch = new SpriteBatch();

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
				Gdx.files.internal("data/fonts/showcard.ttf"));
		// One parameter object is reused: size is changed between the two generateFont calls. The
		// generator is only needed while generating, so it is disposed once both fonts exist.
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.minFilter = TextureFilter.Linear;
		parameter.magFilter = TextureFilter.Linear;
		parameter.size = 48;
		showcard_48 = generator.generateFont(parameter);
		parameter.size = 24;
		showcard_24 = generator.generateFont(parameter);
		generator.dispose();

		skin = new Skin(new TextureAtlas(Gdx.files.internal("data/sprites/gj_sprites.atlas")));
		// A single translucent black pixel, registered in the skin as trans_bg so the skin
		// disposes its texture with the atlas.
		Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pm.setColor(Color.valueOf("00000055"));
		pm.fill();
		skin.add("trans_bg", new Texture(pm));
		pm.dispose();

		// The menu is added before the World's actors, so those draw above it; endlessGameOver
		// later raises its z-index to bring it to the front.
		menu = new EndGameMenu(this, height, skin);
		stage.addActor(menu);

		world = new World(game, stage, width, height, skin, isEndless, level, screenOffset);

		// Options Button
		final ImageButton options = new ImageButton(UIStyles.getOptionsButton(skin));
		options.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				// Once the game-over menu or level end is up, the button does nothing.
				if (world.state == GameState.GAMEOVER_MENU || world.state == GameState.LEVEL_END) return;

				// The button toggles pause. The first click saves the World and Ginny states,
				// pauses both and slides the menu to the centre over 0.8 s. The next click
				// restores the saved states and slides the menu back to its origin.
				if (world.state != GameState.PAUSED) {
					world.previousState = world.state;
					world.state = GameState.PAUSED;
					world.ginny.previousState = world.ginny.state;
					world.ginny.state = State.PAUSE;
					menu.addAction(moveTo(width / 2 - menu.sizeX / 2, height
						/ 2 - menu.sizeY / 2, 0.8f, Interpolation.swing));
				} else {
					world.state = world.previousState;
					world.ginny.state = world.ginny.previousState;
					menu.addAction(moveTo(menu.originX, menu.originY, 0.8f, Interpolation.swing));
				}
			}
		});
		// Top-left corner with a 10-unit margin, pushed down by screenOffset.
		options.setPosition(10, height - options.getHeight() - 10 - screenOffset);
		stage.addActor(options);

		Gdx.gl.glClearColor(0, 0, 0, 1);

		// Order matters: the first adapter returns true for every scroll and so consumes it. The
		// stage comes next, so UI buttons take touches before world.ginny sees them.
		Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter() {
			@Override
			public boolean scrolled (float amountX, float amountY) {
				return true;
			}
		}, stage, world.ginny));

		if (isEndless) {
			start("go!");
		} else {
			start("Level " + level.id);
		}
	}
	
	@Override
	public void render (float delta) {

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Updating first lets a GAME_OVER set during this update be handled in the same frame.
		world.update(delta);
		
		// Launch Game Over if Ginny die
		if (world.state == GameState.GAME_OVER) endlessGameOver();
		
		// The World uses its own camera, not the stage's. The stage is drawn afterwards so the UI
		// overlays the game.
		batch.setProjectionMatrix(world.camera.combined);
		
		batch.begin();
		world.draw(delta, batch);
		batch.end();
		
		// act() with no argument takes its frame delta from Gdx.graphics.
		stage.act();
		stage.draw();
	}

	/**
	 * The title starts just past the right edge (x = width), swings to the centre in 0.8 s, holds
	 * for 0.8 s, swings off past the left edge in 0.8 s and is then removed, about 2.4 s in all.
	 * The dark grey copy is offset 3 right and 3 down and added first, so it sits behind as a
	 * shadow.
	 */
	private void start (String text) {
		Label startLevel = new Label(text, UIStyles.getLabelStyle(showcard_48, Color.WHITE));
		startLevel.setPosition(width, height * 0.5f + startLevel.getHeight() * 0.5f);

		Label startLevelShadow = new Label(text, UIStyles.getLabelStyle(showcard_48, Color.DARK_GRAY));
		startLevelShadow.setPosition(width + 3, height * 0.5f + startLevelShadow.getHeight() * 0.5f - 3);

		stage.addActor(startLevelShadow);
		stage.addActor(startLevel);

		startLevel.addAction(sequence(moveTo(width * 0.5f - startLevel.getWidth() * 0.5f, height * 0.5f
			+ startLevel.getHeight() * 0.5f, 0.8f, Interpolation.swing), delay(0.8f), moveTo(-startLevel.getWidth(), height
			* 0.5f + startLevel.getHeight() * 0.5f, 0.8f, Interpolation.swing), removeActor()));

		startLevelShadow.addAction(sequence(
			moveTo(width * 0.5f - startLevelShadow.getWidth() * 0.5f + 3, height * 0.5f + startLevelShadow.getHeight() * 0.5f
				- 3, 0.8f, Interpolation.swing), delay(0.8f), moveTo(-startLevelShadow.getWidth() + 3, height * 0.5f
				+ startLevelShadow.getHeight() * 0.5f - 3, 0.8f, Interpolation.swing), removeActor()));
	}

	private void endlessGameOver () {

		world.state = GameState.GAMEOVER_MENU;

		// A viewport-sized sheet of half-transparent white that dims the game behind the menu.
		Pixmap pm = new Pixmap((int)width, (int)height, Pixmap.Format.RGBA8888);
		pm.setColor(1, 1, 1, 0.5f);
		pm.fill();

		Texture overlay = new Texture(pm);
		// The skin disposes of the overlay with its other resources.
		skin.add("game_over_bg", overlay);
		Image image = new Image(overlay);
		image.setPosition(0, 0);
		pm.dispose();
		
		stage.addActor(image);

		// Raises the menu above the overlay and labels added earlier.
		menu.setZIndex(100);
		menu.addAction(moveTo(width / 2 - menu.sizeX / 2, height / 2 - menu.sizeY / 2, 0.8f, Interpolation.swing));

		// The "Game Over!" pair starts just above the top edge and the score labels start below
		// the bottom (y -150 and -220). All of them swing in over 0.8 s. For a viewport 800 tall,
		// the title lands at y 600, "Score:" at 250 and the total at 180.
		Label gameOverShadowLabel = new Label("Game Over!", UIStyles.getLabelStyle(showcard_48, Color.DARK_GRAY));
		gameOverShadowLabel.setPosition(width * 0.5f - gameOverShadowLabel.getWidth() * 0.5f + 3, height
			+ gameOverShadowLabel.getHeight() - 3);

		Label gameOverLabel = new Label("Game Over!", UIStyles.getLabelStyle(showcard_48, Color.WHITE));
		gameOverLabel.setPosition(width * 0.5f - gameOverLabel.getWidth() * 0.5f, height + gameOverLabel.getHeight());

		// The shown total combines the World's endless and current scores.
		int totalScore = world.endlessScore + world.score;
		Label scoreLabel = new Label("Score:", UIStyles.getLabelStyle(showcard_48, Color.WHITE));
		scoreLabel.setPosition(width * 0.5f - scoreLabel.getWidth() * 0.5f, -150);

		Label scoreShadowLabel = new Label("Score:", UIStyles.getLabelStyle(showcard_48, Color.DARK_GRAY));
		scoreShadowLabel.setPosition(width * 0.5f - scoreShadowLabel.getWidth() * 0.5f + 3, -153);

		Label totalScoreLabel = new Label(String.valueOf(totalScore), UIStyles.getLabelStyle(showcard_48, Color.WHITE));
		totalScoreLabel.setPosition(width * 0.5f - totalScoreLabel.getWidth() * 0.5f, -220);

		Label totalScoreShadowLabel = new Label(String.valueOf(totalScore),
			UIStyles.getLabelStyle(showcard_48, Color.DARK_GRAY));
		totalScoreShadowLabel.setPosition(width * 0.5f - totalScoreShadowLabel.getWidth() * 0.5f, -223);

		stage.addActor(scoreShadowLabel);
		stage.addActor(scoreLabel);
		stage.addActor(totalScoreShadowLabel);
		stage.addActor(totalScoreLabel);
		stage.addActor(gameOverShadowLabel);
		stage.addActor(gameOverLabel);

		scoreShadowLabel.addAction(moveTo(width * 0.5f - scoreShadowLabel.getWidth() * 0.5f + 3, height * 0.5f - 153, 0.8f,
			Interpolation.swing));
		scoreLabel.addAction(moveTo(width * 0.5f - scoreLabel.getWidth() * 0.5f, height * 0.5f - 150, 0.8f, Interpolation.swing));
		gameOverShadowLabel.addAction(moveTo(width * 0.5f - gameOverShadowLabel.getWidth() * 0.5f + 3, height * 0.5f + 197,
			0.8f, Interpolation.swing));
		gameOverLabel.addAction(moveTo(width * 0.5f - gameOverLabel.getWidth() * 0.5f, height * 0.5f + 200, 0.8f,
			Interpolation.swing));
		totalScoreShadowLabel.addAction(moveTo(width * 0.5f - totalScoreShadowLabel.getWidth() * 0.5f + 3,
			height * 0.5f - 223, 0.8f, Interpolation.swing));
		totalScoreLabel.addAction(moveTo(width * 0.5f - totalScoreLabel.getWidth() * 0.5f, height * 0.5f - 220, 0.8f,
			Interpolation.swing));
		
		// Update User score
		User user = AppPrefs.getInstance().getUser();
		// Only a new best replaces the stored endless score; the user is saved back either way.
		if (user.endlessScore < totalScore) user.endlessScore = totalScore;
		AppPrefs.getInstance().setUser(user);

		// Submit score
		game.actionResolver.submitEndless(totalScore);
	}

	@Override
	public void resize (int width, int height) {
		// Passing true re-centres the camera on the new viewport.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void hide () {
	}

	@Override
	public void pause () {
		// Only RUNNING is paused here, and Ginny's state is left alone so resume can tell this
		// pause apart from one made with the options button.
		if (world.state == GameState.RUNNING) world.state = GameState.PAUSED;
	}

	@Override
	public void resume () {
		// A pause made with the options button, which also pauses Ginny, waits for the button.
		if (world.state == GameState.PAUSED && world.ginny.state != State.PAUSE) world.state = GameState.RUNNING;
	}

	@Override
	public void dispose () {
		// skin.dispose also frees the atlas and the trans_bg and game_over_bg textures added to
		// it.
		showcard_24.dispose();
		showcard_48.dispose();
		world.dispose();
		batch.dispose();
		skin.dispose();
		stage.dispose();
	}

	@Override
	public void onMenuClick (Choice choice) {
		switch (choice) {
		case HOME:
			// The new screen is set first, then this screen's resources are released.
			game.setScreen(new MainScreen(game));
			// setScreen only hides this screen, and it is not shown again.
			dispose();
			break;
		// The constructor fields isEndless, level, game and screenOffset survive dispose, so show
		// rebuilds the same mode and installs a fresh input processor.
		case RESTART:
			dispose();
			show();
			break;
		// Any other choice is ignored here.
		default:
			break;
		}
	}
}
