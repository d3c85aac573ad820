/*
 * Click listener bound to a single cell table; it forwards taps to the screen's playCell only
 * while state is GAMING_GOING_ON, so cells ignore taps between rounds.
 */
package app.tictactoe;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.config.GameState;

class TableClickListener extends ClickListener {
    final GameBoardScreen outer;
    final Table table;

    TableClickListener(GameBoardScreen gbs, Table sq) {
        super();
        this.outer = gbs;
        this.table = sq;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (outer.state == GameState.GAMING_GOING_ON) {

        GameBoardScreen.handleCellTap(outer, table);
        }
    }
}
