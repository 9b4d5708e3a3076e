/*
 * Immutable holder pairing a repository location with a name, URL and title, stored unchecked as
 * given.
 */
package talvatra;

public final class LocationEntry {
  private final String name;

  private final RepositoryLocation location;

  private final String url;

  private final String title;

  public LocationEntry(RepositoryLocation location, String name, String url, String title) {
    this.url = url;
    this.title = title;
    this.location = location;
    this.name = name;
  }

  /**
   * Throws NullPointerException when the entry was built with a null location.
   */
  public String toString() {
    return location.toString();
  }

  public String getName() {
    return name;
  }

  public String getUrl() {
    return url;
  }

  public String getTitle() {
    return title;
  }

  public RepositoryLocation getLocation() {
    return location;
  }
}
