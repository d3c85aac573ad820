/*
 * Timer task for one robot turn: it asks the controller for an AI move at the stored level, maps
 * the returned code to a Square, and passes every cell table to a SquareTableConsumer together
 * with this task.
 */
package app.tictactoe;

import com.badlogic.gdx.utils.Timer;

import app.config.GameState;
import app.config.PlayerType;
import app.config.Square;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

class OMarkTask extends Timer.Task {
    final GameBoardScreen outer;
    final String type;

    OMarkTask(GameBoardScreen gbs, String playerLevel) {
        super();
        this.outer = gbs;
        this.type = playerLevel;
    }

    public static void addOMarkFor(OMarkTask task, Square square, Table tile) {
        task.addOMark(square, tile);
    }

    /**
     * Marks only the table whose name matches the square, and hands the thinking panel to the
     * human only while the game is still going on.
     */
    private void addOMark(final Square squareId, Table square){

        if(square.getName().equals(squareId.getName())){
            square.add(new Image(GameBoardScreen.getUi(outer).screen.getAtlas().findRegion("icon_o"))).width(115).height(115).fill().expand();
            if(outer.state== GameState.GAMING_GOING_ON)
                GameBoardScreen.showThinkingFor(outer, PlayerType.HUMAN);
        }
    }

    @Override
    public void run() {
        Square squareById = Square.findByCode(GameBoardScreen.getController(outer).aiMove(type));
        GameBoardScreen.getCellTables(outer).forEach(new SquareTableConsumer(this, squareById));
    }
}
