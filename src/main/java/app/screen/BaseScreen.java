package app.screen;

import app.GameApp;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Base of every screen. The atlas, skin and font belong to GameApp and are shared by all screens,
 * so dispose frees nothing here.
 */
public abstract class BaseScreen implements Screen {

    public final GameApp game;

    protected BaseScreen(GameApp game) {
        this.game = game;
    }

    public TextureAtlas getAtlas() {
        return game.getAtlas();
    }

    public Skin getSkin() {
        return game.getSkin();
    }

    public FreeTypeFontGenerator getFont() {
        return game.getFont();
    }

    /**
     * Keeps GameSettings, as its callers have just changed it.
     */
    public void refresh() {
        game.getController().save();
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
