/*
 * Checkable text field labelled with the select icon and the translated "Select" text, and each
 * toggle change asks the chooser panel to restore its selection.
 */
package talvatra;

class SelectDialog extends CheckableField {

  final LocationChooserPanel chooserPanel;

  public SelectDialog(LocationChooserPanel view, String s) {
    super(new TextFieldItem(s), true, true);
    chooserPanel = view;
    getBinding().setIconAndText(Icons2.getSelectIcon(),
                                Messages2.translate("Select"));
  }

  @Override
  protected void onToggleChanged() {
    chooserPanel
        .restoreSelection();
  }

}
