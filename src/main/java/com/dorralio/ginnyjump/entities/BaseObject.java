package com.dorralio.ginnyjump.entities;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public abstract class BaseObject implements Pool.Poolable {
    public Vector2 center;
    public float width;
    public float height;
    public Vector2 halfSize;

    public boolean isAlive;
    public boolean isVisible;

    public abstract void update(float delta);
    public abstract void draw(SpriteBatch batch, float deltaTime);

    /**
     * The visible band runs from half a screen below levelMinY to a full screen above it. With
     * levelMinY 1000 and HEIGHT 800, y between 600 and 1800 is visible. Below 600 the object is
     * marked dead; above 1800 it stays alive but hidden.
     */
    public void updateVisibility(float levelMinY, float HEIGHT) {
        // If the object is not within the top and bottom of the screen, don't render it
        if (center.y > levelMinY - (HEIGHT / 2) && center.y < levelMinY + HEIGHT) {
            isVisible = true;
        } else {
            isVisible = false;
            // If the object is under the bottom part of the screen, set it to dead
            if (center.y < levelMinY - (HEIGHT / 2)) {
                isAlive = false;
            }
        }
    }

    /**
     * Origin is the bottom-left corner; a new vector is returned each call.
     */
    public Vector2 calculateCenter(float originX, float originY, Vector2 halfSize) {
        return new Vector2(halfSize.x + originX, halfSize.y + originY);
    }

}
