/*
 * Converts in both directions between a persistable object and its string type identifier.
 */
package talvatra;

public interface TypeCodec {

  String getIdentifier(Persistable object) throws KeywordFormatException;

  Persistable createObject(String identifier) throws KeywordFormatException;
}
