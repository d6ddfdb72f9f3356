/*
 * Builds and runs the main menu on a scene2d Stage. show() loads preferences, music, fonts, the
 * atlas and skin, then stacks the background, title, menu, sign-in button, animated actors and
 * carrot counter on the stage. Clicks open modal windows for the shop, options, credits and a
 * leave prompt, and each window closes by removing itself from its parent. The Shop, Options and
 * User objects taken from AppPrefs are edited in place by these windows and written back through
 * its setters. render, resize and dispose use fields that show() creates, and the Play button
 * hands control to GameScreen and then disposes this screen.
 */
package com.dorralio.ginnyjump.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.dorralio.ginnyjump.GinnyGame;
import com.dorralio.ginnyjump.entities.User;
import com.dorralio.ginnyjump.utils.ActorAnimation;
import com.dorralio.ginnyjump.utils.AppPrefs;
import com.dorralio.ginnyjump.utils.CustomCheckBox;
import com.dorralio.ginnyjump.utils.Globals;
import com.dorralio.ginnyjump.utils.Options;
import com.dorralio.ginnyjump.utils.Toast;
import com.dorralio.ginnyjump.utils.UIStyles;
import com.dorralio.ginnyjump.utils.shop.Shop;
import com.dorralio.ginnyjump.utils.shop.ShopItem;

public class MainScreen implements Screen {
	private Stage stage;
	/**
	 * Generated from TTF files in show() and released in dispose().
	 */
	private BitmapFont showcard_48, showcard_24, roboto_12, roboto_20;
	private TextureAtlas atlas;
	private Skin skin;
	private Texture background;
	private Music music;
	private Options options;
	private Shop shop;
	private User user;
	/**
	 * Kept as a field so a purchase in the shop can refresh the counter at the top of the screen.
	 */
	private Label carrotsLabel;
	/**
	 * Holds one row per shop item and is replaced each time the shop opens; updateShopItems
	 * expects row i to belong to shop.items entry i.
	 */
	private Table container;
	private ImageButton optionsButton;
	private OrthographicCamera camera;
	private FitViewport viewport;
	private float width, height;
	private GinnyGame game;
	/**
	 * Set when the back or delete key opens the leave prompt and cleared only by its No button, so
	 * repeated key presses cannot stack more than one prompt.
	 */
	private boolean isModalWindowActive = false;
	/**
	 * Subtracted from the y position of every top-anchored element, which moves them down by this
	 * amount.
	 */
	private float screenOffset;
	public MainScreen(GinnyGame game) {
		this.game = game;
		// A screen height of exactly 2048 or 1024 uses the resolver height as is; any other height
		// scales it by 1.5, so a resolver height of 50 gives an offset of 75.
		if (Gdx.graphics.getHeight() != 2048 && Gdx.graphics.getHeight() != 1024)
			this.screenOffset = game.actionResolver.getHeight()*1.5f;
		else
			this.screenOffset = game.actionResolver.getHeight();
	}

	@Override
	public void show() {
		System.out.println("GJX mainscreen show");
		// The same instances are changed by the shop and options windows, so later setShop,
		// setUser and setOptions calls save those edits.
		options = AppPrefs.getInstance().getOptions();
		shop = AppPrefs.getInstance().getShop();
		user = AppPrefs.getInstance().getUser();
		music = Gdx.audio.newMusic(Gdx.files.internal("data/music/monkeys_spinning_monkeys.mp3"));
		// Music starts only if the saved option allows it, but the Music object is always created
		// so that musicToggle and resume can use it later.
		if(options.isMusicOn) {
			music.play();
			music.setLooping(true);
		}

		// Every position and size below is given in these virtual viewport units, not in screen
		// pixels.
		width = Globals.VIEWPORT_WIDTH;
		height = Globals.VIEWPORT_HEIGHT;

		// set the Viewport
		camera = new OrthographicCamera();
		camera.update();

		// On iOS the view is stretched to fill the screen; elsewhere FitViewport keeps the aspect
		// ratio. The viewport field is set only on the second path, so resize goes through
		// stage.getViewport() to cover both.
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			StretchViewport vp = new StretchViewport(width, height, camera);
			stage = new Stage(vp);
		} else {
			viewport = new FitViewport(width, height, camera);
			stage = new Stage(viewport);
		}

		// The key adapter comes before the stage, so back and delete are handled here first;
		// returning false for other keys lets the stage receive them.
		Gdx.input.setInputProcessor(new InputMultiplexer(
			new InputAdapter() {
				@Override
				public boolean keyDown(int keycode) {
					System.out.println(Input.Keys.toString(keycode));
					// Either key opens the leave prompt, but only while no prompt is showing.
					if((keycode == Input.Keys.BACK && !isModalWindowActive) 
							|| keycode == Input.Keys.DEL && !isModalWindowActive) {
						isModalWindowActive = true;
						backModal();
						return true;
					}
					return false;
				}
			}, 	stage));
		
		// Set clear 
		Gdx.gl.glClearColor(0, 0, 0, 1);
		
		// Generate the fonts from TTF files
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("data/fonts/showcard.ttf"));
		// One parameter object is reused, and only its size changes between the two generateFont
		// calls.
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.magFilter = Texture.TextureFilter.Linear;
		parameter.size = 48;
		showcard_48 = generator.generateFont(parameter);
		parameter.size = 24;
		showcard_24 = generator.generateFont(parameter);
		// The generators are disposed as soon as both sizes exist, because the generated
		// BitmapFonts do not need them afterwards.
		generator.dispose();
		FreeTypeFontGenerator generator1 = new FreeTypeFontGenerator(Gdx.files.internal("data/fonts/Roboto_Light.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter1 = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter1.minFilter = Texture.TextureFilter.Linear;
		parameter1.magFilter = Texture.TextureFilter.Linear;
		parameter1.size = 12;
		roboto_12 = generator1.generateFont(parameter1);
		parameter1.size = 18;
		roboto_20 = generator1.generateFont(parameter1);
		generator1.dispose();

		// Atlas and Skin
		atlas = new TextureAtlas(Gdx.files.internal("data/sprites/gj_sprites.atlas"));
		skin = new Skin(atlas);
		// Builds a single-pixel translucent texture under the skin name "trans_bg". The carrot
		// counter uses it as a backdrop, and the shop stretches it into one-pixel divider lines.
		Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pm.setColor(Color.valueOf("00000055"));
		pm.fill();
		skin.add("trans_bg", new Texture(pm));
		// The Pixmap can be released once the Texture has been built from it.
		pm.dispose();
		
		// Create UI elements
		background = new Texture(Gdx.files.internal("data/background/mainscreen_background.png"));
		background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Image bg = new Image(background);
		optionsButton = new ImageButton(UIStyles.getOptionsButton(skin));
		// Anchored to the top-left corner, 10 units in from the edges and lowered by screenOffset.
		optionsButton.setPosition(10, height - optionsButton.getHeight() - 10 - screenOffset);
		optionsButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				stage.addActor(optionsModal());
			}
		});
		Image title = new Image(atlas.findRegion("logo_title"));
		title.setPosition(width * 0.5f - title.getWidth() * 0.5f, height - 175 - screenOffset);
		//throw UI elements to stage
		stage.addActor(bg);
		stage.addActor(title);
		stage.addActor(optionsButton);
		stage.addActor(getMenu());
		stage.addActor(googlePlayGameServices());
		// Four animated actors are placed along y = 100 at x positions 250, 175, 100 and 0.
		stage.addActor(new ActorAnimation(250, 100, ActorAnimation.ActorType.APPLE, atlas));
		stage.addActor(new ActorAnimation(175, 100, ActorAnimation.ActorType.CARROT, atlas));
		stage.addActor(new ActorAnimation(100, 100, ActorAnimation.ActorType.GUINEAPIG, atlas));
		stage.addActor(new ActorAnimation(0, 100, ActorAnimation.ActorType.SLIME, atlas));
		stage.addActor(getCarrotCount());
	}

	@Override
	public void render(float delta) {
		// Clears to the black set in show() before the stage acts and draws.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	/**
	 * Centres a 200 by 80 box below the top edge: x = width / 2 - 100, and y = height - 80 - 10 -
	 * screenOffset. The carrot count is read from AppPrefs when the box is built.
	 */
	private Table getCarrotCount() {
		Table table = new Table();
		table.setBackground(skin.getDrawable("trans_bg"));
		table.setSize(200, 80);
		table.setPosition(width / 2 - table.getWidth() / 2, height - table.getHeight() - 10 - screenOffset);
		carrotsLabel = new Label("" + AppPrefs.getInstance().getUser().carrots, UIStyles.getLabelStyle(showcard_48, Color.WHITE));
		Image carrotImage = new Image(skin.getDrawable("item_carrot"));
		table.add(carrotImage);
		table.add(carrotsLabel);
		return table;
	}

	private void musicToggle() {
		// The branch depends on whether the track is playing, not on the checkbox, and it updates
		// isMusicOn to match; the flag is saved only when the options window is confirmed.
		if (!music.isPlaying()) {
			music.play();
			music.setLooping(true);
			this.options.isMusicOn = true;
		} else {
			this.options.isMusicOn = false;
			music.stop();
		}
	}

	/**
	 * Logs in when signed out and signs out when signed in; the toast only reports the attempt and
	 * does not wait for its result.
	 */
	private ImageButton googlePlayGameServices() {
		ImageButton ib = new ImageButton(UIStyles.getGPGSButton(skin));
		ib.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if(!game.actionResolver.isLoggedIn()) {
					game.actionResolver.login();
					stage.addActor(new Toast("Trying to log in", 2f, skin, roboto_20, Color.DARK_GRAY));
				} else {
					game.actionResolver.signOut();
					stage.addActor(new Toast("Trying to log out", 2f, skin, roboto_20, Color.DARK_GRAY));
				}
			}
		});
		ib.setPosition(width - ib.getWidth() - 10, height - ib.getHeight() - 10 - screenOffset);
		return ib;
	}

	private Table getMenu() {
		Table table = new Table();
		TextButton tbEndless = new TextButton("Play!", UIStyles.getTextButtonStyle(showcard_48, Color.WHITE));
		tbEndless.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Playback stops before the switch so that the track does not keep running under
				// the game screen.
				if (music != null) {
					music.stop();
				}
				game.setScreen(new GameScreen(game));
				// setScreen only hides this screen, and it is not shown again.
				dispose();
			}
		});
		table.add(tbEndless);
		table.row();
		TextButton tbShop = new TextButton("Shop!", UIStyles.getTextButtonStyle(showcard_48, Color.WHITE));
		tbShop.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				stage.addActor(getShop());
			}
		});
		table.add(tbShop);
		table.row();
		TextButton tbHighscore = new TextButton("Highscore!",
				UIStyles.getTextButtonStyle(showcard_48, Color.WHITE));
		tbHighscore.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The leaderboard opens only for a signed-in user; otherwise a toast points to the
				// sign-in button.
				if(game.actionResolver.isLoggedIn())
					game.actionResolver.getLeaderboard();
				else
					stage.addActor(new Toast("Click the g+ button to login", 3f, skin, roboto_20, Color.DARK_GRAY));
			}
		});
		table.add(tbHighscore);
		table.row();
		TextButton tbCredits = new TextButton("Credits!", UIStyles.getTextButtonStyle(showcard_24, Color.WHITE));
		tbCredits.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				stage.addActor(creditModal());
			}
		});
		table.add(tbCredits).padTop(20);
		table.row();
		// Centres the menu horizontally, with its vertical position at mid-height lowered by
		// screenOffset.
		table.setPosition(width * 0.5f - table.getWidth() * 0.5f, height * 0.5f - screenOffset);
		return table;
	}

	/**
	 * Builds a modal, fixed shop window that is 10 units in from the left and bottom and 20
	 * narrower and 100 shorter than the viewport. Its children are placed by absolute coordinates,
	 * not by the window's table layout.
	 */
	private Window getShop() {
		Window window = new Window("", UIStyles.getWindowStyle(skin, roboto_12));
		window.align(Align.top);
		window.setModal(true);
		window.setMovable(false);
		window.setSize(width - 20, height - 100);
		window.setBackground(new NinePatchDrawable(skin.getPatch("shop_bg")));

		// title
		Image shopTitle = new Image(skin.getDrawable("shop_title"));
		shopTitle.setPosition(12, window.getHeight() - 110);
		window.addActor(shopTitle);

		// upper divider
		Image upperDivider = new Image(skin.getDrawable("trans_bg"));
		upperDivider.setSize(420, 1);
		upperDivider.setPosition(20, window.getHeight() - 130);
		window.addActor(upperDivider);

		// shop items
		container = new Table();
		container.align(Align.top);
		ScrollPane shopSP = new ScrollPane(container, UIStyles.getScrollPaneStyle(skin));
		// The pane runs from y = 135 up to 135 + (H - 265) = H - 130, where H is the window
		// height, so it fills exactly the gap between the lower divider at 134 and the upper
		// divider at H - 130. For H = 700 it spans 135 to 570.
		shopSP.setSize(width - 20, window.getHeight() - 265);
		shopSP.setPosition(0, 135);
		window.addActor(shopSP);

		// lower divider
		Image lowerDivider = new Image(skin.getDrawable("trans_bg"));
		lowerDivider.setSize(420, 1);
		lowerDivider.setPosition(20, 134);
		window.addActor(lowerDivider);
		
		// OK Button
		TextButton okButton = new TextButton("OK", UIStyles.getGenericWideButtonStyle(showcard_48, Color.WHITE, skin));
		okButton.setPosition(120, 30);
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The OK button was added directly to the window, so its parent is the window, and
				// removing the parent closes the shop.
				event.getListenerActor().getParent().remove();
			}
		});
		window.addActor(okButton);

		// one row per shop item
		for (final ShopItem item : this.shop.items) {
			container.add(shopItem(item)).padBottom(5);
			container.row();
		}
		window.setPosition(10, 10);
		return window;
	}

	/**
	 * Builds one shop row with children placed by absolute positions. An unbought item shows its
	 * carrot cost and a buy button, and a bought item shows a wear checkbox in the same spot.
	 */
	private Table shopItem(final ShopItem item) {
		final Table table = new Table();
		table.setBackground(skin.getDrawable("shop_item_background"));
		Image itemImage;
		itemImage = new Image(skin.getDrawable(item.texName), Scaling.fit);
		itemImage.setSize(80, 80);
		itemImage.setPosition(24, 40);
		table.addActor(itemImage);
		if(!item.isBought) {
			Image carrotImage = new Image(skin.getDrawable("item_carrot"));
			carrotImage.setPosition(130, 40);
			table.addActor(carrotImage);
			Label costLabel = new Label(""+item.cost, UIStyles.getLabelStyle(showcard_48, Color.WHITE));
			costLabel.setPosition(205,40);
			table.addActor(costLabel);
			ImageButton buyButton= new ImageButton(UIStyles.getShopBuyButton(skin));
			buyButton.setPosition(310, 42);
			buyButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// A purchase is refused only when carrots fall short of the cost, so an equal
					// amount is allowed: 100 carrots buying a 100-carrot item leaves 0, and 120
					// carrots leaves 20.
					if(user.carrots < item.cost) {
						stage.addActor(new Toast("Not enough carrots!", 2f, skin, roboto_20, Color.DARK_GRAY));
					} else {
						stage.addActor(new Toast("Item bought!", 2f, skin, roboto_20, Color.DARK_GRAY));
						item.isBought = true;
						user.carrots -= item.cost;
						// Both the shop and the user are saved, so the bought flag and the lower
						// carrot count stay in step in storage.
						AppPrefs.getInstance().setShop(shop);
						AppPrefs.getInstance().setUser(user);
						carrotsLabel.setText(""+user.carrots);
						// Replaces the cost and buy button in this row with a wear checkbox
						// without rebuilding the rest of the shop.
						buyUpdate(table, item);
					}					
				}
			});
			table.addActor(buyButton);
		} else {
			CheckBox cb = new CheckBox("", UIStyles.getWearStyle(skin, roboto_12));
			cb.setChecked(item.isWearing);
			cb.setPosition(310, 42);
			cb.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					CheckBox box = (CheckBox) event.getListenerActor();
					// Wearing one item first clears the wearing flag and checkbox of every other
					// bought item through updateShopItems, so at most one item counts as worn. The
					// item's name is then stored as the user's hat.
					if(box.isChecked()) {
						item.isWearing = true;
						updateShopItems(item.id);
						user.hat = item.name;
						user.accessory = "foo";
						AppPrefs.getInstance().setUser(user);
					} else {
						item.isWearing = false;
						user.hat = null;
						user.accessory = null;
						AppPrefs.getInstance().setUser(user);
					}
					// The shop is saved in both branches so that the isWearing flags persist along
					// with the user.
					AppPrefs.getInstance().setShop(shop);
				}
			});
			table.addActor(cb);
		}
		return table;
	}
	
	/**
	 * Rebuilds a newly bought row in the same form that shopItem uses for bought items: image as
	 * child 0 and checkbox as child 1, the index updateShopItems reads.
	 */
	private void buyUpdate(Table itemTable, final ShopItem item) {
		// Clearing removes the cost label, carrot image and buy button together with their
		// listeners.
		itemTable.clear();
		Image itemImage;
		itemImage = new Image(skin.getDrawable(item.texName), Scaling.fit);
		itemImage.setSize(80, 80);
		itemImage.setPosition(24, 40);
		itemTable.addActor(itemImage);
		CheckBox cb = new CheckBox("", UIStyles.getWearStyle(skin, roboto_12));
		cb.setChecked(item.isWearing);
		cb.setPosition(310, 42);
		cb.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				CheckBox box = (CheckBox) event.getListenerActor();
				if(box.isChecked()) {
					item.isWearing = true;
					updateShopItems(item.id);
					user.hat = item.name;
					user.accessory = "foo";
					AppPrefs.getInstance().setUser(user);
				} else {
					item.isWearing = false;
					user.hat = null;
					user.accessory = null;
					AppPrefs.getInstance().setUser(user);
				}
				AppPrefs.getInstance().setShop(shop);
			}
		});
		itemTable.addActor(cb);
	}
	
	/**
	 * For each bought and worn item other than the given id, clears its flag and unchecks the
	 * checkbox in its row. It depends on rows sharing indices with shop.items and on a bought
	 * row's checkbox being child 1.
	 */
	private void updateShopItems(int id) {
		for(int i = 0; i < shop.items.size; i++) {
			if(shop.items.get(i).isBought && shop.items.get(i).isWearing && shop.items.get(i).id != id) {
				shop.items.get(i).isWearing = false;
				Table t = (Table) container.getChildren().get(i);
				CheckBox cb = (CheckBox) t.getChildren().get(1);
				cb.setChecked(false);
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		// Passing true re-centres the camera, so the virtual area stays centred after every size
		// change.
		stage.getViewport().update(width, height, true);
	}

	/**
	 * Builds the options window. Each checkbox writes to the shared Options object at once, but
	 * the choices are saved only when OK is pressed.
	 */
	private Window optionsModal() {
		Window window = new Window("", UIStyles.getWindowStyle(showcard_24, new NinePatchDrawable(atlas.createPatch("background_topbar"))));
		window.align(Align.top | Align.left);
		window.setWidth(width * 0.8f);
		window.setHeight(460);
		window.setModal(true);
		window.setMovable(false);
		window.setWidth(width * 0.8f);
		// Reloads the stored options, so the window starts from saved values and not from any
		// earlier edits that were never confirmed.
		this.options = AppPrefs.getInstance().getOptions();
		window.add(new Label("Sound!", UIStyles.getLabelStyle(showcard_24, Color.BLACK))).padTop(10);
		window.row();
		
		final CustomCheckBox music = new CustomCheckBox("Music On", UIStyles.getCustomCheckBoxStyle(showcard_24, Color.DARK_GRAY, skin));
		music.setChecked(this.options.isMusicOn);
		// Turning music on or off takes effect immediately through musicToggle, whether or not the
		// window is later confirmed.
		music.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				musicToggle();
			}
		});
		window.add(music).expandX().fillX();

		window.row();
		final CustomCheckBox soundFX = new CustomCheckBox("SoundFX On", UIStyles.getCustomCheckBoxStyle(showcard_24, Color.DARK_GRAY, skin));
		soundFX.setChecked(this.options.isSoundOn);
		soundFX.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if(soundFX.isChecked()) options.isSoundOn = true;
				else options.isSoundOn = false;
			}
		});
		window.add(soundFX).expandX().fillX();

		window.row();
		window.add(new Label("Controls!", UIStyles.getLabelStyle(showcard_24, Color.BLACK))).padTop(10);
		window.row();
		final CustomCheckBox accelerometer = new CustomCheckBox("Accelerometer", UIStyles.getCustomCheckBoxStyle(showcard_24, Color.DARK_GRAY, skin));
		accelerometer.setChecked(this.options.isAccelerometerControl);
		window.add(accelerometer).expandX().fillX();
		window.row();
		final CustomCheckBox touchScreen = new CustomCheckBox("Touch Screen", UIStyles.getCustomCheckBoxStyle(showcard_24, Color.DARK_GRAY, skin));
		touchScreen.setChecked(this.options.isScreenPadControl);
		window.add(touchScreen).expandX().fillX();
		window.row();

		// The two control modes act as a pair: whichever box changes, the other is set to the
		// opposite state, and exactly one of isScreenPadControl and isAccelerometerControl is left
		// true.
		touchScreen.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (touchScreen.isChecked()) {
					accelerometer.setChecked(false);
					options.isScreenPadControl = true;
					options.isAccelerometerControl = false;
				} else {
					accelerometer.setChecked(true);
					options.isScreenPadControl = false;
					options.isAccelerometerControl = true;
				}
			}
		});

		accelerometer.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (accelerometer.isChecked()) {
					touchScreen.setChecked(false);
					options.isAccelerometerControl = true;
					options.isScreenPadControl = false;
				} else {
					touchScreen.setChecked(true);
					options.isAccelerometerControl = false;
					options.isScreenPadControl = true;
				}
			}
		});
		
		final TextButton okButton = new TextButton("OK", UIStyles.getGenericWideButtonStyle(showcard_48, Color.WHITE, skin));
		// Centres the button in a window that is 0.8 of the viewport wide; for a width of 480 the
		// window is 384, so x = 192 - half the button width.
		okButton.setPosition(width * 0.8f * 0.5f - okButton.getWidth() * 0.5f, 10);
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Options are saved only here, before the window removes itself.
				AppPrefs.getInstance().setOptions(options);
				event.getListenerActor().getParent().remove();
			}
		});
		window.addActor(okButton);
		// A window 0.8 wide placed at 0.1 leaves equal margins on each side, and it is centred
		// vertically by its own height.
		window.setPosition(width * 0.1f, height * 0.5f - window.getHeight() * 0.5f);
		return window;
	}

	/**
	 * Builds a Window but returns it as a Table, which the caller adds to the stage the same way.
	 */
	private Table creditModal() {
		Window table = new Window("", UIStyles.getWindowStyle(showcard_24, new NinePatchDrawable(atlas.createPatch("background_topbar"))));
		table.align(Align.top);
		table.setWidth(width * 0.8f);
		table.setHeight(340);
		table.setModal(true);
		table.setMovable(false);
		table.setWidth(width * 0.8f);
		table.add(new Image(atlas.findRegion("dorralio_logo"))).padTop(20).padBottom(20);
		table.row();
		
		Label label = new Label("Made with libGDX framework", UIStyles.getLabelStyle(roboto_12, Color.DARK_GRAY));
		table.add(label);
		table.row();
		
		label = new Label("Credits:", UIStyles.getLabelStyle(showcard_24, Color.DARK_GRAY));
		table.add(label).padTop(20);
		table.row();
		
		label = new Label("Monkeys Spinning Monkeys - Kevin MacLeod (incompetech.com)", UIStyles.getLabelStyle(roboto_12, Color.DARK_GRAY));
		table.add(label);
		table.row();
		
		label = new Label("Licensed under Creative Commons: By Attribution 3.0", UIStyles.getLabelStyle(roboto_12, Color.DARK_GRAY));
		table.add(label);
		table.row();

		label = new Label("http://creativecommons.org/licenses/by/3.0/", UIStyles.getLabelStyle(roboto_12, Color.DARK_GRAY));
		table.add(label);
		table.row();
		
		TextButton okButton = new TextButton("OK", UIStyles.getGenericWideButtonStyle(showcard_48, Color.WHITE, skin));
		okButton.setPosition(width * 0.8f * 0.5f - okButton.getWidth() * 0.5f, 10);
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.getListenerActor().getParent().remove();
			}
		});
		table.addActor(okButton);
		table.setPosition(width * 0.1f, height * 0.5f - table.getHeight() * 0.5f);
		return table;
	}
	
	/**
	 * Shows the leave prompt directly on the stage. Yes quits the application and No closes the
	 * prompt and re-enables the back key.
	 */
	private void backModal() {
		Window window = new Window("", UIStyles.getWindowStyle(showcard_24, new NinePatchDrawable(atlas.createPatch("background_topbar"))));
		window.setWidth(width * 0.8f);
		window.setMovable(false);
		window.setModal(true);
		window.align(Align.top);
		Label label = new Label("Are you sure you want to leave? Ginny is still hungry.", UIStyles.getLabelStyle(showcard_24, Color.DARK_GRAY));
		label.setWrap(true);
		window.add(label).expandX().fillX().pad(20);
		
		TextButton yesButton = new TextButton("Yes", UIStyles.getGenericNarrowButtonStyle(showcard_24, Color.WHITE, skin));
		// No sits 10 units from the left edge and Yes 10 units from the right edge, with both on
		// the window's bottom padding.
		yesButton.setPosition(width * 0.8f - yesButton.getWidth() - 10, 10);
		yesButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.getListenerActor().getParent().remove();
				Gdx.app.exit();
			}
		});
		
		TextButton noButton = new TextButton("No", UIStyles.getGenericNarrowButtonStyle(showcard_24, Color.WHITE, skin));
		noButton.setPosition(10, 10);
		noButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.getListenerActor().getParent().remove();
				// Clearing the flag lets the back or delete key open the prompt again.
				isModalWindowActive = false;
			}
		});
		// The height allows for wrapped text: a 900-wide label in a 400-wide window gives
		// ceil(2.25) = 3 lines. With a 30-high label and a 60-high button, that is 40 + 60 + 10 +
		// 90 = 200.
		window.setHeight(40 + yesButton.getHeight() + 10 + MathUtils.ceil(label.getWidth()/window.getWidth()) * label.getHeight());
		window.setPosition(width * 0.1f, height * 0.5f - window.getHeight() * 0.5f);
		window.addActor(yesButton);
		window.addActor(noButton);
		
		stage.addActor(window);
	}

	@Override
	public void hide() {
		System.out.println("GJX mainscreen hide");
	}

	@Override
	public void pause() {
		// The null check covers a pause that arrives before show() has created the music.
		if (music != null)
			music.pause();
		System.out.println("GJX mainscreen pause");
	}

	@Override
	public void resume() {
		System.out.println("GJX mainscreen resume");
		// Resume reads the saved options, so a music change that was not confirmed with OK has no
		// effect here.
		if(AppPrefs.getInstance().getOptions().isMusicOn)
			music.play();
	}

	@Override
	public void dispose() {
		System.out.println("GJX mainscreen dispose");
		// Releases the fonts, atlas, skin, stage and background created in show(); after this call
		// the screen cannot be drawn again.
		showcard_24.dispose();
		showcard_48.dispose();
		roboto_12.dispose();
		roboto_20.dispose();
		atlas.dispose();
		skin.dispose();
		stage.dispose();
		background.dispose();
		if (music != null) {
			music.dispose();
		}
	}
}
