package talvatra;

public final class ExternalDefinition {
  private PathNode path;
  private String url;
  private Long revision;
  private Long pegRevision;

  /**
   * Creates a new definition from the given String.
   *
   * @param url an url
   * @return a new {@link ExternalDefinition}
   */
  public static ExternalDefinition forUrl(final String url) {
    final ExternalDefinition result = new ExternalDefinition();
    result.url = url;
    // Placeholder path, so a URL alone can be formatted into a parseable line.
    // ExternalsUtil.resolveUrl relies on this. format writes it as "foo".
    result.path = PathNode.of("/foo");
    return result;
  }

  /**
   * Creates a new definition from the given path.
   *
   * @param path a path
   * @return a new {@link ExternalDefinition}
   */
  public static ExternalDefinition forPath(final PathNode path) {
    final ExternalDefinition result = new ExternalDefinition();
    // Placeholder URL, so a path alone still forms a complete definition.
    result.url = "svn://foo";
    result.path = path;
    return result;
  }

  public PathNode getPath() {
    return this.path;
  }

  public void setPath(final PathNode path) {
    this.path = path;
  }

  public String getUrl() {
    return this.url;
  }

  public void setUrl(final String url) {
    this.url = url;
  }

  public Long getRevision() {
    return this.revision;
  }

  public void setRevision(final Long revision) {
    this.revision = revision;
  }

  public Long getPegRevision() {
    return this.pegRevision;
  }

  public void setPegRevision(final Long pegRevision) {
    this.pegRevision = pegRevision;
  }

}
