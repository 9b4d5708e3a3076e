/*
 * Runs a status scan over a set of items, reporting to the given handlers and recursing when
 * asked.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.ISVNEventHandler;

public interface StatusScanner2 {
  void scan(ChangeSet2 items, PathProvider pathProvider, ISVNEventHandler handler, MessageHandler messageHandler, boolean recurse, CacheProvider cacheProvider, PropertiesListener propertiesListener);
}
