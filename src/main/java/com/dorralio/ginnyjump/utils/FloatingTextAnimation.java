/*
 * Shows yellow text at a given position that fades in, stays, fades out and then removes itself
 * from its stage.
 */
package com.dorralio.ginnyjump.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class FloatingTextAnimation extends Table {

    public FloatingTextAnimation(CharSequence text, BitmapFont bmpFont, float duration, float startX, float startY) {
        Label label = new Label(text, UIStyles.getLabelStyle(bmpFont, Color.YELLOW));
        add(label);
        setPosition(startX, startY);
        // fadeOut(0) makes it invisible at once, so it appears over 0.4 s; its whole life is
        // duration plus 0.8 s.
        addAction(Actions.sequence(
                Actions.fadeOut(0),
                Actions.fadeIn(0.4f),
                Actions.delay(duration),
                Actions.fadeOut(0.4f),
                Actions.removeActor()));
    }
}
