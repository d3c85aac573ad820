/*
 * Menu screen that builds a new stage and UI tree every time it is shown and tears them down when
 * hidden. show creates a 480x960 FitViewport, a Stage drawing with the game's shared batch, the
 * root actor from MenuUi, and routes input to that stage. render, resize and dispose all use the
 * viewport and stage made in show, so show must run before any of them. The debug overlay is drawn
 * and resized only while debugEnabled is true, which it never becomes in this class.
 */
package app.menu;

import app.screen.ActorHolder;
import app.screen.ActorProvider;
import app.screen.BaseScreen;
import app.util.ScreenUtil;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.GameApp;

import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import com.badlogic.gdx.Gdx;

public class MenuScreen extends BaseScreen implements ActorProvider {

    private final ActorHolder ui;

    private boolean debugEnabled = false;
    private Viewport viewport;
    private Stage stage;
    protected final GameApp game;

    public MenuScreen(GameApp game) {
        super(game);
        this.game = game;
        this.ui = new MenuUi(this);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Passing true recentres the camera, so the 480x960 world stays centred with letterbox
        // bars at any window aspect ratio.
        viewport.update(width, height, true);
        if (debugEnabled) game.getOverlay().resize(width, height);
    }

    @Override
    public void dispose() {
        super.dispose();
        stage.dispose();
    }

    @Override
    public void hide() {
        super.hide();
        // The screen frees its stage as soon as it is hidden; showing it again works because show
        // builds a new viewport, stage and UI tree.
        dispose();
    }

    @Override
    public Actor getActor() {
        return ui.getActor();
    }

    @Override
    public void show() {
        super.show();
        viewport = new FitViewport(480, 960);
        stage = new Stage(viewport, game.getBatch());
        // getActor rebuilds the whole widget tree, including its fonts and listeners, on every
        // show.
        Actor actorMenu = getActor();
        actorMenu.setName("actorMenuUI");
        stage.addActor(actorMenu);
        // Without this the stage would get no touch input and none of the panel listeners would
        // fire.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        ScreenUtil.clearWhite();
        super.render(delta);
        // Applying the viewport before drawing sets the GL viewport and camera this stage needs,
        // since another viewport may have been applied earlier in the frame.
        viewport.apply();
        stage.act();
        stage.draw();
        if (debugEnabled) game.getOverlay().render();
    }
}
