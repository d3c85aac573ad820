/*
 * Tests TicTacToeGame with no screen: the constructor's callback stores each reported state in
 * result, so a null result means the game has not ended. board resets the game and fills the cells
 * from text, and play turns a Square's "x,y" coordinates into a playerMove. aiMove returns the
 * cell it filled as a row digit followed by a column digit.
 */
package game.tictactoe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Harness;
import app.config.GameState;
import app.config.Square;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The rules and the robot levels that the game against the robot rests on.
 */
class TicTacToeGameTest {
    private GameState result;
    private final TicTacToeGame game = new TicTacToeGame(state -> result = state);

    /**
     * A new game with the board given row by row, '.' for an empty cell.
     */
    private void board(String rows) {
        game.reset();
        // Cleared so that a state reported by the last game cannot pass for this one.
        result = null;
        Harness.fill(game.getBoard(), rows);
    }

    private void play(Square square) {
        String[] xy = square.getCoordinates().split(",");
        game.playerMove(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
    }

    @Test
    void aHumanMoveMarksTheCellThatTheSquaresCodeNames() {
        for (Square square : Square.values()) {
            board("... ... ...");
            play(square);
            // Squares run row by row, so ordinal 5 gives row 1, column 2 and code "12".
            int row = square.ordinal() / 3;
            int column = square.ordinal() % 3;
            assertEquals('X', game.getBoard()[row][column], square.getName());
            assertEquals(square, Square.findByCode("" + row + column));
            assertEquals(square, Square.findByName(square.getName()));
        }
    }

    @Test
    void aLineOrAFullBoardEndsTheGame() {
        board("XX. OO. ...");
        play(Square.SQUARE_3);
        assertEquals(GameState.X_WIN, result);
        assertFalse(game.isPlaying());

        board("XX. OO. X..");
        // O completes the middle row at row 1, column 2, and the callback reports O_WIN.
        assertEquals("12", game.aiMove("medium"));
        assertEquals(GameState.O_WIN, result);
        assertFalse(game.isPlaying());

        // A full board with no line is a draw; the next board shows that a ninth move that makes a
        // line wins instead.
        board("XOX XOO OX.");
        play(Square.SQUARE_9);
        assertEquals(GameState.GAME_DRAW, result);
        assertFalse(game.isPlaying());

        board("XOX OXO OX.");
        play(Square.SQUARE_9);
        assertEquals(GameState.X_WIN, result);

        board("X.. .O. ...");
        play(Square.SQUARE_9);
        assertNull(result);
        assertTrue(game.isPlaying());
    }

    @Test
    void mediumWinsElseBlocksTheHuman() {
        board("XX. ... O.O");
        // Both sides can complete a line here, and medium takes its own win at 21 before the block
        // at 02.
        assertEquals("21", game.aiMove("medium"));
        board("XX. .O. ...");
        assertEquals("02", game.aiMove("medium"));
        board("X.. .X. O..");
        assertEquals("22", game.aiMove("medium"));
    }

    @Test
    void easyPlaysAnEmptyCellAtRandom() {
        Set<String> chosen = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            board("XX. .O. ...");
            String code = game.aiMove("easy");
            assertEquals('O', game.getBoard()[code.charAt(0) - '0'][code.charAt(1) - '0']);
            // Cell 11 already holds O, so it is never chosen.
            assertNotEquals("11", code);
            chosen.add(code);
        }
        assertTrue(chosen.size() > 3, "easy chose only " + chosen);
    }

    @Test
    void hardNeverLoses() {
        board("... ... ...");
        assertNoLoss();
        board("... ... ...");
        game.aiMove("hard");
        assertNoLoss();
    }

    /**
     * Tries every human move from here, each answered by the hard robot.
     */
    private void assertNoLoss() {
        char[][] board = game.getBoard();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (board[row][column] != ' ') continue;
                // The position is saved so that each sibling move below starts from the same
                // cells.
                char[][] before = copy(board);
                result = null;
                game.reset();
                // Converts to the x, y that playerMove takes: x is column + 1 and y counts rows
                // from the bottom, so row 0, column 2 gives 3, 3.
                game.playerMove(column + 1, 3 - row);
                assertNotEquals(GameState.X_WIN, result);
                if (result == null) {
                    game.aiMove("hard");
                    // The search recurses only while the game is still open, so it follows every
                    // line of play to its end.
                    if (result == null) assertNoLoss();
                }
                // The board is fetched again and refilled from the saved rows, which undoes this
                // branch's moves.
                board = game.getBoard();
                for (int i = 0; i < 3; i++) board[i] = before[i].clone();
            }
        }
    }

    private static char[][] copy(char[][] board) {
        return new char[][]{board[0].clone(), board[1].clone(), board[2].clone()};
    }
}
