/*
 * Adapts GameBoardScreen.enableTable to a raw Consumer; each accepted object is cast to Table
 * before the call.
 */
package app.tictactoe;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.function.Consumer;

public final class TableConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        GameBoardScreen.enableTable((Table)obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
