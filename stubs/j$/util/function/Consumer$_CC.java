package j$.util.function;

import java.util.function.Consumer;

/**
 * Stand-in for the one member of Android's desugaring runtime that the app.tictactoe consumers
 * call; no registry here serves that runtime.
 */
public final class Consumer$_CC {
    /**
     * A Consumer that runs first, then after. It calls no andThen, which those consumers route
     * back here.
     */
    public static <T> Consumer<T> $default$andThen(Consumer<T> first, Consumer<? super T> after) {
        return value -> {
            first.accept(value);
            after.accept(value);
        };
    }
}
