/*
 * Builds, once in create, what all screens draw with: a sprite batch, the UI atlas and a skin made
 * from it, a font generator, and a dimming overlay on the same batch. Saved settings are loaded
 * before the menu opens, so the first screen already sees them, and screens then reach everything
 * through the getters. dispose lets Game hide the current screen before the shared objects are
 * freed.
 */
package app;

import app.menu.MenuScreen;
import app.platform.PlatformListener;
import app.screen.BaseScreen;
import app.util.DimBackground;
import app.util.GameSaver;
import app.util.PrefsStore;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The application: loads the batch, the assets and the saved settings once, and opens the menu.
 * The screens share what it loads.
 */
public class GameApp extends Game {
    private final PlatformListener listener;
    private SpriteBatch batch;
    private TextureAtlas atlas;
    private Skin skin;
    private FreeTypeFontGenerator font;
    private GameSaver controller;
    private DimBackground overlay;

    public GameApp(PlatformListener listener) {
        this.listener = listener;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        atlas = new TextureAtlas(Gdx.files.internal("ui/ui.atlas"));
        skin = new Skin(Gdx.files.internal("ui/skin.json"), atlas);
        font = new FreeTypeFontGenerator(Gdx.files.internal("fonts/DejaVuSans.ttf"));
        controller = new GameSaver(new PrefsStore());
        // Must run before the menu is built, since the menu and later screens read GameSettings.
        controller.load();
        overlay = new DimBackground(batch);
        setScreen(new MenuScreen(this));
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public TextureAtlas getAtlas() {
        return atlas;
    }

    public Skin getSkin() {
        return skin;
    }

    public FreeTypeFontGenerator getFont() {
        return font;
    }

    public GameSaver getController() {
        return controller;
    }

    @Override
    public BaseScreen getScreen() {
        // Every screen passed to setScreen has to extend BaseScreen, or this cast throws.
        return (BaseScreen) super.getScreen();
    }

    public DimBackground getOverlay() {
        return overlay;
    }

    public PlatformListener getListener() {
        return listener;
    }

    @Override
    public void dispose() {
        super.dispose();
        overlay.dispose();
        font.dispose();
        // The skin frees the atlas it was built on.
        skin.dispose();
        // Freed last, after the overlay that was built on it.
        batch.dispose();
    }
}
