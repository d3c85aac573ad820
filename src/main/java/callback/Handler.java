/*
 * Defines a callback contract that receives an event paired with a result.
 */
package callback;

import event.Event;

import result.Result;

public interface Handler<T> {
    void handle(Event e, Result r);
}
