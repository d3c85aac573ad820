/*
 * Adapts GameBoardScreen.bindCellListener to a raw Consumer: each accepted object is cast to Table
 * and passed with the owner fixed at construction.
 */
package app.tictactoe;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.function.Consumer;

public final class OwnedTableConsumer implements Consumer {
    public final GameBoardScreen owner;

    public OwnedTableConsumer(GameBoardScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        GameBoardScreen.bindCellListener(this.owner, (Table)obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
