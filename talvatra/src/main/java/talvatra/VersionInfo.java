/*
 * Holds one version's name, id, type, release and expiry dates, URL, checksum and signature. The
 * constructor sets every field once, and the getters return them as stored. Every field is final.
 * No argument is null-checked, so any getter can return null if the caller passed one.
 */
package talvatra;

import java.net.URL;
import java.util.Date;

final class VersionInfo {
  private final Option type;
  private final String name;
  private final String id;
  private final Date releaseDate;
  private final Date expiryDate;
  private final URL url;
  private final String checksum;
  private final String signature;

  /**
   * The parameter order differs from the field order: name and id come before type. Callers must
   * keep to this order, because three of the parameters are Strings and a mix-up would not cause a
   * compile error.
   */
  public VersionInfo(String name, String id, Option type, Date releaseDate, Date expiryDate, URL url, String checksum, String signature) {
    this.type = type;
    this.name = name;
    this.id = id;
    this.releaseDate = releaseDate;
    this.expiryDate = expiryDate;
    this.url = url;
    this.checksum = checksum;
    this.signature = signature;
  }

  public String getName() {
    return this.name;
  }

  public String getId() {
    return this.id;
  }

  public Option getType() {
    return this.type;
  }

  public Date getReleaseDate() {
    return this.releaseDate;
  }

  public Date getExpiryDate() {
    return this.expiryDate;
  }

  public URL getUrl() {
    return this.url;
  }

  public String getChecksum() {
    return this.checksum;
  }

  public String getSignature() {
    return this.signature;
  }
}
