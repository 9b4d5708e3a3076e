package talvatra;

/**
 * The shared objects that settings refer to by name, as readers and writers of persistable state
 * see them.
 */
public interface ConfigContext {

  Object getObject(String name);
}
