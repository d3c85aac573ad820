/*
 * Wraps the static TicTacToeScreen.buildHeader as a Consumer that takes only a Table.
 */
package app.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.function.Consumer;

public final class HeaderFiller implements Consumer {
    @Override
    public final void accept(Object table) {
        TicTacToeScreen.buildHeader((Table) table);
    }
}
