/*
 * Small static helpers for counting a character in a string and drawing a random float from a
 * range.
 */
package app.util;

import java.util.Random;

public class MathUtil {
    private static Random r = new Random();

    /**
     * Walks every character once; an empty string gives 0.
     */
    public static int countChar(String s, char c) {
        int n = 0;
        int size = s.length();
        for (int i = 0; i < size; i++) {
            if (s.charAt(i) == c) n++;
        }
        return n;
    }

    public static float randomFloat(float min, float max) {
        if (r == null) r = new Random();
        // nextFloat lies in [0, 1), so the result lies in [min, max); with min 2, max 5 and a draw
        // of 0.5: 0.5 * 3 + 2 = 3.5.
        return r.nextFloat() * (max - min) + min;
    }
}
