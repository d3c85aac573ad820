/*
 * Creates GameApp with the desktop listener; the Lwjgl3Application constructor then runs the game
 * loop and returns only once the window closes.
 */
package app.desktop;

import app.GameApp;
import app.platform.DesktopPlatformListener;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a desktop window of the screens' 480 x 960 virtual size.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Tic Tac Toe");
        config.setWindowedMode(480, 960);
        new Lwjgl3Application(new GameApp(new DesktopPlatformListener()), config);
    }
}
