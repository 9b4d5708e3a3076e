/*
 * A TypeCodec and ConfigContext that also exposes its registration tables and accepts new
 * registrations.
 */
package talvatra;

import java.util.Map;

public interface TypeRegistry extends TypeCodec, ConfigContext {

  Map getIdentifiers();

  Map getCreators();

  Map getObjects();

  void registerWithClass(String keyword, Class clazz, ObjectCreator creator);
}
