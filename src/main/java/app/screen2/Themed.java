/*
 * Implemented by types that restyle themselves from a GameState value.
 */
package app.screen2;

import app.config.GameState;

public interface Themed {
    void applyTheme(GameState theme);
}
