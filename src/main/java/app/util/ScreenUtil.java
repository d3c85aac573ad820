/*
 * Clears the colour buffer to a given colour, white by default.
 */
package app.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;

import com.badlogic.gdx.Gdx;

public class ScreenUtil {
    public static void clearWhite() {
        clear(Color.WHITE);
    }

    public static void clear(Color color) {
        Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
        // Only the colour buffer is cleared; the depth and stencil buffers are left as they are.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }
}
