package com.dorralio.ginnyjump.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * On-screen text image that fades out over 1.5 seconds. Its image is one of four randomly chosen
 * texture names. update adds up elapsed time and sets isDead once DURATION has passed. draw scales
 * the batch alpha by the fraction of time remaining. Here center holds the drawing position
 * directly, not a midpoint.
 */
public class FloatingText extends BaseObject {
    private TextureRegion texture;

    private static final float DURATION = 1.5f;
    /**
     * Indicates if the text is OBSOLETE
     */
    public boolean isDead = false;
    /**
     * Counts DURATION, until it reaches DURATION and will be set to isDead.
     */
    private float deathCount = 0;

    private enum FText {
        SLMG, OI, HAPS, MEEW;

        public static FText getRandom() {
            // Math.random() is in [0,1), so multiplying by 4 and truncating gives an index from 0
            // to 3, e.g. 0.8 → 3.2 → 3 (MEEW).
            return FText.values()[(int) (Math.random() * FText.values().length)];
        }
    }

    /**
     * Retrieves a random String to use for obtaining the texture
     * @return String
     */
    public static String getTextureString() {
        String s;
        switch (FText.getRandom()) {
            case SLMG:
                s = "text_slmg";
                break;
            case OI:
                s = "text_oi";
                break;
            case HAPS:
                s = "text_haps";
                break;
            case MEEW:
                s = "text_meew";
                break;
            default:
                s = "text_haps";
                break;
        }
        return s;
    }

    public FloatingText(TextureRegion texture, float originX, float originY) {
        this.texture = texture;
        // Unlike Food, no half size is added: the given origin is stored as-is and used as the
        // texture's bottom-left corner in draw.
        center = new Vector2(originX, originY);
    }

    @Override
    public void update(float deltaTime) {
        // Real seconds add up here, so the lifetime does not depend on frame rate.
        deathCount += deltaTime;
        if (deathCount > DURATION) {
            isDead = true;
        }
    }

    @Override
    public void draw(SpriteBatch batch, float deltaTime) {
        // Color start
        Color color = batch.getColor();
        float alpha = color.a;
        // Fade out
        color.a = alpha * (1f - deathCount / DURATION);
        batch.setColor(color);
        // Draw
        batch.draw(texture, center.x, center.y);
        // Color end
        color.a = alpha;
        batch.setColor(color);
    }

    public void dispose() {
        // Only clears this object's reference to the region.
        texture = null;
    }

    @Override
    public void reset() {

    }
}
