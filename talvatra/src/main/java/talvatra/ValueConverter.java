package talvatra;

/**
 * What a writer records for a Persistable: its type identifier, the name of a shared object that
 * a link points to, and an optional node id.
 */
public interface ValueConverter {

  String getTypeName(Persistable object);

  String getLinkValue(Persistable object);

  String getNodeId(Persistable object);
}
