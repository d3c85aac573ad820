/*
 * Builds a GamePanel on a stage of its own rather than through the menu, then touches actors
 * directly and reads the controller's board and state. start lays the panel out, shows the start
 * prompt and touches the status panel, then waits for GAMING_GOING_ON.
 */
package app.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.Harness;
import app.config.GameState;

import R.GameSettings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.FitViewport;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules of the two-player game, on a GamePanel of its own: where a tap lands on the board,
 * the result of a ninth move, and the win line.
 */
class TicTacToeScreenTest {
    private final Harness app = new Harness(true);
    private GamePanel panel;

    @BeforeEach
    void start() {
        app.run(() -> {
            panel = new GamePanel(app.game.getScreen());
            Stage stage = new Stage(new FitViewport(480, 960), app.game.getBatch());
            stage.getViewport().update(480, 960, true);
            Table root = (Table) panel.getActor();
            stage.addActor(root);
            // Lays the table out at once, so its cells have sizes and positions before the first
            // touch.
            root.validate();
            panel.controller.showTapToStart();
        });
        app.touch(panel.thinkingPanel, 0.5f);
        app.waitFor("the game", 1000, () -> app.call(() -> panel.controller.state) == GameState.GAMING_GOING_ON);
    }

    @AfterEach
    void exit() {
        app.exit();
    }

    private void tap(String squares) {
        for (char square : squares.toCharArray()) {
            // Each digit names its actor, SQUARE_1 to SQUARE_9, which is looked up on the panel's
            // stage.
            Actor cell = app.call(() -> panel.thinkingPanel.getStage().getRoot().findActor("SQUARE_" + square));
            app.touch(cell, 0.5f);
        }
    }

    @Test
    void aTapMarksTheBoardCellOfItsSquare() {
        // Square n lands at row (n - 1) / 3 and column (n - 1) % 3, so 7 gives [2][0], 3 gives
        // [0][2] and 9 gives [2][2]; X and O alternate, starting with X.
        tap("739");
        char[][] board = app.call(() -> panel.controller.board);
        assertEquals('X', board[2][0]);
        assertEquals('O', board[0][2]);
        assertEquals('X', board[2][2]);
    }

    @Test
    void aNinthMoveThatMakesALineIsAWin() {
        // X holds 1, 3, 5 and 8 and O holds 2, 4, 6 and 7, with no line yet; X at 9 completes 1 5
        // 9 on a full board, and that counts as a win, not a draw.
        tap("12345687");
        assertEquals(GameState.GAMING_GOING_ON, app.call(() -> panel.controller.state));
        tap("9");
        assertEquals(GameState.X_WIN, app.call(() -> panel.controller.state));
        assertEquals(1, GameSettings.getInstance().getHumanScore());
        assertEquals(0, GameSettings.getInstance().getRoundLimit());
    }

    @Test
    void winLinesRunOverTheThreeCells() {
        app.run(() -> Harness.assertWinLines(panel.controller.board, panel.controller::collectWinLines,
                panel.controller::computeWinLine, panel.square1, panel.square2, panel.square3, panel.square4,
                panel.square5, panel.square6, panel.square7, panel.square8, panel.square9));
    }
}
