/*
 * Collectible food that bobs up and down. init sizes the food from its texture region, centers it
 * on the given bottom-left origin, and picks a random starting phase. update runs the counter step
 * up to 150 and back down to 1, one unit per call. The vertical offset comes from the supplied
 * Interpolation. Instances are reset for pooling, and type carries the point value and the
 * achievement used for each food.
 */
package com.dorralio.ginnyjump.entities;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Food extends BaseObject {
    public Type type;

    public TextureRegion texture;
    private final float DISTANCE = 150.0f;

    /**
     * Denominator for percent; it equals DISTANCE, so percent runs from 1/150 up to 1.
     */
    private float steps = DISTANCE;
    private float step;
    private float percent;
    private float originalY;

    private boolean reverse;

    private Interpolation interpolation;

    public Food() {
        halfSize = new Vector2();
    }

    public void init(float originX, float originY, TextureRegion texture, Type type, Interpolation interpolation) {
        this.width = texture.getRegionWidth();
        this.height = texture.getRegionHeight();
        this.texture = texture;
        this.type = type;
        this.interpolation = interpolation;
        halfSize.set(width * 0.5f, height * 0.5f);
        center = calculateCenter(originX, originY, halfSize);
        originalY = center.y;
        // The integer random in 1..100 is stored in a float; because it stays a whole number, the
        // exact comparisons in update are still reached.
        step = MathUtils.random(1, 100);
        isAlive = true;

    }

    @Override
    public void draw(SpriteBatch batch, float deltaTime) {
        if (isVisible) {
            batch.draw(texture,
                    center.x - halfSize.x,
                    center.y - halfSize.y,
                    width, height);
        }
    }

    @Override
    public void update(float deltaTime) {
        // The counter moves one unit per call rather than per second, so the bob speed follows the
        // frame rate.
        if (!reverse)
            step++;
        else
            step--;

        if (step == DISTANCE) {
            reverse = true;
        } else if (step == 1) {
            reverse = false;
        }

        percent = step / steps; // Calculate the percentage the current position is on
        // The offset is at most zero, so the food only dips below its starting height. With
        // Interpolation.linear and step 75: percent is 0.5, and 0.5 × (75 − 150) gives −37.5. At
        // step 150 the offset is 0.
        center.y = originalY + interpolation.apply(percent) * (-DISTANCE + step);

    }

    @Override
    public void reset() {
        // Called by a libGDX Pool when the object is freed, so it is no longer treated as live
        // until init runs again.
        isAlive = false;
    }

    public enum Type {
        APPLE_RED(100),
        APPLE_GREEN(100),
        CARROT(300),
        LETTUCE(250),
        RAISIN(250),
        BANANA(50),
        FOODBOWL(500),
        CUCUMBER(400),
        BELLPEPPER_RED(50),
        DANDELION(400),
        STRAWBERRY(500);

        public int points;

        Type(int points) {
            this.points = points;
        }

        /**
         * Retrieves a random Type
         * @return Type
         */
        public static Type getRandom() {
            // Truncating Math.random() × 11 gives an index from 0 to 10, e.g. 0.95 → 10.45 → 10
            // (STRAWBERRY).
            return Type.values()[(int) (Math.random() * Type.values().length)];
        }
    }
}
