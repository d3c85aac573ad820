/*
 * A base for screens drawn through a scene2d Stage: show builds a new FitViewport and Stage, sends
 * input to the stage, adds the subclass's actor and then calls buildLayout. Each frame clears to
 * white, runs the base render, applies the viewport, then acts and draws the stage. Hiding
 * disposes the screen, so the stage and viewport live only from show until hide.
 */
package app.screen2;

import app.GameApp;
import app.screen.ActorProvider;
import app.screen.BaseScreen;
import app.util.GameSaver;
import app.util.ScreenUtil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class StageScreen extends BaseScreen implements ActorProvider {

    protected Viewport viewport;
    protected Stage stage;
    protected final GameSaver resources;

    protected StageScreen(GameApp game) {
        super(game);
        this.resources = game.getController();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Passing true re-centres the camera on the virtual area after every resize.
        viewport.update(width, height, true);
    }

    @Override
    public void dispose() {
        super.dispose();
        // stage is assigned only in show, so this assumes show has already run.
        stage.dispose();
    }

    @Override
    public void hide() {
        super.hide();
        this.dispose();
    }

    @Override
    public void show() {
        super.show();
        // Virtual screen size of 480 x 960
        viewport = new FitViewport(480.0F, 960.0F);
        stage = new Stage(viewport, game.getBatch());

        Gdx.input.setInputProcessor(stage);
        // The actor is added before buildLayout, so subclasses can lay out against an actor that
        // is already on the stage.
        stage.addActor(getActor());
        buildLayout();

    }

    public abstract void buildLayout();

    @Override
    public void render(float delta) {

        ScreenUtil.clearWhite();

        super.render(delta);

        viewport.apply();
        stage.act();
        stage.draw();

    }

}
