package talvatra;

/**
 * Names a key for a message (see Strings.join).
 */
public interface NameFunction {

  String nameOf(Object key);
}
