/*
 * Builds a selection button for one level. It shows the level id, and unlocked levels also get one
 * star icon per level.star plus a click listener that passes the level back through
 * ILevelSelectItem. Locked levels get the locked style and no listener.
 */
package com.dorralio.ginnyjump.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dorralio.ginnyjump.utils.UIStyles;

public class LevelSelectItem extends Button {

    private Level level;
    private ILevelSelectItem iLevelSelectItem;

    public interface ILevelSelectItem {
        void onLevelSelectItem(Level level);
    }

    public LevelSelectItem(ILevelSelectItem iLevelSelectItem, Level level, BitmapFont font, Skin skin) {
        super(UIStyles.getLevelButtonStyle(skin));
        this.level = level;
        this.iLevelSelectItem = iLevelSelectItem;

        setSize(98f, 116f);
        add(new Label(String.valueOf(level.id), UIStyles.getLabelStyle(font, Color.DARK_GRAY)));
        row();

        if (level.isUnlocked) {
            // Stars are added with addActor instead of table cells, so they sit at fixed positions
            // 26 apart with alternating heights. For example, i = 2 lands at (65, 7). The count is
            // read once here.
            for (int i = 0; i < level.star; i++) {
                Image star_icon = new Image(skin.getDrawable("quest_star"));
                star_icon.setPosition(13f + i * 26f, i % 2 == 0 ? 7f : 4f);
                star_icon.setScale(0.5f);
                addActor(star_icon);
            }

            // HANDLE CLICK EVENT FOR UNLOCKED BUTTON
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    LevelSelectItem.this.iLevelSelectItem.onLevelSelectItem(LevelSelectItem.this.level);
                }
            });

        } else {
            setStyle(UIStyles.getLevelLockedButtonStyle(skin));
        }

    }
}
