/*
 * Keeps three tables: class to identifier, identifier to ObjectCreator, and name to any object.
 * getIdentifier and createObject read the first two and throw KeywordFormatException on a miss.
 * registerWithClass fills them and accepts a repeat only when it matches what is stored. mergeFrom
 * feeds another registry's tables through the same registration methods.
 */
package talvatra;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultTypeRegistry implements TypeRegistry {

  /**
   * Stands in for names registered through registerName; its create throws ReadException, so such
   * a name takes a slot but yields no objects.
   */
  private static final ObjectCreator dummyCreator = new DummyObjectCreator();

  private final Map identifiersByClass;
  private final Map creatorsByName;
  private final Map objectsByName;

  public String getIdentifier(Persistable object) throws KeywordFormatException {
    // Looks up the exact runtime class, so an instance of an unregistered subclass is not found.
    Class clazz = object.getClass();
    String classIdentifier = (String) identifiersByClass.get(clazz);
    if (classIdentifier == null) {
      throw new KeywordFormatException("No class identifier found for class " + clazz.getName());
    }

    return classIdentifier;
  }

  public Persistable createObject(String classIdentifier) throws KeywordFormatException {
    ObjectCreator creator = (ObjectCreator) creatorsByName.get(classIdentifier);
    if (creator == null) {
      throw new KeywordFormatException("No creator found for name '" + classIdentifier + "'");
    }

    return creator.create();
  }

  public DefaultTypeRegistry() {
    identifiersByClass = new HashMap();
    creatorsByName = new HashMap();
    objectsByName = new HashMap();
  }

  /**
   * These are read-only views over the live tables, so later registrations show through.
   */
  public Map getIdentifiers() {
    return Collections.unmodifiableMap(identifiersByClass);
  }

  public Map getCreators() {
    return Collections.unmodifiableMap(creatorsByName);
  }

  public Map getObjects() {
    return Collections.unmodifiableMap(objectsByName);
  }

  public Object getObject(String name) {
    return objectsByName.get(name);
  }

  public void registerName(String keyword) {
    registerWithClass(keyword, null, dummyCreator);
  }

  public void registerCreator(String keyword, ObjectCreator creator) {
    registerWithClass(keyword, null, creator);
  }

  public void registerWithClass(String keyword, Class clazz, ObjectCreator creator) {
    Preconditions.checkNotNull((Object) keyword);
    Preconditions.checkNotNull(creator);

    // A class that is already mapped must map to this same keyword, and that keyword must already
    // hold a creator; otherwise a Preconditions check fails.
    if (clazz != null) {
      if (identifiersByClass.get(clazz) != null) {
        Preconditions.checkState(((String) identifiersByClass.get(clazz)).equals(keyword));
        Preconditions.checkNotNull(creatorsByName.get(keyword));
      } else {
        identifiersByClass.put(clazz, keyword);
      }
    }

    if (creatorsByName.get(keyword) != null) {
      ObjectCreator existing = (ObjectCreator) creatorsByName.get(keyword);
      // Creators that are not equal pass only if one object from each has the same class; either
      // way the stored creator stays and the new one is dropped.
      if (!existing.equals(creator)) {
        try {
          if (!existing.create().getClass().equals(creator.create().getClass())) {
            throw new UnexpectedStateException("Two creators defined for " + keyword + ", both creating different " + "classes.");
          }
        } catch (KeywordFormatException ex) {
          throw new UnexpectedStateException();
        }
      }
    } else {
      creatorsByName.put(keyword, creator);
    }
  }

  public void mergeFrom(TypeRegistry other) {
    Map identifiers = other.getIdentifiers();
    // The copy lets the first loop remove creators that are paired with a class, which leaves the
    // second loop only the creators that have no class.
    Map creators = new HashMap(other.getCreators());
    Class clazz;

    for (Iterator it = identifiers.keySet().iterator(); it.hasNext();) {
      clazz = (Class) it.next();
      String clsId = (String) identifiers.get(clazz);

      registerWithClass(clsId, clazz, (ObjectCreator) creators.get(clsId));
      creators.remove(clsId);
    }

    for (Iterator it = creators.keySet().iterator(); it.hasNext();) {
      String classIdentifier = (String) it.next();
      registerCreator(classIdentifier, (ObjectCreator) creators.get(classIdentifier));
    }

    Map objects = other.getObjects();
    for (Iterator it = objects.keySet().iterator(); it.hasNext();) {
      String name = (String) it.next();
      // addObject rejects a name that is already present, so a clash throws
      // UnexpectedStateException after the earlier entries of this merge are stored.
      addObject(name, objects.get(name));
    }
  }

  public void addObject(String name, Object object) {
    Preconditions.checkNotNull((Object) name);
    Preconditions.checkNotNull(object);

    if (objectsByName.containsKey(name)) {
      throw new UnexpectedStateException(name + " already contained in map");
    }

    objectsByName.put(name, object);
  }
}
