/*
 * Plays against the robot through the real menu. open sets the difficulty and clicks Singleplay,
 * and startAndWaitForHuman taps the status label and waits for the human's turn. Whole games are
 * driven by playUntilResult, which takes the first empty square of a fixed order, or by playToWin,
 * which uses completing to win or block. Results come from the status label, scores from the three
 * labels that begin with Score, and settings from the saved JSON.
 */
package app.tictactoe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Harness;
import app.config.PlayMode;
import app.menu.MenuScreen;

import R.GameSettings;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Singleplay against the robot, from the menu's Singleplay button (jobs 7 to 14).
 */
class GameScreenTest {
    private static final String THINKING = "NAME_LABEL_IS_THINKING";
    /**
     * The eight lines of three cells, given as indices 0 to 8 row by row so that index i is
     * SQUARE_(i + 1): the rows, then the columns, then the two diagonals.
     */
    private static final int[][] LINES = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};

    private final Harness app = new Harness(true);

    @AfterEach
    void exit() {
        app.exit();
    }

    private void open(int difficulty) {
        // The difficulty is set before the click, so the screen opens at that level.
        app.run(() -> GameSettings.getInstance().setDifficulty(difficulty));
        app.click("Singleplay");
    }

    private String thinking() {
        return app.text(THINKING);
    }

    private boolean result() {
        // Any result text holds WINNER or DRAW, and a turn text holds neither.
        return thinking().contains("WINNER") || thinking().contains("DRAW");
    }

    private List<String> scores() {
        // Keeps the label order of player, draw, robot, as the reset test's 2, 3 and 4 show.
        return app.texts().stream().filter(text -> text.startsWith("Score")).collect(Collectors.toList());
    }

    private void startAndWaitForHuman() {
        app.click(THINKING);
        app.waitFor("the human's turn", 3000, () -> thinking().startsWith("Human is thinking"));
    }

    /**
     * Plays X on the first empty cell of the given order each turn, until a result shows.
     */
    private void playUntilResult(int... order) {
        while (true) {
            // The wait ends on either condition, since the robot may end the game with its own
            // move.
            app.waitFor("the human's turn or a result", 3000, () -> result() || thinking().startsWith("Human is thinking"));
            if (result()) return;
            for (int square : order) {
                // Cells already marked X or O are skipped, so the first empty cell in the given
                // order is played.
                if (app.mark("SQUARE_" + square) == null) {
                    app.click("SQUARE_" + square);
                    break;
                }
            }
        }
    }

    /**
     * Plays X where it makes a line, else where it stops the robot's, else the centre or a corner
     * first.
     */
    private void playToWin() {
        while (true) {
            app.waitFor("the human's turn or a result", 3000, () -> result() || thinking().startsWith("Human is thinking"));
            if (result()) return;
            String[] board = new String[9];
            for (int i = 0; i < 9; i++) board[i] = app.mark("SQUARE_" + (i + 1));
            // A winning cell comes first, then a cell that blocks a line where O has two.
            int cell = completing(board, "icon_x");
            if (cell < 0) cell = completing(board, "icon_o");
            // Otherwise the first empty cell of centre, corners, then edges is played; once cell
            // is set, the loop changes nothing.
            for (int i : new int[]{4, 0, 2, 6, 8, 1, 3, 5, 7}) {
                if (cell < 0 && board[i] == null) cell = i;
            }
            app.click("SQUARE_" + (cell + 1));
        }
    }

    /**
     * Returns the empty cell of the first line that holds two of mark and one empty cell, or -1 if
     * none; with icon_x on 0 and 1 and cell 2 empty, line {0, 1, 2} gives 2. A line whose third
     * cell holds the other mark keeps empty at -1 and is skipped.
     */
    private static int completing(String[] board, String mark) {
        for (int[] line : LINES) {
            int empty = -1;
            int marked = 0;
            for (int i : line) {
                if (board[i] == null) empty = i;
                else if (board[i].equals(mark)) marked++;
            }
            if (marked == 2 && empty >= 0) return empty;
        }
        return -1;
    }

    @Test
    void tapToStartStartsAGame() {
        open(2);
        assertTrue(app.shows("TAP TO START"));
        // The glue and the text: the icon that TAP TO START removes leaves no empty cell.
        assertEquals(2, app.call(() -> ((Table) app.stage().getRoot().findActor(THINKING).getParent()).getCells().size));
        app.click("SQUARE_5");
        assertNull(app.mark("SQUARE_5"));
        startAndWaitForHuman();
        app.waitFor("the thinking dots", 2500, () -> thinking().equals("Human is thinking ."));
    }

    @Test
    void aTapPutsAnXAndTheRobotAnswersWithAnO() {
        open(2);
        startAndWaitForHuman();
        long tapped = System.currentTimeMillis();
        app.click("SQUARE_5");
        assertEquals("icon_x", app.mark("SQUARE_5"));
        assertTrue(thinking().startsWith("Robot is thinking"));
        app.click("SQUARE_1");
        // A tap during the robot's turn is ignored.
        assertNull(app.mark("SQUARE_1"));

        app.waitFor("the robot's O", 2500, () -> app.marks() == 2);
        long waited = System.currentTimeMillis() - tapped;
        // The robot's O comes no sooner than 500 ms after the human's tap.
        assertTrue(waited >= 500, "the robot answered after " + waited + " ms");
        assertTrue(thinking().startsWith("Human is thinking"));
        app.click("SQUARE_5");
        assertEquals("icon_x", app.mark("SQUARE_5"));
        assertEquals(2, app.marks());
        assertTrue(thinking().startsWith("Human is thinking"));
    }

    @Test
    void resultsShowTheWinnerOrTheDrawAndCountThem() {
        open(3);
        startAndWaitForHuman();
        playUntilResult(1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals("WINNER ROBOT", thinking().trim());
        assertEquals(List.of("Score 0", "Score 0", "Score 1"), scores());
        app.waitFor("the red line", 1000, () -> app.lines.get() > 0);

        app.waitFor("the next game", 3000, () -> app.marks() == 0);
        int drawn = app.lines.get();
        // This order ends in a draw, and the draw must add no line to the count kept just before.
        playUntilResult(5, 2, 4, 6, 8, 1, 3, 7, 9);
        assertEquals("GAME IS DRAW", thinking().trim());
        assertEquals(List.of("Score 0", "Score 1", "Score 1"), scores());
        Harness.sleep(200);
        assertEquals(drawn, app.lines.get());

        // Easy plays at random, so no single game is sure to be won; up to 20 games are tried
        // until the label names PLAYER.
        app.run(() -> GameSettings.getInstance().setDifficulty(1));
        for (int game = 0; game < 20 && !thinking().contains("PLAYER"); game++) {
            app.waitFor("the next game", 3000, () -> app.marks() == 0);
            playToWin();
        }
        assertEquals("WINNER PLAYER", thinking().trim());
        assertTrue(scores().get(0).equals("Score 1"));
        // A player win is stored as firstScore.
        assertTrue(app.saved().contains("\"firstScore\":1"));
    }

    @Test
    void newGameAutoRestartsAndManualWaitsForATap() {
        open(3);
        startAndWaitForHuman();
        playUntilResult(1, 2, 3, 4, 5, 6, 7, 8, 9);
        long shown = System.currentTimeMillis();
        app.waitFor("the next game", 2500, () -> thinking().startsWith("Human is thinking"));
        // The auto restart comes no sooner than 1000 ms after the result.
        assertTrue(System.currentTimeMillis() - shown >= 1000);

        app.click("LABEL_MANUAL_AUTO");
        assertEquals("New Game: MANUAL", app.text("LABEL_MANUAL_AUTO"));
        assertEquals("icon_manual", app.region("ICON_MANUAL_AUTO"));
        // Singleplay keeps its own mode, under firstMode.
        assertTrue(app.saved().contains("\"firstMode\":2"));
        playUntilResult(1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals("WINNER ROBOT TAP TO START", thinking());
        // In manual mode the result stays up and no restart comes.
        Harness.sleep(2000);
        assertEquals("WINNER ROBOT TAP TO START", thinking());
        app.click(THINKING);
        app.waitFor("the next game", 1000, () -> thinking().startsWith("Human is thinking"));
        assertEquals(0, app.marks());

        app.click("LABEL_MANUAL_AUTO");
        assertEquals("New Game: AUTO", app.text("LABEL_MANUAL_AUTO"));
    }

    @Test
    void aTapRestartsAfterAManualResultOnceSwitchedToAuto() {
        // Manual is set before the screen opens, so the very first result already waits for a tap.
        app.run(() -> GameSettings.getInstance().setFirstMode(PlayMode.MANUAL.getValue()));
        open(3);
        startAndWaitForHuman();
        playUntilResult(1, 2, 3, 4, 5, 6, 7, 8, 9);
        assertEquals("WINNER ROBOT TAP TO START", thinking());
        app.click("LABEL_MANUAL_AUTO");
        // After the switch to auto, the tap on the waiting prompt starts the next game at once.
        app.click(THINKING);
        app.waitFor("the next game", 1000, () -> thinking().startsWith("Human is thinking"));
    }

    @Test
    void theTurnPanelSwitchesWhoOpens() {
        open(2);
        // Clicking the human turn icon hands the opening move to the robot, as the robot icon and
        // playerType 2 show.
        app.click("TURN_HUMAN");
        assertEquals("icon_robot", app.region("TURN_ROBOT"));
        assertTrue(app.saved().contains("\"playerType\":2"));

        app.click(THINKING);
        app.waitFor("the robot's turn", 1000, () -> thinking().startsWith("Robot is thinking"));
        // The robot opens on its own, so one mark means it has moved and the turn has passed to
        // the human.
        app.waitFor("the robot's O", 2500, () -> app.marks() == 1);
        assertTrue(thinking().startsWith("Human is thinking"));

        app.click("TURN_ROBOT");
        assertEquals("icon_human", app.region("TURN_HUMAN"));
    }

    @Test
    void theSliderSetsTheRobotsLevel() {
        open(2);
        Slider slider = app.first(Slider.class);
        // A touch at 0.02 of the slider gives Easy, level 1, and one at 0.98 gives Hard, level 3.
        app.touch(slider, 0.02f);
        assertTrue(app.shows("Level: Easy"));
        assertEquals(1, GameSettings.getInstance().getDifficulty());
        app.touch(slider, 0.98f);
        assertTrue(app.shows("Level: Hard"));
        assertTrue(app.saved().contains("\"difficulty\":3"));

        startAndWaitForHuman();
        app.click("SQUARE_1");
        app.waitFor("the robot's O", 2500, () -> app.marks() == 2);
        // Hard answers a corner with the centre, then blocks the top row at 3 once X holds 1 and
        // 2.
        assertEquals("icon_o", app.mark("SQUARE_5"));
        app.click("SQUARE_2");
        app.waitFor("the robot's O", 2500, () -> app.marks() == 4);
        assertEquals("icon_o", app.mark("SQUARE_3"));
    }

    @Test
    void resetZeroesTheScoresAndSetsMedium() {
        app.run(() -> {
            GameSettings.getInstance().setFirstScore(2);
            GameSettings.getInstance().setDrawScore(3);
            GameSettings.getInstance().setSecondScore(4);
        });
        open(3);
        assertEquals(List.of("Score 2", "Score 3", "Score 4"), scores());
        assertTrue(app.shows("Level: Hard"));

        app.click("Reset");
        assertEquals(List.of("Score 0", "Score 0", "Score 0"), scores());
        // Reset also brings the level back to Medium, stored as difficulty 2.
        assertTrue(app.shows("Level: Medium"));
        assertTrue(app.saved().contains("\"difficulty\":2,\"firstScore\":0,\"secondScore\":0,\"drawScore\":0"));
    }

    @Test
    void homeReturnsToTheMenu() {
        open(2);
        app.click("Home");
        assertInstanceOf(MenuScreen.class, app.call(app.game::getScreen));
        assertTrue(app.shows("Singleplay"));
    }
}
