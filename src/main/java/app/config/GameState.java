/*
 * TicTacToeGame reports only the last three, through applyTheme.
 */
package app.config;

/**
 * Where a game stands: before the board is shown, waiting for a tap, in play, or at its result.
 */
public enum GameState {
    UI_NOT_RENDERED,
    TAP_TO_START_ACTIVE,
    GAMING_GOING_ON,
    X_WIN,
    O_WIN,
    GAME_DRAW
}
