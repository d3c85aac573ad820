/*
 * Builds the tic-tac-toe game screen as a scene2d layout and hands it out through getActor. The
 * layout stacks three rows in one table: a status bar with mode, priority, player, score and
 * thinking panels, a 3×3 board of named square tables, and home and reset buttons. The constructor
 * creates a TicTacToeScreen controller that holds this panel. getActor runs the three builders
 * first, which assign the protected widget fields, and only then calls the controller's
 * setupListeners and updateScores. Each label gets its own font from the context's shared FreeType
 * generator, and each font is registered with the context.
 */
package app.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import app.config.PlayMode;
import app.config.Player;
import app.config.Square;
import app.screen.ActorHolder;
import app.screen.BaseScreen;
import R.GameSettings;

public class GamePanel implements ActorHolder {

    private static final Integer smallGap = 5;
    private static final Integer iconIndent = 20;
    private static final Integer labelGap = 8;
    private static final Integer panelWidth = 400;
    /**
     * Derived from the panel width, 400 - 20 = 380; it sets the width of the description panel at
     * the top of the status bar.
     */
    private static final Integer boardWidth = panelWidth - 20;
    private static final Integer boardHeight = 70;

    protected  Table homeButton;
    protected  Table resetButton;
    protected  Table manualModePanel;
    protected  Table turnPriorityPanel;
    protected  Table thinkingPanel;
    protected  Slider speedSlider;
    protected  Label levelLabel;
    protected  Label modeLabel;
    protected  Label p1StatusLabel;
    protected  Label p2StatusLabel;
    protected  Label scoreLabel;
    protected  Label thinkingLabel;
    /**
     * The thinking label is given this name, which lets a name lookup in the actor tree find it.
     */
    protected  String thinkingLabelName = "NAME_LABEL_IS_THINKING";
    protected  Table square1;
    protected  Table square2;
    protected  Table square3;
    protected  Table square4;
    protected  Table square5;
    protected  Table square6;
    protected  Table square7;
    protected  Table square8;
    protected  Table square9;
    protected  float squareWidth = 150.0f;
    protected  float squareHeight = 150.0f;

    protected final BaseScreen context;
    /**
     * Built in the constructor with a reference back to this panel, so one controller belongs to
     * each panel instance.
     */
    protected final TicTacToeScreen controller;
    private final FreeTypeFontGenerator fontGenerator;

    /**
     * The font generator comes from the context once and is reused by every createLabelStyle call.
     */
    public GamePanel(BaseScreen context) {
        this.context = context;
        this.controller = new TicTacToeScreen(this);
        this.fontGenerator = context.getFont();
    }

    private void buildHomeResetPanel(Table table) {
        // The range is 1 to 3 with step 1, so the slider can only hold 1, 2 or 3, and it starts in
        // the middle at 2.
        speedSlider = new Slider(1.0f, 3.0f,
                1.0f, false, context.getSkin(), "round-long");
        speedSlider.setValue(2.0f);

        // One background Image is created, and only its drawable is shared by both buttons. A
        // drawable can back several tables, while an Image actor can have only one parent.
        Image background = new Image(context.getAtlas().findRegion("icon_empty_panel"));
        // Two separate glue images are needed because adding one actor to a second table would
        // take it out of the first.
        Image iconBg1 = new Image(context.getAtlas().findRegion("icon_glue"));
        Image iconBg2 = new Image(context.getAtlas().findRegion("icon_glue"));
        Image homeIcon = new Image(context.getAtlas().findRegion("icon_home"));
        Image resetIcon = new Image(context.getAtlas().findRegion("icon_reset"));
        Image unlockIcon = new Image(context.getAtlas().findRegion("icon_ad"));

        Label homeLabel = new Label("Home", createLabelStyle(25, null));
        Label resetLabel = new Label("Reset", createLabelStyle(25, null));
        levelLabel = new Label("Level: Medium", createLabelStyle(19, null));

        // home button panel
        homeButton = new Table();
        homeButton.setBackground(background.getDrawable());
        // The glue spans both columns of the button's second row and is pinned to the top. Its
        // padTop of -12 lifts it past the panel's upper edge, and row() ends that first row.
        homeButton.add(iconBg1).colspan(2).expandY().top().padTop(-12).row();
        // padTop of -30 pulls the icon and label up into the space the glue row would otherwise
        // push them out of.
        homeButton.add(homeIcon).padLeft(20).width(40).height(40).expandY().fillX().padTop(-30);
        homeButton.add(homeLabel).spaceLeft(8).left().expandY().expandX().padTop(-30);

        // reset button panel
        resetButton = new Table();
        resetButton.setBackground(background.getDrawable());
        resetButton.add(iconBg2).colspan(2).expandY().top().padTop(-12).row();
        resetButton.add(resetIcon).padLeft(20).width(40).height(40).expandY().fillX().padTop(-30);
        resetButton.add(resetLabel).spaceLeft(8).left().expandY().expandX().padTop(-30);

        // container
        Table bottomPanel = new Table();
        // The buttons are 150×60 each and sit side by side in one row, home aligned right and
        // reset aligned left, so the pair meets in the middle.
        bottomPanel.add(homeButton).width(150).height(60).padBottom(15).right();
        bottomPanel.add(resetButton).width(150).spaceLeft(5).spaceRight(5).height(60).padBottom(15).left();
        // expandY plus bottom pins the button pair to the bottom of whatever height this last row
        // of the outer table receives.
        table.add(bottomPanel).expandY().bottom();
    }

    private void buildSquareBoard(Table table) {
        // Nine separate images, one per square, each supplying its own drawable for a square's
        // background.
        Image squareBg1 = new Image(context.getAtlas().findRegion("icon_empty_panel"));
        Image squareBg2 = new Image(context.getAtlas().findRegion("icon_empty_panel"));
        Image squareBg3 = new Image(context.getAtlas().findRegion("icon_empty_panel"));
        Image squareBg4 = new Image(context.getAtlas().findRegion("icon_empty_panel"));
        Image squareBg5 = new Image(context.getAtlas().findRegion("icon_empty_panel"));
        Image squareBg6 = new Image(context.getAtlas().findRegion("icon_empty_panel"));
        Image squareBg7 = new Image(context.getAtlas().findRegion("icon_empty_panel"));
        Image squareBg8 = new Image(context.getAtlas().findRegion("icon_empty_panel"));
        Image squareBg9 = new Image(context.getAtlas().findRegion("icon_empty_panel"));

        square1 = new Table();
        // Each square table takes the name of its Square enum constant, so it can be matched to a
        // board position by name.
        square1.setName(Square.SQUARE_1.getName());
        square1.setBackground(squareBg1.getDrawable());

        square2 = new Table();
        square2.setName(Square.SQUARE_2.getName());
        square2.setBackground(squareBg2.getDrawable());

        square3 = new Table();
        square3.setName(Square.SQUARE_3.getName());
        square3.setBackground(squareBg3.getDrawable());

        square4 = new Table();
        square4.setName(Square.SQUARE_4.getName());
        square4.setBackground(squareBg4.getDrawable());

        square5 = new Table();
        square5.setName(Square.SQUARE_5.getName());
        square5.setBackground(squareBg5.getDrawable());

        square6 = new Table();
        square6.setName(Square.SQUARE_6.getName());
        square6.setBackground(squareBg6.getDrawable());

        square7 = new Table();
        square7.setName(Square.SQUARE_7.getName());
        square7.setBackground(squareBg7.getDrawable());

        square8 = new Table();
        square8.setName(Square.SQUARE_8.getName());
        square8.setBackground(squareBg8.getDrawable());

        square9 = new Table();
        square9.setName(Square.SQUARE_9.getName());
        square9.setBackground(squareBg9.getDrawable());

        Table board = new Table();
        // The board is three rows of three 150×150 cells. The negative pads of -5 make adjacent
        // rows overlap by 10 pixels, so neighbouring panel borders sit on top of each other
        // instead of doubling the gap. The middle row pads both top and bottom, and the outer rows
        // pad only on their inner side.
        board.add(square1).width(squareWidth).height(squareHeight).padBottom(-5);
        board.add(square2).width(squareWidth).height(squareHeight).padBottom(-5);
        board.add(square3).width(squareWidth).height(squareHeight).padBottom(-5);
        board.row();
        board.add(square4).width(squareWidth).height(squareHeight).padTop(-5).padBottom(-5);
        board.add(square5).width(squareWidth).height(squareHeight).padTop(-5).padBottom(-5);
        board.add(square6).width(squareWidth).height(squareHeight).padTop(-5).padBottom(-5);
        board.row();
        board.add(square7).width(squareWidth).height(squareHeight).padTop(-5);
        board.add(square8).width(squareWidth).height(squareHeight).padTop(-5);
        board.add(square9).width(squareWidth).height(squareHeight).padTop(-5);
        // The board takes all spare space in its row of the outer table and sits 35 pixels below
        // the status bar.
        table.add(board).colspan(3).fill().expand().center().padTop(35);
    }

    private void buildStatusBar(Table table) {
        Image background = new Image(context.getAtlas().findRegion("icon_empty_panel"));
        Image iconBg1 = new Image(context.getAtlas().findRegion("icon_glue"));
        Image iconBg2 = new Image(context.getAtlas().findRegion("icon_glue"));
        Image iconBg3 = new Image(context.getAtlas().findRegion("icon_glue"));
        Image iconBg4 = new Image(context.getAtlas().findRegion("icon_glue"));
        Image iconBg5 = new Image(context.getAtlas().findRegion("icon_glue"));
        Image iconBg6 = new Image(context.getAtlas().findRegion("icon_glue"));
        Image iconBg7 = new Image(context.getAtlas().findRegion("icon_glue"));
        Image iconGame = new Image(context.getAtlas().findRegion("icon_human"));
        Image iconMode = new Image(context.getAtlas().findRegion("icon_restart"));
        Image iconP1 = new Image(context.getAtlas().findRegion("icon_human"));
        Image iconP2 = new Image(context.getAtlas().findRegion("icon_human"));
        Image iconScore = new Image(context.getAtlas().findRegion("icon_draw"));
        Image iconOpponent = new Image(context.getAtlas().findRegion("icon_human"));
        Image iconPriority = new Image(context.getAtlas().findRegion("icon_human"));
        Label gameLabel = new Label("Multiplay", createLabelStyle(null, null));
        Label vsLabel = new Label("Vs", createLabelStyle(null, null));
        String modeLabelContent = "";

        // The mode icon and text are chosen by comparing the stored second mode with the PlayMode
        // values. If the setting matches neither AUTO nor MANUAL, the icon stays icon_restart and
        // the label text stays empty.
        if(GameSettings.getInstance().getSecondMode() == PlayMode.AUTO.getValue()) {
            iconMode = new Image(context.getAtlas().findRegion("icon_auto"));
            modeLabelContent = "New Game: AUTO";
        } else if(GameSettings.getInstance().getSecondMode() == PlayMode.MANUAL.getValue()) {
            iconMode = new Image(context.getAtlas().findRegion("icon_manual"));
            modeLabelContent = "New Game: MANUAL";
        }

        modeLabel = new Label(modeLabelContent, createLabelStyle(15, null));
        // The fixed names on the mode icon and label make both findable by name in the actor tree.
        iconMode.setName("ICON_MANUAL_AUTO");
        modeLabel.setName("LABEL_MANUAL_AUTO");

        String turnPriorityLabelContent = "";

        // Same pattern as the mode: a turn priority equal to neither P1 nor P2 leaves the label
        // empty.
        if(GameSettings.getInstance().getTurnPriority() == Player.P1.getValue()) {
            turnPriorityLabelContent = "Turn Priority P1";
        } else if(GameSettings.getInstance().getTurnPriority() == Player.P2.getValue()) {
            turnPriorityLabelContent = "Turn Priority P2";
        }

        Label turnPriorityLabel = new Label(turnPriorityLabelContent, createLabelStyle(15, null));
        turnPriorityLabel.setName("LABEL_TURN_PRIORITY");

        // The player and score labels are assigned to fields with initial text, so the same label
        // instances can be reached later through those fields.
        p1StatusLabel = new Label("DRAWING ON SERVICE", createLabelStyle(15, null));
        p2StatusLabel = new Label("DRAWING ON SERVICE", createLabelStyle(15, null));
        scoreLabel = new Label("Score 0", createLabelStyle(15, null));
        thinkingLabel = new Label("P1 Is Thinking...", createLabelStyle(17, null));
        thinkingLabel.setName(thinkingLabelName);

        // The description panel has four columns in its second row: human icon, "Vs", opponent
        // icon and game label. The glue image spans all four columns above them.
        Table desc = new Table();
        desc.setBackground(background.getDrawable());
        desc.add(iconBg1).colspan(4).expandY().top().padTop(-12).row();
        desc.add(iconGame).padLeft(iconIndent).fillX().padTop(-30);
        desc.add(vsLabel).space(smallGap).fillX().padTop(-30);
        desc.add(iconOpponent).fillX().padTop(-30);
        desc.add(gameLabel).spaceLeft(labelGap).left().expandY().expandX().padTop(-30);

        // manual mode
        manualModePanel = new Table();
        // The mode, priority and three stats panels share one layout. A 20×20 glue spans the top
        // row, raised by -12, and below it sits a 25×25 icon with its label. The thinking panel
        // follows the same layout but has no icon.
        manualModePanel.setBackground(background.getDrawable());
        manualModePanel.add(iconBg2).width(20).height(20).colspan(3).expandY().top().padTop(-12).row();
        manualModePanel.add(iconMode).width(25).height(25).expandY().fillY().left().padRight(5).padBottom(10);
        manualModePanel.add(modeLabel).expandY().fillY().center().padBottom(10);

        // turn priority
        turnPriorityPanel = new Table();
        turnPriorityPanel.setBackground(background.getDrawable());
        turnPriorityPanel.add(iconBg3).width(20).height(20).colspan(3).expandY().top().padTop(-12).row();
        turnPriorityPanel.add(iconPriority).width(25).height(25).expandY().fillY().left().padRight(5).padBottom(10);
        turnPriorityPanel.add(turnPriorityLabel).expandY().fillY().center().padBottom(10);

        // p1
        Table stats1 = new Table();
        stats1.setBackground(background.getDrawable());
        stats1.add(iconBg4).width(20).height(20).colspan(3).expandY().top().padTop(-12).row();
        stats1.add(iconP1).width(25).height(25).expandY().fillY().left().padRight(5).padBottom(10);
        stats1.add(p1StatusLabel).expandY().fillY().center().padBottom(10);

        // score
        Table stats2 = new Table();
        stats2.setBackground(background.getDrawable());
        stats2.add(iconBg5).width(20).height(20).colspan(3).expandY().top().padTop(-12).row();
        stats2.add(iconScore).width(25).height(25).expandY().fillY().left().padRight(5).padBottom(10);
        stats2.add(scoreLabel).expandY().fillY().center().padBottom(10);

        // p2
        Table stats3 = new Table();
        stats3.setBackground(background.getDrawable());
        stats3.add(iconBg6).width(20).height(20).colspan(3).expandY().top().padTop(-12).row();
        stats3.add(iconP2).width(25).height(25).expandY().fillY().left().padRight(5).padBottom(10);
        stats3.add(p2StatusLabel).expandY().fillY().center().padBottom(10);

        // thinking indicator
        thinkingPanel = new Table();
        thinkingPanel.setBackground(background.getDrawable());
        thinkingPanel.add(iconBg7).width(20).height(20).colspan(3).expandY().top().padTop(-12).row();
        thinkingPanel.add(thinkingLabel).expandY().fillY().center().padBottom(10);

        Table container = new Table();
        // The container is laid out on a six-column grid through colspans. The description and
        // thinking rows span 6, the mode and priority panels take 3 + 3, and the three stats
        // panels take 2 + 2 + 2.
        container.columnDefaults(6);
        container.add(desc).padTop(20).width(boardWidth).height(boardHeight).colspan(6).expandX().row();
        // The two 160-wide panels sit to the right and left of their halves with 5 pixels of
        // padding each, which leaves a 10-pixel gap at the centre line.
        container.add(manualModePanel).fill().expand().height(40).width(160).padTop(20).right().colspan(3).padRight(5);
        container.add(turnPriorityPanel).fill().expand().height(40).width(160).padTop(20).left().colspan(3).padLeft(5);
        container.row();
        // The side stats are 130 wide around a 100-wide score panel, 360 in total. The -20 pads
        // pull each side panel 20 pixels toward the centre, tightening the row around the score.
        container.add(stats1).height(40).width(130).padTop(20).right().padRight(-20).colspan(2);
        container.add(stats2).height(40).width(100).padTop(20).center().colspan(2);
        container.add(stats3).height(40).width(130).padTop(20).left().padLeft(-20).colspan(2).row();
        container.add(thinkingPanel).padTop(20).width(320).height(40).colspan(6).expandX();


        // top plus fillX keeps the status bar at the top of its row and stretches it across the
        // full width of the outer table.
        table.add(container).expandX().fillX().top();
    }

    // Defaults to black text at size 44 when no size or color is given.
    private Label.LabelStyle createLabelStyle(Integer size, Color color) {
        if(color == null) {
            color = Color.BLACK;
        }

        // A new BitmapFont is generated on every call, even when the same size was asked for
        // before. One getActor call produces 11: 3 from the button panel (two at size 25 and one
        // at size 19) and 8 from the status bar. Each font is handed to context.addFont.
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size == null ? 44 : size;
        BitmapFont font = fontGenerator.generateFont(parameter);
        context.addFont(font);
        return new Label.LabelStyle(font, color);
    }

    @Override
    public Actor getActor() {
        // A fresh widget tree is built on every call, and the protected fields are reassigned to
        // its new widgets.
        Table content = new Table();

        // Each builder adds one cell and is followed by row(), so the status bar, board and
        // buttons stack top to bottom in a single column.
        buildStatusBar(content);
        content.row();
        buildSquareBoard(content);
        content.row();
        buildHomeResetPanel(content);
        content.row();

        // The listener setup and score update come after all three builders, so the square, button
        // and label fields they may touch are already assigned for this tree.
        controller.setupListeners();
        controller.updateScores();

        // setFillParent sizes the table to its parent's bounds once it is added directly to a
        // stage or group. pack then computes its preferred layout straight away.
        content.setFillParent(true);
        content.pack();
        return content;
    }
}
