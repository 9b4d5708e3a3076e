/*
 * Row filter for the profiles table. It wraps typed text in wildcards and matches it against a key
 * built from the profile's name and the location's display string.
 */
package talvatra;

class WildcardProfileFilter extends TableRowFilter {
  final ProfilesPanel panel;

  WildcardProfileFilter(ProfilesPanel owner, TreeComponent table) {
    super(table);
    panel = owner;
  }

  // Wraps the typed text in wildcards unless it already starts or ends with one.
  @Override
  public RowMatcher createFilter(String predicateValue) {
    if (!predicateValue.startsWith("*") && !predicateValue.startsWith("?")) {
      // For example, "trunk" becomes "*trunk*", "?abc" becomes "?abc*", and empty text becomes
      // "*".
      predicateValue = "*" + predicateValue;
    }
    if (!predicateValue.endsWith("*") && !predicateValue.endsWith("?")) {
      predicateValue += "*";
    }
    return super.createFilter(predicateValue);
  }

  protected String keyOf(final RepositoryProfile profile) {
    final StringBuilder result = new StringBuilder();
    if (profile.getName() != null) {
      result.append(profile.getName());
      // The NUL separator keeps name "abc" and location "def" from forming "abcdef", so a search
      // for "cd" does not match across the two parts.
      result.append('\0');
    }
    result.append(profile.getLocation().getDisplayString());
    return result.toString();
  }

  @Override
  protected String getFilterText(final Object bean) {
    return keyOf((RepositoryProfile) bean);
  }
}
