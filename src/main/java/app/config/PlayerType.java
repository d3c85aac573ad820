/*
 * Who opens the game against the robot, stored in GameSettings.playerType as 1 for HUMAN or 2 for
 * ROBOT; HUMAN is the default.
 */
package app.config;

/**
 * Who opens a game against the robot. The label is the name of the turn panel's icon.
 */
public enum PlayerType {
    HUMAN(1, "TURN_HUMAN"),
    ROBOT(2, "TURN_ROBOT");

    private final int value;
    private final String label;

    PlayerType(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
