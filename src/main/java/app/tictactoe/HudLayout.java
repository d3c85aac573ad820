/*
 * Builds the tic-tac-toe HUD as one scene2d Table: a players block with turn, score and thinking
 * panels on top, a 3×3 grid of named square tables in the middle, and home, reset and speed panels
 * at the bottom. getActor stacks these three blocks in that order and only then calls the
 * GameBoardScreen helper's setupListeners and updateScores. The build methods store the widgets
 * they create in fields, so each getActor call replaces the widgets held by this layout, which the
 * helper was given at construction. Images come from the screen's atlas, and every label gets a
 * freshly generated font from createLabelStyle.
 */
package app.tictactoe;

import app.config.Difficulty;
import app.config.PlayMode;
import app.config.PlayerType;
import app.config.Square;
import app.screen.ActorHolder;
import R.GameSettings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class HudLayout implements ActorHolder {
   /**
    * Layout sizes, assigned in the static block at the end of the class; PANEL_WIDTH only serves
    * to derive INNER_WIDTH.
    */
   private static final Integer SPACING;
   private static final Integer PADDING;
   private static final Integer SMALL_SPACING;
   private static final Integer PANEL_WIDTH;
   private static final Integer INNER_WIDTH;
   private static final Integer ROW_HEIGHT;
   /**
    * Supplies the skin, atlas and font generator, and receives every generated font through
    * addFont.
    */
   protected final GameScreen screen;
   /**
    * Created in the constructor with this layout; getActor calls its setupListeners and
    * updateScores, and GameScreen calls it for tap-to-start, the win line and cancelling tasks.
    */
   protected final GameBoardScreen helper;
   /**
    * Read once from screen.getFont() in the constructor; every label font in createLabelStyle is
    * generated from it.
    */
   private final FreeTypeFontGenerator fontGenerator;
   /**
    * Human icon placed in the first score panel, beside scoreLabel.
    */
   Image playerIcon;
   /**
    * Home, reset and speed panels are assigned in buildControls, the singleplay, turn and thinking
    * panels in buildPlayers; all stay null until getActor runs.
    */
   protected Table homePanel;
   protected Table resetPanel;
   protected Table speedPanel;
   protected Table singleplayPanel;
   protected Table turnPanel;
   protected Table thinkingPanel;
   /**
    * The three score labels start as "Score 0"; scoreLabel sits beside the human icon,
    * scoreLabelHuman beside the draw icon, scoreLabelRobot beside the robot icon.
    */
   protected Label scoreLabel;
   protected Label scoreLabelRobot;
   protected Label scoreLabelHuman;
   /**
    * Used as the actor name of thinkingLabel, just as iconName names humanIcon; both widgets sit
    * in the thinking panel.
    */
   protected String labelName;
   protected Label modeLabel;
   protected Label thinkingLabel;
   protected Slider speedSlider;
   protected Image humanIcon;
   protected String iconName;
   /**
    * Grid cells in row-major order, square1 top left through square9 bottom right; each is named
    * after the matching Square constant.
    */
   protected Table square1;
   protected Table square2;
   protected Table square3;
   protected Table square4;
   protected Table square5;
   protected Table square6;
   protected Table square7;
   protected Table square8;
   protected Table square9;
   /**
    * Size of every grid cell; with the negative row padding the grid is 450 wide but 430 high.
    */
   protected float squareWidth;
   protected float squareHeight;

   public HudLayout(GameScreen screen) {
      this.labelName = "NAME_LABEL_IS_THINKING";
      this.iconName = "NAME_ICON_IS_THINKING";
      this.squareWidth = 150.0F;
      this.squareHeight = 150.0F;
      this.screen = screen;
      this.helper = new GameBoardScreen(this);
      // The helper is created one line earlier, before this field is assigned.
      this.fontGenerator = screen.getFont();
   }

   /**
    * Adds one row to table holding three 60-high panels side by side. In each panel the top row is
    * a glue image shifted up by padTop(-12), and the second row is pulled up by padTop(-30), so
    * the contents overlap the upper part of the panel background.
    */
   private void buildControls(Table table) {
      // Horizontal slider from 1 to 3 in steps of 1, giving three positions; it starts at 2, the
      // middle one.
      this.speedSlider = new Slider(1.0F, 3.0F, 1.0F, false, this.screen.getSkin(), "round-long");
      this.speedSlider.setValue(2.0F);
      // Only this Image's drawable is used, as the shared background of all three panels; the
      // Image itself is never added.
      Image speedPanelIcon = new Image(this.screen.getAtlas().findRegion("icon_empty_panel"));
      // Each panel needs its own glue Image, because a scene2d actor can have only one parent and
      // adding it elsewhere would move it.
      Image homePanelGlue = new Image(this.screen.getAtlas().findRegion("icon_glue"));
      Image resetPanelGlue = new Image(this.screen.getAtlas().findRegion("icon_glue"));
      Image speedPanelGlue = new Image(this.screen.getAtlas().findRegion("icon_glue"));
      Image homeIcon = new Image(this.screen.getAtlas().findRegion("icon_home"));
      Image resetIcon = new Image(this.screen.getAtlas().findRegion("icon_reset"));
      Label homeLabel = new Label("Home", this.createLabelStyle(25, null));
      Label resetLabel = new Label("Reset", this.createLabelStyle(25, null));
      // Starts with the label of Difficulty.MEDIUM in size 19.
      this.modeLabel = new Label(Difficulty.MEDIUM.getLabel(), this.createLabelStyle(19, null));
      this.homePanel = new Table();
      this.homePanel.setBackground(speedPanelIcon.getDrawable());
      this.homePanel.add(homePanelGlue).colspan(2).expandY().top().padTop(-12.0F).row();
      this.homePanel.add(homeIcon).padLeft(PADDING.intValue()).width(40.0F).height(40.0F).expandY().fillX().padTop(-30.0F);
      this.homePanel.add(homeLabel).spaceLeft(SMALL_SPACING.intValue()).left().expandY().expandX().padTop(-30.0F);
      this.resetPanel = new Table();
      this.resetPanel.setBackground(speedPanelIcon.getDrawable());
      this.resetPanel.add(resetPanelGlue).colspan(2).expandY().top().padTop(-12.0F).row();
      this.resetPanel.add(resetIcon).padLeft(PADDING.intValue()).width(40.0F).height(40.0F).expandY().fillX().padTop(-30.0F);
      this.resetPanel.add(resetLabel).spaceLeft(SMALL_SPACING.intValue()).left().expandY().expandX().padTop(-30.0F);
      this.speedPanel = new Table();
      this.speedPanel.setBackground(speedPanelIcon.getDrawable());
      this.speedPanel.add(speedPanelGlue).colspan(2).expandY().top().padTop(-12.0F).row();
      this.speedPanel.add(this.speedSlider).center().fillY().expandY().row();
      this.speedPanel.add(this.modeLabel).bottom().expandX();
      Table controls = new Table();
      controls.add(this.homePanel).height(60.0F).padBottom(15.0F);
      // The reset panel's spaceLeft and spaceRight keep at least 5 between it and each neighbour.
      controls.add(this.resetPanel).spaceLeft(5.0F).spaceRight(5.0F).height(60.0F).padBottom(15.0F);
      controls.add(this.speedPanel).height(60.0F).padBottom(15.0F);
      // expandY with bottom pushes the controls to the lower edge of the space their row gets.
      table.add(controls).expandY().bottom();
   }

   /**
    * Builds the 3×3 grid of empty-panel tables and adds it to table as one cell.
    */
   private void buildSquares(Table table) {
      // Each cell gets its own Image here, but only the drawable becomes the cell background.
      Image square1Image = new Image(this.screen.getAtlas().findRegion("icon_empty_panel"));
      Image square2Image = new Image(this.screen.getAtlas().findRegion("icon_empty_panel"));
      Image square3Image = new Image(this.screen.getAtlas().findRegion("icon_empty_panel"));
      Image square4Image = new Image(this.screen.getAtlas().findRegion("icon_empty_panel"));
      Image square5Image = new Image(this.screen.getAtlas().findRegion("icon_empty_panel"));
      Image square6Image = new Image(this.screen.getAtlas().findRegion("icon_empty_panel"));
      Image square7Image = new Image(this.screen.getAtlas().findRegion("icon_empty_panel"));
      Image square8Image = new Image(this.screen.getAtlas().findRegion("icon_empty_panel"));
      Image square9Image = new Image(this.screen.getAtlas().findRegion("icon_empty_panel"));
      this.square1 = new Table();
      // The cell's actor name comes from its Square constant, which ties each table to a Square by
      // name.
      this.square1.setName(Square.SQUARE_1.getName());
      this.square1.setBackground(square1Image.getDrawable());
      this.square2 = new Table();
      this.square2.setName(Square.SQUARE_2.getName());
      this.square2.setBackground(square2Image.getDrawable());
      this.square3 = new Table();
      this.square3.setName(Square.SQUARE_3.getName());
      this.square3.setBackground(square3Image.getDrawable());
      this.square4 = new Table();
      this.square4.setName(Square.SQUARE_4.getName());
      this.square4.setBackground(square4Image.getDrawable());
      this.square5 = new Table();
      this.square5.setName(Square.SQUARE_5.getName());
      this.square5.setBackground(square5Image.getDrawable());
      this.square6 = new Table();
      this.square6.setName(Square.SQUARE_6.getName());
      this.square6.setBackground(square6Image.getDrawable());
      this.square7 = new Table();
      this.square7.setName(Square.SQUARE_7.getName());
      this.square7.setBackground(square7Image.getDrawable());
      this.square8 = new Table();
      this.square8.setName(Square.SQUARE_8.getName());
      this.square8.setBackground(square8Image.getDrawable());
      this.square9 = new Table();
      this.square9.setName(Square.SQUARE_9.getName());
      this.square9.setBackground(square9Image.getDrawable());
      Table squaresTable = new Table();
      // Negative padding makes adjacent rows overlap: row heights become 150-5, 150-5-5 and 150-5,
      // so 145+140+145 = 430 instead of 450; widths have no padding and stay 3 × 150 = 450.
      squaresTable.add(this.square1).width(this.squareWidth).height(this.squareHeight).padBottom(-5.0F);
      squaresTable.add(this.square2).width(this.squareWidth).height(this.squareHeight).padBottom(-5.0F);
      squaresTable.add(this.square3).width(this.squareWidth).height(this.squareHeight).padBottom(-5.0F);
      squaresTable.row();
      squaresTable.add(this.square4).width(this.squareWidth).height(this.squareHeight).padTop(-5.0F).padBottom(-5.0F);
      squaresTable.add(this.square5).width(this.squareWidth).height(this.squareHeight).padTop(-5.0F).padBottom(-5.0F);
      squaresTable.add(this.square6).width(this.squareWidth).height(this.squareHeight).padTop(-5.0F).padBottom(-5.0F);
      squaresTable.row();
      squaresTable.add(this.square7).width(this.squareWidth).height(this.squareHeight).padTop(-5.0F);
      squaresTable.add(this.square8).width(this.squareWidth).height(this.squareHeight).padTop(-5.0F);
      squaresTable.add(this.square9).width(this.squareWidth).height(this.squareHeight).padTop(-5.0F);
      // The grid spans three columns, fills and centres in its row, sits 35 below the players
      // block and keeps at least 30 above the controls.
      table.add(squaresTable).colspan(3).fill().expand().center().padTop(35.0F).spaceBottom(30.0F);
   }

   /**
    * Builds the upper block: a headline row, singleplay and turn panels, three score panels and a
    * thinking panel, all on empty-panel backgrounds with glue images on top.
    */
   private void buildPlayers(Table table) {
      Image playersPanelIcon = new Image(this.screen.getAtlas().findRegion("icon_empty_panel"));
      Image linePlayursPanelGlue = new Image(this.screen.getAtlas().findRegion("icon_glue"));
      Image singlePlayPanelPlayersGlue = new Image(this.screen.getAtlas().findRegion("icon_glue"));
      Image turnPanelPlayersGlue = new Image(this.screen.getAtlas().findRegion("icon_glue"));
      Image scorePanelPlayersGlue = new Image(this.screen.getAtlas().findRegion("icon_glue"));
      Image drawScorePanelPlayersGlue = new Image(this.screen.getAtlas().findRegion("icon_glue"));
      Image roboScorePanelPlayersGlue = new Image(this.screen.getAtlas().findRegion("icon_glue"));
      Image thinkingPanelPlayersGlue = new Image(this.screen.getAtlas().findRegion("icon_glue"));
      // Separate Images for every placement, since one actor cannot appear in two panels.
      Image linePanelHumanIcon = new Image(this.screen.getAtlas().findRegion("icon_human"));
      this.playerIcon = new Image(this.screen.getAtlas().findRegion("icon_human"));
      Image roboScorePanelIcon = new Image(this.screen.getAtlas().findRegion("icon_robot"));
      Image drawScorePanelIcon = new Image(this.screen.getAtlas().findRegion("icon_draw"));
      Image linePanelRoboIcon = new Image(this.screen.getAtlas().findRegion("icon_robot"));
      this.humanIcon = new Image(this.screen.getAtlas().findRegion("icon_human"));
      this.humanIcon.setName(this.iconName);
      Image thinkingPanelIcon;
      // The turn panel icon is chosen by comparing the stored player type with the HUMAN and ROBOT
      // values, and is named after that type's label.
      if (GameSettings.getInstance().getPlayerType() == PlayerType.HUMAN.getValue()) {
         thinkingPanelIcon = new Image(this.screen.getAtlas().findRegion("icon_human"));
         thinkingPanelIcon.setName(PlayerType.HUMAN.getLabel());
      } else if (GameSettings.getInstance().getPlayerType() == PlayerType.ROBOT.getValue()) {
         thinkingPanelIcon = new Image(this.screen.getAtlas().findRegion("icon_robot"));
         thinkingPanelIcon.setName(PlayerType.ROBOT.getLabel());
      } else {
         thinkingPanelIcon = null;
      }

      // Passing null for size and color gives the default style.
      Label versusLabel = new Label("Vs", this.createLabelStyle(null, null));
      Image singlePlayPanelMManualIcon;
      String singlePlayPanelLabelLabelText;
      // The first mode selects both the icon and the text, e.g. MANUAL gives icon_manual with "New
      // Game: MANUAL".
      if (GameSettings.getInstance().getFirstMode() == PlayMode.AUTO.getValue()) {
         singlePlayPanelMManualIcon = new Image(this.screen.getAtlas().findRegion("icon_auto"));
         singlePlayPanelLabelLabelText = "New Game: AUTO";
      } else if (GameSettings.getInstance().getFirstMode() == PlayMode.MANUAL.getValue()) {
         singlePlayPanelMManualIcon = new Image(this.screen.getAtlas().findRegion("icon_manual"));
         singlePlayPanelLabelLabelText = "New Game: MANUAL";
      } else {
         singlePlayPanelMManualIcon = null;
         singlePlayPanelLabelLabelText = "";
      }

      Label singlePlayPanelLabel = new Label("Singleplay", this.createLabelStyle(null, null));
      Label singlePlayPanelMManualLabel = new Label(singlePlayPanelLabelLabelText, this.createLabelStyle(15, null));
      // These actor names stay fixed whichever mode was chosen.
      singlePlayPanelMManualIcon.setName("ICON_MANUAL_AUTO");
      singlePlayPanelMManualLabel.setName("LABEL_MANUAL_AUTO");
      Label turnPanelLabel = new Label("Turn Priority", this.createLabelStyle(15, null));
      this.scoreLabel = new Label("Score 0", this.createLabelStyle(15, null));
      this.scoreLabelRobot = new Label("Score 0", this.createLabelStyle(15, null));
      this.scoreLabelHuman = new Label("Score 0", this.createLabelStyle(15, null));
      this.thinkingLabel = new Label("Is Thinking...", this.createLabelStyle(17, null));
      this.thinkingLabel.setName(this.labelName);
      // Headline panel: the glue row spans four columns over the human icon, "Vs", the robot icon
      // and the "Singleplay" label.
      Table startingtable1 = new Table();
      startingtable1.setBackground(playersPanelIcon.getDrawable());
      startingtable1.add(linePlayursPanelGlue).colspan(4).expandY().top().padTop(-12.0F).row();
      startingtable1.add(linePanelHumanIcon).padLeft(PADDING.intValue()).fillX().padTop(-30.0F);
      startingtable1.add(versusLabel).space(SPACING.intValue()).fillX().padTop(-30.0F);
      startingtable1.add(linePanelRoboIcon).fillX().padTop(-30.0F);
      startingtable1.add(singlePlayPanelLabel).spaceLeft(SMALL_SPACING.intValue()).left().expandY().expandX().padTop(-30.0F);
      this.singleplayPanel = new Table();
      this.singleplayPanel.setBackground(playersPanelIcon.getDrawable());
      // Each small panel repeats one pattern: a 20×20 glue across the top, then a 25×25 icon on
      // the left and its label centred.
      this.singleplayPanel.add(singlePlayPanelPlayersGlue).width(20.0F).height(20.0F).colspan(3).expandY().top().padTop(-12.0F).row();
      this.singleplayPanel.add(singlePlayPanelMManualIcon).width(25.0F).height(25.0F).expandY().fillY().left().padRight(5.0F).padBottom(10.0F);
      this.singleplayPanel.add(singlePlayPanelMManualLabel).expandY().fillY().center().padBottom(10.0F);
      this.turnPanel = new Table();
      this.turnPanel.setBackground(playersPanelIcon.getDrawable());
      this.turnPanel.add(turnPanelPlayersGlue).width(20.0F).height(20.0F).colspan(3).expandY().top().padTop(-12.0F).row();
      this.turnPanel.add(thinkingPanelIcon).width(25.0F).height(25.0F).expandY().fillY().left().padRight(5.0F).padBottom(10.0F);
      this.turnPanel.add(turnPanelLabel).expandY().fillY().center().padBottom(10.0F);
      Table scorePanel = new Table();
      scorePanel.setBackground(playersPanelIcon.getDrawable());
      scorePanel.add(scorePanelPlayersGlue).width(20.0F).height(20.0F).colspan(3).expandY().top().padTop(-12.0F).row();
      scorePanel.add(this.playerIcon).width(25.0F).height(25.0F).expandY().fillY().left().padRight(5.0F).padBottom(10.0F);
      scorePanel.add(this.scoreLabel).expandY().fillY().center().padBottom(10.0F);
      Table scoreHumanPanel = new Table();
      scoreHumanPanel.setBackground(playersPanelIcon.getDrawable());
      scoreHumanPanel.add(drawScorePanelPlayersGlue).width(20.0F).height(20.0F).colspan(3).expandY().top().padTop(-12.0F).row();
      scoreHumanPanel.add(drawScorePanelIcon).width(25.0F).height(25.0F).expandY().fillY().left().padRight(5.0F).padBottom(10.0F);
      scoreHumanPanel.add(this.scoreLabelHuman).expandY().fillY().center().padBottom(10.0F);
      Table scoreRoboPanel = new Table();
      scoreRoboPanel.setBackground(playersPanelIcon.getDrawable());
      scoreRoboPanel.add(roboScorePanelPlayersGlue).width(20.0F).height(20.0F).colspan(3).expandY().top().padTop(-12.0F).row();
      scoreRoboPanel.add(roboScorePanelIcon).width(25.0F).height(25.0F).expandY().fillY().left().padRight(5.0F).padBottom(10.0F);
      scoreRoboPanel.add(this.scoreLabelRobot).expandY().fillY().center().padBottom(10.0F);
      this.thinkingPanel = new Table();
      this.thinkingPanel.setBackground(playersPanelIcon.getDrawable());
      this.thinkingPanel.add(thinkingPanelPlayersGlue).width(20.0F).height(20.0F).colspan(3).expandY().top().padTop(-12.0F).row();
      this.thinkingPanel.add(this.humanIcon).width(25.0F).height(25.0F).expandY().fillY().left().padRight(5.0F).padBottom(10.0F);
      this.thinkingPanel.add(this.thinkingLabel).expandY().fillY().center().padBottom(10.0F);
      Table mainPanel = new Table();
      mainPanel.columnDefaults(6);
      // Row 1: the headline panel spans all six columns at INNER_WIDTH by ROW_HEIGHT, that is 380
      // by 70.
      mainPanel.add(startingtable1).padTop(20.0F).width(INNER_WIDTH.intValue()).height(ROW_HEIGHT.intValue()).colspan(6).expandX().row();
      // Row 2: two 160-wide panels of three columns each, one aligned right and one left, each
      // with 5 padding toward the other, leaving a 10 gap at the centre.
      mainPanel.add(this.singleplayPanel).fill().expand().height(40.0F).width(160.0F).padTop(30.0F).right().colspan(3).padRight(5.0F);
      mainPanel.add(this.turnPanel).fill().expand().height(40.0F).width(160.0F).padTop(30.0F).left().colspan(3).padLeft(5.0F);
      mainPanel.row();
      // Row 3: three 100-wide panels of two columns each; the outer two get padding of -20 on the
      // side facing the middle one, pulling them toward it.
      mainPanel.add(scorePanel).height(40.0F).width(100.0F).padTop(30.0F).right().padRight(-20.0F).colspan(2);
      mainPanel.add(scoreHumanPanel).height(40.0F).width(100.0F).padTop(30.0F).center().colspan(2);
      mainPanel.add(scoreRoboPanel).height(40.0F).width(100.0F).padTop(30.0F).left().padLeft(-20.0F).colspan(2).row();
      // Row 4: the thinking panel spans all six columns at 320 by 40.
      mainPanel.add(this.thinkingPanel).padTop(30.0F).width(320.0F).height(40.0F).colspan(6).expand().fill();
      // The block takes the full width of the root's cell and sits at its top.
      table.add(mainPanel).expandX().fillX().top();
   }

   // Null size falls back to 44, null color to black.
   private Label.LabelStyle createLabelStyle(Integer size, Color color) {
      if (color == null) {
         color = Color.BLACK;
      }

      FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
      parameter.size = size == null ? 44 : size;
      // A new font is generated on every call, even for a size already used, and each one goes to
      // screen.addFont.
      BitmapFont font = this.fontGenerator.generateFont(parameter);
      this.screen.addFont(font);
      return new Label.LabelStyle(font, color);
   }

   @Override
   public Actor getActor() {
      // Each call builds a new tree and reassigns every widget field, so widgets from an earlier
      // call are no longer held by this layout.
      Table root = new Table();
      this.buildPlayers(root);
      // A row break after each build stacks the three blocks vertically.
      root.row();
      this.buildSquares(root);
      root.row();
      this.buildControls(root);
      root.row();
      // Runs after all build calls, once the widget fields of the layout the helper holds are
      // assigned.
      this.helper.setupListeners();
      this.helper.updateScores();
      // pack sizes the root to its preferred size now; with setFillParent, later layouts size it
      // to its parent instead.
      root.setFillParent(true);
      root.pack();
      return root;
   }

   static {
      // Runs once at class initialisation; INNER_WIDTH works out to 400 - 20 = 380.
      SPACING = 5;
      PADDING = 20;
      SMALL_SPACING = 8;
      PANEL_WIDTH = 400;
      INNER_WIDTH = PANEL_WIDTH - 20;
      ROW_HEIGHT = 70;
   }
}
