/*
 * Describes one plugin by a property map and the file it came from, and checks it against the
 * running JRE and the plugin API. The properties are copied into an unmodifiable map at
 * construction, so later changes to the caller's map are not seen. The activator can be set at
 * most once, and never to null. checkJreVersion returns an error message or null. checkApiVersion
 * logs its reason and returns a boolean.
 */
package talvatra;

import com.miratra.openapi.IActivator;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class PluginDescriptor {
  private final Map properties;
  private final File file;
  private IActivator activator;

  public PluginDescriptor(Map properties, File file) {
    this.properties = Collections.unmodifiableMap(new HashMap(properties));
    this.file = file;
  }

  @Override
  public String toString() {
    return getIdentifier() + " (" + file + ')';
  }

  public String getIdentifier() {
    return (String) properties.get("identifier");
  }

  public String getActivatorClass() {
    return (String) properties.get("activatorClass");
  }

  public IActivator getActivator() {
    return activator;
  }

  void setActivator(IActivator activator) {
    Preconditions.checkNotNull(activator);
    Preconditions.checkState(this.activator == null);

    this.activator = activator;
  }

  /**
   * A missing minJreVersion or maxJreVersion leaves that side of the range open. For example, min
   * 1.5 on JRE 1.4 yields a message ending in "required: version >=1.5", while a JRE inside the
   * range yields null.
   */
  String checkJreVersion(String jreVersion) {
    String formatted = formatVersionRange((String) properties.get("minJreVersion"), jreVersion,
      (String) properties.get("maxJreVersion"));

    return formatted != null ? "JRE version " + jreVersion + " is not supported by plugin " + this + " - required: " + formatted : null;
  }

  boolean checkApiVersion(String apiVersion, String backwardCompatibleVersion, Logger2 logger) {
    // The backward-compatible version must not be newer than the API version, or this check fails.
    Preconditions.checkState(CompareUtils.compareVersions(backwardCompatibleVersion, apiVersion) <= 0);

    String pluginApiVersion = (String) properties.get("apiVersion");
    if (pluginApiVersion == null) {
      // fall back to the deprecated min/max properties
      logger.debug("Plugin " + this + ": No property '"
          + "apiVersion" + "' defined. Testing for deprecated properties '"
          + "minApiVersion" + "' and '"
          + "maxApiVersion" + "'.");

      String minApiVersion = (String) properties.get("minApiVersion");
      String maxApiVersion = (String) properties.get("maxApiVersion");
      // The deprecated minimum wins when both are present. The chosen value is then checked
      // exactly as apiVersion would be.
      pluginApiVersion = minApiVersion != null ? minApiVersion : maxApiVersion;
      if (pluginApiVersion == null) {
        logger.error("Plugin " + this + ": No property '"
            + "apiVersion" + "' defined. Plugin will not be loaded.");
        return false;
      }
    }

    // Accepted plugins lie between backwardCompatibleVersion and apiVersion, both inclusive. For
    // example, with API 3.0 compatible back to 2.0, plugin 3.1 is too new and 1.9 is too old.
    if (CompareUtils.compareVersions(apiVersion, pluginApiVersion) < 0) {
      logger.error("Plugin " + this + ": Plugin (version:  " + pluginApiVersion + ") is too new for this API (version: "
          + apiVersion + "). Plugin will not be loaded.");
      return false;
    }

    if (CompareUtils.compareVersions(pluginApiVersion, backwardCompatibleVersion) < 0) {
      logger.error("Plugin " + this + ": Plugin (version:  " + pluginApiVersion + ") is too old for this API (version: "
          + apiVersion + ", backward-compatible to "
          + backwardCompatibleVersion + "). Plugin will not be loaded.");
      return false;
    }

    return true;
  }

  // Returns null if the current version lies within the range, otherwise a description of the range.
  private String formatVersionRange(String min, String current, String max) {
    if (min != null && max != null) {
      // an inverted range has no upper bound
      if (CompareUtils.compareVersions(min, max) > 0) {
        max = null;
      }
    }

    // Both bounds are inclusive, and a null bound always passes.
    boolean valid = min == null
                    || CompareUtils.compareVersions(min, current) <= 0;
    valid &= max == null
             || CompareUtils.compareVersions(current, max) <= 0;
    if (valid) {
      return null;
    }

    // When min is null and the check failed, max must be set, since a range with both bounds null
    // is always valid.
    if (min == null) {
      Preconditions.checkNotNull((Object) max);
      return "version <= " + max;
    }
    if (max == null) {
      Preconditions.checkNotNull((Object) min);
      return "version >=" + min;
    }
    // Equal bounds give an exact-version message.
    if (CompareUtils.compareVersions(min, max) == 0) {
      return "version == " + min;
    }
    return min + " <= version <= " + max;
  }
}
