/*
 * Holds a 3 x 3 char board, with ' ' for empty and row 0 at the top. The screen passes the human's
 * moves to playerMove and asks aiMove for the robot's; each marks a cell, then checkBoard ends
 * play and tells the screen on a line or a full board. A new game needs both allocateBoard, which
 * clears the board, and reset, which sets playing.
 */
package game.tictactoe;

import app.config.GameState;
import app.screen2.Themed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Rules and robot of the game against the robot: the human marks 'X', the robot 'O'. After each
 * move the board is checked, and a line or a full board ends the game and is reported to the
 * screen through applyTheme.
 */
public class TicTacToeGame {
    private final Themed screen;
    private final Random random = new Random();
    private char[][] board;
    private boolean playing;

    public TicTacToeGame(Themed screen) {
        this.screen = screen;
        allocateBoard();
    }

    public void allocateBoard() {
        board = new char[3][3];
        for (char[] row : board) {
            Arrays.fill(row, ' ');
        }
    }

    public void reset() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public char[][] getBoard() {
        // Returns the live array, so writing into it, as Harness.fill does, changes the game.
        return board;
    }

    /**
     * Takes a Square's coordinates, X then Y, 1-based with Y counted up from the bottom, and marks
     * the cell that the Square's code names: X=3, Y=1 is board[2][2].
     */
    public void playerMove(int x, int y) {
        // Y=3, the top row, becomes row 0, since 3 - 3 = 0.
        board[3 - y][x - 1] = 'X';
        checkBoard();
    }

    /**
     * Marks an 'O' at the given level and returns that cell's Square code, row then column. Easy
     * plays at random; medium takes a winning cell, else blocks the human's, else plays at
     * random; hard searches the whole game and never loses.
     */
    public String aiMove(String level) {
        int[] cell;
        // An unknown level, or null, plays at random, since equals on the literal is false for
        // both.
        if ("hard".equals(level)) {
            cell = bestMove();
        } else if ("medium".equals(level)) {
            // A win is tried before a block, so when both are open the robot wins.
            cell = completingCell('O');
            if (cell == null) cell = completingCell('X');
            if (cell == null) cell = randomCell();
        } else {
            cell = randomCell();
        }
        // On a full board randomCell throws and bestMove gives null, so ask only while a cell is
        // empty.
        board[cell[0]][cell[1]] = 'O';
        checkBoard();
        // Row 2, column 0 gives "20", the code of SQUARE_7.
        return "" + cell[0] + cell[1];
    }

    private void checkBoard() {
        // The line is checked before the full board, so a ninth mark that completes one counts as
        // a win, not a draw.
        char winner = winner();
        if (winner == 'X') {
            playing = false;
            screen.applyTheme(GameState.X_WIN);
        } else if (winner == 'O') {
            playing = false;
            screen.applyTheme(GameState.O_WIN);
        } else if (emptyCells().isEmpty()) {
            playing = false;
            screen.applyTheme(GameState.GAME_DRAW);
        }
    }

    /**
     * The mark that fills a row, a column or a diagonal, or ' ' when none does.
     */
    private char winner() {
        for (int i = 0; i < 3; i++) {
            if (board[i][0] != ' ' && board[i][0] == board[i][1] && board[i][1] == board[i][2]) return board[i][0];
            if (board[0][i] != ' ' && board[0][i] == board[1][i] && board[1][i] == board[2][i]) return board[0][i];
        }
        // Both diagonals pass through the centre, so one empty check on it covers both; && binds
        // tighter than ||.
        if (board[1][1] != ' ' && (board[0][0] == board[1][1] && board[1][1] == board[2][2]
                || board[0][2] == board[1][1] && board[1][1] == board[2][0])) return board[1][1];
        return ' ';
    }

    private List<int[]> emptyCells() {
        List<int[]> cells = new ArrayList<>();
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Cells are listed in reading order, which decides which cell wins a tie in
                // completingCell and bestMove.
                if (board[row][column] == ' ') cells.add(new int[]{row, column});
            }
        }
        return cells;
    }

    private int[] randomCell() {
        List<int[]> cells = emptyCells();
        return cells.get(random.nextInt(cells.size()));
    }

    /**
     * An empty cell that gives mark a line, or null.
     */
    private int[] completingCell(char mark) {
        for (int[] cell : emptyCells()) {
            board[cell[0]][cell[1]] = mark;
            char winner = winner();
            board[cell[0]][cell[1]] = ' ';
            if (winner == mark) return cell;
        }
        return null;
    }

    /**
     * The first cell, top-left to bottom-right, with the best minimax score for 'O'.
     */
    private int[] bestMove() {
        int[] best = null;
        int bestScore = Integer.MIN_VALUE;
        for (int[] cell : emptyCells()) {
            board[cell[0]][cell[1]] = 'O';
            // Depth is 1 because 'O' has just moved; 'X' moves next.
            int score = minimax(false, 1);
            board[cell[0]][cell[1]] = ' ';
            // The comparison is a strict >, so among equal scores the first cell is kept.
            if (score > bestScore) {
                bestScore = score;
                best = cell;
            }
        }
        return best;
    }

    /**
     * Scores the board for 'O': a win is worth more the sooner it comes, a loss costs more the
     * sooner it comes, and a draw is 0.
     */
    private int minimax(boolean robotToMove, int depth) {
        char winner = winner();
        // A win found at depth 1 scores 9 and one at depth 3 scores 7, so the sooner win rates
        // higher; an 'X' line at depth 2 scores -8.
        if (winner == 'O') return 10 - depth;
        if (winner == 'X') return depth - 10;
        List<int[]> cells = emptyCells();
        if (cells.isEmpty()) return 0;
        int best = robotToMove ? Integer.MIN_VALUE : Integer.MAX_VALUE;
        for (int[] cell : cells) {
            board[cell[0]][cell[1]] = robotToMove ? 'O' : 'X';
            int score = minimax(!robotToMove, depth + 1);
            board[cell[0]][cell[1]] = ' ';
            best = robotToMove ? Math.max(best, score) : Math.min(best, score);
        }
        return best;
    }
}
