/*
 * Checks the robot game's win lines with the same Harness helper as the two-player panel, passing
 * the controller's board, the layout's check and compute methods, and its nine squares.
 */
package app.tictactoe;

import app.Harness;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The win line of the game against the robot: its type, its end cells and where it is drawn.
 */
class GameBoardScreenTest {
    private final Harness app = new Harness(true);

    @AfterEach
    void exit() {
        app.exit();
    }

    @Test
    void winLinesRunOverTheThreeCells() {
        app.run(() -> {
            HudLayout layout = new HudLayout(new GameScreen(app.game));
            // Called only for its effect, before the square fields are read.
            layout.getActor();
            Harness.assertWinLines(GameBoardScreen.getController(layout.helper).getBoard(),
                    layout.helper::checkWinLines, layout.helper::computeWinLine,
                    layout.square1, layout.square2, layout.square3, layout.square4, layout.square5,
                    layout.square6, layout.square7, layout.square8, layout.square9);
        });
    }
}
