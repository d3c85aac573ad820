package app.util;

import com.badlogic.gdx.graphics.Color;

import i.i_2;

public class ScreenUtil {
    public static void clearWhite() {
        clear(Color.WHITE);
    }

    /**
     * Only the color buffer is cleared; depth and stencil keep their contents.
     */
    public static void clear(Color color) {
        i_2.g.v(color.r, color.g, color.b, color.a);
        // 16384 = color buffer bit
        i_2.g.R(16384);
    }
}
