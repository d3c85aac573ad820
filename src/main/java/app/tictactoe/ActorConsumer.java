/*
 * Adapts GameBoardScreen.makeTouchable to a raw Consumer: each accepted object is cast to Actor
 * and passed on.
 */
package app.tictactoe;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.function.Consumer;

public final class ActorConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        GameBoardScreen.makeTouchable((Actor)obj);
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
