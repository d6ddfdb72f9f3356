/*
 * Factory of libGDX scene2d widget styles with no state of its own: each static method creates a
 * new style object and fills it with the given font and colour, drawables looked up by fixed name
 * in the given Skin, or both. The text-button styles all set Color.DARK_GRAY as the pressed text
 * colour, and most image-button styles pair a drawable for the released state with one for the
 * pressed state. Callers pass these styles to widget constructors such as Label in Toast.
 */
package com.dorralio.ginnyjump.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class UIStyles {

	
	/**
	 * Uses the passed drawable as it is, unlike the Skin overload further down, which looks up
	 * trans_bg.
	 */
	public static WindowStyle getWindowStyle(BitmapFont font, NinePatchDrawable windowBackground) {
		WindowStyle ws = new WindowStyle();
		ws.titleFont = font;
		ws.background = windowBackground;
		return ws;
	}
	
	/**
	 * The wide and narrow styles differ only in drawable names; fontColor shows while released and
	 * DARK_GRAY while pressed.
	 */
	public static TextButtonStyle getGenericWideButtonStyle(BitmapFont font, Color color, Skin skin) {
		TextButtonStyle tbs = new TextButtonStyle();
		tbs.up = skin.getDrawable("button_generic_wide_normal");
		tbs.down = skin.getDrawable("button_generic_wide_clicked");
		tbs.font = font;
		tbs.fontColor = color;
		tbs.downFontColor = Color.DARK_GRAY;
		return tbs;
	}
	
	public static TextButtonStyle getGenericNarrowButtonStyle(BitmapFont font, Color color, Skin skin) {
		TextButtonStyle tbs = new TextButtonStyle();
		tbs.up = skin.getDrawable("button_generic_narrow_normal");
		tbs.down = skin.getDrawable("button_generic_narrow_clicked");
		tbs.font = font;
		tbs.fontColor = color;
		tbs.downFontColor = Color.DARK_GRAY;
		return tbs;
	}
	
	/**
	 * No up or down drawables are set, so the button draws only its text.
	 */
	public static TextButtonStyle getTextButtonStyle(BitmapFont font, Color color) {
		TextButtonStyle tbs = new TextButtonStyle();
		tbs.font = font;
		tbs.fontColor = color;
		tbs.downFontColor = Color.DARK_GRAY;
		return tbs;
	}
	
	/**
	 * Toast builds its label through this, so changing it changes toast text too.
	 */
	public static LabelStyle getLabelStyle(BitmapFont font, Color color) {
		LabelStyle ls = new LabelStyle();
		ls.font = font;
		ls.fontColor = color;
		return ls;
	}
	
	/**
	 * Pressed state is a copy of the level drawable tinted light grey by newDrawable; released
	 * state is the untinted drawable.
	 */
	public static ButtonStyle getLevelButtonStyle(Skin skin) {
		ButtonStyle bs = new ButtonStyle();
		bs.down = skin.newDrawable("level", Color.LIGHT_GRAY);
		bs.up = skin.getDrawable("level");
		return bs;
	}
	
	/**
	 * Only up is set, tinted grey, so the button looks the same when pressed.
	 */
	public static ButtonStyle getLevelLockedButtonStyle(Skin skin) {
		ButtonStyle bs = new ButtonStyle();
		bs.up = skin.newDrawable("level", Color.GRAY);
		return bs;
	}

	/**
	 * Like most getters after it, maps a name prefix to its _normal drawable for up and _clicked
	 * drawable for down.
	 */
	public static ImageButtonStyle getHomeButton(Skin skin) {
		ImageButtonStyle ibs = new ImageButtonStyle();
		ibs.up = skin.getDrawable("button_home_normal");
		ibs.down = skin.getDrawable("button_home_clicked");
		return ibs;
	}
	
	public static ImageButtonStyle getRestartButton(Skin skin) {
		ImageButtonStyle ibs = new ImageButtonStyle();
		ibs.up = skin.getDrawable("button_restart_normal");
		ibs.down = skin.getDrawable("button_restart_clicked");
		return ibs;
	}
	
	public static ImageButtonStyle getOptionsButton(Skin skin) {
		ImageButtonStyle ibs = new ImageButtonStyle();
		ibs.up = skin.getDrawable("button_options_normal");
		ibs.down = skin.getDrawable("button_options_clicked");
		return ibs;
	}
	
	public static ImageButtonStyle getLevelsButton(Skin skin) {
		ImageButtonStyle ibs = new ImageButtonStyle();
		ibs.up = skin.getDrawable("button_levels_normal");
		ibs.down = skin.getDrawable("button_levels_clicked");
		return ibs;
	}
	
	public static ImageButtonStyle getNextButton(Skin skin) {
		ImageButtonStyle ibs = new ImageButtonStyle();
		ibs.up = skin.getDrawable("button_next_normal");
		ibs.down = skin.getDrawable("button_next_clicked");
		return ibs;
	}
	
	/**
	 * Uses the btn_g+normal and btn_g+pressed names instead of the _normal/_clicked pattern.
	 */
	public static ImageButtonStyle getGPGSButton(Skin skin) {
		ImageButtonStyle ibs = new ImageButtonStyle();
		ibs.up = skin.getDrawable("btn_g+normal");
		ibs.down = skin.getDrawable("btn_g+pressed");
		return ibs;
	}
	
	/**
	 * Fills CustomCheckBox's own style type with checked and unchecked images plus font and
	 * colour.
	 */
	public static CustomCheckBox.CustomCheckBoxStyle getCustomCheckBoxStyle(
			BitmapFont font, Color color, Skin skin) {
		CustomCheckBox.CustomCheckBoxStyle cbs = new CustomCheckBox.CustomCheckBoxStyle();
		cbs.checkboxOn = skin.getDrawable("checkbox_checked");
		cbs.checkboxOff = skin.getDrawable("checkbox_unchecked");
		cbs.font = font;
		cbs.fontColor = color;
		return cbs;
	}
	
	/**
	 * Returns a ScrollPaneStyle with no background or scroll-bar drawables set.
	 */
	public static ScrollPaneStyle getScrollPaneStyle(Skin skin) {
		ScrollPaneStyle spstyle = new ScrollPaneStyle();
		return spstyle;
	}

	/**
	 * Background comes from the skin's trans_bg drawable; the title font colour stays at its
	 * default.
	 */
	public static WindowStyle getWindowStyle(Skin skin, BitmapFont font) {
		WindowStyle ws = new WindowStyle();
		ws.background = skin.getDrawable("trans_bg");
		ws.titleFont = font;
		return ws;
	}
	
	public static ImageButtonStyle getShopBuyButton(Skin skin) {
		ImageButtonStyle ibs = new ImageButtonStyle();
		ibs.up = skin.getDrawable("button_buy_normal");
		ibs.down = skin.getDrawable("button_buy_clicked");
		return ibs;
	}
	
	/**
	 * Uses button_wear_on and button_wear_off as the checked and unchecked images; no font colour
	 * is set.
	 */
	public static CheckBoxStyle getWearStyle(Skin skin, BitmapFont font) {
		CheckBoxStyle ibs = new CheckBoxStyle();
		ibs.checkboxOn = skin.getDrawable("button_wear_on");
		ibs.checkboxOff = skin.getDrawable("button_wear_off");
		ibs.font = font;
		return ibs;
	}
	
}
