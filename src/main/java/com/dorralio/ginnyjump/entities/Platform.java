/*
 * Represents a reusable rectangular platform, drawn as a nine-patch stretched to width by height.
 * init positions it and marks it alive; reset marks it dead.
 */
package com.dorralio.ginnyjump.entities;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class Platform extends BaseObject {

    public NinePatchDrawable drawable;

    public Platform() {
        // Allocated once here and reused by each init through set.
        halfSize = new Vector2();
    }

    @Override
    public void draw(SpriteBatch batch, float delta) {
        if (isVisible) {
            // Converts the center back to the bottom-left corner, because the nine-patch draws
            // from that corner.
            drawable.draw(batch, center.x - halfSize.x, center.y - halfSize.y, width, height);
        }
    }

    @Override
    public String toString() {
        return "Upper Y: " + (center.y + halfSize.y) + " - lower Y: " + (center.y - halfSize.y) + " - Width: " + width
                + " - Height: " + height;
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void reset() {
        isAlive = false;
    }

    public void init(NinePatchDrawable drawable, float x, float y, float width, float height) {
        this.width = width;
        this.height = height;
        // A null drawable keeps the previous one, so the first init needs a non-null drawable
        // before draw can work.
        if (drawable != null) {
            this.drawable = drawable;
        }
        halfSize.set(width * 0.5f, height * 0.5f);
        center = calculateCenter(x, y, halfSize);
        isAlive = true;
    }
}
