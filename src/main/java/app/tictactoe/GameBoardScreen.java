/*
 * Runs the tic-tac-toe board screen: it wires scene2d listeners to nine cell tables and the HUD
 * panels, turns human taps into X moves on a TicTacToeGame controller, and schedules robot O moves
 * on a timer. A round begins in startTurn, which clears the cells, resets the controller and sets
 * state to GAMING_GOING_ON. Turns then alternate between playCell and OMarkTask, and each hands
 * the thinking panel to the other player. The state field and the named icon in the thinking panel
 * are shared by these paths and decide whether taps and robot moves take effect. Results passed to
 * applyTheme update the scores held in GameSettings and pulse a result message, and drawWinLine
 * draws a red line across the winning cells while a side has won. setupListeners must run before
 * any play.
 */
package app.tictactoe;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.utils.Timer;

import R.GameSettings;

import app.config.Difficulty;
import app.config.GameState;
import app.config.PlayMode;
import app.config.PlayerType;
import app.config.Square;

import app.menu.MenuScreen;

import app.screen2.Themed;

import app.util.MathUtil;
import app.util.TableUtil;

import game.tictactoe.TicTacToeGame;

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
 * Implements Themed, whose applyTheme reacts only to O_WIN, X_WIN and GAME_DRAW; any other state
 * passed there is ignored.
 */
public class GameBoardScreen implements Themed{

    /**
     * Gates input: cell taps act only in GAMING_GOING_ON, the win line is drawn only in O_WIN or
     * X_WIN, and thinking panel taps act in TAP_TO_START_ACTIVE and the three result states.
     */
    protected GameState state= GameState.UI_NOT_RENDERED;

    /**
     * A private Timer for the dot animation, so stopping and clearing it leaves tasks on the
     * shared static Timer, such as startTask and OMarkTask, untouched.
     */
    private Timer thinkingTask=new Timer();
    /**
     * Last round start scheduled by startTurn; the thinking panel listener checks isScheduled on
     * it so that one start is not queued twice.
     */
    private Timer.Task startTask;
    /**
     * Filled once by setupListeners with square1 to square9 in that order; clearing the board,
     * placing O marks and locating win line points all iterate over it.
     */
    private List<Table> cellTables=new ArrayList<>();
    /**
     * Cached stage coordinates under "start" and "end" for drawWinLine; null means they are
     * recomputed at the next draw.
     */
    private Map<String,Vector2>winLine=null;
    private final HudLayout ui;
    private TicTacToeGame controller;


    /**
     * Only creates the controller with this screen as its host; input is not wired until
     * setupListeners is called.
     */
    public GameBoardScreen(HudLayout ui) {
        this.ui=ui;
        this.controller=new TicTacToeGame(this);
    }


    /**
     * Shows the draw message and pulses the thinking panel forever: it scales to 1.1 over 0.9 s,
     * then back to 1.0 over 0.9 s, so one cycle takes 1.8 s. Transform has to be on, with the
     * origin centered, for the scale to render around the panel's middle. In AUTO mode the next
     * round is queued here through startTurn(true) after 1.5 s. In MANUAL mode the text asks for a
     * tap, which the thinking panel listener handles.
     */
    private void showDrawResult(){

        ui.humanIcon.setDrawable(new TextureRegionDrawable(ui.screen.getAtlas().findRegion("icon_draw")));
        Label lbl=ui.thinkingPanel.findActor(ui.labelName);

        ui.thinkingPanel.setTransform(true);
        ui.thinkingPanel.setOrigin(Align.center);
        // The MANUAL text is longer, so it gets a smaller horizontal font stretch, 1.2 against
        // 1.3.
        if(GameSettings.getInstance().getPlayMode()== PlayMode.MANUAL.getValue()) {
            lbl.setText("GAME IS DRAW TAP TO START");
            lbl.setFontScaleX(1.2f);
        }
        else {
            lbl.setText(" GAME IS DRAW ");
            lbl.setFontScaleX(1.3f);
        }
        ScaleToAction to11=new ScaleToAction();
        to11.setScale(1f,1f);
        to11.setDuration(0.9f);

        ScaleToAction to=new ScaleToAction();

        to.setScale(1.1f,1.1f);

        to.setDuration(0.9f);

        RepeatAction act=Actions.forever(Actions.sequence(to,to11));

        ui.thinkingPanel.addAction(act);

        if(GameSettings.getInstance().getPlayMode()==PlayMode.AUTO.getValue()) {
            startTurn(true);
        }
    }

    /**
     * Tells whose move it is from the name of the icon showThinking last put in the thinking
     * panel. It returns null if neither name is found, and playCell then does nothing.
     */
    private PlayerType findActivePlayer(){

        Actor active=ui.thinkingPanel.findActor("icon_human");

        Actor robot=ui.thinkingPanel.findActor("icon_robot");

        if(active!=null)return PlayerType.HUMAN;
        else if(robot!=null)return PlayerType.ROBOT;
        return null;
    }


    /**
     * Converts the actor's local origin, its bottom-left corner, into stage coordinates; a new
     * vector is passed in, so callers may shift the result freely.
     */
    public static Vector2 stageCoordinates(Actor actor){
        return actor.localToStageCoordinates(new Vector2(0,0));
    }

    /**
     * Reads which player opens the round from the name of the turn panel icon, which the turn
     * panel listener renames on every tap. Robot is checked first, and the result is null when
     * neither name is present.
     */
    private PlayerType currentPlayer(){

        Actor humanTurn=ui.turnPanel.findActor(PlayerType.HUMAN.getLabel());
        Actor robotTurn=ui.turnPanel.findActor(PlayerType.ROBOT.getLabel());
        if(robotTurn!=null){
            return PlayerType.ROBOT;
        }
        else if(humanTurn!=null){
            return PlayerType.HUMAN;
        }
        return null;
    }

    private static void enableActorTouch(Actor actor){
        actor.setTouchable(Touchable.enabled);
    }

    private static void enableTableTouch(Table table){
        table.setTouchable(Touchable.enabled);
    }

    /**
     * Each cell gets its own TableClickListener bound to that table, so a tap always reports the
     * cell that was hit.
     */
    private void addCellListener(Table selected){

        selected.addListener(new TableClickListener(this, selected));
    }

    /**
     * Removing the mark image empties the table's cells, which lets playCell's emptiness check
     * accept the cell in the next round.
     */
    private static void clearCell(Table table){

        table.clearChildren();
        table.clearActions();
    }


    /**
     * Acts only on the table whose name matches the square. It stores under "start" the cell's
     * bottom-left stage point, shifted to where the line enters the cell for this line type, and
     * uses squareWidth for both axes. With squareWidth 120 and a cell at (40,200), "yatay" gives
     * (40,260), the middle of the left edge, and "dikey" gives (100,320), the middle of the top
     * edge.
     */
    private void addStartPoint(final Square squareId, String lineType, Map<String,Vector2> linePoints, Table square){

        if(square.getName().equals(squareId.getName())){

            Vector2 stageCoordinates=stageCoordinates(square);

            if("yatay".equals(lineType)){
                stageCoordinates.y+=ui.squareWidth/2;
            }

            if("dikey".equals(lineType)){
                stageCoordinates.x+=ui.squareWidth/2;
                stageCoordinates.y+=ui.squareWidth;
            }

            // Top-left corner, for example (40,320).
            if("capraz_sol_ustten_sag_alta".equals(lineType)){
                stageCoordinates.y+=ui.squareWidth;

            }

            // Top-right corner, for example (160,320).
            if("capraz_sag_ustten_sol_alta".equals(lineType)){

                stageCoordinates.x+=ui.squareWidth;
                stageCoordinates.y+=ui.squareWidth;
            }

            linePoints.put("start",stageCoordinates);
        }
    }


    /**
     * Counterpart of addStartPoint for the last cell of the line, stored under "end" as the point
     * where the line leaves that cell. For the cell at (40,200) with width 120: "yatay" gives
     * (160,260), "dikey" gives (100,200), "capraz_sol_ustten_sag_alta" gives (160,200), and
     * "capraz_sag_ustten_sol_alta" keeps the bottom-left corner (40,200). The drawn line therefore
     * spans all three cells completely.
     */
    private void addEndPoint(final Square selected, String lineType, Map<String,Vector2> linePoints, Table squarePanel){

        if(squarePanel.getName().equals(selected.getName())){

            squarePanel.setOrigin(Align.center);

            Vector2 stageCoordinates=stageCoordinates(squarePanel);

            if("yatay".equals(lineType)){
                stageCoordinates.x+=ui.squareWidth;
                stageCoordinates.y+=ui.squareWidth /2;
            }

            if("dikey".equals(lineType)){
                stageCoordinates.x+=ui.squareWidth/2;
            }

            if("capraz_sol_ustten_sag_alta".equals(lineType)){
                stageCoordinates.x+=ui.squareWidth;
            }

            linePoints.put("end",stageCoordinates);

        }
    }


    /**
     * Sets difficulty back to MEDIUM and zeroes all three scores, then refreshes the screen and
     * the score labels, so the slider also returns to MEDIUM.
     */
    private void resetGame(){

        GameSettings.getInstance().setDifficulty(Difficulty.MEDIUM.getValue());
        GameSettings.getInstance().setFirstScore(0);
        GameSettings.getInstance().setDrawScore(0);
        GameSettings.getInstance().setSecondScore(0);
        ui.screen.refresh();
        updateScores();
    }

    /**
     * Handles a tap on a cell during a round. It places an X and forwards the move to the
     * controller, then passes the turn to the robot if the game still goes on.
     */
    private void playCell(Table table){
        // An occupied cell already holds a mark image, so a repeated tap on it is ignored.
        if(!table.getCells().isEmpty())return;
        PlayerType player=findActivePlayer();
        // Falls back to "easy" when the stored difficulty matches none of the three values.
        String playerLevel="easy";

        if(GameSettings.getInstance().getDifficulty()==Difficulty.EASY.getValue())
            playerLevel="easy";
        else if(GameSettings.getInstance().getDifficulty()==Difficulty.MEDIUM.getValue())
            playerLevel="medium";
        else if(GameSettings.getInstance().getDifficulty()==Difficulty.HARD.getValue())
            playerLevel="hard";

        // Only while the thinking panel shows the human icon; taps during the robot's turn reach
        // this point and are dropped.
        if(player==PlayerType.HUMAN){
            //This table is for "cell"
            table.add(new Image(ui.screen.getAtlas().findRegion("icon_x"))).width(115).height(115).fill().expand();
            Square square=Square.findByName(table.getName());
            // Square coordinates read as "X,Y"; playerMove marks the board cell of the same Square.
            int row=Integer.parseInt(square.getCoordinates().split(",")[0]);
            int column=Integer.parseInt(square.getCoordinates().split(",")[1]);

            if(controller.isPlaying())
                controller.playerMove(row,column);

            // State is checked again after the move, because a finishing move leaves it at a
            // result state, and then no robot turn is started.
            if(this.state==GameState.GAMING_GOING_ON) {

                showThinking(PlayerType.ROBOT);

                if(controller.isPlaying())
                    this.scheduleOMark(playerLevel);
            }
        }
    }


    /**
     * Syncs the mode button's icon and text with the stored play mode; values other than AUTO and
     * MANUAL leave the button unchanged.
     */
    private void updateModeButtons(){
        Image image=ui.singleplayPanel.findActor("ICON_MANUAL_AUTO");
        Label lbl=ui.singleplayPanel.findActor("LABEL_MANUAL_AUTO");
        if(GameSettings.getInstance().getPlayMode()==PlayMode.AUTO.getValue()) {
            image.setDrawable(new TextureRegionDrawable(ui.screen.getAtlas().findRegion("icon_auto")));
            lbl.setText("New Game: AUTO");
        }
        else if(GameSettings.getInstance().getPlayMode()==PlayMode.MANUAL.getValue()){
            image.setDrawable(new TextureRegionDrawable(ui.screen.getAtlas().findRegion("icon_manual")));
            lbl.setText("New Game: MANUAL");
        }
    }

    /**
     * Schedules the start of a new round on the shared Timer. The delay is 1.5 s only when
     * withDelay is true and the mode is not MANUAL; AUTO with a delay gives 1.5 s, and MANUAL or
     * withDelay false give 0.
     */
    private void startTurn(boolean withDelay){

        float start=withDelay?(GameSettings.getInstance().getPlayMode()==PlayMode.MANUAL.getValue()?0:1.5f):0;

        // Kept in startTask so a thinking panel tap can tell that a start is already pending.
        startTask=Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Board and screen are cleared first, and the cached win line is dropped so that
                // the next win computes its own points.
                clearAllCells();
                controller.allocateBoard();
                winLine=null;
                // The player shown in the turn panel opens the round; a robot opening also
                // schedules its first O right away.
                PlayerType player=currentPlayer();
                showThinking(player);
                String playerLevel="easy";

                if(GameSettings.getInstance().getDifficulty()==Difficulty.EASY.getValue())
                    playerLevel="easy";
                else if(GameSettings.getInstance().getDifficulty()==Difficulty.MEDIUM.getValue())
                    playerLevel="medium";
                else if(GameSettings.getInstance().getDifficulty()==Difficulty.HARD.getValue())
                    playerLevel="hard";

                if(player== PlayerType.HUMAN){
                    controller.reset();
                }
                else if(player==PlayerType.ROBOT){
                    controller.reset();
                    scheduleOMark(playerLevel);
                }

                // Set last, after the reset, so cell taps and the dot animation stay inactive
                // until the new board is ready.
                state=GameState.GAMING_GOING_ON;
            }
        },start);


    }

    /**
     * The difficulty level is fixed at scheduling time, so a slider change takes effect from the
     * next scheduled move. It uses the shared static Timer, so clearing thinkingTask does not
     * cancel it.
     */
    private void scheduleOMark(String level){
        Timer.schedule(new OMarkTask(this,level), MathUtil.randomFloat(0.5f,1.8f));
    }

    /**
     * Public static wrappers around private helpers so that helper classes in the package can
     * reach them; bindStartPoint and bindEndPoint fill only the map of a table whose name matches.
     */
    public static void makeTouchable(Actor actor) {
        enableActorTouch(actor);
    }

    public static void bindCellListener(GameBoardScreen host, Table cell) {
        host.addCellListener(cell);
    }

    public static void bindEndPoint(GameBoardScreen host, Square square, String type, Map points, Table cell) {
        host.addEndPoint(square, type, points, cell);
    }

    public static void clearTable(Table table) {
        clearCell(table);
    }

    public static void enableTable(Table table) {
        enableTableTouch(table);
    }

    public static void bindStartPoint(GameBoardScreen host, Square square, String type, Map points, Table cell) {
        host.addStartPoint(square, type, points, cell);
    }

    /**
     * Package-level bridges give OMarkTask, TableClickListener and the consumer classes access to
     * this screen's private fields and methods.
     */
    static TicTacToeGame getController(GameBoardScreen host) {
        return host.controller;
    }

    static List getCellTables(GameBoardScreen host) {
        return host.cellTables;
    }

    static HudLayout getUi(GameBoardScreen host) {
        return host.ui;
    }

    static void setWinLine(GameBoardScreen host, Map points) {
        host.winLine = points;
    }

    static void runClearAllCells(GameBoardScreen host) {
        host.clearAllCells();
    }

    static void showThinkingFor(GameBoardScreen host, PlayerType type) {
        host.showThinking(type);
    }

    static PlayerType getCurrentPlayer(GameBoardScreen host) {
        return host.currentPlayer();
    }

    static void restartGame(GameBoardScreen host) {
        host.resetGame();
    }

    static void handleCellTap(GameBoardScreen host, Table cell) {
        host.playCell(cell);
    }

    static void refreshModes(GameBoardScreen host) {
        host.updateModeButtons();
    }

    static void startTurn(GameBoardScreen host, boolean withDelay) {
        host.startTurn(withDelay);
    }

    static void scheduleOMarkFor(GameBoardScreen host, String level) {
        host.scheduleOMark(level);
    }

    private void clearAllCells(){

        cellTables.forEach(new PanelTableConsumer());
    }


    /**
     * Switches the thinking panel to the given player and restarts the dot animation.
     */
    private void showThinking(final PlayerType type){
        ui.thinkingPanel.clearActions();
        ScaleToAction to11=new ScaleToAction();
        to11.setScale(1f,1f);
        // A zero-duration scale puts the panel back to 1.0 at once, so a result pulse cut off
        // mid-cycle by clearActions does not leave it enlarged.
        to11.setDuration(0f);
        ui.thinkingPanel.addAction(to11);
        ui.thinkingPanel.clearChildren();

        if(type==PlayerType.HUMAN) {
            ui.thinkingLabel.setText("Human is thinking ");
            ui.humanIcon.setDrawable(new TextureRegionDrawable(ui.screen.getAtlas().findRegion("icon_human")));
            // This name is what findActivePlayer looks for, so it decides whose taps playCell
            // accepts.
            ui.humanIcon.setName("icon_human");
        }
        else if(type==PlayerType.ROBOT) {
            ui.thinkingLabel.setText("Robot is thinking ");
            ui.humanIcon.setDrawable(new TextureRegionDrawable(ui.screen.getAtlas().findRegion("icon_robot")));
            ui.humanIcon.setName("icon_robot");
        }
        ui.thinkingLabel.setFontScaleX(1.0f);
        ui.thinkingPanel.row();
        ui.thinkingPanel.add(ui.humanIcon).width(25f).height(25f).expandY().fillY().left().padRight(5f);
        ui.thinkingPanel.add(ui.thinkingLabel).expandY().fillY().center();

        // The old timer is stopped and replaced, so only one dot animation runs at a time.
        if(thinkingTask!=null){
            thinkingTask.stop();
            thinkingTask.clear();
        }
        thinkingTask=new Timer();

        // First tick after 1.0 s, then every 1.1 s; ticks outside GAMING_GOING_ON change nothing.
        thinkingTask.scheduleTask(new Timer.Task() {
            @Override
            public void run() {

                if(state==GameState.GAMING_GOING_ON) {
                    // The base text has no dots, so the label cycles from "Robot is thinking "
                    // through one, two and three dots, then back to the bare text; one full cycle
                    // takes four ticks.
                    int dotCount = MathUtil.countChar(ui.thinkingLabel.getText().toString(), '.');
                    if (dotCount == 0 || dotCount == 1 || dotCount == 2) {
                        ui.thinkingLabel.setText(ui.thinkingLabel.getText() + ".");
                    } else if (dotCount == 3) {
                        if (type == PlayerType.HUMAN) {
                            ui.thinkingLabel.setText("Human is thinking ");
                        } else if (type == PlayerType.ROBOT) {
                            ui.thinkingLabel.setText("Robot is thinking ");
                        }
                    }
                }
            }
        },1.0f,1.1f);

    }


    /**
     * Same pulse and AUTO restart as showDrawResult, with the human icon and the winner text.
     */
    private void showHumanWins(){
        ui.humanIcon.setDrawable(new TextureRegionDrawable(ui.screen.getAtlas().findRegion("icon_human")));
        Label lbl=ui.thinkingPanel.findActor(ui.labelName);

        ui.thinkingPanel.setTransform(true);
        ui.thinkingPanel.setOrigin(Align.center);
        if(GameSettings.getInstance().getPlayMode()== PlayMode.MANUAL.getValue()) {
            lbl.setText("WINNER PLAYER TAP TO START");
            lbl.setFontScaleX(1.2f);
        }
        else {
            lbl.setText(" WINNER PLAYER ");
            lbl.setFontScaleX(1.3f);
        }
        ScaleToAction to11=new ScaleToAction();
        to11.setScale(1f,1f);
        to11.setDuration(0.9f);

        ScaleToAction to=new ScaleToAction();

        to.setScale(1.1f,1.1f);

        to.setDuration(0.9f);

        RepeatAction act=Actions.forever(Actions.sequence(to,to11));

        ui.thinkingPanel.addAction(act);

        if(GameSettings.getInstance().getPlayMode()==PlayMode.AUTO.getValue()) {
            startTurn(true);
        }
    }


    /**
     * Same pulse and AUTO restart as showDrawResult, with the robot icon and the winner text.
     */
    private void showRobotWins(){
        ui.humanIcon.setDrawable(new TextureRegionDrawable(ui.screen.getAtlas().findRegion("icon_robot")));
        Label lbl=ui.thinkingPanel.findActor(ui.labelName);

        ui.thinkingPanel.setTransform(true);
        ui.thinkingPanel.setOrigin(Align.center);
        if(GameSettings.getInstance().getPlayMode()==PlayMode.MANUAL.getValue()) {
            lbl.setText("WINNER ROBOT TAP TO START");
            lbl.setFontScaleX(1.2f);
        }
        else {
            lbl.setText(" WINNER ROBOT ");
            lbl.setFontScaleX(1.3f);
        }
        ScaleToAction to11=new ScaleToAction();
        to11.setScale(1f,1f);
        to11.setDuration(0.9f);

        ScaleToAction to=new ScaleToAction();

        to.setScale(1.1f,1.1f);

        to.setDuration(0.9f);

        RepeatAction act=Actions.forever(Actions.sequence(to,to11));

        ui.thinkingPanel.addAction(act);

        if(GameSettings.getInstance().getPlayMode()==PlayMode.AUTO.getValue()) {
            startTurn(true);
        }
    }

    /**
     * Puts the screen in TAP_TO_START_ACTIVE. Cell taps are ignored in this state, and the next
     * tap on the thinking panel starts a round at once through startTurn(false). The cached win
     * line is dropped here as well.
     */
    public void showTapToStart(){
        Label lbl=ui.thinkingPanel.findActor(ui.labelName);

        TableUtil.removeByName(ui.thinkingPanel,ui.iconName);

        ui.thinkingPanel.setTransform(true);
        ui.thinkingPanel.setOrigin(Align.center);
        lbl.setText(" TAP TO START ");
        lbl.setFontScaleX(1.3f);

        ScaleToAction to11=new ScaleToAction();
        to11.setScale(1f,1f);
        to11.setDuration(0.9f);

        ScaleToAction to=new ScaleToAction();

        to.setScale(1.1f,1.1f);

        to.setDuration(0.9f);

        RepeatAction act=Actions.forever(Actions.sequence(to,to11));

        ui.thinkingPanel.addAction(act);

        winLine=null;

        state= GameState.TAP_TO_START_ACTIVE;
    }

    /**
     * Draws only in O_WIN or X_WIN; the endpoints are computed on the first draw after a win and
     * reused until they are cleared.
     */
    public void drawWinLine(ShapeRenderer shape, Stage stage) {

        if (state == GameState.O_WIN || state== GameState.X_WIN) {

            if(winLine==null){
                winLine=computeWinLine();
            }

            // The stage camera matrix makes the stored stage coordinates map directly; the line is
            // 20 stage units wide.
            shape.setProjectionMatrix(stage.getCamera().combined);
            shape.begin(ShapeRenderer.ShapeType.Filled);
            shape.setColor(Color.RED);
            shape.rectLine(
                    new Vector2(winLine.get("start").x, winLine.get("start").y),
                    new Vector2(winLine.get("end").x,winLine.get("end").y),
                    20
            );
            shape.end();
        }

    }


    /**
     * Expects a completed line, since "start" and "end" are read from checkWinLines
     * unconditionally. Each index pair becomes a square code; for example, Vector2(0,2) gives "02".
     */
    public Map<String,Vector2> computeWinLine(){

        // A local map that shadows the field; drawWinLine stores the returned map in the field.
        Map<String,Vector2> winLine=new HashMap<>();

        Map<String,Object> winPoints=checkWinLines();

        Vector2 winPointFirst=(Vector2) winPoints.get("start");

        Vector2 winPointLast=(Vector2) winPoints.get("end");

        String winPointsType=(String) winPoints.get("type");

        final String firstId=""+(int)winPointFirst.x+(int)winPointFirst.y;

        final String lastId=""+(int)winPointLast.x+(int)winPointLast.y;

        Square firstPointSquare=Square.findByCode(firstId);

        Square lastPointSquare=Square.findByCode(lastId);


        //this line finds start point

        cellTables.forEach(new LabelTableConsumer(this, firstPointSquare, winPointsType, winLine));

        //this line finds end point

        cellTables.forEach(new SliderTableConsumer(this, lastPointSquare, winPointsType, winLine));
        return winLine;
    }


    /**
     * Builds "Score N" texts from GameSettings and moves the slider to the stored difficulty.
     */
    public void updateScores(){

        String score1="Score "+GameSettings.getInstance().getFirstScore();

        String score2="Score "+GameSettings.getInstance().getSecondScore();

        String score3="Score "+GameSettings.getInstance().getDrawScore();

        ui.scoreLabel.setText(score1);
        ui.scoreLabelRobot.setText(score2);
        ui.scoreLabelHuman.setText(score3);

        ui.speedSlider.setValue(GameSettings.getInstance().getDifficulty());
    }


    /**
     * Each result sets state first, so cell taps stop and, for a win, drawWinLine starts drawing.
     * It then adds one to the matching score, refreshes the labels and stops the dot animation
     * before showing the result.
     */
    @Override
    public void applyTheme(GameState state) {

        if (state==GameState.O_WIN) {

            this.state = state;
            // O_WIN counts for the second score, X_WIN for the first and GAME_DRAW for the draw
            // score.
            GameSettings.getInstance().setSecondScore(GameSettings.getInstance().getSecondScore()+1);
            ui.screen.refresh();
            updateScores();
            // The timer is nulled here; showThinking checks for null before stopping it and then
            // creates a new one.
            if(thinkingTask!=null){
                thinkingTask.stop();
                thinkingTask.clear();
                thinkingTask=null;
            }
            showRobotWins();

        }
        if (state==GameState.X_WIN) {

            this.state = state;
            GameSettings.getInstance().setFirstScore(GameSettings.getInstance().getFirstScore()+1);
            ui.screen.refresh();
            updateScores();
            if(thinkingTask!=null){
                thinkingTask.stop();
                thinkingTask.clear();
                thinkingTask=null;
            }
            showHumanWins();
        }

        if (state==GameState.GAME_DRAW) {
            this.state = state;
            GameSettings.getInstance().setDrawScore(GameSettings.getInstance().getDrawScore()+1);
            ui.screen.refresh();
            updateScores();
            if(thinkingTask!=null){
                thinkingTask.stop();
                thinkingTask.clear();
                thinkingTask=null;
            }
            showDrawResult();
        }
    }



    /**
     * Wires every listener and fills cellTables; calling it a second time would add the nine cells
     * again and attach duplicate listeners.
     */
    public void setupListeners() {

        Arrays.asList(ui.homePanel,ui.resetPanel,ui.singleplayPanel,ui.speedSlider).forEach(new ActorConsumer());

        cellTables.addAll(Arrays.asList(
                ui.square1,
                ui.square2,
                ui.square3,
                ui.square4,
                ui.square5,
                ui.square6,
                ui.square7,
                ui.square8,
                ui.square9
        ));

        cellTables.forEach(new TableConsumer());

        cellTables.forEach(new OwnedTableConsumer(this));

        ui.homePanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Leaves the board by giving the game a new MenuScreen.
                ui.screen.game.setScreen(new MenuScreen(ui.screen.game));
            }
        });

        ui.speedSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                Slider slider=(Slider)actor;

                        // Slider values that match no difficulty count as EASY.
                        Difficulty level = Difficulty.EASY;

                if((int)slider.getValue()==Difficulty.EASY.getValue()) {
                    level = Difficulty.EASY;
                }
                else if((int)slider.getValue()==Difficulty.MEDIUM.getValue()) {
                    level = Difficulty.MEDIUM;
                }
                else if((int)slider.getValue()==Difficulty.HARD.getValue()) {
                    level = Difficulty.HARD;
                }

                ui.modeLabel.setText(level.getLabel());

                // The stored difficulty is read again by playCell and startTurn for the next robot
                // move.
                GameSettings.getInstance().setDifficulty(level.getValue());
                ui.screen.refresh();
            }
        });

        ui.resetPanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
               restartGame(GameBoardScreen.this);
            }
        });


        // Toggles between AUTO and MANUAL through setFirstMode, then updates the mode button to
        // match.
        ui.singleplayPanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(GameSettings.getInstance().getPlayMode()== PlayMode.AUTO.getValue()) {
                    GameSettings.getInstance().setFirstMode(PlayMode.MANUAL.getValue());

                }
                else if(GameSettings.getInstance().getPlayMode()== PlayMode.MANUAL.getValue()) {
                    GameSettings.getInstance().setFirstMode(PlayMode.AUTO.getValue());
                }
                ui.screen.refresh();
                refreshModes(GameBoardScreen.this);
            }
        });

        // Swaps the turn panel icon between human and robot and renames it, so the next startTurn
        // picks the other opening player through currentPlayer.
        ui.turnPanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Actor human=ui.turnPanel.findActor(PlayerType.HUMAN.getLabel());

                Actor robot=ui.turnPanel.findActor(PlayerType.ROBOT.getLabel());

                Image icon=null;

                PlayerType turn=null;

                if(human!=null){

                    icon=(Image)human;
                    icon.setDrawable(new TextureRegionDrawable(ui.screen.getAtlas().findRegion("icon_robot")));
                    turn=PlayerType.ROBOT;
                }
                else if(robot!=null){
                    icon=(Image)robot;
                    icon.setDrawable(new TextureRegionDrawable(ui.screen.getAtlas().findRegion("icon_human")));
                    turn=PlayerType.HUMAN;
                }
                icon.setName(turn.getLabel());

                GameSettings.getInstance().setPlayerType(turn.getValue());
                ui.screen.refresh();
            }
        });

        // Touch must be enabled on the panel for its click listener to receive taps.
        ui.thinkingPanel.setTouchable(Touchable.enabled);

        ui.thinkingPanel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Result states restart on a tap only while no startTurn is pending, because in
                // AUTO mode the result method has already scheduled one.
                if(state==GameState.TAP_TO_START_ACTIVE){
                    startTurn(false);
                }

                else if(startTask==null||!startTask.isScheduled()) {
                if(state==GameState.O_WIN||state==GameState.X_WIN||state==GameState.GAME_DRAW){
                    startTurn(false);
                }
                }
            }
        });
    }


    /**
     * Scans the board for three equal X or O marks and returns "start" and "end" as index pairs
     * plus the line "type". The map is empty when no line exists.
     */
    public Map<String,Object> checkWinLines(){

        Map<String,Object> lines=new HashMap<>();
        char[][] board=controller.getBoard();
        // The first loop varies the first index: "dikey", from (0,i) to (2,i).
        for (int i = 0; i < 3; i++) {
            if (board[0][i] == board[1][i] && board[1][i] == board[2][i] && (board[0][i] == 'X' || board[0][i] == 'O')) {
                if(i==0) {
                    lines.put("start",new Vector2(0,0));
                    lines.put("end",new Vector2(2,0));
                }
                if(i==1){
                    lines.put("start",new Vector2(0,1));
                    lines.put("end",new Vector2(2,1));
                }
                if(i==2){
                    lines.put("start",new Vector2(0,2));
                    lines.put("end",new Vector2(2,2));
                }

                lines.put("type","dikey");
            }
        }

        // The second loop varies the second index: "yatay", from (i,0) to (i,2).
        for (int i = 0; i < 3; i++) {
            if (board[i][0] == board[i][1] && board[i][1] == board[i][2] && (board[i][0] == 'X' || board[i][0] == 'O')) {

                if(i==0) {
                    lines.put("start",new Vector2(0,0));
                    lines.put("end",new Vector2(0,2));
                }
                if(i==1){
                    lines.put("start",new Vector2(1,0));
                    lines.put("end",new Vector2(1,2));
                }
                if(i==2){
                    lines.put("start",new Vector2(2,0));
                    lines.put("end",new Vector2(2,2));
                }

                lines.put("type","yatay");
            }
        }
        // Every match overwrites the same keys, so when several lines are complete the last one
        // checked is kept; with X on both diagonals, for example, the (0,2) to (2,0) diagonal
        // wins.
        if (board[0][0] == board[1][1] && board[1][1] == board[2][2] && (board[1][1] == 'X' || board[1][1] == 'O')){
            lines.put("start",new Vector2(0,0));
            lines.put("end",new Vector2(2,2));
            lines.put("type","capraz_sol_ustten_sag_alta");
        }

        if (board[2][0] == board[1][1] && board[1][1] == board[0][2] && (board[1][1] == 'X' || board[1][1] == 'O')){
            lines.put("start",new Vector2(0,2));
            lines.put("end",new Vector2(2,0));
            lines.put("type","capraz_sag_ustten_sol_alta");
        }

        return lines;
    }

    /**
     * Stops only the dot-animation timer and keeps the field set; showThinking stops it again
     * before replacing it.
     */
    public void cancelPendingTasks() {
        if(thinkingTask!=null){
            thinkingTask.stop();
            thinkingTask.clear();
        }
    }
}
