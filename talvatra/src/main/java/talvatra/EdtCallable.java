package talvatra;

/**
 * A {@link Factory} whose object is built by call(), for {@link EdtChecks#callOnEdt}: for example
 * a dialog or panel that must be created on the event dispatch thread.
 */
interface EdtCallable extends Factory {
  Object call();

  default Object create() {
    return call();
  }
}
