package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNEncodingUtil;
import org.tmatesoft.svn.core.internal.wc.SVNExternal;
import org.tmatesoft.svn.core.wc.SVNRevision;

/** Utility methods for svn:externals properties. */
final class ExternalsUtil {
  /**
   * When true, every line uses the URL-first syntax.
   */
  private static final boolean forceNewSyntax = Strings.getBoolean("talvatra.externals.force-new-syntax", false);
  /**
   * Whatever uriEncode makes of "^/". It is used to restore a literal "^/" prefix after encoding.
   */
  private static final String relativeRootPrefix = SVNEncodingUtil.uriEncode("^/");

  /**
   * Formats the given external definitions as a string value suitable for an svn:externals property.
   *
   * @param definitions a set of {@link ExternalDefinition} instances
   * @return the formatted definition.
   */
  public static String format(final Collection definitions) {
    // An empty collection yields null, not an empty string.
    if (definitions.isEmpty()) {
      return null;
    }

    // Sorting a copy by path makes the output independent of input order and leaves the caller's
    // collection as it was.
    final List externals = new ArrayList(definitions);
    Collections.sort(externals, new ExternalDefinitionComparator());

    // Set after each written line, so every line except the first is preceded by a newline.
    boolean first = false;
    final StringBuilder definition = new StringBuilder();

    for (Iterator i$ = externals.iterator(); i$.hasNext(); ) {
      final ExternalDefinition externalDefinition = (ExternalDefinition) i$.next();

      if (first) {
        definition.append("\n");
      }

      // Drops the leading '/', e.g. "/lib" becomes "lib". Paths containing a space are quoted.
      String pathName = externalDefinition.getPath().getValue().substring(1);

      if (pathName.indexOf(' ') >= 0) {
        pathName = "\"" + pathName + "\"";
      }

      final Long peg = externalDefinition.getPegRevision();
      // Two nulls count as equal, so a definition with neither revision nor peg has no separate
      // peg.
      final boolean noPeg = CompareUtils.equalsNullSafe(peg, externalDefinition.getRevision());
      boolean dummy;

      // URLs that RepositoryLocation.parse rejects are always written in the URL-first syntax.
      try {
        RepositoryLocation.parse(externalDefinition.getUrl());
        dummy = true;
      }
      catch (final SVNException e) {
        dummy = false;
      }

      String externalUrl = SVNEncodingUtil.uriEncode(externalDefinition.getUrl());
      if (externalUrl.startsWith(ExternalsUtil.relativeRootPrefix)) {
        externalUrl = "^/" + externalUrl.substring(ExternalsUtil.relativeRootPrefix.length());
      }

      if (noPeg && dummy && !ExternalsUtil.forceNewSyntax) {
        definition.append(pathName);

        if (externalDefinition.getRevision() != null) {
          definition.append(" -r ");
          definition.append(externalDefinition.getRevision());
        }

        definition.append(" ");
        definition.append(externalUrl);
      }
      else {
        if (externalDefinition.getRevision() != null && (!ExternalsUtil.forceNewSyntax || !noPeg)) {
          definition.append("-r ");
          definition.append(externalDefinition.getRevision());
          definition.append(" ");
        }

        definition.append(externalUrl);

        if (peg != null) {
          definition.append("@");
          definition.append(peg);
        }

        definition.append(" ");
        definition.append(pathName);
      }

      first = true;
    }

    return definition.toString();
  }

  /**
   * Parse the given definition.
   *
   * @param definition a string definition.
   * @param keepRelative <code>true</code> to keep relative urls
   * @return the list of {@link ExternalDefinition}s.
   */
  public static List parse(final String definition, final boolean keepRelative) throws SVNException {
    // A null property value gives an empty list, not an exception.
    if (definition == null) {
      return Collections.emptyList();
    }

    final List result = new ArrayList();

    for (SVNExternal external : SVNExternal.parseExternals("", definition)) {
      final ExternalDefinition parsed = new ExternalDefinition();

      if (!keepRelative) {
        final SVNURL rootUrl = SVNURL.parseURIDecoded("svn://localhost");
        external.resolveURL(rootUrl, ExternalsUtil.dummyBaseUrl(rootUrl, external));
      }

      parsed.setPath(PathNode.parse(external.getPath()));
      parsed.setUrl(SVNEncodingUtil.uriDecode(external.getUnresolvedUrl()));

      // A revision without a non-negative number, such as HEAD, becomes null.
      final Long rev = external.getRevision() != null && external.getRevision().getNumber() >= 0 ? new Long(external.getRevision().getNumber()) : null;
      parsed.setRevision(rev);

      // A missing peg defaults to the revision, and a HEAD peg becomes null. "-r 5 url" gives
      // revision 5 and peg 5.
      final Long peg = external.getPegRevision() != null ? (external.getPegRevision() == SVNRevision.HEAD ? null : new Long(external.getPegRevision().getNumber())) : rev;
      parsed.setPegRevision(peg);

      result.add(parsed);
    }

    return result;
  }

  /**
   * Resolves an external url.
   *
   * @param url the relative url as it is specified in the "svn:externals" property.
   * @param repositoryUrl the root url of the repository.
   * @param ownerUrl the url of the directory which holds the "svn:externals" property.
   * @return a resolved url or null, if the url can not be resolved.
   */
  public static SVNURL resolveUrl(final String url, final SVNURL repositoryUrl, final SVNURL ownerUrl) {
    // The URL is formatted into a one-line definition with a placeholder path and parsed back. A
    // parse error or any count other than one entry yields null.
    Preconditions.checkNotNull(url);
    Preconditions.checkNotNull(repositoryUrl);
    Preconditions.checkNotNull(ownerUrl);

    try {
      final SVNExternal[] externals = SVNExternal.parseExternals("", ExternalsUtil.format(Collections.singleton(ExternalDefinition.forUrl(url))));
      if (externals.length != 1) {
        return null;
      }

      return externals[0].resolveURL(repositoryUrl, ownerUrl);
    }
    catch (final SVNException e) {
      return null;
    }
  }

  /**
   * Returns a list of equivalent, possibly relative forms of the given url.
   *
   * @param url the url to resolve
   * @param repositoryUrl the repository root
   * @param ownerUrl the owner url
   * @return a list of {@link String}s.
   */
  public static List relativeUrls(final String url, final SVNURL repositoryUrl, final SVNURL ownerUrl) {
    // Forms are added from most to least absolute, mostly by inserting at the front. Each step
    // needs more in common with the owner: same protocol, then same user, host and port, then both
    // paths under the repository root.
    Preconditions.checkNotNull(url);
    Preconditions.checkNotNull(repositoryUrl);
    Preconditions.checkNotNull(ownerUrl);

    final List urls = new ArrayList();
    final SVNURL resolvedUrl = ExternalsUtil.resolveUrl(url, repositoryUrl, ownerUrl);

    if (resolvedUrl == null) {
      return urls;
    }

    final String text = resolvedUrl.toString();

    // An unresolvable URL gives an empty list. Otherwise the full URL is always the last element.
    urls.add(text);

    if (!CompareUtils.equalsNullSafe(resolvedUrl.getProtocol(), ownerUrl.getProtocol())) {
      return urls;
    }

    final int protoIndex = text.indexOf("://");
    // Also covers the case where "://" is missing (index -1).
    if (protoIndex < resolvedUrl.getProtocol().length()) {
      return urls;
    }

    urls.add(0, text.substring(protoIndex + 1));

    if (!CompareUtils.equalsNullSafe(resolvedUrl.getUserInfo(), ownerUrl.getUserInfo()) || !CompareUtils.equalsNullSafe(resolvedUrl.getHost(), ownerUrl.getHost()) || resolvedUrl.getPort() != ownerUrl.getPort()) {
      return urls;
    }

    final String resolvedPath = resolvedUrl.getPath();
    urls.add(0, resolvedPath);

    final String prefix = TextEscaper.commonPrefix(repositoryUrl.getPath());
    // The root prefix must be non-empty, because the "^" form cuts one character before its end.
    Preconditions.checkArgument(prefix.length() > 0);

    final String ownerPath = ownerUrl.getPath();
    if (!ownerPath.startsWith(prefix) || !resolvedPath.startsWith(prefix)) {
      return urls;
    }

    urls.add(0, '^' + resolvedPath.substring(prefix.length() - 1));

    // The owner's own path gets no "../" form.
    if (resolvedPath.equals(ownerPath)) {
      return urls;
    }

    final Iterator resolvedPathParts = Strings.split(resolvedPath.substring(prefix.length()), "/", false).iterator();
    final Iterator ownerPathParts = Strings.split(ownerPath.substring(prefix.length()), "/", false).iterator();

    if (!ownerPathParts.hasNext()) {
      return urls;
    }

    final StringBuilder relativePath = new StringBuilder();
    String resolvedPart;
    String ownerPart;

    // Skips common leading segments. It stops at the first difference or at the owner's last
    // segment, and ownerPart then holds that owner segment.
    do {
      resolvedPart = resolvedPathParts.hasNext() ? (String) resolvedPathParts.next() : null;
      ownerPart = ownerPathParts.hasNext() ? (String) ownerPathParts.next() : null;
      Preconditions.checkArgument(resolvedPart != null || ownerPart != null);
    }
    while (resolvedPart != null && ownerPart != null && CompareUtils.equalsNullSafe(resolvedPart, ownerPart) && ownerPathParts.hasNext());

    Preconditions.checkNotNull(ownerPart);

    // One "../" for ownerPart and one for each remaining owner segment, then the rest of the target.
    // Target [a,b,c] with owner [a,d] gives "../b/c". Target [a] with owner [a,b] gives "../".
    relativePath.append("../");

    while (ownerPathParts.hasNext()) {
      ownerPathParts.next();
      relativePath.append("../");
    }

    if (resolvedPart != null) {
      relativePath.append(resolvedPart);

      while (resolvedPathParts.hasNext()) {
        relativePath.append("/");
        relativePath.append((String) resolvedPathParts.next());
      }
    }

    // Placed right after the "^" form.
    urls.add(1, relativePath.toString());

    return urls;
  }

  /**
   * Returns a dummy base url for the given external definition.
   *
   * @param repositoryRoot the repository root.
   * @param external the external
   * @return a base path, derived from the path.
   */
  private static SVNURL dummyBaseUrl(final SVNURL repositoryRoot, final SVNExternal external) throws SVNException {
    final StringBuilder ownerPath = new StringBuilder();
    final int ownerPathLength = Strings.split(external.getPath(), "/", false).size() + 1;

    for (int i = 0; i < ownerPathLength; i++) {
      ownerPath.append("/x");
    }

    return SVNURL.parseURIDecoded(repositoryRoot.toDecodedString() + ownerPath.toString());
  }
}
