/*
 * Builds the main menu widget tree from atlas images and freshly generated fonts, and exposes the
 * panel tables that MenuListeners attaches handlers to. getActor stacks three rows in a root
 * table: a title panel, a column of mode buttons (single, multi, exit) and a social row (share,
 * like). Every panel uses the same recipe: an empty-panel drawable as background, a glue image in
 * a top row spanning all columns, and a second row of icons and label pulled upward with negative
 * top padding. Each label gets its own BitmapFont, which is handed to the screen through addFont.
 */
package app.menu;

import app.screen.ActorHolder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class MenuUi implements ActorHolder {
    /**
     * Built in the constructor with this instance, so it reads the panel fields only once getActor
     * has filled them.
     */
    private final MenuListeners listeners;
    /**
     * Taken from the screen in the constructor, so the screen's font generator must be ready when
     * MenuUi is created.
     */
    private final FreeTypeFontGenerator fontGenerator;

    protected final MenuScreen menu;

    // Table for single play panel
    protected Table singlePanel;

    // Table for multi play panel
    protected Table multiPanel;

    // Table for exit panel
    protected Table exitPanel;

    // Table for share panel
    protected Table sharePanel;

    // Table for like panel
    protected Table likePanel;

    // Constants
    private static final Integer PANEL_WIDTH = 400;
    /**
     * 400 - 20 = 380, the width of the title panel.
     */
    private static final Integer BODY_WIDTH = PANEL_WIDTH - 20;
    private static final Integer ROW_HEIGHT = 70;
    private static final Integer ICON_PAD = 20;
    private static final Integer SPACING_SMALL = 5;
    private static final Integer SPACING_LEFT = 8;
    /**
     * 400 / 2 - 20 = 180, used for the exit button and for each of the two social panels.
     */
    private static final Integer HALF_PANEL_WIDTH = (PANEL_WIDTH / 2) - 20;

    public MenuUi(MenuScreen menu) {
        this.menu = menu;
        this.listeners = new MenuListeners(this);
        this.fontGenerator = menu.getFont();
    }

    /**
     * Each panel needs its own glue Image because a scene2d actor can have only one parent; adding
     * one Image to two tables would move it out of the first.
     */
    private void addSocialRow(Table root) {
        // Panel background and glue images
        Image labelSrc = new Image(menu.getAtlas().findRegion("icon_empty_panel"));
        Image emptyPanelSrc = new Image(menu.getAtlas().findRegion("icon_glue"));
        Image emptyPanelSrc2 = new Image(menu.getAtlas().findRegion("icon_glue"));

        Image shareSrc = new Image(menu.getAtlas().findRegion("icon_share"));
        Image likeSrc = new Image(menu.getAtlas().findRegion("icon_like"));

        // Create labels
        Label shareLabel = new Label("Share", createLabelStyle(null, null));
        Label likeLabel = new Label("Like", createLabelStyle(null, null));

        // Create share panel and add image as background
        sharePanel = new Table();
        sharePanel.setBackground(labelSrc.getDrawable());
        // The glue row spans both columns of the icon row below and is raised 12 units; the -30
        // top pad on the next row pulls the icon and label up into the panel body.
        sharePanel.add(emptyPanelSrc).colspan(2).expandY().top().padTop(-12).row();
        sharePanel.add(shareSrc).padLeft(ICON_PAD).width(52).height(52).expandY().fillX().padTop(-30);
        sharePanel.add(shareLabel).spaceLeft(SPACING_LEFT).left().expandY().expandX().padTop(-30);

        // Create like panel and add image as background
        likePanel = new Table();
        likePanel.setBackground(labelSrc.getDrawable());
        likePanel.add(emptyPanelSrc2).colspan(2).expandY().top().padTop(-12).row();
        likePanel.add(likeSrc).padLeft(ICON_PAD).width(40).height(40).expandY().fillX().padTop(-30);
        likePanel.add(likeLabel).spaceLeft(SPACING_LEFT).left().expandY().expandX().padTop(-30);

        // Create a table for the social row to hold share and like panels
        Table socialRow = new Table();
        // Two 180-wide panels sit side by side, each inset 30 units from its outer edge; the like
        // cell's 25-unit top and bottom pads also set the height of the whole row.
        socialRow.add(sharePanel).expandX().fillX().padLeft(30).width(HALF_PANEL_WIDTH).height(ROW_HEIGHT).left();
        socialRow.add(likePanel).expandX().fillX().padRight(30)
                .width(HALF_PANEL_WIDTH).height(ROW_HEIGHT).padTop(25).right().padBottom(25);
        socialRow.bottom();
        socialRow.align(Align.bottom);
        // The social row is added after the second root.row(), so it lands at the bottom of the
        // root table.
        root.add(socialRow).padBottom(10).expandX().fillX().center();
    }


    /**
     * Single and multi panels have four columns (icon, "Vs", icon, label), so their glue rows use
     * colspan 4; the exit panel has two columns and uses colspan 2.
     */
    private void addModeButtons(Table root) {
        // Panel background and glue images
        Image labelSrc = new Image(menu.getAtlas().findRegion("icon_empty_panel"));
        Image emptyPanelSrc = new Image(menu.getAtlas().findRegion("icon_glue"));
        Image emptyPanelSrc2 = new Image(menu.getAtlas().findRegion("icon_glue"));
        Image emptyPanelSrc3 = new Image(menu.getAtlas().findRegion("icon_glue"));
        Image emptyPanelSrc4 = new Image(menu.getAtlas().findRegion("icon_glue"));

        // icon1 through icon3 load the same region, but each needs its own Image instance for the
        // one-parent rule.
        Image icon1 = new Image(menu.getAtlas().findRegion("icon_human"));
        Image icon2 = new Image(menu.getAtlas().findRegion("icon_human"));
        Image icon3 = new Image(menu.getAtlas().findRegion("icon_human"));
        Image icon4 = new Image(menu.getAtlas().findRegion("icon_robot"));
        Image icon5 = new Image(menu.getAtlas().findRegion("icon_exit"));
        Image icon6 = new Image(menu.getAtlas().findRegion("icon_help"));

        // Labels
        Label singlePlayLabel = new Label("Singleplay", createLabelStyle(null, null));
        Label multiPlayLabel = new Label("Multiplay", createLabelStyle(null, null));
        Label exitLabel = new Label("Exit", createLabelStyle(null, null));
        Label helpLabel = new Label("Help", createLabelStyle(null, null));
        Label vsLabel1 = new Label("Vs", createLabelStyle(null, null));
        Label vsLabel2 = new Label("Vs", createLabelStyle(null, null));

        // Build the widget
        singlePanel = new Table();
        singlePanel.setBackground(labelSrc.getDrawable());
        singlePanel.add(emptyPanelSrc).colspan(4).expandY().top().padTop(-12).row();
        // These icons take their natural size from the atlas region, unlike the exit icon, which
        // is fixed at 52x52.
        singlePanel.add(icon1).padLeft(ICON_PAD).fillX().padTop(-30);
        singlePanel.add(vsLabel1).space(SPACING_SMALL).fillX().padTop(-30);
        singlePanel.add(icon4).fillX().padTop(-30);
        singlePanel.add(singlePlayLabel).spaceLeft(SPACING_LEFT).left().expandY().expandX().padTop(-30);

        multiPanel = new Table();
        multiPanel.setBackground(labelSrc.getDrawable());
        multiPanel.add(emptyPanelSrc2).colspan(4).expandY().top().padTop(-12).row();
        multiPanel.add(icon2).padLeft(ICON_PAD).fillX().padTop(-30);
        multiPanel.add(vsLabel2).space(SPACING_SMALL).fillX().padTop(-30);
        multiPanel.add(icon3).fillX().padTop(-30);
        multiPanel.add(multiPlayLabel).spaceLeft(SPACING_LEFT).left().expandY().expandX().padTop(-30);

        exitPanel = new Table();
        exitPanel.setBackground(labelSrc.getDrawable());
        exitPanel.add(emptyPanelSrc3).colspan(2).expandY().top().padTop(-12).row();
        exitPanel.add(icon5).padLeft(ICON_PAD).width(52).height(52).expandY().fillX().padTop(-30);
        exitPanel.add(exitLabel).spaceLeft(SPACING_LEFT).left().expandY().expandX().padTop(-30);

        // Stack the buttons in a table and add it to the root table
        Table horizontalTable = new Table();
        // The single and multi panels are 400 wide and 70 tall, with 25 units of padding above and
        // below the multi panel to space the buttons.
        horizontalTable.add(singlePanel).colspan(2).expandX().width(PANEL_WIDTH).height(ROW_HEIGHT).row();
        horizontalTable.add(multiPanel).colspan(2).expandX().width(PANEL_WIDTH).height(ROW_HEIGHT).padTop(25).padBottom(25).row();
        // The exit panel is narrower (180) and pushed 50 units further down, setting it apart from
        // the two play modes.
        horizontalTable.add(exitPanel).colspan(2).center().fillX().expandX().width(HALF_PANEL_WIDTH).height(ROW_HEIGHT).padTop(50);
        // The 150-unit bottom pad lifts the button group above the social row while expand lets
        // this row take the spare vertical space.
        root.add(horizontalTable).padBottom(150).expand().center();
    }

    /**
     * The title panel reuses the panel-and-glue recipe, with one column, so no colspan is needed.
     */
    private void addTitle(Table root) {
        // Panel background and glue images
        Image labelSrc = new Image(menu.getAtlas().findRegion("icon_empty_panel"));
        Image emptyPanelSrc = new Image(menu.getAtlas().findRegion("icon_glue"));

        // Labels
        Label.LabelStyle titleLabelStyle = createLabelStyle(null, null);
        Label titleLabel = new Label("Tic Tac Toe Free", titleLabelStyle);

        // Title Table
        Table titleTable = new Table();
        titleTable.background(labelSrc.getDrawable());
        titleTable.add(emptyPanelSrc).expandY().top().padTop(-12).row();
        titleTable.add(titleLabel).padTop(-30).center().expand();

        // The title row is 380x70, 40 units from the top edge.
        root.add(titleTable).padTop(40).expandY().top().width(BODY_WIDTH).height(ROW_HEIGHT);
    }

    /**
     * Null arguments select the defaults, black text at size 44; every call here passes nulls, so
     * all menu labels share that look but not one font object.
     */
    private Label.LabelStyle createLabelStyle(Integer size, Color color) {
        Color fontColor = color;
        if (null == color) fontColor = Color.BLACK;

        FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter();
        params.size = (size != null) ? size : 44;

        // A new BitmapFont is generated on each call, so one getActor call creates nine fonts (one
        // title, six mode-button, two social labels).
        BitmapFont font = fontGenerator.generateFont(params);
        menu.addFont(font);
        return new Label.LabelStyle(font, fontColor);
    }

    @Override
    public Actor getActor() {
        // Order matters: the panel fields are assigned by the add methods, so addListeners must
        // come after all three.
        Table root = new Table();
        addTitle(root);
        root.row();
        addModeButtons(root);
        root.row();
        addSocialRow(root);
        listeners.addListeners();

        // Set the root table to fill the stage and pack the widgets
        root.setFillParent(true);
        root.pack();

        return root;
    }
}
