package app.menu;

import app.screen.ActorHolder;
import app.screen.ActorProvider;
import app.screen.BaseScreen;
import app.util.ScreenUtil;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.GameApp;

import M.b_2;
import M.d_2;

import i.i_2;

public class MenuScreen extends BaseScreen implements ActorProvider {

    private final ActorHolder ui;

    private boolean debugEnabled = false;
    private d_2 viewport;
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
        viewport.q(width, height, true);
        if (debugEnabled) app.getOverlay().resize(width, height);
    }

    @Override
    public void dispose() {
        super.dispose();
        stage.dispose();
    }

    @Override
    public void hide() {
        super.hide();
        // Hiding always disposes the stage; show() builds a new viewport and stage, so the screen
        // can be shown again after it is hidden.
        dispose();
    }

    @Override
    public Actor getActor() {
        return ui.getActor();
    }

    @Override
    public void show() {
        super.show();
        // The viewport and stage exist only after show(), so calling resize, render or dispose
        // before the first show hits null fields.
        viewport = new b_2(480, 960);
        stage = new Stage(viewport, app.getBatch());
        // Each call builds a new widget tree and new fonts through MenuUi.
        Actor actorMenu = getActor();
        actorMenu.setName("actorMenuUI");
        stage.addActor(actorMenu);
        i_2.d.j(stage);
    }

    @Override
    public void render(float delta) {
        ScreenUtil.clearWhite();
        super.render(delta);
        viewport.a();
        stage.act();
        stage.draw();
        if (debugEnabled) app.getOverlay().render();
    }
}
