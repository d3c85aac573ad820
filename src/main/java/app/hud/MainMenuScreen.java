/*
 * A stage-backed screen that hands its root actor, its initial layout and its per-frame overlay to
 * a GamePanel created in the constructor. It owns a ShapeRenderer, which draws after the stage
 * each frame and is disposed with the screen.
 */
package app.hud;

import app.GameApp;
import app.screen2.StageScreen;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MainMenuScreen extends StageScreen {


    private final GamePanel controller;

    private final ShapeRenderer screenResources;

    protected Actor rootActor;

    protected final GameApp context;

    public MainMenuScreen(GameApp context) {
        super(context);
        this.context = context;
        controller = new GamePanel(this);
        screenResources = new ShapeRenderer();
    }

    @Override
    public void buildLayout() {
        controller.controller.showTapToStart();
    }

    @Override
    public void dispose() {
        super.dispose();
        controller.controller.cancelTimer();
        screenResources.dispose();
    }

    @Override
    public Actor getActor() {
        // StageScreen.show calls this before buildLayout and adds the returned actor to the stage,
        // so the panel's actor is in place before layout runs.
        rootActor = controller.getActor();
        return rootActor;
    }
    @Override
    public void render(float delta) {
        super.render(delta); // renders stage

        // This runs after super.render has drawn the stage, so the shapes appear on top of the
        // stage actors.
        controller.controller.drawWinLine(screenResources, stage);
    }

}
