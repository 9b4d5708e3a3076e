package talvatra;

/**
 * Turns a value into the text that a message shows for it (see Strings.join).
 */
public interface Formatter<T> {

  String format(T value);
}
