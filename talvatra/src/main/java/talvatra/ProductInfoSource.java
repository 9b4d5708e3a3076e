package talvatra;

import java.util.Date;

/**
 * What the update check knows of the running release: its names, id and dates, whether it runs
 * under a license, and whether it may check for updates on its own.
 */
public interface ProductInfoSource {
  String getProductName();

  String getName();

  String getId();

  String getProductId();

  Date getReleaseDate();

  Date getBuildDate();

  boolean isLicensed();

  boolean isAutoCheckAllowed();
}
