package talvatra;

import java.io.File;
import java.util.Date;

/**
 * The license file of the professional edition in the user's settings directory, read against
 * this release's build date. Without a usable file the program runs as its free edition.
 */
public final class ProfessionalLicense extends AbstractInfoFile {

  /**
   * REPLACE mode: a file that fails is moved aside and no empty file takes its place.
   */
  public ProfessionalLicense(File directory, Logger2 log) {
    super(FileMode.REPLACE, log);
    setDirectory(directory);
  }

  protected String getFormatName() {
    return "----- BEGIN TALVATRA DEMO LICENSE -----";
  }

  protected String getVersionTag() {
    return "----- END TALVATRA DEMO LICENSE -----";
  }

  protected String getHeaderText() {
    return "----- BEGIN TALVATRA LICENSE -----";
  }

  protected String getFooterText() {
    return "----- END TALVATRA LICENSE -----";
  }

  protected Date getDate() {
    return ProductInfo.getInstance().getReleaseDate();
  }

  /**
   * True when the license file, or its moved-aside copy, holds a usable non-demo license.
   */
  public boolean findValidFile() {
    return readText() != null;
  }

  public LicenseInfo getLicenseInfo() {
    return getInfo();
  }

  public LicenseInfo getLicense() {
    return getInfo();
  }

  /**
   * The license's feature switch: professional features are enabled only under a valid license.
   */
  public LicenseInfo getOptions() {
    return getInfo();
  }
}
