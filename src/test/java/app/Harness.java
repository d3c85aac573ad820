/*
 * Starts GameApp on the headless backend with a stubbed GL20 and a mocked listener, and keeps the
 * input processor each screen installs. Tests get helpers to click actors, read labels, board
 * marks and atlas regions, and fill or check boards. The stage belongs to the application thread,
 * so every helper that touches it goes through call or run, which post the work there and wait.
 * Latches make the constructor wait for create and exit wait for dispose; one Harness is one
 * application run.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import app.platform.PlatformListener;

import R.GameSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Runs GameApp on the headless backend with a mocked renderer (GL20), and works its stage from
 * the test thread through the application's own thread. Screens are sized 480 x 960.
 */
public class Harness {
    /**
     * RETURNS_MOCKS makes unstubbed calls return mocks or default values rather than null;
     * stubOnly records no calls, so verify cannot be used on this mock.
     */
    public final GL20 gl = mock(GL20.class, withSettings().defaultAnswer(RETURNS_MOCKS).stubOnly());
    /** Counts glDrawArrays calls: only a ShapeRenderer, which draws the win line, makes them. */
    public final AtomicInteger lines = new AtomicInteger();
    public final PlatformListener listener = mock(PlatformListener.class);
    public final GameApp game;
    private final HeadlessApplication application;
    private final CountDownLatch created = new CountDownLatch(1);
    private final CountDownLatch disposed = new CountDownLatch(1);
    /**
     * Set by the MockInput below whenever a screen installs its processor; stage() casts it.
     */
    private InputProcessor input;

    /**
     * Starts the game; with freshSettings the saved preferences are wiped first, as on a first
     * start.
     */
    public Harness(boolean freshSettings) {
        // A non-zero shader and program handle, with status 1 written by the two answers below,
        // lets ShaderProgram treat compile and link as successful, so the batch can be built
        // without a GPU.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        doAnswer(call -> lines.incrementAndGet()).when(gl).glDrawArrays(anyInt(), anyInt(), anyInt());
        // Each texture gets its own handle, which its dispose sets back to 0.
        AtomicInteger textures = new AtomicInteger();
        // Starts at 1, so no live texture ever has handle 0.
        when(gl.glGenTexture()).thenAnswer(call -> textures.incrementAndGet());
        // Drops any GameSettings left by an earlier run, so the app's load builds it from the
        // preferences.
        GameSettings.setInstance(null);
        game = new GameApp(listener) {
            @Override
            public void create() {
                // Set at the start of create, on the application thread, so the batch and shaders
                // that super.create builds use this mock.
                Gdx.gl = Gdx.gl20 = gl;
                // Keeps the processor instead of routing real input, so tests drive the stage
                // directly.
                Gdx.input = new MockInput() {
                    @Override
                    public void setInputProcessor(InputProcessor processor) {
                        input = processor;
                    }
                };
                // Cleared and flushed before super.create, so GameSaver's load finds nothing, as
                // on a first start.
                if (freshSettings) {
                    Preferences preferences = Gdx.app.getPreferences("tictactoefree");
                    preferences.clear();
                    preferences.flush();
                }
                super.create();
                // Counted down only after create, so the constructor returns once the menu exists.
                created.countDown();
            }

            @Override
            public void setScreen(Screen screen) {
                super.setScreen(screen);
                // The headless backend has no window to size screens, so each new screen gets 480
                // x 960 here; GameAppTest checks the world height.
                resize(480, 960);
            }

            @Override
            public void dispose() {
                super.dispose();
                disposed.countDown();
            }
        };
        // Starts the application thread, which runs create; the constructor returns at once, hence
        // the await.
        application = new HeadlessApplication(game, new HeadlessApplicationConfiguration());
        await(created);
    }

    public <T> T call(Callable<T> callable) {
        CompletableFuture<T> result = new CompletableFuture<>();
        // Runs at the next turn of the main loop on the application thread; any throw is handed
        // back rather than lost there.
        application.postRunnable(() -> {
            try {
                result.complete(callable.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            // Waits up to 10 seconds; a timeout or a throw in the callable becomes an
            // AssertionError on the test thread.
            return result.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public void run(Runnable runnable) {
        call(() -> {
            runnable.run();
            return null;
        });
    }

    /**
     * Polls the condition from the test thread until it holds.
     */
    public void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        // The condition runs on the test thread, so it should read the stage through call; the
        // failure message lists the labels on screen.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("waited " + millis + " ms for " + what + "; labels " + texts());
            sleep(20);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public Stage stage() {
        // Valid only while the current processor is a Stage; any other kind throws
        // ClassCastException here.
        return (Stage) input;
    }

    /**
     * Touches the actor at the given fraction of its width, at half its height, and lets go.
     */
    public void touch(Actor actor, float fractionX) {
        run(() -> {
            Stage stage = actor.getStage();
            Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() * fractionX, actor.getHeight() / 2));
            // Stage coordinates start at the bottom left and screen coordinates at the top left,
            // so y is flipped before touchDown.
            stage.stageToScreenCoordinates(point);
            // Pointer 0 and button 0, the left button; a down and an up at one point make a click.
            stage.touchDown((int) point.x, (int) point.y, 0, 0);
            stage.touchUp((int) point.x, (int) point.y, 0, 0);
        });
    }

    /**
     * Clicks the actor of that name, or else the label that shows that text.
     */
    public void click(String nameOrText) {
        Actor actor = call(() -> {
            Actor named = stage().getRoot().findActor(nameOrText);
            // An actor name wins over a label text; findActor searches the whole tree.
            return named != null ? named : findLabel(nameOrText);
        });
        touch(actor, 0.5f);
    }

    private Label findLabel(String text) {
        for (Actor actor : actors(stage().getRoot(), new ArrayList<>())) {
            // Both texts are trimmed, so padding in a label does not stop a match.
            if (actor instanceof Label && ((Label) actor).getText().toString().trim().equals(text.trim())) {
                return (Label) actor;
            }
        }
        throw new AssertionError("no label " + text);
    }

    /**
     * The text of the label of that name.
     */
    public String text(String name) {
        return call(() -> ((Label) stage().getRoot().findActor(name)).getText().toString());
    }

    public <T extends Actor> T first(Class<T> type) {
        return call(() -> {
            for (Actor actor : actors(stage().getRoot(), new ArrayList<>())) {
                // Returns the first match in depth-first order, each parent before its children.
                if (type.isInstance(actor)) return type.cast(actor);
            }
            throw new AssertionError("no " + type.getSimpleName());
        });
    }

    /**
     * What GameSaver last wrote to the Preferences.
     */
    public String saved() {
        return call(() -> Gdx.app.getPreferences("tictactoefree").getString("game_pref"));
    }

    /**
     * The texts of every label on the stage, top to bottom.
     */
    public List<String> texts() {
        return call(() -> {
            List<String> texts = new ArrayList<>();
            for (Actor actor : actors(stage().getRoot(), new ArrayList<>())) {
                if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
            }
            return texts;
        });
    }

    public boolean shows(String text) {
        return texts().stream().anyMatch(shown -> shown.trim().equals(text.trim()));
    }

    /**
     * The atlas region of the mark in a board cell, such as "icon_x", or null when it is empty.
     */
    public String mark(String square) {
        return call(() -> {
            Table cell = stage().getRoot().findActor(square);
            // A filled cell's first child is taken as the mark's Image.
            return cell.hasChildren() ? region(cell.getChild(0)) : null;
        });
    }

    /**
     * The atlas region that the Image of that name shows.
     */
    public String region(String name) {
        return call(() -> region(stage().getRoot().findActor(name)));
    }

    private static String region(Actor image) {
        // The actor must be an Image whose drawable is a TextureRegionDrawable over an atlas
        // region, or a cast throws.
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion()).name;
    }

    public int marks() {
        int count = 0;
        for (int i = 1; i <= 9; i++) {
            if (mark("SQUARE_" + i) != null) count++;
        }
        return count;
    }

    /**
     * Fills a board row by row from rows such as "X.. .O. ...", '.' for an empty cell.
     */
    public static void fill(char[][] board, String rows) {
        // Nine cells must remain after the spaces go, or charAt throws.
        String cells = rows.replace(" ", "");
        for (int i = 0; i < 9; i++) {
            // Cell i lands at row i / 3, column i % 3, so i = 5 is board[1][2].
            board[i / 3][i % 3] = cells.charAt(i) == '.' ? ' ' : cells.charAt(i);
        }
    }

    /**
     * Fills the board with a row, a column and each diagonal in turn, and checks the line that
     * findLine gives (its type and its first and last board cells, row then column) and where
     * placeLine puts its ends: offsets from the bottom-left corners of the first and last of the
     * nine cells on the stage, each 150 wide.
     */
    public static void assertWinLines(char[][] board, Supplier<Map<String, Object>> findLine,
                                      Supplier<? extends Map<String, Vector2>> placeLine, Actor... cells) {
        // Each case gives the rows, the line type, the start and end cells as row and column, then
        // the start offset in the first cell and the end offset in the last. For "... XXX ..." the
        // line runs from (0, 75), the left edge at half height of cell 10, to (150, 75) in cell
        // 12.
        Object[][] cases = {
                {"... XXX ...", "yatay", 1, 0, 1, 2, 0, 75, 150, 75},
                {"..O ..O ..O", "dikey", 0, 2, 2, 2, 75, 150, 75, 0},
                {"X.. .X. ..X", "capraz_sol_ustten_sag_alta", 0, 0, 2, 2, 0, 150, 150, 0},
                {"..O .O. O..", "capraz_sag_ustten_sol_alta", 0, 2, 2, 0, 150, 150, 0, 0}};
        for (Object[] line : cases) {
            fill(board, (String) line[0]);
            Map<String, Object> found = findLine.get();
            assertEquals(line[1], found.get("type"));
            int[] ends = new int[8];
            for (int i = 0; i < 8; i++) ends[i] = (Integer) line[i + 2];
            assertEquals(new Vector2(ends[0], ends[1]), found.get("start"), (String) line[0]);
            assertEquals(new Vector2(ends[2], ends[3]), found.get("end"), (String) line[0]);
            Map<String, Vector2> placed = placeLine.get();
            // Cells are passed in reading order, so row r, column c is cells[r * 3 + c]; row 2,
            // column 2 is cells[8].
            Actor first = cells[ends[0] * 3 + ends[1]];
            Actor last = cells[ends[2] * 3 + ends[3]];
            assertEquals(first.localToStageCoordinates(new Vector2(ends[4], ends[5])), placed.get("start"), (String) line[0]);
            assertEquals(last.localToStageCoordinates(new Vector2(ends[6], ends[7])), placed.get("end"), (String) line[0]);
        }
    }

    private static List<Actor> actors(Group group, List<Actor> found) {
        for (Actor child : group.getChildren()) {
            found.add(child);
            if (child instanceof Group) actors((Group) child, found);
        }
        return found;
    }

    public void exit() {
        // Gdx keeps its fields in statics, so waiting for dispose keeps the next Harness from
        // starting while this one still runs.
        application.exit();
        await(disposed);
    }

    public boolean exited() {
        try {
            return disposed.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void await(CountDownLatch latch) {
        try {
            // A run that never reaches create or dispose fails the test after 20 seconds instead
            // of hanging it.
            assertTrue(latch.await(20, TimeUnit.SECONDS), "the application did not answer");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
