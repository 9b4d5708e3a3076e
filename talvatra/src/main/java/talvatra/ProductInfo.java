package talvatra;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The running release: product name, version, build number and release date, and the license
 * state the start reads, for the update check and the About dialog.
 */
public final class ProductInfo implements ProductInfoSource {
  private static final ProductInfo instance = new ProductInfo("1.0.0", 1000, new GregorianCalendar(2026, Calendar.DECEMBER, 1).getTime(), false);

  private final String version;
  private final long build;
  private final Date releaseDate;
  private final boolean beta;
  private LicenseInfo license = new LicenseInfo();

  public static ProductInfo getInstance() {
    return instance;
  }

  private ProductInfo(String version, long build, Date releaseDate, boolean beta) {
    this.version = version;
    this.build = build;
    this.releaseDate = releaseDate;
    this.beta = beta;
  }

  public String getProductName() {
    return ProductInfo2.getProductName();
  }

  public String getVersion() {
    return version;
  }

  public String getName() {
    return getVersion();
  }

  /**
   * The version's first two parts, "1.0" for "1.0.0": settings are kept per major version.
   */
  public String getMajorVersion() {
    int second = version.indexOf('.', version.indexOf('.') + 1);
    return second < 0 ? version : version.substring(0, second);
  }

  /**
   * Names the major release line; an update with another id is a major new version.
   */
  public String getProductId() {
    return getProductName().toLowerCase() + "-" + getMajorVersion();
  }

  public String getId() {
    return getProductId();
  }

  public long getBuild() {
    return build;
  }

  public Date getReleaseDate() {
    return new Date(releaseDate.getTime());
  }

  public Date getBuildDate() {
    return getReleaseDate();
  }

  public boolean isBeta() {
    return beta;
  }

  /**
   * A beta release checks for updates whatever the user's settings say.
   */
  public boolean isAutoCheckAllowed() {
    return isBeta();
  }

  /**
   * Set by the start once the license file has been read.
   */
  public synchronized void setLicense(LicenseInfo license) {
    this.license = Preconditions.checkNotNull(license);
  }

  public synchronized boolean isLicensed() {
    return license.isValid();
  }
}
