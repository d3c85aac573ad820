/*
 * Runs a three-by-three tic-tac-toe round on a libGDX scene2d panel. Cell taps place X or O
 * images, a char grid mirrors the marks, and each move is checked for a completed line or a full
 * board. Whose turn it is lives only in the text of the shared thinking label: readStatusPlayer
 * parses it and showThinking rewrites it, so the two must stay in step. A result updates the
 * scores in GameSettings and replaces the dot animation with a pulsing banner; in AUTO mode it
 * schedules a restart, while in MANUAL mode a tap on the banner restarts. setupListeners must run
 * before play because it fills the cell list and attaches every handler, and drawWinLine paints a
 * red line across the winning cells while a win state holds.
 */
package app.hud;

import static app.config.GameState.GAMING_GOING_ON;
import static app.config.GameState.GAME_DRAW;
import static app.config.GameState.O_WIN;
import static app.config.GameState.TAP_TO_START_ACTIVE;
import static app.config.GameState.X_WIN;
import static app.config.Player.P1;
import static app.config.Player.P2;

import app.config.GameState;
import app.config.PlayMode;
import app.config.Player;
import app.config.Square;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import app.menu.MenuScreen;

import app.screen2.Themed;

import R.GameSettings;

import com.badlogic.gdx.utils.Timer;

import app.util.MathUtil;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen logic bound to one GamePanel, which owns the widgets; this class only reads and rewrites
 * them.
 */
public class TicTacToeScreen implements Themed {
    /**
     * Cell taps are accepted only in GAMING_GOING_ON, which is entered by the task that
     * scheduleNewGame starts, so the board stays inert until the first game is started.
     */
    protected GameState state = GameState.UI_NOT_RENDERED;

    private final GamePanel context;

    /**
     * Indexed [row][col] with row 0 as the top row; ' ' marks an empty square and 'X' or 'O' a
     * taken one.
     */
    char[][] board;

    /**
     * The nine square tables in the order setupListeners adds them; the win-line consumers and
     * clearBoard walk this list.
     */
    private List<Table> cells = new ArrayList<>();

    /**
     * Drives the thinking-dots animation. showThinking replaces it on each turn, and applyTheme
     * stops it and sets it to null when a round ends.
     */
    private Timer timer = new Timer();

    /**
     * Last restart task; the thinking-panel tap handler checks isScheduled on it so that a tap
     * does not queue a second restart.
     */
    private Timer.Task newGameTask;

    /**
     * Cached stage-space endpoints of the win line, under the keys "start" and "end"; null means
     * drawWinLine must compute them again.
     */
    private Map<String, Vector2> winLine = null;

    public TicTacToeScreen(GamePanel context) {
        this.context = context;
        board = new char[3][3];
        // Fills every square with a space so checkWinner and collectWinLines never see the char
        // default of zero.
        for (char[] row : board) {
            Arrays.fill(row, ' ');
        }
    }

    /**
     * Derives the side to move from the label text, which showThinking sets to "P1 is thinking "
     * or "P2 is thinking ". Text containing neither gives null, and placeMark then ignores the
     * tap.
     */
    private Player readStatusPlayer() {
        if (context.thinkingLabel.getText().toString().contains("P1")) {
            return P1;
        } else if (context.thinkingLabel.getText().toString().contains("P2")) {
            return P2;
        } else {
            return null;
        }
    }

    /**
     * Returns the actor's local origin, which in scene2d is its lower-left corner, in stage
     * coordinates; the vector is new on each call, so callers may add offsets to it.
     */
    public static Vector2 stagePosition(Actor a) {
        return a.localToStageCoordinates(new Vector2(0, 0));
    }

    /**
     * The first mover of a new round comes from the turn-priority label text that the panel's
     * click handler writes, not from GameSettings directly.
     */
    private Player getTurnPriority() {
        Label ls = context.turnPriorityPanel.findActor("LABEL_TURN_PRIORITY");
        if (ls.getText().toString().contains("P1")) {
            return P1;
        } else if (ls.getText().toString().contains("P2")) {
            return P2;
        }
        return null;
    }

    private static void enableTouch(Table cell) {
        cell.setTouchable(Touchable.enabled);
    }

    /**
     * Taps outside an active round, such as while a result banner shows, are ignored.
     */
    private void addCellClickListener(Table cell) {
        cell.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (state == GameState.GAMING_GOING_ON) {
                    placeMark(cell);
                }
            }
        });
    }

    /**
     * Removes the mark image and any running actions, leaving the square empty for placeMark's
     * emptiness check.
     */
    private static void clearTable(Table table) {
        table.clearChildren();
        table.clearActions();
    }

    /**
     * Writes "start" only for the cell whose name matches the start square; other cells leave the
     * map unchanged. Offsets use squareWidth on both axes, so each cell is treated as square.
     */
    private void computeStartPoint(Square start, String cizgiTuru, Map<String, Vector2> map, Table c) {
        if (c.getName().equals(start.getName())) {
            Vector2 point = stagePosition(c);
            // From the lower-left corner, "yatay" moves to the middle of the left edge, "dikey" to
            // the middle of the top edge, "capraz_sol_ustten_sag_alta" to the top-left corner and
            // "capraz_sag_ustten_sol_alta" to the top-right corner.
            if ("yatay".equals(cizgiTuru)) {
                point.y += (context.squareWidth / 2);
            }
            if ("dikey".equals(cizgiTuru)) {
                point.x += (context.squareWidth / 2);
                point.y += (context.squareWidth);
            }
            if ("capraz_sol_ustten_sag_alta".equals(cizgiTuru)) {
                point.y += (context.squareWidth);
            }
            if ("capraz_sag_ustten_sol_alta".equals(cizgiTuru)) {
                point.x += (context.squareWidth);
                point.y += (context.squareWidth);
            }
            map.put("start", point);
        }
    }

    /**
     * Mirror of computeStartPoint for the far end of the line: "yatay" ends at the middle of the
     * right edge, "dikey" at the middle of the bottom edge, "capraz_sol_ustten_sag_alta" at the
     * bottom-right corner, and "capraz_sag_ustten_sol_alta" stays at the bottom-left corner
     * because no branch offsets it.
     */
    private void computeEndPoint(Square end, String cizgiTuru, Map<String, Vector2> map, Table c) {
        if (c.getName().equals(end.getName())) {
            // Sets the matching cell's origin to its centre as a side effect; stagePosition still
            // reads local (0,0), so the point is unaffected.
            c.setOrigin(Align.center);
            Vector2 point = stagePosition(c);
            if ("yatay".equals(cizgiTuru)) {
                point.x += (context.squareWidth);
                point.y += (context.squareWidth / 2);
            }
            if ("dikey".equals(cizgiTuru)) {
                point.x += (context.squareWidth / 2);
            }
            if ("capraz_sol_ustten_sag_alta".equals(cizgiTuru)) {
                point.x += (context.squareWidth);
            }
            map.put("end", point);
        }
    }

    /**
     * Zeroes both win counts and the draw count, then refreshes the screen and the three score
     * labels.
     */
    private void resetScores() {
        GameSettings.getInstance().setHumanScore(0);
        GameSettings.getInstance().setRobotScore(0);
        GameSettings.getInstance().setRoundLimit(0);
        context.context.game.getScreen().refresh();
        updateScores();
    }

    /**
     * An empty table means no image was added yet, so each square accepts exactly one mark per
     * round.
     */
    private void placeMark(Table cell) {
        if (cell.getCells().isEmpty()) {
            // The mover is read before showThinking rewrites the label for the other player.
            // Reversing the order would put two marks of the same side in a row.
            Player player = readStatusPlayer();
            if (player == P1) {
                cell.add(new Image(context.context.getAtlas().findRegion("icon_x"))).width(115f)
                        .height(115f).fill().expand();
                showThinking(P2);
                Square square = Square.findByName(cell.getName());
                // Square coordinates are a "X,Y" string. For example "1,3" parses to X=1, Y=3,
                // which setBoardMark stores at board[0][0].
                setBoardMark(P1.getValue(),
                        Integer.parseInt(square.getCoordinates().split(",")[0]),
                        Integer.parseInt(square.getCoordinates().split(",")[1]));
                // Called after the label has been switched, so a win or draw overrides the next
                // player's thinking display at once.
                checkWinner();
            } else if (player == P2) {
                cell.add(new Image(context.context.getAtlas().findRegion("icon_o"))).width(115f)
                        .height(115f).fill().expand();
                showThinking(P1);
                Square square = Square.findByName(cell.getName());
                setBoardMark(P2.getValue(),
                        Integer.parseInt(square.getCoordinates().split(",")[0]),
                        Integer.parseInt(square.getCoordinates().split(",")[1]));
                checkWinner();
            }
        }
    }

    // Coordinates are 1-based; the board's first row is the top one (Y == 3).
    private void setBoardMark(int player, int X, int Y) {
        // Example: "2,1" gives row 3-1=2 and col 2-1=1, the middle square of the bottom row.
        int row = 3 - Y;
        int col = X - 1;
        // 'O' and 'X' are the only values checkWinner and collectWinLines look for.
        board[row][col] = player == P2.getValue() ? 'O' : 'X';
    }

    /**
     * Brings the mode icon and its label in line with GameSettings; a stored mode that matches
     * neither AUTO nor MANUAL leaves both unchanged.
     */
    private void updateManualAutoIcon() {
        Image livesIcon = context.manualModePanel.findActor("ICON_MANUAL_AUTO");
        Label ls = context.manualModePanel.findActor("LABEL_MANUAL_AUTO");
        if (GameSettings.getInstance().getSecondMode() == PlayMode.AUTO.getValue()) {
            livesIcon.setDrawable(new TextureRegionDrawable(context.context.getAtlas().findRegion("icon_auto")));
            ls.setText("New Game: AUTO");
        } else if (GameSettings.getInstance().getSecondMode() == PlayMode.MANUAL.getValue()) {
            livesIcon.setDrawable(new TextureRegionDrawable(context.context.getAtlas().findRegion("icon_manual")));
            ls.setText("New Game: MANUAL");
        }
    }

    /**
     * Uses the static Timer.schedule rather than the timer field, so cancelTimer and applyTheme do
     * not cancel a pending restart.
     */
    private void scheduleNewGame(boolean auto) {
        // Delay is 1.5 seconds only for an automatic restart in a mode other than MANUAL;
        // tap-driven restarts run on the next timer tick.
        float seconds = 0;
        if (auto) {
            if (GameSettings.getInstance().getSecondMode() == PlayMode.MANUAL.getValue()) {
                seconds = 0;
            } else {
                seconds = 1.5f;
            }
        }
        newGameTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                clearBoard();
                winLine = null;
                // The turn-priority label decides who opens each round, and showThinking writes
                // that player into the label that placeMark reads.
                Player player = getTurnPriority();
                showThinking(player);
                state = GAMING_GOING_ON;
            }
        }, seconds);
    }

    /**
     * Counts completed lines per side, then detects a draw from the mark counts. A line of three
     * spaces matches the equality test but counts for neither side.
     */
    private void checkWinner() {
        int playerWinCountP1 = 0;
        int playerWinCountP2 = 0;
        // Columns: board[r][i] for r = 0..2 holds column i.
        for (int i = 0; i < 3; i++) {
            char first = board[0][i];
            char second = board[1][i];
            char third = board[2][i];
            if (first == second && second == third) {
                if (first == 'X') {
                    playerWinCountP1++;
                } else if (first == 'O') {
                    playerWinCountP2++;
                }
            }
        }
        // Rows: the same test across board[i][0..2].
        for (int i = 0; i < 3; i++) {
            char horizontal = board[i][0];
            char first = board[i][0];
            char second = board[i][1];
            char third = board[i][2];
            if (first == second && second == third) {
                if (horizontal == 'X') {
                    playerWinCountP1++;
                } else if (horizontal == 'O') {
                    playerWinCountP2++;
                }
            }
        }
        // If either diagonal matches, its owner is the centre square, and it is counted once even
        // when both diagonals match.
        if (board[0][0] == board[1][1] && board[1][1] == board[2][2] ||
                board[2][0] == board[1][1] && board[1][1] == board[0][2]) {
            char diagonal = board[1][1];
            if (diagonal == 'X') {
                playerWinCountP1++;
            } else if (diagonal == 'O') {
                playerWinCountP2++;
            }
        }
        // Total marks per side; nine marks split 4 and 5 mean a full board.
        int drawCountP1 = 0;
        int drawCountP2 = 0;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (board[i][j] == 'X') {
                    drawCountP1++;
                } else if (board[i][j] == 'O') {
                    drawCountP2++;
                }
            }
        }
        // Example: X has 5 marks, O has 4, and there are no lines, so the result is GAME_DRAW. A
        // full board with a line skips this and falls through to the win checks below.
        if ((drawCountP1 == 4 && drawCountP2 == 5) ||
                (drawCountP1 == 5 && drawCountP2 == 4)) {
            if (playerWinCountP1 == 0 && playerWinCountP2 == 0) {
                applyTheme(GAME_DRAW);
            }
        }
        // A result is reported only when one side alone has lines; otherwise the round continues.
        if (playerWinCountP1 != 0 && playerWinCountP2 == 0) {
            applyTheme(X_WIN);
        } else if (playerWinCountP2 != 0 && playerWinCountP1 == 0) {
            applyTheme(O_WIN);
        }
    }

    /**
     * Applies TitleFiller to every cell, then gives the char grid a fresh array of spaces so the
     * next round starts empty.
     */
    private void clearBoard() {
        cells.forEach(new TitleFiller());
        board = new char[3][3];
        for (char[] row : board) {
            Arrays.fill(row, ' ');
        }
    }

    /**
     * Switches the banner back to the turn display. Clearing actions and applying an instant scale
     * to 1 stops any result pulse and undoes its enlargement.
     */
    private void showThinking(Player player) {
        context.thinkingPanel.clearActions();
        ScaleToAction noscale = new ScaleToAction();
        noscale.setScale(1, 1);
        noscale.setDuration(0);
        context.thinkingPanel.addAction(noscale);
        context.thinkingPanel.clearChildren();
        if (player == P1) {
            context.thinkingLabel.setText("P1 is thinking ");
        } else if (player == P2) {
            context.thinkingLabel.setText("P2 is thinking ");
        }
        // Restores the normal font width after a result banner widened it to 1.2 or 1.3.
        context.thinkingLabel.setFontScaleX(1);
        context.thinkingPanel.row();
        context.thinkingPanel.add(context.thinkingLabel).expandY().fillY().center();
        // Stops and discards the previous animation so only one task edits the label at a time.
        if (timer != null) {
            timer.stop();
            timer.clear();
        }
        timer = new Timer();
        // Runs after a one-second delay, then every 1.1 seconds, and only while a round is active.
        // The label cycles "P1 is thinking " to one, two and three trailing dots, then back, and
        // always keeps the "P1" or "P2" that readStatusPlayer needs.
        timer.scheduleTask(new Timer.Task() {
                           @Override
                           public void run() {
                               if (state == GAMING_GOING_ON) {
                                   String text = context.thinkingLabel.getText().toString();
                                   char ch = '.';
                                   int count = MathUtil.countChar(text, ch);
                                   if (count == 0) {
                                       context.thinkingLabel.setText(context.thinkingLabel.getText() + ".");
                                   } else if (count == 1) {
                                       context.thinkingLabel.setText(context.thinkingLabel.getText() + ".");
                                   } else if (count == 2) {
                                       context.thinkingLabel.setText(context.thinkingLabel.getText() + ".");
                                   } else if (count == 3) {
                                       if (player == P1) {
                                           context.thinkingLabel.setText("P1 is thinking ");
                                       } else if (player == P2) {
                                           context.thinkingLabel.setText("P2 is thinking ");
                                       }
                                   }
                               }
                           }
                       }
                , 1, 1.1f);
    }

    /**
     * Shows the X result. In MANUAL mode the text invites a tap, which the thinking-panel handler
     * turns into a restart; in AUTO mode a restart is scheduled 1.5 seconds out.
     */
    private void showPlayer1Win() {
        Label thinkingActor = context.thinkingPanel.findActor(context.thinkingLabelName);
        context.thinkingPanel.setTransform(true); // enable scaling
        context.thinkingPanel.setOrigin(Align.center);
        if (GameSettings.getInstance().getSecondMode() == PlayMode.MANUAL.getValue()) {
            thinkingActor.setText("WINNER P1 TAP TO START");
            thinkingActor.setFontScaleX(1.2f);
        } else {
            thinkingActor.setText(" WINNER P1 ");
            thinkingActor.setFontScaleX(1.3f);
        }
        // Each pulse grows to 1.1 over 0.9 seconds and shrinks back over 0.9 seconds, a 1.8-second
        // cycle that repeats until showThinking clears the panel's actions.
        ScaleToAction normalSize = new ScaleToAction();
        normalSize.setScale(1, 1);
        normalSize.setDuration(0.9f);
        ScaleToAction bigSize = new ScaleToAction();
        bigSize.setScale(1.1f, 1.1f);
        bigSize.setDuration(0.9f);
        RepeatAction r = Actions.forever(Actions.sequence(bigSize, normalSize));
        context.thinkingPanel.addAction(r);
        if (GameSettings.getInstance().getSecondMode() == PlayMode.AUTO.getValue()) {
            scheduleNewGame(true);
        }
    }

    /**
     * Same banner and restart flow as showPlayer1Win, for an O result.
     */
    private void showPlayer2Win() {
        Label thinkingActor = context.thinkingPanel.findActor(context.thinkingLabelName);
        context.thinkingPanel.setTransform(true);
        context.thinkingPanel.setOrigin(Align.center);
        if (GameSettings.getInstance().getSecondMode() == PlayMode.MANUAL.getValue()) {
            thinkingActor.setText("WINNER P2 TAP TO START");
            thinkingActor.setFontScaleX(1.2f);
        } else {
            thinkingActor.setText(" WINNER P2 ");
            thinkingActor.setFontScaleX(1.3f);
        }
        ScaleToAction normalSize = new ScaleToAction();
        normalSize.setScale(1, 1);
        normalSize.setDuration(0.9f);
        ScaleToAction bigSize = new ScaleToAction();
        bigSize.setScale(1.1f, 1.1f);
        bigSize.setDuration(0.9f);
        RepeatAction r = Actions.forever(Actions.sequence(bigSize, normalSize));
        context.thinkingPanel.addAction(r);
        if (GameSettings.getInstance().getSecondMode() == PlayMode.AUTO.getValue()) {
            scheduleNewGame(true);
        }
    }

    /**
     * Same banner and restart flow as the win displays, for a full board without a line.
     */
    private void showDraw() {
        Label thinkingActor = context.thinkingPanel.findActor(context.thinkingLabelName);
        context.thinkingPanel.setTransform(true);
        context.thinkingPanel.setOrigin(Align.center);
        if (GameSettings.getInstance().getSecondMode() == PlayMode.MANUAL.getValue()) {
            thinkingActor.setText("GAME IS DRAW TAP TO START");
            thinkingActor.setFontScaleX(1.2f);
        } else {
            thinkingActor.setText(" GAME IS DRAW ");
            thinkingActor.setFontScaleX(1.3f);
        }
        ScaleToAction normalSize = new ScaleToAction();
        normalSize.setScale(1, 1);
        normalSize.setDuration(0.9f);
        ScaleToAction bigSize = new ScaleToAction();
        bigSize.setScale(1.1f, 1.1f);
        bigSize.setDuration(0.9f);
        RepeatAction r = Actions.forever(Actions.sequence(bigSize, normalSize));
        context.thinkingPanel.addAction(r);
        if (GameSettings.getInstance().getSecondMode() == PlayMode.AUTO.getValue()) {
            scheduleNewGame(true);
        }
    }

    /**
     * Precondition: a completed line must be on the board. Otherwise collectWinLines returns an
     * empty map and start is null.
     */
    public Map<String, Vector2> computeWinLine() {
        Map<String, Vector2> map = new HashMap<>();
        Map<String, Object> data = collectWinLines();
        Vector2 start = (Vector2) data.get("start");
        Vector2 end = (Vector2) data.get("end");
        String cizgiTuru = (String) data.get("type");
        // Board positions become two-digit codes of row then column; for example, the middle
        // column's start (0,1) gives "01" and its end (2,1) gives "21".
        String codeStart = "" + (int) start.x + (int) start.y;
        String codeEnd = "" + (int) end.x + (int) end.y;
        Square squareStart = Square.findByCode(codeStart);
        Square squareEnd = Square.findByCode(codeEnd);
        // The map is handed to RowCollector and RowFiller along with the start and end squares and
        // the line type; drawWinLine then reads its "start" and "end" keys.
        cells.forEach(new RowCollector(this, squareStart, cizgiTuru, map));
        cells.forEach(new RowFiller(this, squareEnd, cizgiTuru, map));
        return map;
    }


    /**
     * P1 shows the human score and P2 the robot score, while the plain "Score" label shows the
     * draw count kept in the round-limit setting.
     */
    public void updateScores() {
        String texP1Text = "P1 ".concat("Score ").concat(String.valueOf(GameSettings.getInstance().getHumanScore()));
        String texP2Text = "P2 ".concat("Score ").concat(String.valueOf(GameSettings.getInstance().getRobotScore()));
        String scoreText = "Score ".concat(String.valueOf(GameSettings.getInstance().getRoundLimit()));
        context.p1StatusLabel.setText(texP1Text);
        context.p2StatusLabel.setText(texP2Text);
        context.scoreLabel.setText(scoreText);
    }


    /**
     * Handles only O_WIN, X_WIN and GAME_DRAW; any other state passed in is ignored. Each branch
     * stores the state first, so cell taps stop at once and drawWinLine starts drawing.
     */
    @Override
    public void applyTheme(GameState state) {
        if (state == O_WIN) {
            this.state = state;
            GameSettings.getInstance().setRobotScore(GameSettings.getInstance().getRobotScore() + 1);
            context.context.game.getScreen().refresh();
            updateScores();
            // Stops the dots so they do not overwrite the result text. Setting the field to null
            // makes the next showThinking create a new timer.
            if (timer != null) {
                timer.stop();
                timer.clear();
                timer = null;
            }
            showPlayer2Win();
        }
        if (state == X_WIN) {
            this.state = state;
            GameSettings.getInstance().setHumanScore(GameSettings.getInstance().getHumanScore() + 1);
            context.context.game.getScreen().refresh();
            updateScores();
            if (timer != null) {
                timer.stop();
                timer.clear();
                timer = null;
            }
            showPlayer1Win();
        }
        // A draw adds to the round-limit counter, which updateScores shows as the plain score.
        if (state == GAME_DRAW) {
            this.state = state;
            GameSettings.getInstance().setRoundLimit(GameSettings.getInstance().getRoundLimit() + 1);
            context.context.game.getScreen().refresh();
            updateScores();
            if (timer != null) {
                timer.stop();
                timer.clear();
                timer = null;
            }
            showDraw();
        }
    }

    /**
     * Wires the nine squares and every control of the panel. Each call appends the squares to
     * cells again, so the list holds each square once only when this runs once.
     */
    public void setupListeners() {
        // The order of square1 to square9 fixes the order in which the forEach consumers visit the
        // cells.
        cells.addAll(Arrays.asList(context.square1, context.square2, context.square3, context.square4, context.square5, context.square6, context.square7, context.square8, context.square9));
        cells.forEach(new HeaderFiller());
        cells.forEach(new FooterFiller(this));
        context.homeButton.setTouchable(Touchable.enabled);
        context.homeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                context.context.game.setScreen(new MenuScreen(context.context.game));
            }
        });
        context.speedSlider.setTouchable(Touchable.enabled);
        // Only slider values 1, 2 and 3 change the level label; other values leave its text as it
        // was.
        context.speedSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Slider slider = (Slider) actor;
                if (slider.getValue() == 1)
                    context.levelLabel.setText("Level: Easy");
                else if (slider.getValue() == 2)
                    context.levelLabel.setText("Level: Medium");
                else if (slider.getValue() == 3)
                    context.levelLabel.setText("Level: Hard");
            }
        });
        context.manualModePanel.setTouchable(Touchable.enabled);
        // Toggles between AUTO and MANUAL. The new mode takes effect at the next result, when the
        // win displays read it.
        context.manualModePanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (GameSettings.getInstance().getSecondMode() == PlayMode.AUTO.getValue()) {
                    GameSettings.getInstance().setSecondMode(PlayMode.MANUAL.getValue());
                } else if (GameSettings.getInstance().getSecondMode() == PlayMode.MANUAL.getValue()) {
                    GameSettings.getInstance().setSecondMode(PlayMode.AUTO.getValue());
                }
                context.context.game.getScreen().refresh();
                updateManualAutoIcon();
            }
        });
        context.turnPriorityPanel.setTouchable(Touchable.enabled);
        // Flips the stored priority and the label text together. getTurnPriority reads the label
        // when the next round starts, so a change mid-round applies only to the following one.
        context.turnPriorityPanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Label ls = context.turnPriorityPanel.findActor("LABEL_TURN_PRIORITY");
                if (GameSettings.getInstance().getTurnPriority() == P1.getValue()) {
                    ls.setText("Turn Priority P2");
                    GameSettings.getInstance().setTurnPriority(P2.getValue());
                } else if (GameSettings.getInstance().getTurnPriority() == P2.getValue()) {
                    ls.setText("Turn Priority P1");
                    GameSettings.getInstance().setTurnPriority(P1.getValue());
                }
                context.context.game.getScreen().refresh();
            }
        });
        // Resets the scores on every tap, whatever the game state.
        context.resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resetScores();
            }
        });
        // The banner doubles as the start and restart button; during an active round a tap on it
        // does nothing.
        context.thinkingPanel.setTouchable(Touchable.enabled);
        context.thinkingPanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // After a result, a tap restarts only while no restart is pending, because AUTO
                // mode already has one scheduled.
                if (state == TAP_TO_START_ACTIVE) {
                    // Starts the first round with no delay from the tap-to-start prompt.
                    scheduleNewGame(false);
                } else if (newGameTask == null || !newGameTask.isScheduled()) {
                    // A result state with no pending task, as in MANUAL mode, restarts
                    // immediately.
                    if (state == O_WIN || state == X_WIN || state == GAME_DRAW) {
                        scheduleNewGame(false);
                    }
                }
            }
        });
    }

    /**
     * Reports one completed line as board positions (row, column) under "start" and "end", plus
     * its type under "type". Later matches overwrite earlier ones, so diagonals win over rows and
     * rows over columns; an empty map means no line.
     */
    public Map<String, Object> collectWinLines() {
        Map<String, Object> map = new HashMap<>();
        // Column i runs from (0,i) to (2,i) and is typed "dikey".
        for (int i = 0; i < 3; i++) {
            char s1 = board[0][i];
            char s2 = board[1][i];
            char s3 = board[2][i];
            if (s1 == s2 && s2 == s3 && (s1 == 'X' || s1 == 'O')) {
                if (i == 0) {
                    map.put("start", new Vector2(0, 0));
                    map.put("end", new Vector2(2, 0));
                }
                if (i == 1) {
                    map.put("start", new Vector2(0, 1));
                    map.put("end", new Vector2(2, 1));
                }
                if (i == 2) {
                    map.put("start", new Vector2(0, 2));
                    map.put("end", new Vector2(2, 2));
                }
                map.put("type", "dikey");
            }
        }
        // Row i runs from (i,0) to (i,2) and is typed "yatay".
        for (int i = 0; i < 3; i++) {
            char h1 = board[i][0];
            char h2 = board[i][1];
            char h3 = board[i][2];
            if (h1 == h2 && h2 == h3 && (h1 == 'X' || h1 == 'O')) {
                if (i == 0) {
                    map.put("start", new Vector2(0, 0));
                    map.put("end", new Vector2(0, 2));
                }
                if (i == 1) {
                    map.put("start", new Vector2(1, 0));
                    map.put("end", new Vector2(1, 2));
                }
                if (i == 2) {
                    map.put("start", new Vector2(2, 0));
                    map.put("end", new Vector2(2, 2));
                }
                map.put("type", "yatay");
            }
        }
        // Main diagonal from the top-left (0,0) to the bottom-right (2,2).
        if (board[0][0] == board[1][1] && board[1][1] == board[2][2] && (board[1][1] == 'X' || board[1][1] == 'O')) {
            map.put("start", new Vector2(0, 0));
            map.put("end", new Vector2(2, 2));
            map.put("type", "capraz_sol_ustten_sag_alta");
        }
        // Anti-diagonal from the top-right (0,2) to the bottom-left (2,0); its end square gets no
        // offset in computeEndPoint.
        if (board[2][0] == board[1][1] && board[1][1] == board[0][2] && (board[1][1] == 'X' || board[1][1] == 'O')) {
            map.put("start", new Vector2(0, 2));
            map.put("end", new Vector2(2, 0));
            map.put("type", "capraz_sag_ustten_sol_alta");
        }
        return map;
    }

    /**
     * Static bridges through which the package's Consumer classes reach private members of this
     * class.
     */
    static void buildHeader(Table cell) {
        // Lets the cell receive the taps that addCellClickListener handles.
        enableTouch(cell);
    }

    /**
     * Same reset clearTable performs: the mark and any actions are removed.
     */
    static void buildTitle(Table cell) {
        clearTable(cell);
    }

    /**
     * Attaches the per-cell tap handler, which needs this instance to reach state and placeMark.
     */
    static void buildFooter(TicTacToeScreen owner, Table cell) {
        owner.addCellClickListener(cell);
    }

    /**
     * Forwards each visited cell to computeStartPoint; only the matching cell writes into the map.
     */
    static void collectRow(TicTacToeScreen owner, Square start, String cizgiTuru, Map map, Table cell) {
        owner.computeStartPoint(start, cizgiTuru, map, cell);
    }

    /**
     * Forwards each visited cell to computeEndPoint.
     */
    static void fillRow(TicTacToeScreen owner, Square end, String cizgiTuru, Map map, Table cell) {
        owner.computeEndPoint(end, cizgiTuru, map, cell);
    }

    /**
     * Stops the dots animation but keeps the field non-null and leaves any pending restart task
     * untouched.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.stop();
            timer.clear();
        }
    }

    /**
     * Shows the pulsing prompt and enters TAP_TO_START_ACTIVE, the one state in which a banner tap
     * starts a round regardless of pending tasks.
     */
    public void showTapToStart() {
        Label thinkingActor = context.thinkingPanel.findActor(context.thinkingLabelName);
        context.thinkingPanel.setTransform(true); // enable scaling
        context.thinkingPanel.setOrigin(Align.center);
        thinkingActor.setText(" TAP TO START ");
        thinkingActor.setFontScaleX(1.3f);
        ScaleToAction normalSize = new ScaleToAction();
        normalSize.setScale(1, 1);
        normalSize.setDuration(0.9f);
        ScaleToAction bigSize = new ScaleToAction();
        bigSize.setScale(1.1f, 1.1f);
        bigSize.setDuration(0.9f);
        RepeatAction r = Actions.forever(Actions.sequence(bigSize, normalSize));
        context.thinkingPanel.addAction(r);
        // Clears any cached line so a stale one is not drawn in the next round.
        winLine = null;
        state = TAP_TO_START_ACTIVE;
    }

    /**
     * Draws only for wins, since a draw has no line; the renderer must not already be between
     * begin and end, because ShapeRenderer rejects a nested begin.
     */
    public void drawWinLine(ShapeRenderer renderer, Stage stage) {
        if (state == GameState.O_WIN || state == GameState.X_WIN) {
            // Computed once per round and reused each frame until scheduleNewGame or
            // showTapToStart resets the cache.
            if (winLine == null) {
                winLine = computeWinLine();
            }
            // The stage camera's matrix makes the stage-space endpoints line up with the cells on
            // screen; the line is drawn 20 units thick.
            renderer.setProjectionMatrix(stage.getCamera().combined);
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(Color.RED);
            renderer.rectLine(new Vector2(winLine.get("start").x, winLine.get("start").y),
                    new Vector2(winLine.get("end").x, winLine.get("end").y), 20f);
            renderer.end();
        }
    }
}
