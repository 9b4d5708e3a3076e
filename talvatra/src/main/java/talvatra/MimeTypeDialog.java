/*
 * Dialog for choosing a MIME type: text, binary or a custom value typed into a field. The field
 * and the force option are enabled only while the custom radio is selected. Validation runs
 * through visit for each bound item. getSelectedMimeType and setSelectedMimeType map text to
 * MimeType.UNKNOWN and binary to MimeType.OCTET_STREAM. Any other value, null included, maps to
 * the custom choice plus the field text.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class MimeTypeDialog extends TaskDialog implements ActionVisitor {
  private final RadioButtonItem textRadio;
  private final RadioButtonItem binaryRadio;
  private final RadioButtonItem customRadio;
  private final TextFieldItem mimeTypeField;
  private final CheckBoxItem forceCheckBox;

  public MimeTypeDialog() {
    super(MimeTypeTexts.getSelectMimeTypeTitle(), MimeTypeTexts.getSelectMimeTypeDescription());

    setTitle(MimeTypeTexts.getChangeMimeTypeTitle());

    // One group makes the three radios mutually exclusive.
    final ButtonGroup buttonGroup = new ButtonGroup();
    textRadio = new RadioButtonItem(MimeTypeTexts.getTextLabel(), buttonGroup);
    binaryRadio = new RadioButtonItem(MimeTypeTexts.getBinaryLabel(), buttonGroup);
    customRadio = new RadioButtonItem(MimeTypeTexts.getCustomLabel(), buttonGroup);
    mimeTypeField = new TextFieldItem(null);
    forceCheckBox = new CheckBoxItem(MimeTypeTexts.getForceLabel());

    mimeTypeField.setColumnCount(20);

    // the text field and the force option are only enabled for the custom type
    EnablementBinder.bindEnabled(customRadio, EnablementBinder.asTarget(mimeTypeField), EnablementBinder.asTarget(forceCheckBox));

    // Every item is created and bound before finishLayout runs.
    bindAll(getRegistrar());
    finishLayout();
  }

  public void visit(final FormElement element) throws ValidationException {
    // An error is raised only when the custom field is enabled and getTextOrNull gives null; a
    // disabled field is never checked.
    if (element == mimeTypeField && mimeTypeField.isEnabled() && mimeTypeField.getTextOrNull() == null) {
      throw new ValidationException("Please enter a valid MIME-type.");
    }
  }

  @Override
  protected JComponent createContentPanel() {
    // Adding the items to this context and building it comes before they are placed in the grid.
    final LayoutContext layoutContext = LayoutContext.create();

    textRadio.addTo(layoutContext);
    binaryRadio.addTo(layoutContext);
    customRadio.addTo(layoutContext);
    forceCheckBox.addTo(layoutContext);

    layoutContext.build();

    final TableGridGroup textColumnGroup = new TableGridGroup();

    final TableGridLayoutFactory contentLayout = new TableGridLayoutFactory();

    // Three columns: a fixed one, an editor gap and a last one that stretches on resize.
    contentLayout.addColumnNoStretch();
    contentLayout.addColumnBetweenEditorComponents();
    contentLayout.addColumnStretchOnResize();

    // Seven rows alternate between component rows and spacing rows; the first three component rows
    // share textColumnGroup.
    contentLayout.addRowNoStretch(0, textColumnGroup);
    contentLayout.addRowBetweenComponents();
    contentLayout.addRowNoStretch(0, textColumnGroup);
    contentLayout.addRowBetweenComponents();
    contentLayout.addRowNoStretch(0, textColumnGroup);
    contentLayout.addRowBetweenComponents();
    contentLayout.addRowNoStretch();

    contentLayout.addComponent(textRadio.getComponent(), 0, 0, 1, 3, true, true, true, false);
    contentLayout.addComponent(binaryRadio.getComponent(), 2, 0, 1, 3, true, true, true, false);
    contentLayout.addComponent(customRadio.getComponent(), 4, 0, 1, 1, true, true, true, false);

    contentLayout.addComponent(mimeTypeField.getComponent(), 4, 2);

    contentLayout.addComponent(forceCheckBox.getComponent(), 6, 2);

    final JComponent contentPane = contentLayout.getContainer();
    if (contentPane == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return contentPane;
  }

  @Override
  protected void reset() {
    // Clears the force option after the base reset, so each showing starts unforced.
    super.reset();

    forceCheckBox.setSelected(false);
  }

  public MimeType getSelectedMimeType() {
    MimeType type;
    if (textRadio.isSelected()) {
      type = MimeType.UNKNOWN;

    } else if (binaryRadio.isSelected()) {
      type = MimeType.OCTET_STREAM;

    } else {
      // Neither text nor binary is selected, so the custom field decides. With no text,
      // getTextOrNull passes null to MimeType.of.
      type = MimeType.of(mimeTypeField.getTextOrNull());
    }

    return type;
  }

  public void setSelectedMimeType(final MimeType mimeType) {
    if (mimeType == MimeType.UNKNOWN) {
      textRadio.selectIfFirst();

    } else if (mimeType == MimeType.OCTET_STREAM) {
      binaryRadio.selectIfFirst();

    } else {
      customRadio.selectIfFirst();
    }

    // The field always takes the given type's string, even for text or binary. For a null type it
    // is cleared.
    mimeTypeField.setTextValue(mimeType != null ? mimeType.getMimeType() : null);
  }

  public boolean isForced() {
    return forceCheckBox.isSelected();
  }

  /**
   * Registers the three radios and the field with this dialog as their visitor; the force option
   * is not registered.
   */
  private void bindAll(final ComponentVisitorListener v) {
    v.onVisit(textRadio, this);
    v.onVisit(binaryRadio, this);
    v.onVisit(customRadio, this);
    v.onVisit(mimeTypeField, this);
  }
}
