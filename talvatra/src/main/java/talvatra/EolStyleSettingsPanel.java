/*
 * Dialog that asks which svn:eol-style to set and whether to force it. setEolStyle presets one of
 * five radio buttons, getFormatterContext reads the selection back as a LineEndingStyle, and
 * isForced reports the check box; EolStyleChangeTask calls them in that order. Both mapping
 * methods pair each button with the same style, so a preset style reads back unchanged.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class EolStyleSettingsPanel extends InstructionDialog {
  private final RadioButtonItem noneButton;
  private final RadioButtonItem lfButton;
  private final RadioButtonItem crlfButton;
  private final RadioButtonItem crButton;
  private final RadioButtonItem nativeButton;
  private final CheckBoxItem forceCheckBox;

  public EolStyleSettingsPanel() {
    super(EolStrings.propertyTitle(), EolStrings.propertyDescription());

    setTitle(EolStrings.eolStyleActionTitle());

    // Sharing one ButtonGroup keeps at most one style button selected.
    final ButtonGroup group = new ButtonGroup();

    nativeButton = new RadioButtonItem(EolStrings.nativeOption(), group);
    lfButton = new RadioButtonItem(EolStrings.lfOption(), group);
    // The crlfButton field carries the cr option label, matching the cr style it maps to in
    // getFormatterContext and setEolStyle.
    crlfButton = new RadioButtonItem(EolStrings.crOption(), group);
    crButton = new RadioButtonItem(EolStrings.crlfOption(), group);
    noneButton = new RadioButtonItem(EolStrings.asIsOption(), group);
    forceCheckBox = new CheckBoxItem(EolStrings.forceOption());

    initialize();
  }

  @Override
  protected JComponent createContentPanel() {
    final LayoutContext layout = LayoutContext.create();

    nativeButton.addTo(layout);
    lfButton.addTo(layout);
    crlfButton.addTo(layout);
    crButton.addTo(layout);
    noneButton.addTo(layout);
    forceCheckBox.addTo(layout);

    layout.build();

    // The grid has one column and eleven rows: buttons on the even rows 0 to 8, spacer rows
    // between them, a separator on row 9 and the check box on row 10.
    TableGridLayoutFactory factory = new TableGridLayoutFactory();

    factory.addColumnNoStretch();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowSeparator();
    factory.addRowNoStretch();

    // The indices 0 to 10 in steps of 2 line up with the non-spacer rows declared above.
    factory.addComponent(nativeButton.getComponent(), 0, 0, 1, 1, true, true, true, false);
    factory.addComponent(lfButton.getComponent(), 2, 0, 1, 1, true, true, true, false);
    factory.addComponent(crlfButton.getComponent(), 4, 0, 1, 1, true, true, true, false);
    factory.addComponent(crButton.getComponent(), 6, 0, 1, 1, true, true, true, false);
    factory.addComponent(noneButton.getComponent(), 8, 0, 1, 1, true, true, true, false);
    factory.addComponent(forceCheckBox.getComponent(), 10, 0, 1, 1, true, true, true, false);

    JComponent container = factory.getContainer();
    // Enforces this method's non-null contract with IllegalStateException.
    if (container == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return container;
  }

  @Override
  protected void reset() {
    // Only the force check box is cleared here; the style buttons keep their state until
    // setEolStyle is called.
    super.reset();
    forceCheckBox.setSelected(false);
  }

  public LineEndingStyle getFormatterContext() {
    if (nativeButton.isSelected())
      return LineEndingStyle.nativeStyle;
    if (lfButton.isSelected())
      return LineEndingStyle.lf;
    // Example: a selected crlfButton field returns cr, and a selected crButton returns crlf,
    // mirroring setEolStyle.
    if (crlfButton.isSelected())
      return LineEndingStyle.cr;
    if (crButton.isSelected())
      return LineEndingStyle.crlf;

    // Falls back to asIs when none of the four buttons above is selected, which covers the none
    // button too.
    return LineEndingStyle.asIs;
  }

  public void setEolStyle(LineEndingStyle style) {
    // Null is rejected first, so the comparisons below never see it.
    Preconditions.checkNotNull(style);

    // Each style selects its button through selectIfFirst, and a style outside the five known ones
    // ends in UnexpectedStateException.
    if (CompareUtils.equalsNullSafe(style, LineEndingStyle.nativeStyle))
      nativeButton.selectIfFirst();
    else if (CompareUtils.equalsNullSafe(style, LineEndingStyle.lf))
      lfButton.selectIfFirst();
    else if (CompareUtils.equalsNullSafe(style, LineEndingStyle.cr))
      crlfButton.selectIfFirst();
    else if (CompareUtils.equalsNullSafe(style, LineEndingStyle.crlf))
      crButton.selectIfFirst();
    else if (CompareUtils.equalsNullSafe(style, LineEndingStyle.asIs))
      noneButton.selectIfFirst();
    else
      throw new UnexpectedStateException();
  }

  public boolean isForced() {
    return forceCheckBox.isSelected();
  }
}
