package talvatra;

/**
 * Thrown in onClosing() callbacks if the frame has disallowed closing.
 */
public final class ClosingVetoException extends Exception {}
