/*
 * Drives two-player mode through the real menu with a Harness: it clicks named actors and reads
 * label texts, square marks and the saved settings JSON. A game starts only when the status label
 * is tapped, so start wraps that tap and the wait for the label's first text. exit closes the
 * harness after each test.
 */
package app.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Harness;
import app.menu.MenuScreen;

import R.GameSettings;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Multiplay, two players on one device, from the menu's Multiplay button (jobs 15 to 19).
 */
class MainMenuScreenTest {
    /**
     * Name of the status label, which shows the turn or the result; a click on it is the start
     * tap.
     */
    private static final String THINKING = "NAME_LABEL_IS_THINKING";

    private final Harness app = new Harness(true);

    @AfterEach
    void exit() {
        app.exit();
    }

    private String thinking() {
        return app.text(THINKING);
    }

    /**
     * The expected text ends in a space with no dot, which is the form the label has as a game
     * begins.
     */
    private void start(String player) {
        app.click(THINKING);
        app.waitFor("the game", 1000, () -> thinking().equals(player + " is thinking "));
    }

    /**
     * Squares run 1 to 9 row by row, so 1 5 9 is a diagonal.
     */
    private void tap(int... squares) {
        for (int square : squares) app.click("SQUARE_" + square);
    }

    @Test
    void tapToStartOpensWithThePlayerOfTheTurnPriority() {
        app.click("Multiplay");
        tap(5);
        assertNull(app.mark("SQUARE_5"));
        // Each click flips the opener between P1 and P2, and the click made after the game began
        // gives P1 back.
        app.click("LABEL_TURN_PRIORITY");
        assertEquals("Turn Priority P2", app.text("LABEL_TURN_PRIORITY"));
        assertTrue(app.saved().contains("\"turnPriority\":2"));
        start("P2");
        app.waitFor("the thinking dots", 2500, () -> thinking().equals("P2 is thinking ."));
        app.click("LABEL_TURN_PRIORITY");
        assertEquals("Turn Priority P1", app.text("LABEL_TURN_PRIORITY"));
    }

    @Test
    void tapsPutXForP1AndOForP2InTurn() {
        app.click("Multiplay");
        start("P1");
        tap(1);
        assertEquals("icon_x", app.mark("SQUARE_1"));
        assertEquals("P2 is thinking ", thinking());
        // Tapping a filled square changes neither its mark nor the turn.
        tap(1);
        assertEquals("icon_x", app.mark("SQUARE_1"));
        assertEquals("P2 is thinking ", thinking());
        tap(2);
        assertEquals("icon_o", app.mark("SQUARE_2"));
        assertEquals("P1 is thinking ", thinking());
    }

    @Test
    void resultsShowTheWinnerOrTheDrawAndCountThem() {
        app.click("Multiplay");
        start("P1");
        // P1 takes 1, 5 and 9, a diagonal, while P2 takes 2 and 3.
        tap(1, 2, 5, 3, 9);
        assertEquals(" WINNER P1 ", thinking());
        assertTrue(app.shows("P1 Score 1"));
        app.waitFor("the red line", 1000, () -> app.lines.get() > 0);
        tap(4);
        assertNull(app.mark("SQUARE_4"));

        app.waitFor("the next game", 2500, () -> app.marks() == 0);
        // P1 opens again, so P1 takes 1, 2 and 9 and P2 takes 4, 5 and 6, the middle row.
        tap(1, 4, 2, 5, 9, 6);
        assertEquals(" WINNER P2 ", thinking());
        assertTrue(app.shows("P2 Score 1"));

        app.waitFor("the next game", 2500, () -> app.marks() == 0);
        // A draw adds no line, so the line count is kept here to compare with after the draw.
        int drawn = app.lines.get();
        // P1 ends with 1, 3, 4, 8 and 9 and P2 with 2, 5, 6 and 7, so no line belongs to one
        // player.
        tap(1, 2, 3, 5, 4, 6, 8, 7, 9);
        assertEquals(" GAME IS DRAW ", thinking());
        assertTrue(app.shows("Score 1"));
        Harness.sleep(200);
        assertEquals(drawn, app.lines.get());
        // In this mode humanScore counts P1's wins, robotScore counts P2's and roundLimit counts
        // the draws.
        assertTrue(app.saved().contains("\"humanScore\":1,\"robotScore\":1,\"roundLimit\":1"));
    }

    @Test
    void newGameAutoRestartsAndManualWaitsForATap() {
        app.click("Multiplay");
        start("P1");
        tap(1, 2, 5, 3, 9);
        long shown = System.currentTimeMillis();
        app.waitFor("the next game", 2500, () -> thinking().equals("P1 is thinking "));
        assertTrue(System.currentTimeMillis() - shown >= 1000);

        app.click("LABEL_MANUAL_AUTO");
        assertEquals("New Game: MANUAL", app.text("LABEL_MANUAL_AUTO"));
        assertEquals("icon_manual", app.region("ICON_MANUAL_AUTO"));
        assertTrue(app.saved().contains("\"secondMode\":2"));
        tap(1, 2, 5, 3, 9);
        assertEquals("WINNER P1 TAP TO START", thinking());
        Harness.sleep(2000);
        assertEquals("WINNER P1 TAP TO START", thinking());
        start("P1");
        assertEquals(0, app.marks());

        app.click("LABEL_MANUAL_AUTO");
        assertEquals("New Game: AUTO", app.text("LABEL_MANUAL_AUTO"));
    }

    @Test
    void aTapAfterAResultRestartsOnlyWhenNoRestartIsPending() {
        app.click("Multiplay");
        app.click("LABEL_MANUAL_AUTO");
        start("P1");
        tap(1, 2, 5, 3, 9);
        assertEquals("WINNER P1 TAP TO START", thinking());
        app.click("LABEL_MANUAL_AUTO");
        start("P1");

        tap(1, 2, 5, 3, 9);
        assertEquals(" WINNER P1 ", thinking());
        app.click("LABEL_MANUAL_AUTO");
        // An auto restart is already pending here, so this tap must not start a second game.
        app.click(THINKING);
        app.waitFor("the next game", 2500, () -> thinking().equals("P1 is thinking "));
        tap(1);
        // A second restart would clear this X, and the sleep gives it time to happen.
        Harness.sleep(1600);
        assertEquals("icon_x", app.mark("SQUARE_1"));
    }

    @Test
    void resetZeroesTheScoresAndHomeReturnsToTheMenu() {
        app.run(() -> {
            GameSettings.getInstance().setHumanScore(2);
            GameSettings.getInstance().setRobotScore(3);
            GameSettings.getInstance().setRoundLimit(4);
        });
        app.click("Multiplay");
        assertTrue(app.shows("P1 Score 2") && app.shows("P2 Score 3") && app.shows("Score 4"));
        app.click("Reset");
        assertTrue(app.shows("P1 Score 0") && app.shows("P2 Score 0") && app.shows("Score 0"));
        assertTrue(app.saved().contains("\"humanScore\":0,\"robotScore\":0,\"roundLimit\":0"));

        app.click("Home");
        assertInstanceOf(MenuScreen.class, app.call(app.game::getScreen));
        assertTrue(app.shows("Multiplay"));
    }
}
