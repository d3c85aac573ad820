/*
 * Draws a translucent black layer over the whole window, meant to sit on top of other content. It
 * owns an ExtendViewport of 480x960 world units, a Stage that draws with a batch passed in by the
 * caller, and a ShapeRenderer. The stage is drawn first and the dim rectangle is painted over it,
 * so any stage actors end up dimmed too. The caller has to forward resize and dispose.
 */
package app.util;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;

import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.Gdx;

public class DimBackground implements Disposable {
    private final Viewport viewport = new ExtendViewport(480, 960);
    private final Stage stage;
    private final ShapeRenderer shapes;


    /**
     * The stage uses the given batch, so disposing this object does not dispose that batch.
     */
    public DimBackground(Batch batch) {
        this.stage = new Stage(viewport, batch);
        this.shapes = new ShapeRenderer();
    }

    public void resize(int w, int h) {
        viewport.update(w, h, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
        shapes.dispose();
    }

    /**
     * Render order: stage, then dim layer.
     */
    public void render() {
        viewport.apply();
        stage.act();
        stage.draw();
        // Enable blending for transparent color
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Standard alpha blending mixes the 0.8-alpha black with what is already on screen, so
        // roughly 20% of the underlying colour shows through.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // Draw the filled rectangle with the transparent color
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.setColor(new Color(0, 0, 0, 0.8f));
        // The rectangle size comes from the window's current pixel dimensions, not the viewport's
        // world units.
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();
        shapes.rect(0, 0, w, h);
        shapes.end();
        // Disable blending after drawing
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }
}
