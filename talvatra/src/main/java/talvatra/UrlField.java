/*
 * A 40-column text field that parses its text into a RepositoryLocation. Parse failures and empty
 * input are reported as InvalidFormatException by getUrl or as ValidationException by validateUrl,
 * and getUrlOrNull turns both into null.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public final class UrlField extends TextFieldItem {
  public UrlField(final String label) {
    super(label);
    setColumnCount(40);
  }

  /**
   * Parse errors carry the SvnErrors description, and empty input carries the repository URL
   * prompt, so the URL returned is never null.
   */
  public RepositoryLocation getUrl() throws InvalidFormatException {
    final RepositoryLocation url;
    try {
      url = getProcessedText();
    } catch (final SVNException e) {
      throw new InvalidFormatException(this, SvnErrors.describe(e));
    }

    if (url == null) {
      throw new InvalidFormatException(
          this,
          RevisionLabels.repositoryUrlPrompt()
      );
    }

    return url;
  }

  private RepositoryLocation getProcessedText() throws SVNException {
    // Null text skips parsing, so empty input reaches the callers' null checks rather than the
    // parser.
    final String s = getTextOrNull();
    if (s == null) {
      return null;
    } else {
      return RepositoryLocation.parse(s);
    }
  }

  public void setUrl(final RepositoryLocation url) {
    // A null URL clears the field.
    setTextValue((url != null) ? url.toUrlString() : null);
  }

  public RepositoryLocation getUrlOrNull() {
    // Both kinds of failure give null, so callers cannot tell empty input from an invalid URL.
    try {
      return getUrl();
    } catch (final InvalidFormatException ex) {
      return null;
    }
  }

  /**
   * Applies the same two checks as getUrl but throws ValidationException and discards the parsed
   * URL.
   */
  public void validateUrl() throws ValidationException {
    final RepositoryLocation url;
    try {
      url = getProcessedText();
    } catch (final SVNException e) {
      throw new ValidationException(SvnErrors.describe(e));
    }
    if (url == null) {
      throw new ValidationException(RevisionLabels.repositoryUrlPrompt());
    }
  }
}
