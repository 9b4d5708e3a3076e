/*
 * Yields a BugtraqLinkRenderer for the resolver, or null when no resolver was found or the
 * resolver has no properties.
 */
package talvatra;

class PatchSourceProvider implements FormatterProvider {
  final BugtraqResolver source;
  final SvnCommitItem parent;

  PatchSourceProvider(SvnCommitItem _parent, BugtraqResolver _source) {
    parent = _parent;
    source = _source;
  }

  public MessageFormatter getFormatter() {
    if (source == null) {
      return null;
    }
    if (BugtraqResolver.getProperties(source) == null) {
      return null;
    }
    return new BugtraqLinkRenderer(source);
  }
}
