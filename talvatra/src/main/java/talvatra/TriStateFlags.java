/*
 * Six TriState settings for keyword substitution, one per keyword, each starting at DONT_CHANGE in
 * the no-argument constructor. setFrom loads all six from a KeywordFlags value. intersect keeps
 * only the settings that agree with a given KeywordFlags value, and toStatus resolves each setting
 * against flags to produce a new KeywordFlags.
 */
package talvatra;

final class TriStateFlags {
  private TriState author;
  private TriState date;
  private TriState id;
  private TriState revision;
  private TriState url;
  private TriState header;

  public TriStateFlags() {
    author = TriState.DONT_CHANGE;
    date = TriState.DONT_CHANGE;
    id = TriState.DONT_CHANGE;
    revision = TriState.DONT_CHANGE;
    url = TriState.DONT_CHANGE;
    header = TriState.DONT_CHANGE;
  }

  public TriStateFlags(TriState author, TriState date, TriState id, TriState revision, TriState url, TriState header) {
    Checks.checkNotNull(author);
    Checks.checkNotNull(date);
    Checks.checkNotNull(id);
    Checks.checkNotNull(revision);
    Checks.checkNotNull(url);
    this.author = author;
    this.date = date;
    this.id = id;
    this.revision = revision;
    this.url = url;
    this.header = header;
  }

  public TriState getAuthor() {
    return author;
  }

  public TriState getDate() {
    return date;
  }

  public TriState getId() {
    return id;
  }

  public TriState getRevision() {
    return revision;
  }

  public TriState getUrl() {
    return url;
  }

  public TriState getHeader() {
    return header;
  }

  // The six states by their position in the constructor, for the properties panel that uses them
  // for keywords, EOL style, executable, MIME type, externals and ignore.
  public TriState getKeywordsState() {
    return getAuthor();
  }

  public TriState getEolStyleState() {
    return getDate();
  }

  public TriState getExecutableState() {
    return getId();
  }

  public TriState getMimeTypeState() {
    return getRevision();
  }

  public TriState getExternalsState() {
    return getUrl();
  }

  public TriState getIgnoreState() {
    return getHeader();
  }

  public void setFrom(KeywordFlags flags) {
    // Each field takes TriState.fromBoolean of the matching KeywordFlags getter.
    author = TriState.fromBoolean(flags.isAuthor());
    date = TriState.fromBoolean(flags.isDate());
    id = TriState.fromBoolean(flags.isId());
    revision = TriState.fromBoolean(flags.isRevision());
    url = TriState.fromBoolean(flags.isUrl());
    header = TriState.fromBoolean(flags.isHeader());
  }

  public KeywordFlags toStatus(KeywordFlags filter) {
    // Each state is resolved against the filter's flag of the same name, from author with isAuthor
    // through header with isHeader, and the results form a new KeywordFlags.
    return KeywordFlags.of(
      author.resolve(filter.isAuthor()),
      date.resolve(filter.isDate()),
      id.resolve(filter.isId()),
      revision.resolve(filter.isRevision()),
      url.resolve(filter.isUrl()),
      header.resolve(filter.isHeader()));
  }

  /**
   * Narrows each state in place and reports whether any setting other than DONT_CHANGE remains.
   */
  public boolean intersect(KeywordFlags filter) {
    author = filterState(author, filter.isAuthor());
    date = filterState(date, filter.isDate());
    id = filterState(id, filter.isId());
    revision = filterState(revision, filter.isRevision());
    url = filterState(url, filter.isUrl());
    header = filterState(header, filter.isHeader());

    return author != TriState.DONT_CHANGE || date != TriState.DONT_CHANGE
      || id != TriState.DONT_CHANGE || revision != TriState.DONT_CHANGE
      || url != TriState.DONT_CHANGE || header != TriState.DONT_CHANGE;
  }

  /**
   * A state survives only when it agrees with the flag. SET with true stays SET, while SET with
   * false becomes DONT_CHANGE. A non-SET state stays with false and becomes DONT_CHANGE with true.
   * DONT_CHANGE always stays DONT_CHANGE.
   */
  private TriState filterState(TriState state, boolean value) {
    if (state == TriState.DONT_CHANGE) {
      return TriState.DONT_CHANGE;
    }
    if ((state == TriState.SET) == value) {
      return state;
    }
    return TriState.DONT_CHANGE;
  }
}
