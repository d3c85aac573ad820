/*
 * Two start modes, kept as their numbers in GameSettings' firstMode and secondMode.
 */
package app.config;

/**
 * How the next game starts after a result: by itself, or on a tap. The value is what
 * GameSettings stores.
 */
public enum PlayMode {
    AUTO(1),
    MANUAL(2);

    private final int value;

    PlayMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
