/*
 * Builds a table holding a home button and a restart button on the skin's top-bar background. Each
 * button's click listener reports its Choice to the IEndGameMenu callback passed in. Size and
 * starting position are computed from the button sizes and screen height and exposed in public
 * fields.
 */
package com.dorralio.ginnyjump.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class EndGameMenu extends Table {

    private ImageButton home;
    private ImageButton restart;

    private float padding;

    public float sizeX;
    public float sizeY;
    public float originX;
    public float originY;

    private IEndGameMenu iEndGameMenu;
    public enum Choice {HOME, RESTART}

    public interface IEndGameMenu {
        public void onMenuClick(Choice choice);
    }

    public EndGameMenu(IEndGameMenu iEndGameMenu, float screenHeight, Skin skin) {
        this.iEndGameMenu = iEndGameMenu;

        padding = 5;

        setBackground(skin.getDrawable("background_topbar"));
        setName("optionsmenu");

        home = new ImageButton(UIStyles.getHomeButton(skin));
        home.addListener( new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y){
                EndGameMenu.this.iEndGameMenu.onMenuClick(Choice.HOME);
            }
        });

        restart = new ImageButton(UIStyles.getRestartButton(skin));
        restart.addListener( new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y){
                EndGameMenu.this.iEndGameMenu.onMenuClick(Choice.RESTART);
            }
        });

        // Width is both buttons plus 20 plus two paddings; with 64 by 64 buttons and padding 5
        // that is 64 + 20 + 64 + 10 = 158, and height 64 + 20 = 84.
        sizeX =  restart.getWidth() + 20 + home.getWidth() + padding * 2;
        sizeY = restart.getHeight() + 20;

        // A negative x equal to the width places the table entirely left of x = 0, off screen.
        originX = -sizeX;
        // Centers vertically: with screen height 800 and height 84, originY = 400 - 42 = 358.
        originY = screenHeight / 2 - sizeY / 2;

        add(home).padRight(padding);
        add(restart).padRight(padding);

        this.setSize(sizeX, sizeY);
        this.setPosition(originX, originY);
    }
}
