package com.dorralio.ginnyjump.utils;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

/**
 * Check box of the options window, drawn with its own style from UIStyles.getCustomCheckBoxStyle.
 */
public class CustomCheckBox extends CheckBox {

	public CustomCheckBox(String text, CustomCheckBoxStyle style) {
		super(text, style);
	}

	/**
	 * Box drawables for both states, with the font and colour of the text beside them.
	 */
	public static class CustomCheckBoxStyle extends CheckBoxStyle {
	}
}
