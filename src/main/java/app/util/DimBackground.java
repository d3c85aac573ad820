package app.util;

import E.o_2;
import J.j_2;

import M.a_2;
import M.d_2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.k_2;
import com.badlogic.gdx.scenes.scene2d.Stage;

import i.i_2;

public class DimBackground implements j_2 {
    /**
     * Uses the same fixed 480 x 960 size as the menu viewport.
     */
    private final d_2 viewport = new a_2(480, 960);
    private final Stage stage;
    private final o_2 shapes;


    public DimBackground(k_2 batch) {
        this.stage = new Stage(viewport, batch);
        this.shapes = new o_2();
    }

    public void resize(int w, int h) {
        viewport.q(w, h, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    /**
     * The stage is drawn first and the rectangle goes over it. Black at alpha 0.8 lets 20% of what
     * is underneath show through.
     */
    public void render() {
        viewport.a();
        stage.act();
        stage.draw();
        // Enable blending for transparent color (3042 = blend, 770/771 = src alpha / one minus src alpha)
        i_2.g.y(3042);
        i_2.g.F(770, 771);
        // Draw the filled rectangle with the transparent color
        shapes.j(o_2.a_2.Filled);
        shapes.setColor(new Color(0, 0, 0, 0.8f));
        float w = i_2.b.b();
        float h = i_2.b.c();
        shapes.G(0, 0, w, h);
        shapes.e();
        // Disable blending after drawing
        i_2.g.p(3042);
    }
}
