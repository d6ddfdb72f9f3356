/*
 * Runs the player character as a small state machine that is updated, drawn with an optional hat
 * layer, and steered by keyboard, on-screen pads or touch-to-jump through the InputProcessor
 * callbacks. Input handlers only set accelX, direction and state. update turns accelX into
 * horizontal speed, applies gravity, wraps x across the viewport and lands the character on
 * currentHeight. checkCollision and hasLeftPlatform keep currentHeight in step with the platform
 * underneath. After death, deathInit must be called before deathUpdate, which drives a swinging
 * fall while draw enlarges the sprite.
 */
package com.dorralio.ginnyjump.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.dorralio.ginnyjump.utils.AppPrefs;
import com.dorralio.ginnyjump.utils.Controller;
import com.dorralio.ginnyjump.utils.Globals;
import com.dorralio.ginnyjump.utils.Options;

public class GuineaPig extends BaseObject implements InputProcessor {

	/**
	 * DEATH, LEVEL_END and PAUSE make the input handlers ignore events, but update stops only for
	 * DEATH.
	 */
	public enum State {
		IDLE, JUMPING, FALLING, RUNNING, DEATH, LEVEL_END, PAUSE
	};

	public State state = State.IDLE;
	public State previousState;
	/**
	 * A positive value moves left and a negative one moves right, because update negates it:
	 * goingRight sets -2.5, giving vX = 2.5 / 10 * 1280 = 320 units per second.
	 */
	public float accelX; // percent of accelerometer
	public float vX, vY; // velocity of x, y
	private Camera camera;

	// World coordinates
	private final float SCALE = 64f;
	private final float XSPEED = 2.5f;
	/**
	 * Applied to vY once per second of delta. Starting from JUMP_VELOCITY 704, the apex comes
	 * after about 704 / 768 ≈ 0.92 s, roughly 704² / (2 * 768) ≈ 323 units up.
	 */
	private final float GRAVITY = -768f;
	private final float JUMP_VELOCITY = 704f;
	private final float MOVE_VELOCITY = 1280f;

	// Direction of animation
	public int direction = 1;

	private String hat;

	// Death animation variables
	private final float DEATHFALL = 1f / 2f;
	private float step, percent;
	private float deathY;
	/**
	 * Stored already lowered by halfSize.y. deathUpdate stops once center.y falls below this value
	 * minus 1000.
	 */
	private float camBottom;

	// Animations
	private TextureRegion currentFrame;
	private TextureRegion currentHatFrame;

	private Animation<TextureRegion> idleAnim;
	private Animation<TextureRegion> runningAnim;
	private TextureRegion jumping;
	private TextureRegion falling;

	private Animation<TextureRegion> runningHatAnim;
	private TextureRegion neutralHat;
	private TextureRegion jumpingHat;
	private TextureRegion fallingHat;

	private float stateTime;

	// Level stuff
	public Platform currentPlatform;
	/**
	 * A value of 0 means no platform is set, so y = 0 then acts as the floor.
	 */
	public float currentHeight; // Y of platform it currently stands on

	// Controls
	private int controllerDistance = 20;
	/**
	 * Reused by every touch handler, because Camera.unproject rewrites it in place with world
	 * coordinates.
	 */
	private Vector3 worldCoordinates = new Vector3(0f, 0f, 0f);
	private boolean isScreenPadControl, isAccelerometerControl;
	public Controller moveController, jumpController;

	/**
	 * A null hat skips loading every hat region, and every hat draw is guarded by hat != null.
	 * Controllers exist only when the screen pad option is on, and the touch handlers use them
	 * only in that case.
	 */
	public GuineaPig(float x, float y, Camera camera, TextureAtlas atlas,
			String hat) {
		this.camera = camera;

		// GinnyAnimations
		idleAnim = new Animation(1.0f, atlas.createSprites("ginny_neutral"));
		runningAnim = new Animation(0.06f, atlas.createSprites("ginny_run"));
		jumping = atlas.findRegion("ginny_jump");
		falling = atlas.findRegion("ginny_fall");

		// Hat animations
		if (hat != null) {
			this.hat = hat;
			runningHatAnim = new Animation(0.06f, atlas.createSprites(hat));
			neutralHat = atlas.findRegion(hat + "_neutral");
			jumpingHat = atlas.findRegion(hat + "_jump");
			fallingHat = atlas.findRegion(hat + "_fall");
		}

		// The collision box comes from the jump frame for every state, so the box does not change
		// when the animation frame does.
		halfSize = new Vector2(jumping.getRegionWidth() * 0.5f,
				jumping.getRegionHeight() * 0.5f);
		center = calculateCenter(x, y, halfSize);

		// Animation values
		stateTime = 0.0f;
		currentHeight = 0.0f;

		// Controls
		Options options = AppPrefs.getInstance().getOptions();
		this.isScreenPadControl = options.isScreenPadControl;
		this.isAccelerometerControl = options.isAccelerometerControl;

		if (isScreenPadControl) {
			moveController = new Controller(atlas.findRegion("controller2"),
					10, 10);
			// Places the jump pad 10 units in from the right edge, matching the move pad's 10-unit
			// margin on the left.
			jumpController = new Controller(
					atlas.findRegion("controller_jump"),
					Globals.VIEWPORT_WIDTH
							- atlas.findRegion("controller_jump").getRegionWidth()
							- 10, 10);
		}
	}

	@Override
	public void update(float delta) {
		if (state != State.DEATH) {

			stateTime += delta;

			if (state == State.IDLE) {
				currentFrame = idleAnim.getKeyFrame(stateTime, true);
				if (hat != null)
					currentHatFrame = neutralHat;

			} else if (state == State.RUNNING) {
				currentFrame = runningAnim.getKeyFrame(stateTime, true);
				if (hat != null)
					currentHatFrame = runningHatAnim.getKeyFrame(stateTime,
							true);

			} else if (state == State.JUMPING) {
				currentFrame = jumping;
				if (hat != null)
					currentHatFrame = jumpingHat;

			} else if (state == State.FALLING) {
				currentFrame = falling;
				if (hat != null)
					currentHatFrame = fallingHat;
			}

			// Movement
			vX = -accelX / 10f * MOVE_VELOCITY;
			center.x += vX * delta;

			vY += GRAVITY * delta;
			center.y += vY * delta;

			// The state follows the sign of vY. On the ground, gravity makes vY negative each
			// frame and briefly sets FALLING, but the landing check below restores RUNNING or IDLE
			// within the same update.
			if (vY > 0 && state != State.JUMPING) {
				state = State.JUMPING;
			}

			if (vY < 0 && state != State.FALLING) {
				state = State.FALLING;
			}

			// PAC-man effect - get off on one side jump on the other
			if (center.x < 0) {
				center.x = Globals.VIEWPORT_WIDTH;
			}
			if (center.x > Globals.VIEWPORT_WIDTH) {
				center.x = 0f;
			}

			// Landing snaps the feet to currentHeight and clears vY. A nonzero accelX keeps the
			// character running.
			if (center.y - halfSize.y < currentHeight) {
				center.y = currentHeight + halfSize.y;
				vY = 0f;

				if (accelX != 0) {
					state = State.RUNNING;
				} else {
					state = State.IDLE;
				}
			}

		}
	}

	/**
	 * Must be called before deathUpdate, which otherwise uses zero for deathY and camBottom.
	 */
	public void deathInit(float deathY, float camBottom) {
		this.deathY = deathY;
		this.camBottom = camBottom - halfSize.y;
	}

	public void deathUpdate(float delta) {
		// step advances by one per call, regardless of delta. At step 50, swingIn(1) = 1, so
		// center.y = deathY - 50. For small percent, swingIn is negative, so the character rises
		// briefly before dropping.
		if (state == State.DEATH && center.y >= camBottom - 1000) {
			step += 1;
			percent = step / (DEATHFALL * 100);
			center.y = deathY
					+ (Interpolation.swingIn.apply(percent) * (-step));
		}
	}

	@Override
	public void draw(SpriteBatch batch, float delta) {
		if (state == State.DEATH) {
			if (direction == 1) { // facing right

				// While dying, the sprite shifts by step and grows by 2 * step in width and
				// height.
				batch.draw(currentFrame, center.x - halfSize.x + step, center.y
						- halfSize.y, currentFrame.getRegionWidth()
						* direction + step / DEATHFALL,
						currentFrame.getRegionHeight() + step / DEATHFALL);

				if (hat != null) {
					batch.draw(currentHatFrame, center.x - halfSize.x + step,
							center.y - halfSize.y,
							currentHatFrame.getRegionWidth() * direction + step
									/ DEATHFALL,
							currentHatFrame.getRegionHeight() + step
									/ DEATHFALL);
				}

			} else { // facing left

				batch.draw(currentFrame, center.x + halfSize.x - step, center.y
						- halfSize.y, currentFrame.getRegionWidth()
						* direction - step / DEATHFALL,
						currentFrame.getRegionHeight() + step / DEATHFALL);

				if (hat != null) {
					batch.draw(currentHatFrame, center.x + halfSize.x - step,
							center.y - halfSize.y,
							currentHatFrame.getRegionWidth() * direction - step
									/ DEATHFALL,
							currentHatFrame.getRegionHeight() + step
									/ DEATHFALL);
				}
			}
		} else {
			if (direction == 1) {
				batch.draw(currentFrame, center.x - halfSize.x, center.y
						- halfSize.y, currentFrame.getRegionWidth() * direction,
						currentFrame.getRegionHeight());

				if (hat != null) {
					batch.draw(currentHatFrame, center.x - halfSize.x, center.y
							- halfSize.y,
							currentHatFrame.getRegionWidth() * direction,
							currentHatFrame.getRegionHeight());
				}

			} else {
				batch.draw(currentFrame, center.x + halfSize.x, center.y
						- halfSize.y, currentFrame.getRegionWidth() * direction,
						currentFrame.getRegionHeight());

				if (hat != null) {
					batch.draw(currentHatFrame, center.x + halfSize.x, center.y
							- halfSize.y,
							currentHatFrame.getRegionWidth() * direction,
							currentHatFrame.getRegionHeight());
				}
			}
		}

	}

	@Override
	public void reset() {

	}

	/**
	 * Does not check for ground contact itself; callers test for JUMPING or FALLING first.
	 */
	public void jump() {
		vY = JUMP_VELOCITY;
		state = State.JUMPING;
	}

	/**
	 * A Platform hit sets currentHeight to the platform's top edge. A miss clears currentPlatform
	 * and resets currentHeight to 0. Food and Slime use circle tests, and Goalpost uses a box
	 * test.
	 */
	public boolean checkCollision(BaseObject object) {
		if (object instanceof Platform) {
			if (isPlatformCollision(object)) {
				vY = 0;
				currentHeight = object.center.y + object.halfSize.y;
				currentPlatform = (Platform) object; // for left platform
														// detection
				return true;
			} else {
				currentPlatform = null;
				currentHeight = 0f;
			}

		} else if (object instanceof Food) {
			return isCirclesColliding(object);

		} else if (object instanceof Slime) {
			return isCirclesColliding(object);

		} else if (object instanceof Goalpost) {
			return isBoundingBoxesColliding(object);
		}
		return false;
	}

	private boolean isCirclesColliding(BaseObject object) {
		// Uses halfSize.x as each radius and compares squared distances, so no square root is
		// taken. For radii 32 and 16, the objects touch when their centers are within 48 units.
		if ((object.center.x - center.x) * (object.center.x - center.x)
				+ (center.y - object.center.y) * (center.y - object.center.y) <= (halfSize.x + object.halfSize.x)
				* (halfSize.x + object.halfSize.x)) {

			return true;
		}
		return false;
	}

	private boolean isBoundingBoxesColliding(BaseObject object) {
		// The comparisons are strict, so boxes that only share an edge do not count as colliding.
		if (Math.abs(center.x - object.center.x) < halfSize.x
				+ object.halfSize.x
				&& Math.abs(center.y - object.center.y) < halfSize.y
						+ object.halfSize.y)
			return true;
		return false;
	}

	private boolean isPlatformCollision(BaseObject p) {
		// Needs horizontal overlap, inclusive, plus the character's bottom edge lying between the
		// platform's bottom and top. Contact with the head alone does not count as standing.
		return (center.x + halfSize.x >= p.center.x - p.halfSize.x
				&& center.x - halfSize.x <= p.center.x + p.halfSize.x
				&& center.y - halfSize.y >= p.center.y - p.halfSize.y && center.y
				- halfSize.y <= p.center.y + p.halfSize.y);
	}

	/**
	 * Requires currentPlatform to be non-null. Returns true only once the box is entirely past
	 * either end of the platform.
	 */
	public boolean hasLeftPlatform() {
		if (center.x + halfSize.x < currentPlatform.center.x
				- currentPlatform.halfSize.x
				|| center.x - halfSize.x > currentPlatform.center.x
						+ currentPlatform.halfSize.x) {
			currentPlatform = null;
			currentHeight = 0;
			return true;
		}
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (state != State.DEATH && state != State.LEVEL_END
				&& state != State.PAUSE) {
			// Always returns false, so later input processors still receive the key.
			switch (keycode) {
			case Keys.A:
				goingLeft();
				break;
			case Keys.D:
				goingRight();
				break;
			case Keys.SPACE:
				if (state != State.JUMPING && state != State.FALLING) {
					jump();
				}
				break;
			}
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		if (state != State.DEATH && state != State.LEVEL_END
				&& state != State.PAUSE) {

			// When one of A and D is released while the other is still held, movement switches to
			// the held key instead of stopping.
			if (keycode == Keys.A || keycode == Keys.D) {
				if (Gdx.input.isKeyPressed(Keys.D)) {
					goingRight();
					return true;

				} else if (Gdx.input.isKeyPressed(Keys.A)) {
					goingLeft();
					return true;

				} else {
					accelX = 0f;

					if (state != State.JUMPING && state != State.FALLING) {
						state = State.IDLE;
					}
					return true;
				}
			}
		}

		return false;
	}

	public void goingLeft() {
		// Sets a fixed magnitude. An airborne character keeps JUMPING or FALLING, so only
		// direction and speed change mid-air.
		accelX = XSPEED;
		direction = -1;
		if (state != State.JUMPING && state != State.FALLING) {
			state = State.RUNNING;
		}
	}

	public void goingRight() {
		accelX = -XSPEED;
		direction = 1;
		if (state != State.JUMPING && state != State.FALLING) {
			state = State.RUNNING;
		}
	}

	/**
	 * Expects a positive percent for movement in the named direction. For example, 5 gives vX = -5
	 * / 10 * 1280 = -640.
	 */
	public void goingLeft(float percent) {
		accelX = percent;
		direction = -1;
		if (state != State.JUMPING && state != State.FALLING) {
			state = State.RUNNING;
		}
	}

	public void goingRight(float percent) {
		accelX = -percent;
		direction = 1;
		if (state != State.JUMPING && state != State.FALLING) {
			state = State.RUNNING;
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		worldCoordinates.x = x;
		worldCoordinates.y = y;

		camera.unproject(worldCoordinates);

		if (state != State.DEATH && state != State.LEVEL_END
				&& state != State.PAUSE) {
			// SCREEN CONTROLS
			if (isScreenPadControl) {
				// The controllers are positioned in screen-fixed coordinates, so the camera's
				// bottom edge, camera.position.y - VIEWPORT_HEIGHT / 2, is subtracted first. A
				// touch in the dead zone still returns true without changing direction.
				if (moveController.isUserTouchingController(worldCoordinates.x,
						worldCoordinates.y - (camera.position.y - Globals.VIEWPORT_HEIGHT / 2))) {
					if (moveController.centerX - controllerDistance >= worldCoordinates.x) {
						goingLeft();
					} else if (moveController.centerX + controllerDistance <= worldCoordinates.x) {
						goingRight();
					}
					return true;
				} else if (state != State.JUMPING && state != State.FALLING
						&& jumpController.isUserTouchingController(
								worldCoordinates.x, worldCoordinates.y
										- (camera.position.y - Globals.VIEWPORT_HEIGHT / 2))) {
					jump();
					return true;
				}
			}
			// ACCELEROMETER
			if (isAccelerometerControl && state != State.JUMPING
					&& state != State.FALLING) {
				jump();
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (state != State.DEATH && state != State.LEVEL_END
				&& state != State.PAUSE) {

			worldCoordinates.x = x;
			worldCoordinates.y = y;
			camera.unproject(worldCoordinates);

			// Lifting the first pointer, or lifting any pointer over the move pad, stops
			// horizontal movement.
			if (pointer == 0) {
				accelX = 0;

			}
			if (isScreenPadControl
					&& moveController.isUserTouchingController(worldCoordinates.x,
							worldCoordinates.y
									- (camera.position.y - Globals.VIEWPORT_HEIGHT / 2))) {
				accelX = 0;
			}

			if (state != State.JUMPING && state != State.FALLING) {
				state = State.IDLE;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		worldCoordinates.x = x;
		worldCoordinates.y = y;

		camera.unproject(worldCoordinates);

		if (state != State.DEATH && state != State.LEVEL_END
				&& state != State.PAUSE) {

			// Dragging over the move pad replays touchDown with button 0, so the direction follows
			// the finger.
			if (isScreenPadControl
					&& moveController.isUserTouchingController(worldCoordinates.x,
							worldCoordinates.y
									- (camera.position.y - Globals.VIEWPORT_HEIGHT / 2))) {
				touchDown(x, y, pointer, 0);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}
}
