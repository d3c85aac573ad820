/*
 * Screen that supplies HudLayout's table through getActor, calls the layout's GameBoardScreen
 * helper for tap-to-start and win-line drawing, and cancels the helper's pending tasks on dispose.
 */
package app.tictactoe;

import app.GameApp;
import app.screen2.StageScreen;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Hosts the board HUD. It owns the layout and a ShapeRenderer, and frees that holder when the
 * screen is disposed.
 */
public class GameScreen extends StageScreen {

    protected final GameApp screen;
    private final HudLayout layout;
    private final ShapeRenderer shapeRenderer;
    protected Actor root;

    public GameScreen(GameApp screen) {
        super(screen);
        this.screen = screen;
        // HudLayout's constructor calls getFont on this screen, so it runs only after
        // super(screen) has finished.
        this.layout = new HudLayout(this);
        this.shapeRenderer = new ShapeRenderer();
    }

    @Override
    public void buildLayout() {
        layout.helper.showTapToStart();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs after super.dispose; the ShapeRenderer created in the constructor is freed last.
        layout.helper.cancelPendingTasks();
        shapeRenderer.dispose();
    }

    @Override
    public Actor getActor() {
        root = layout.getActor();
        return root;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The win line is drawn after super.render(delta) each frame, with this screen's own
        // ShapeRenderer and stage.
        layout.helper.drawWinLine(shapeRenderer, stage);
    }
}
