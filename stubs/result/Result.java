package result;

/**
 * Empty stand-in for an outside result type that callback.Handler names; no job calls it.
 */
public interface Result {
}
