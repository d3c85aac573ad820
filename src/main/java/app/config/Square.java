/*
 * Ties each cell's three forms together: its enum name, which Harness also uses as the name of the
 * cell's actor on the stage, its X,Y coordinates, and the row-column code that
 * TicTacToeGame.aiMove returns.
 */
package app.config;

/**
 * The nine board cells, top-left to bottom-right. Coordinates are "X,Y", 1-based, with Y counted
 * up from the bottom row; a code is the board array's row then column, 0-based from the top.
 */
public enum Square {
    SQUARE_1("1,3", "00"),
    SQUARE_2("2,3", "01"),
    SQUARE_3("3,3", "02"),
    SQUARE_4("1,2", "10"),
    SQUARE_5("2,2", "11"),
    SQUARE_6("3,2", "12"),
    SQUARE_7("1,1", "20"),
    SQUARE_8("2,1", "21"),
    SQUARE_9("3,1", "22");

    private final String coordinates;
    private final String code;

    Square(String coordinates, String code) {
        this.coordinates = coordinates;
        this.code = code;
    }

    public String getName() {
        return name();
    }

    public String getCoordinates() {
        return coordinates;
    }

    public static Square findByName(String name) {
        // valueOf throws IllegalArgumentException for a name no cell has.
        return valueOf(name);
    }

    public static Square findByCode(String code) {
        for (Square square : values()) {
            if (square.code.equals(code)) return square;
        }
        // A code no cell has, such as "33", gives null.
        return null;
    }
}
