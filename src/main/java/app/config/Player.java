/*
 * Turn priority choices, stored in GameSettings.turnPriority as 1 or 2.
 */
package app.config;

/**
 * The two players of the two-player game; P1 plays X and P2 plays O.
 */
public enum Player {
    P1(1),
    P2(2);

    private final int value;

    Player(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
