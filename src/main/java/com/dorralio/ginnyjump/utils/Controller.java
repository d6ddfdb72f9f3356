/*
 * Draws an on-screen button texture and tests whether a touch point falls inside the circle
 * inscribed in its region width. The center and radius are fixed when constructed from the initial
 * position.
 */
package com.dorralio.ginnyjump.utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Controller{
    private TextureRegion texture;
    private float x;
    private float y;
    private float radius;
    public float centerX;
    public float centerY;
    public float width;

    public Controller(TextureRegion texture, float x, float y){
        this.texture = texture;
        this.x = x;
        this.y = y;

        // A 64-pixel-wide region at (10, 20) gives radius 32 and center (42, 52).
        this.radius = texture.getRegionWidth() * 0.5f;
        this.centerX = radius + x;
        this.centerY = radius + y;
        this.width = texture.getRegionWidth();
    }

    /**
     * Changes only the drawing position; centerX and centerY keep their constructor values.
     */
    public void update(float x, float y){
        this.x = x;
        this.y = y;
    }

    public void draw(SpriteBatch batch){
        batch.draw(texture, this.x, this.y);
    }

    /**
     * Method used to check if user is inside the radius of the  controller, so we can do something.
     */
    public boolean isUserTouchingController(float x, float y) {
        // Compares squared distances to avoid a square root; a point exactly on the circle counts,
        // e.g. (42, 84) for the center above.
        if ( (x - centerX)*(x - centerX) + (centerY - y)*(centerY - y) <= radius*radius ) {
            return true;
        }
        return false;
    }
}
