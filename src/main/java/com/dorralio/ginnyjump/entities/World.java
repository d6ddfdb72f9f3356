/*
 * Runs one play session: the constructor loads fonts, sounds, the background and a particle
 * effect, builds the camera and player, and has the level generator fill the platform, enemy and
 * food arrays. Each frame, update advances the game and draw renders it; both share the camera,
 * the public state field and those arrays. In endless mode, items that are removed are recycled
 * through the three pools and replaced by the generator. A fixed level scores from its platform
 * count, a time decay and food points, while endless mode scores the greatest height reached plus
 * food points. draw shows totalScore and endlessScore, which update computes, so update should run
 * before draw each frame.
 */
package com.dorralio.ginnyjump.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dorralio.ginnyjump.GinnyGame;
import com.dorralio.ginnyjump.utils.AppPrefs;
import com.dorralio.ginnyjump.utils.FloatingTextAnimation;
import com.dorralio.ginnyjump.utils.LevelGenerator;
import com.dorralio.ginnyjump.utils.Options;
import com.dorralio.ginnyjump.utils.UIStyles;

public class World {

	/**
	 * Size of the font used by the carrot counter label; BOLD_FONT_SIZE below is the size shared
	 * by the plain and shadow score fonts.
	 */
	private static final int FONT_SIZE = 48;
	private static final int BOLD_FONT_SIZE = 24;


	/**
	 * This class only assigns RUNNING (at construction), GAME_OVER (enemy hit or fall) and
	 * LEVEL_END (goalpost); update reads LEVELEND_MENU and GAMEOVER_MENU so that a menu state set
	 * elsewhere is not overwritten.
	 */
	public enum GameState {
		READY, RUNNING, PAUSED, LEVEL_END, LEVELEND_MENU, GAME_OVER, GAMEOVER_MENU
	}

	/**
	 * When update removes an item, it frees that item back to its pool; in endless mode it then
	 * obtains a replacement from the same pool for the generator to reposition.
	 */
	public Pool<Slime> enemyPool = new Pool<Slime>() {
		@Override
		protected Slime newObject() {
			return new Slime();
		}
	};
	public Pool<Platform> platformPool = new Pool<Platform>() {
		@Override
		protected Platform newObject() {
			return new Platform();
		}
	};
	public Pool<Food> foodPool = new Pool<Food>() {
		@Override
		protected Food newObject() {
			return new Food();
		}
	};

	/**
	 * score holds food points only, totalScore is recomputed each update in level mode, and
	 * endlessScore is the best height reached in endless mode.
	 */
	public int score = 0;
	public int totalScore;
    public int endlessScore = 0;

	private User user;
    private Texture background;
	private BitmapFont showcard_48;
	private BitmapFont smallFontShadow;
    private BitmapFont smallFont;
    private BitmapFont floatingTextFont;

	private Sound touchGround;
	private Sound guineapigSoundOne;
	private Sound guineapigSoundTwo;
    private Sound guineapigSoundThree;

    public OrthographicCamera camera;
	public GuineaPig ginny;
	public Array<Slime> enemies;
	public Array<Platform> platforms;
	public Array<Food> vegetables;
	private Array<FloatingText> floatingTexts;
    private Label carrotsLabel;
	public GameState state;
    private GinnyGame game;
	private Stage stage;
    private Skin skin;
    private Options options;

	// Only used if it's the nth level game
    private Level level;
	public Goalpost goalpost;

	/**
	 * Advances only while RUNNING and feeds the time decay in the level-mode score.
	 */
	public float timer;

	/**
	 * X positions of the "Score:" heading in level and endless mode, computed once in the
	 * constructor from glyph widths in the small font.
	 */
	private float timeX;
	private float heightScoreX;

    private float width;
    private float height;
    /**
     * Subtracted from the y of the HUD text and the carrot counter to push them down from the top
     * edge.
     */
    private float screenOffset;

    private boolean isEndless;
	public GameState previousState;

	private boolean isScreenPadControl;
    private boolean isAccelerometerControl;

	public LevelGenerator levelGenerator;

	private float accelerometerXAxis = 0f;

    private ParticleEffect effect;
    /**
     * Particle effects currently playing; update adds one per collected food and draw frees each
     * one when it completes.
     */
    Array<ParticleEffectPool.PooledEffect> effects = new Array();
    private ParticleEffectPool effectsPool;

    public World(GinnyGame game, Stage stage, final float width, final float height, Skin skin,
                 boolean isEndless, Level level, float screenOffset) {

		this.game = game;
		this.stage = stage;
        this.width = width;
        this.height = height;
		this.skin = skin;

        this.isEndless = isEndless;
		this.level = level;
        this.screenOffset = screenOffset;
		options = AppPrefs.getInstance().getOptions();
        user = AppPrefs.getInstance().getUser();

        background = new Texture("data/background/background_2.png");
		background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		FreeTypeFontGenerator generator =
				new FreeTypeFontGenerator(Gdx.files.internal("data/fonts/showcard.ttf"));

		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.magFilter = Texture.TextureFilter.Linear;

		parameter.size = FONT_SIZE;
		showcard_48 = generator.generateFont(parameter);

		// The two 24-size fonts are separate instances so the shadow can keep its dark gray colour
		// while the other keeps the default.
		parameter.size = BOLD_FONT_SIZE;
		smallFontShadow = generator.generateFont(parameter);
		smallFontShadow.setColor(Color.DARK_GRAY);
        smallFont = generator.generateFont(parameter);
		// The generated fonts remain usable after the generator is released.
		generator.dispose();

        floatingTextFont = new BitmapFont(Gdx.files.internal("data/fonts/font.fnt"));
        floatingTextFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		touchGround = Gdx.audio.newSound(Gdx.files.internal("data/sound/ninjafootstep.wav"));
		guineapigSoundOne = Gdx.audio.newSound(Gdx.files.internal("data/sound/guineapig_sfx_1.wav"));
		guineapigSoundTwo = Gdx.audio.newSound(Gdx.files.internal("data/sound/guineapig_sfx_2.wav"));
        guineapigSoundThree = Gdx.audio.newSound(Gdx.files.internal("data/sound/guineapig_sfx_3.wav"));

        // The viewport matches the world size and is centred so the initial view spans (0,0) to
        // (width,height).
        camera = new OrthographicCamera(width, height);
        camera.position.set((width/2), (height/2), 0);

		// Position and size needed to initialise the GuineaPig
        ginny = new GuineaPig(100f, 100f, camera, skin.getAtlas(), user.hat);
		enemies = new Array<Slime>();
		platforms = new Array<Platform>();
		vegetables = new Array<Food>();

		floatingTexts = new Array<FloatingText>();

		state = GameState.RUNNING;

		// Initialise the timer
		timer = 0f;
		// At this point camera.position.x is width/2, so both heading positions are centred on the
		// middle of the screen.
		timeX = camera.position.x - (new GlyphLayout(smallFont, "Time:").width/2);
		heightScoreX = width*0.5f - (new GlyphLayout(smallFont, "Score:").width/2);

        Options options = AppPrefs.getInstance().getOptions();
		isScreenPadControl = options.isScreenPadControl;
        isAccelerometerControl = options.isAccelerometerControl;

		levelGenerator = new LevelGenerator(0f, width, 150f, 250f, 125f, 175f, 25f, 0f);
        // Endless mode leaves the counts to the generator; otherwise they come from the Level, so
        // level must be non-null whenever isEndless is false.
        if(isEndless)
            levelGenerator.endlessGenerate(skin.getAtlas(), stage, game, this);
        else
            levelGenerator.generate(this, level.platforms, level.food, level.enemies, skin.getAtlas(), stage, game);

        // getCarrotCounter also assigns carrotsLabel, which update writes to when a carrot is
        // collected, so this must run before the first update.
        stage.addActor(getCarrotCounter());

        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("data/effect/starplosion.p"), Gdx.files.internal("data/effect"));
        // The pool starts with one effect and keeps at most three free effects for reuse.
        effectsPool = new ParticleEffectPool(effect, 1, 3);

	}

	public void update(final float delta) {

        // Input, movement, collisions and recycling happen only while RUNNING; everything after
        // this block (floating texts, goalpost, the fall check, death motion, pads and score) runs
        // in every state.
        if(state == GameState.RUNNING) {

            timer += delta;

            // The camera only ever moves up, following Ginny when she is higher, so a fall below
            // the view bottom is caught by the check further down.
            camera.position.y = ginny.center.y > camera.position.y ? ginny.center.y : camera.position.y;
            camera.update();

            // Tilt maps X to a speed with a dead zone of ±0.5 and a cap of 3: X = -1.8 gives
            // goingRight(1.8), and X = -5 gives goingRight(3). A Z reading above 2 jumps only when
            // she is not already jumping or falling.
            if (isAccelerometerControl) {
                accelerometerXAxis = Gdx.input.getAccelerometerX();
                if (accelerometerXAxis < -0.5f) {
                    ginny.goingRight(
                            accelerometerXAxis < -3 ? 3 : accelerometerXAxis * -1
                    );
                } else if (accelerometerXAxis > 0.5f) {
                    ginny.goingLeft(
                            accelerometerXAxis > 3 ? 3 : accelerometerXAxis
                    );
                } else {
                    ginny.accelX = 0;
                }
                if (Gdx.input.getAccelerometerZ() > 2 &&
                        ginny.state != GuineaPig.State.JUMPING && ginny.state != GuineaPig.State.FALLING) {
                    ginny.jump();
                }

            }

            ginny.update(delta);

            for (Platform platform : platforms) {
                platform.updateVisibility(ginny.center.y, height);
                if (platform.isVisible) {
                    // Landing is tested only while falling. The loop stops at the first landing,
                    // or once Ginny has left her current platform, so the platforms after that
                    // point skip their visibility update and recycling for this frame.
                    if (ginny.state == GuineaPig.State.FALLING && ginny.checkCollision(platform)) {
                        playSound(touchGround);
                        break;
                    } else if (ginny.currentPlatform != null && ginny.hasLeftPlatform()) {
                        break;
                    }
                } else {
                    if (!platform.isAlive) {
                        platforms.removeValue(platform, false);
                        platformPool.free(platform);
                        if (isEndless){
                            // In endless mode, each platform that dies is replaced at once, so the
                            // platform count stays constant, and the generator decides whether the
                            // new platform also gets an enemy.
                            Platform newPlatform = levelGenerator.updatePlatformEndless(platforms, platformPool.obtain());
                            platforms.add(newPlatform);
                            if(levelGenerator.addEnemy())
                                enemies.add(levelGenerator.updateEnemyEndless(enemyPool.obtain(), newPlatform, skin.getAtlas()));
                        }
                    }
                }
            }

            for (Slime enemy : enemies) {
                enemy.updateVisibility(ginny.center.y, height);
                enemy.update(delta);
                if (enemy.isVisible) {
                    // Check to see if Ginny has collided with him...
                    if (ginny.state != GuineaPig.State.DEATH && ginny.checkCollision(enemy)) {
                        floatingTexts.add(new FloatingText(skin.getAtlas().findRegion(FloatingText.getTextureString()),
                                ginny.center.x - ginny.halfSize.x, ginny.center.y - ginny.halfSize.y));

                        playSound(guineapigSoundOne);

                        state = GameState.GAME_OVER;
                        ginny.state = GuineaPig.State.DEATH;
                        ginny.deathInit(ginny.center.y, camera.position.y - height/2);
                    }
                }
            }

            for (Food vegetable : vegetables) {
                vegetable.updateVisibility(ginny.center.y, height);
                vegetable.update(delta);
                if (vegetable.isVisible && ginny.checkCollision(vegetable)) {
                    // The animation is a stage actor, so its y is computed from the food's offset
                    // below the camera centre rather than from its world y.
                    stage.addActor(new FloatingTextAnimation("+"+vegetable.type.points, floatingTextFont, 2f,
                            vegetable.center.x, 400-(camera.position.y -vegetable.center.y)));

                    score += vegetable.type.points;
                    game.actionResolver.unlockAchievementIncrement(vegetable.type);
                    if(vegetable.type == Food.Type.CARROT){
                        // Each carrot is saved to preferences immediately, and the on-screen
                        // counter is refreshed.
                        user.carrots++;
                        AppPrefs.getInstance().setUser(user);
                        carrotsLabel.setText(user.carrots+"");
                    }
                    vegetables.removeValue(vegetable, false);
                    foodPool.free(vegetable);

                    playSound(guineapigSoundTwo);
                    if(isEndless){
                        Food food = levelGenerator.updateFoodEndless(vegetables, foodPool.obtain(), skin.getAtlas());
                        vegetables.add(food);
                    }
                    ParticleEffectPool.PooledEffect effect = effectsPool.obtain();
                    effect.setPosition(ginny.center.x, ginny.center.y);
                    effects.add(effect);
                    // At most one food item is collected per frame.
                    break;
                }
                // Food that is no longer alive is recycled even if it was never collected, and in
                // endless mode it is replaced.
                if(!vegetable.isAlive){
                    vegetables.removeValue(vegetable, false);
                    foodPool.free(vegetable);
                    if(isEndless){
                        Food food = levelGenerator.updateFoodEndless(vegetables, foodPool.obtain(), skin.getAtlas());
                        vegetables.add(food);
                    }
                }
            }
        }

		// This runs in every state, so the death text keeps animating after game over; dead texts
		// are disposed and removed.
		for(FloatingText floatingText: floatingTexts){
			if(floatingText.isDead){
				floatingText.dispose();
				floatingTexts.removeValue(floatingText, true);
			} else {
				floatingText.update(delta);
			}
		}

        // Check to see if there's a goalpost and, if so, update it
        if(!isEndless){
            // This class never assigns goalpost, so in level mode it must be set before the first
            // update; draw relies on it as well.
            goalpost.updateVisibility(ginny.center.y, height);
            if (goalpost.isVisible) {
                // The LEVELEND_MENU guard keeps a goalpost collision from pulling an open
                // level-end menu back to LEVEL_END.
                if (ginny.checkCollision(goalpost) && state != GameState.LEVELEND_MENU) {
                    playSound(guineapigSoundThree);
                    state = GameState.LEVEL_END;
                    ginny.state = GuineaPig.State.LEVEL_END;
                }
            }
        }

		// Game over once Ginny falls below the bottom of the screen
		if (ginny.center.y < camera.position.y - height/2) {
            // The guard keeps an open game-over menu from being replaced; Ginny's death state and
            // death start are applied regardless.
            if(state != GameState.GAMEOVER_MENU) {
                state = GameState.GAME_OVER;
                playSound(guineapigSoundOne);
            }
			ginny.state = GuineaPig.State.DEATH;
			ginny.deathInit(ginny.center.y, camera.position.y - height/2);
		}

		if (ginny.state == GuineaPig.State.DEATH) {
            // After death Ginny's movement is entirely at the hands of the deathUpdate method
			ginny.deathUpdate(delta);
		}

        if (isScreenPadControl) {
            // The pads follow the moving view and sit 10 units inside its bottom-left and
            // bottom-right corners.
            ginny.moveController.update(
                    camera.position.x-width*0.5f+10,
                    camera.position.y-height*0.5f+10);
            ginny.jumpController.update(
                    camera.position.x+width*0.5f-10 - ginny.jumpController.width,
                    camera.position.y-height*0.5f+10);
        }

        if(!isEndless){
            // The level score decays by 5% per second of play: 20 platforms at 10 seconds give
            // 20000 × 0.95^10 ≈ 11974, plus food points.
            totalScore = (int)((float)level.platforms *1000*(Math.pow(0.95f, timer)))+ score;
        } else {
            // Tracks the highest centre y minus 32 and never decreases; for example, a centre y of
            // 532 records 500.
            if(((int)ginny.center.y - 32) > endlessScore){
                endlessScore = (int)ginny.center.y - 32;
            }
        }
	}

    /**
     * Builds a 160×80 panel in the top-right corner with a 10-unit margin, lowered by
     * screenOffset, showing the carrot icon and the saved carrot count.
     */
    private Table getCarrotCounter(){
        Table table = new Table();
        table.setBackground(skin.getDrawable("trans_bg"));
        table.setSize(160f,80f);
        table.setPosition(width-table.getWidth()-10f, height-table.getHeight()-10f-screenOffset);

        carrotsLabel =
                new Label(AppPrefs.getInstance().getUser().carrots+"",
                        UIStyles.getLabelStyle(showcard_48, Color.WHITE));
        Image carrotImage = new Image(skin.getDrawable("item_carrot"));
        table.add(carrotImage);
        table.add(carrotsLabel);

        return table;
    }

	private void playSound(Sound sound) {
		// The flag is read from the options object fetched in the constructor.
		if (options.isSoundOn) {
			sound.play();
		}
	}

    /**
     * Layers are drawn back to front: background, goalpost, platforms, enemies, food, Ginny,
     * floating texts, pads, score, then particle effects on top.
     */
    public void draw(float delta, SpriteBatch batch) {

        // The background scrolls at 1/50 of the camera's speed; for example, a camera y of 10000
        // gives an offset of 200 until the clamp applies.
        float backgroundOffset = camera.position.y / 50;
        // Keep the parallax offset within the background image
        if(backgroundOffset > background.getHeight()-height) backgroundOffset = background.getHeight()-height;
        batch.draw(background, 0, camera.position.y -(height/2) - backgroundOffset, width, background.getHeight());
        if(!isEndless) goalpost.draw(batch, delta);
        for (Platform p: platforms) p.draw(batch, delta);
        for (Slime enemy: enemies) enemy.draw(batch, delta);
        for (Food vegetable: vegetables) vegetable.draw(batch, delta);
        ginny.draw(batch, delta);
        for (FloatingText floatingText : floatingTexts) {
            if(!floatingText.isDead)
                floatingText.draw(batch, delta);
        }


        if (isScreenPadControl) {
            ginny.moveController.draw(batch);
            ginny.jumpController.draw(batch);
        }
        if(!isEndless){
		// Each shadow is drawn 3 units right of and 3 units below its matching text, which is
		// drawn afterwards so that it sits on top.
		smallFontShadow.draw(batch, "Score:", timeX +3, camera.position.y + (height/2)-8  - screenOffset);
		smallFontShadow.draw(batch, Integer.toString(totalScore), camera.position.x  - 17,
                    camera.position.y + (height/2)-33  - screenOffset);
        smallFont.draw(batch, "Score:", timeX, camera.position.y + (height/2)-5  - screenOffset);
        smallFont.draw(batch, Integer.toString(totalScore), camera.position.x  - 20,
                camera.position.y + (height/2)-30  - screenOffset);
        } else {

            smallFontShadow.draw(batch, "Score:", heightScoreX +3, camera.position.y + (height/2) - 21  - screenOffset);
            // The number shifts left by 5 units per digit to stay roughly centred: 1234 draws 20
            // units further left than a single digit would. Its shadow is offset 3 right and 1
            // down.
            smallFontShadow.draw(batch, Integer.toString(endlessScore+score), camera.position.x -2
                    - (String.valueOf(endlessScore+score).length()*5),
                    camera.position.y + (height/2) - 46  - screenOffset);
            smallFont.draw(batch, "Score:", heightScoreX, camera.position.y + (height/2) - 20  - screenOffset);
            smallFont.draw(batch, Integer.toString(endlessScore+score), camera.position.x - 5
                    - (String.valueOf(endlessScore+score).length()*5),
                    camera.position.y + (height/2) - 45  - screenOffset);
        }

        // The loop walks backwards so that removeIndex does not skip the next effect, and each
        // completed effect goes back to its pool.
        for (int i = effects.size - 1; i >= 0; i--) {
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            effect.draw(batch, delta);
            if (effect.isComplete()) {
                effect.free();
                effects.removeIndex(i);
            }
        }

	}

	public void dispose() {

		showcard_48.dispose();
        smallFont.dispose();
		smallFontShadow.dispose();
        floatingTextFont.dispose();
		background.dispose();
		touchGround.dispose();
		guineapigSoundOne.dispose();
        guineapigSoundTwo.dispose();
        guineapigSoundThree.dispose();
		// The pooled effects draw with this effect's textures, which it disposes.
		effect.dispose();

		// Skin, stage and game come from the caller, so they are only released here, not disposed.
		skin = null;
        stage = null;
        game = null;

	}

    public void setViewport(float x, float y) {
    }

}
