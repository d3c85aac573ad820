/*
 * Subclasses get GameApp's shared objects through short getters and override only the Screen
 * callbacks they need. They call refresh after changing settings, and register with addFont each
 * font they generate.
 */
package app.screen;

import app.GameApp;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * Base of every screen. The atlas, skin and font generator belong to GameApp and are shared by all
 * screens; dispose frees only the fonts generated for this screen's labels.
 */
public abstract class BaseScreen implements Screen {

    public final GameApp game;
    /**
     * Fonts this screen owns; each has its own texture, which GameAppTest checks is freed once the
     * screen is left.
     */
    private final Array<BitmapFont> fonts = new Array<>();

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
     * Keeps a font that a label of this screen was given, so that dispose frees it.
     */
    public void addFont(BitmapFont font) {
        fonts.add(font);
    }

    /**
     * Keeps GameSettings, as its callers have just changed it.
     */
    public void refresh() {
        // Writes all of GameSettings through GameSaver; a change that no caller follows with
        // refresh is not kept.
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
        for (BitmapFont font : fonts) {
            font.dispose();
        }
        // Cleared so that a second dispose does not free the same fonts again.
        fonts.clear();
    }
}
