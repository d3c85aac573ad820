package app.tictactoe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.Harness;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Map;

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
            layout.getActor();
            assertLine(layout, "... XXX ...", "yatay", 1, 0, 1, 2, layout.square4, 0, 75, layout.square6, 150, 75);
            assertLine(layout, "..O ..O ..O", "dikey", 0, 2, 2, 2, layout.square3, 75, 150, layout.square9, 75, 0);
            assertLine(layout, "X.. .X. ..X", "capraz_sol_ustten_sag_alta", 0, 0, 2, 2, layout.square1, 0, 150, layout.square9, 150, 0);
            assertLine(layout, "..O .O. O..", "capraz_sag_ustten_sol_alta", 0, 2, 2, 0, layout.square3, 150, 150, layout.square7, 0, 0);
        });
    }

    /**
     * Fills the board row by row and checks the line's type, its first and last board cells, and
     * its start and end on the stage as offsets from the bottom-left corners of those cells.
     */
    private static void assertLine(HudLayout layout, String rows, String type, int startRow, int startColumn, int endRow, int endColumn,
                                   Table first, float startX, float startY, Table last, float endX, float endY) {
        Harness.fill(GameBoardScreen.getController(layout.helper).getBoard(), rows);
        Map<String, Object> lines = layout.helper.checkWinLines();
        assertEquals(type, lines.get("type"));
        assertEquals(new Vector2(startRow, startColumn), lines.get("start"));
        assertEquals(new Vector2(endRow, endColumn), lines.get("end"));
        Map<String, Vector2> line = layout.helper.computeWinLine();
        assertEquals(GameBoardScreen.stageCoordinates(first).add(startX, startY), line.get("start"));
        assertEquals(GameBoardScreen.stageCoordinates(last).add(endX, endY), line.get("end"));
    }
}
