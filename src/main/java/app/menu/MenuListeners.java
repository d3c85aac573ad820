/*
 * Wires click handlers onto the five menu panels that MenuUi builds, turning taps into screen
 * changes, app exit or platform callbacks. The panels are read straight from the MenuUi fields, so
 * addListeners has to run after those tables have been created; MenuUi.getActor calls it as its
 * last build step. Each call adds a new set of listeners to whatever panels the fields hold at
 * that moment.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.hud.MainMenuScreen;
import app.tictactoe.GameScreen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class MenuListeners {
    private final MenuUi ui;

    public MenuListeners(MenuUi ui) {
        this.ui = ui;
    }

    /**
     * Panels are set touchable first because a Table's touchability may keep clicks from reaching
     * it, so without this these ClickListeners might not fire.
     */
    public void addListeners() {
        ui.singlePanel.setTouchable(Touchable.enabled);
        ui.multiPanel.setTouchable(Touchable.enabled);
        ui.exitPanel.setTouchable(Touchable.enabled);
        ui.sharePanel.setTouchable(Touchable.enabled);
        ui.likePanel.setTouchable(Touchable.enabled);

        // Both switches build a fresh screen around the shared game object; setScreen then lets
        // the menu screen's hide run, which disposes its stage.
        ui.singlePanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ui.menu.game.setScreen(new GameScreen(ui.menu.game));
            }
        });

        ui.multiPanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ui.menu.game.setScreen(new MainMenuScreen(ui.menu.game));
            }
        });

        ui.exitPanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }
        });

        ui.likePanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Like and share only do something on Android; on any other platform these taps
                // are ignored, so getListener is never called there.
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    ui.menu.game.getListener().like();
                }
            }
        });

        ui.sharePanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    ui.menu.game.getListener().share();
                }
            }
        });
    }
}
