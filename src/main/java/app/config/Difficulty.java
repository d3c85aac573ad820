/*
 * Three robot levels, each pairing the number kept in GameSettings.difficulty with the text its
 * label shows.
 */
package app.config;

/**
 * The robot's level; the value is the level slider's position, from 1 to 3.
 */
public enum Difficulty {
    EASY(1, "Level: Easy"),
    MEDIUM(2, "Level: Medium"),
    HARD(3, "Level: Hard");

    private final int value;
    private final String label;

    Difficulty(int value, String label) {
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
