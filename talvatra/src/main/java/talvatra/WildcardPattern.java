package talvatra;

import java.util.regex.Pattern;

/**
 * A name pattern in which '*' stands for any run of characters and '?' for one character;
 * everything else matches itself, case-sensitively.
 */
final class WildcardPattern {

  private final Pattern pattern;

  WildcardPattern(String wildcard) {
    StringBuilder regex = new StringBuilder();
    for (int i = 0; i < wildcard.length(); i++) {
      char c = wildcard.charAt(i);
      if (c == '*') {
        regex.append(".*");
      } else if (c == '?') {
        regex.append('.');
      } else {
        regex.append(Pattern.quote(String.valueOf(c)));
      }
    }
    this.pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
  }

  boolean matches(String name) {
    return pattern.matcher(name).matches();
  }
}
