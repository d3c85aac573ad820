/*
 * Captures a screen, a Square, a label and a value map so that TicTacToeScreen.collectRow can
 * later run against whatever Table the consumer receives.
 */
package app.hud;

import app.config.Square;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.Map;
import java.util.function.Consumer;

public final class RowCollector implements Consumer {
    public final TicTacToeScreen owner;
    public final Square model;
    public final String label;
    public final Map values;

    public RowCollector(TicTacToeScreen owner, Square model, String label, Map values) {
        this.owner = owner;
        this.model = model;
        this.label = label;
        this.values = values;
    }


    @Override
    public final void accept(Object table) {
        // The raw Consumer makes the cast necessary, and a non-Table argument throws
        // ClassCastException.
        TicTacToeScreen.collectRow(owner, model, label, values, (Table) table);
    }
}
