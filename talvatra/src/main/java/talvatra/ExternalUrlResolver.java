package talvatra;

import java.util.List;

/**
 * Interface for service classes, that provide relative urls for externals.
 */
public interface ExternalUrlResolver {
  /**
   * Returns a list of relative urls for the given equivalent url.
   *
   * @param url the equivalent url (e.g. "/trunk")
   * @return a list of {@link String}s.
   */
  List getRelativeUrls(String url);

  /**
   * Resolves the given url.
   *
   * @param url an external url
   * @return the resolved url
   */
  String resolveUrl(String url);
}
