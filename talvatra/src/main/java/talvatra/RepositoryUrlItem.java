/*
 * Popup entry that shows a repository URL; choosing it writes that URL into the group's text
 * field.
 */
package talvatra;

final class RepositoryUrlItem extends OptionsAction {
  private final RepositoryLocation url;

  RepositoryUrlItem(RepositoryLocation url) {
    this.url = url;
    setTitle(url.getUrlString());
  }

  @Override
  protected void onSelect(OptionsGroup group) {
    ((TextFieldBase)group.getField()).setTextValue(url.getUrlString());
  }
}
