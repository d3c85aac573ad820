package event;

/**
 * Empty stand-in for an outside event type that callback.Handler names; no job calls it.
 */
public interface Event {
}
