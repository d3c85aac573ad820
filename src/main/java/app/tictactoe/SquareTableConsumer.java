/*
 * Fixes an OMarkTask and a Square so OMarkTask.addOMarkFor can run as a raw Consumer; each
 * accepted object is cast to Table and passed with both values.
 */
package app.tictactoe;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.config.Square;

import java.util.function.Consumer;

public final class SquareTableConsumer implements Consumer {
    public final OMarkTask task;
    public final Square square;

    public SquareTableConsumer(OMarkTask task, Square square) {
        this.task = task;
        this.square = square;
    }

    @Override
    public final void accept(Object obj) {
        OMarkTask.addOMarkFor(this.task, this.square, (Table)obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
