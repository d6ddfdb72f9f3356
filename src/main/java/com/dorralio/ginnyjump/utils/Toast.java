/*
 * Builds a popup message that removes itself: a wrapped label on a nine-patch background, sized
 * from the label's width, centred on a 480 by 800 area, then faded in, held for the given time,
 * faded out and removed from its parent.
 */
package com.dorralio.ginnyjump.utils;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class Toast extends Table {
	
	public Toast(String text, float time, Skin skin, BitmapFont font, Color color) {
		Label lblNotifyHeader = new Label(text, UIStyles.getLabelStyle(font, color));
		lblNotifyHeader.setWrap(true);
		this.add(lblNotifyHeader).fillX().expandX().pad(10);
		
		this.setBackground(new NinePatchDrawable(skin.getPatch("window_background")));
		this.setWidth(240f);
		// number of text rows needed at this width, less the label's padding of 10 on each side
		int lblHeaderRows = MathUtils.ceil(lblNotifyHeader.getWidth() / (this.getWidth() - 20));
		// The label still has its unwrapped single-line size here, so height is rows times that
		// line height plus 40; e.g. a label 460 wide gives ceil(460 / 220) = 3 rows.
		this.setHeight(lblNotifyHeader.getHeight()*lblHeaderRows + 40);
		// centre on screen
		this.setPosition(
				240f - this.getWidth() * .5f,
				400f - this.getHeight() * .5f );

		
		// fadeOut(0) hides the table at once so fadeIn starts from invisible; total time on screen
		// is time plus 0.8 seconds.
		this.addAction(sequence(
				fadeOut(0),
				fadeIn(0.4f),
				delay(time),
				fadeOut(0.4f), 
				Actions.removeActor()));	
	}

}
