/*
 * Holds the named DockingLayout objects, the bundled layout bytes for each key, and the key of the
 * selected layout. Bundled bytes are read from classpath resources and are not persisted; only the
 * layouts and the current key are written and read. DockingController asks it for a layout by key,
 * for a key by layout identity, and for fallback bytes when a layout has no saved string.
 */
package talvatra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class DockingLayouts implements Persistable {
  private static final Logger2 log = LoggerFactory2.getLogger("sc.dockingManager");

  public static TypeRegistry descriptor() {
    final DefaultTypeRegistry descriptor = new DefaultTypeRegistry();
    descriptor.registerWithClass("DockingLayouts", DockingLayouts.class, new DockingLayoutsFactory());
    descriptor.mergeFrom(DockingLayout.descriptor());
    return descriptor;
  }

  /**
   * Key mapped to the raw bytes of a bundled layout; filled only by loadLayout and not saved.
   */
  private final Map layoutData = new HashMap();
  private final Map layouts = new HashMap(); // key -> DockingLayout
  private String currentLayoutKey;

  public String getCurrentLayoutKey() {
    return currentLayoutKey;
  }

  public void setCurrentLayoutKey(@NotNull String currentLayoutKey) {
    this.currentLayoutKey = currentLayoutKey;
  }

  @NotNull
  public DockingLayout getOrCreateLayout(String key) {
    DockingLayout layout = (DockingLayout) layouts.get(key);
    if (layout == null) {
      layout = new DockingLayout();
      layouts.put(key, layout);
    }
    return layout;
  }

  public void loadLayout(@NotNull String key, @NotNull String resourceName) {
    // Only absolute resource names are accepted, so lookup starts at the classpath root rather
    // than this class's package.
    Preconditions.checkArgument(resourceName.startsWith("/"));

    final URL resUrl = getClass().getResource(resourceName);
    // A missing resource only logs a warning, leaving the key without bundled data, so
    // getLayoutData returns null for it.
    if (resUrl == null) {
      log.warn("Layout " + resourceName + " not found.");
      return;
    }

    try {
      final InputStream inputStream = resUrl.openStream();
      try {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        FileCopier.copy(inputStream, outputStream);
        // Bytes are stored only after a complete copy; on a read failure the error is logged and
        // any earlier data for the key is kept.
        layoutData.put(key, outputStream.toByteArray());
      } finally {
        inputStream.close();
      }
    } catch (IOException exception) {
      log.error(exception.getMessage(), exception);
    }
  }

  public byte[] getLayoutData(String key) {
    return (byte[]) layoutData.get(key);
  }

  @NotNull
  public String keyOf(DockingLayout layout) {
    // Linear search by identity, not equals. A layout not held here, including null, ends in
    // UnexpectedStateException.
    for (Iterator iterator = layouts.keySet().iterator(); iterator.hasNext();) {
      final String key = (String) iterator.next();
      if (layouts.get(key) == layout) {
        return key;
      }
    }
    throw new UnexpectedStateException();
  }

  public void writeTo(StateWriter writer) {
    final List keys = new ArrayList(layouts.keySet());
    // Sorting makes the written order stable, whatever the HashMap iteration order.
    Collections.sort(keys);
    writer.writeList("layoutKeys", keys);

    for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
      final String key = (String) iterator.next();
      final DockingLayout layout = (DockingLayout) layouts.get(key);
      // Each layout is written under "layout-" plus its key; for example, key "debug" is written
      // as "layout-debug".
      writer.writeObject("layout-" + key, layout);
    }

    writer.writeString("currentLayout", currentLayoutKey);
  }

  public void readFrom(StateReader reader) {
    final List keys = new ArrayList();
    reader.readList("layoutKeys", keys);

    final Map newLayouts = new HashMap();
    for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
      final String key = (String) iterator.next();
      // The layout already held for the key is passed to readObject, and entries that read as null
      // are dropped.
      final DockingLayout layout = (DockingLayout) reader.readObject("layout-" + key, (Persistable) layouts.get(key));
      if (layout != null) {
        newLayouts.put(key, layout);
      }
    }

    // The map is replaced only after every entry is read, so keys missing from the stored list are
    // discarded.
    layouts.clear();
    layouts.putAll(newLayouts);

    currentLayoutKey = reader.readString("currentLayout", currentLayoutKey);
    // A stored current key with no listed layout becomes null, so restoreLayout falls back to its
    // default.
    if (!keys.contains(currentLayoutKey)) {
      currentLayoutKey = null;
    }
  }
}
