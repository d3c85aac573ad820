/*
 * Adapts the static TicTacToeScreen.buildFooter to a Consumer by binding the owning screen, so
 * callers pass only the table.
 */
package app.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.function.Consumer;

public final class FooterFiller implements Consumer {

    public final TicTacToeScreen owner;

    public FooterFiller(TicTacToeScreen owner) {
        this.owner = owner;
    }


    @Override
    public final void accept(Object table) {
        // The raw Consumer makes the cast necessary, and a non-Table argument throws
        // ClassCastException.
        TicTacToeScreen.buildFooter(owner, (Table) table);
    }
}
