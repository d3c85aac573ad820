/*
 * Fixes an owner, square, label and line map so GameBoardScreen.bindEndPoint can run as a raw
 * Consumer over tables; each accepted object is cast to Table and passed on with these four
 * values, and a non-Table argument fails the cast.
 */
package app.tictactoe;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.config.Square;

import java.util.Map;
import java.util.function.Consumer;

public final class SliderTableConsumer implements Consumer {
    public final GameBoardScreen owner;
    public final Square square;
    public final String label;
    public final Map lineMap;

    public SliderTableConsumer(GameBoardScreen owner, Square square, String label, Map lineMap) {
        this.owner = owner;
        this.square = square;
        this.label = label;
        this.lineMap = lineMap;
    }

    @Override
    public final void accept(Object obj) {
        GameBoardScreen.bindEndPoint(this.owner, this.square, this.label, this.lineMap, (Table)obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
