package talvatra;

import java.io.File;
import java.util.StringTokenizer;

/**
 * A file chooser rule named for the user and given as file name patterns separated by ';', such
 * as "*.diff;*.patch", in which '*' stands for any run of characters and '?' for one character.
 * Directories always pass, so the user can move through them.
 */
public class GlobRule implements FileRule {
  private final String name;
  private final String pattern;

  public GlobRule(String name, String pattern) {
    this.name = Preconditions.checkNotNull(name);
    this.pattern = Preconditions.checkNotNull(pattern);
  }

  public String getName() {
    return name;
  }

  /**
   * The patterns, as they fill the chooser's path field.
   */
  public String getPattern() {
    return pattern;
  }

  public boolean accepts(File file) {
    if (file.isDirectory()) {
      return true;
    }
    for (StringTokenizer tokenizer = createTokenizer(); tokenizer.hasMoreTokens();) {
      if (new WildcardPattern(tokenizer.nextToken().trim()).matches(file.getName())) {
        return true;
      }
    }
    return false;
  }

  protected StringTokenizer createTokenizer() {
    return new StringTokenizer(pattern, ";");
  }

  @Override
  public String toString() {
    return name;
  }
}
