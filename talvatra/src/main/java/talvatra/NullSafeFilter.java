/*
 * Wraps a TextFilter so that a null text fails to match instead of being passed to the wrapped
 * filter; matchesFilter feeds it row values.
 */
package talvatra;

class NullSafeFilter extends TextFilterBase {

  final RevisionGraphPanel2 panel;

  NullSafeFilter(RevisionGraphPanel2 panel, TextFilter filter) {
    super(filter);
    this.panel = panel;
  }

  @Override
  public boolean matches(String text) {
    if (text == null) {
      return false;
    }
    return super.matches(text);
  }
}
