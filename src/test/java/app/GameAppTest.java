/*
 * Drives the whole app through Harness: each test gets its own headless run with wiped
 * preferences, clicks menu entries by label text or actor name, and checks the screen shown and
 * its labels. Other tests cover freed label fonts, exit, the Android-only listener calls and
 * settings kept across a restart.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import app.config.PlayMode;
import app.hud.MainMenuScreen;
import app.menu.MenuScreen;
import app.tictactoe.GameScreen;

import R.GameSettings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The start and the menu (jobs 1 to 6).
 */
class GameAppTest {
    /**
     * JUnit makes a new instance per test, so each test starts its own app.
     */
    private Harness app = new Harness(true);

    @AfterEach
    void exit() {
        // Waits for dispose, so the next test's app never overlaps this one.
        app.exit();
    }

    @Test
    void startShowsTheMenu() {
        assertInstanceOf(MenuScreen.class, app.call(app.game::getScreen));
        assertEquals(960, app.call(() -> app.stage().getViewport().getWorldHeight()));
        for (String item : new String[]{"Tic Tac Toe Free", "Singleplay", "Multiplay", "Exit", "Share", "Like"}) {
            assertTrue(app.shows(item), item);
        }
    }

    @Test
    void singleplayOpensTheGameAgainstTheRobot() {
        app.click("Singleplay");
        assertInstanceOf(GameScreen.class, app.call(app.game::getScreen));
        assertTrue(app.shows("TAP TO START"));
        assertTrue(app.shows("Level: Medium"));
    }

    @Test
    void multiplayOpensTheTwoPlayerGame() {
        app.click("Multiplay");
        assertInstanceOf(MainMenuScreen.class, app.call(app.game::getScreen));
        assertTrue(app.shows("TAP TO START"));
        assertTrue(app.shows("Turn Priority P1"));
    }

    @Test
    void leavingAScreenFreesTheFontsOfItsLabels() {
        for (String game : new String[]{"Singleplay", "Multiplay"}) {
            Texture menu = labelFont();
            app.click(game);
            // Handle 0 means the screen being left disposed the font behind its first label.
            assertEquals(0, menu.getTextureObjectHandle());
            Texture played = labelFont();
            app.click("Home");
            assertEquals(0, played.getTextureObjectHandle());
        }
    }

    private Texture labelFont() {
        Texture texture = app.first(Label.class).getStyle().font.getRegion().getTexture();
        assertNotEquals(0, texture.getTextureObjectHandle());
        return texture;
    }

    @Test
    void exitEndsTheProgram() {
        app.click("Exit");
        assertTrue(app.exited());
    }

    @Test
    void likeAndShareReachTheListenerOnlyOnAndroid() {
        // The headless app is not Android, so these clicks must not reach the listener.
        app.click("Like");
        app.click("Share");
        verifyNoInteractions(app.listener);

        Application android = mock(Application.class);
        when(android.getType()).thenReturn(Application.ApplicationType.Android);
        Application desktop = app.call(() -> Gdx.app);
        app.run(() -> Gdx.app = android);
        try {
            app.click("Like");
            app.click("Share");
        } finally {
            // Put back in finally so that exit and later calls see the real application.
            app.run(() -> Gdx.app = desktop);
        }
        verify(app.listener).like();
        verify(app.listener).share();
    }

    @Test
    void settingsAreKeptAcrossARestart() {
        // The preferences were wiped before create, so this key shows that settings are written
        // during start.
        assertTrue(app.call(() -> Gdx.app.getPreferences("tictactoefree").contains("game_pref")));
        app.click("Multiplay");
        // The actor of that name switches the two-player New Game mode from its AUTO default to
        // MANUAL.
        app.click("LABEL_MANUAL_AUTO");
        app.exit();

        // false keeps the saved preferences; Harness still drops the GameSettings object, so the
        // value must come from the save.
        app = new Harness(false);
        assertEquals(PlayMode.MANUAL.getValue(), GameSettings.getInstance().getSecondMode());
        app.click("Multiplay");
        assertTrue(app.shows("New Game: MANUAL"));
    }
}
