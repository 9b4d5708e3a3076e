/*
 * Collects the new property set reported for each working-copy file into a map. The map is keyed
 * by the entry path, which is resolved through StatusEntryFactory.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.wc.ext.ISVNPropertiesHandler;

public class PropertyMapHandler implements ISVNPropertiesHandler {
  private final StatusEntryFactory workingCopyIndex;
  private final Map/*<Path,List<SvnProperty>*/ properties;

  public PropertyMapHandler(final StatusEntryFactory workingCopyIndex) {
    this.workingCopyIndex = workingCopyIndex;
    this.properties = new HashMap/*<Path,List<SvnProperty>*/();
  }

  public void handleProperties(final File propertyFile, final SVNProperties originalProperties, final SVNProperties newProperties) {
    // Files with no resolvable entry are skipped; UNKNOWN is passed as the node kind because the
    // callback does not supply one.
    final LocationEntry2 entry = workingCopyIndex.createAlternate(propertyFile, SVNNodeKind.UNKNOWN);
    if (entry == null) return;
    final List/*<SvnProperty>*/ eventProperties = new ArrayList();
    for (final Iterator names = newProperties.nameSet().iterator(); names.hasNext();) {
      final String name = (String) names.next();
      eventProperties.add(SvnProperty.create(name, newProperties.getSVNPropertyValue(name)));
    }
    // The original properties are ignored, and a second report for the same path replaces the
    // first list.
    properties.put(entry.getPath(), eventProperties);
  }

  /**
   * Returns the internal map itself, so callers see later entries and can change the map.
   */
  public Map/*<Path,List<SvnProperty>*/ getProperties() {
    return properties;
  }
}
