/*
 * Wraps the static TicTacToeScreen.buildTitle as a Consumer that takes only a Table.
 */
package app.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.function.Consumer;

public final class TitleFiller implements Consumer {
    @Override
    public final void accept(final Object table) {
        TicTacToeScreen.buildTitle((Table) table);
    }

}
