package com.dorralio.ginnyjump.entities;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * Fixed goal image placed 300 units above the given origin. Its x position is half the given
 * originX. Once it has become visible it stays visible, and unlike other objects it is never
 * marked dead for falling below the screen.
 */
public class Goalpost extends BaseObject {
    private TextureRegion textureRegion;

    public Goalpost(float originX, float originY, TextureRegion textureRegion) {
        this.textureRegion = textureRegion;
        halfSize = new Vector2(textureRegion.getRegionWidth() * 0.5f, textureRegion.getRegionHeight() * 0.5f);
        // For example, originX 480 gives a center x of 240.
        center = new Vector2(originX * 0.5f, originY + 300);
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void updateVisibility(float levelMinY, float HEIGHT) {
        // The range check only runs while the post is hidden, so after it first appears it keeps
        // drawing even once it scrolls off.
        if (!isVisible) {
            // If the object is not within the top and bottom of the screen, don't render it
            if (center.y > levelMinY - (HEIGHT / 2) && center.y < levelMinY + HEIGHT) {
                isVisible = true;
            } else {
                isVisible = false;
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch, float deltaTime) {
        if (isVisible) {
            batch.draw(textureRegion,
                    center.x - halfSize.x,
                    center.y - halfSize.y,
                    textureRegion.getRegionWidth(), textureRegion.getRegionHeight());
        }
    }

    @Override
    public void reset() {

    }
}
