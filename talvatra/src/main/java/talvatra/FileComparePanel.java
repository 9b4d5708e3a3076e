/*
 * Settings page that combines the comparator table and a MIME-type checkbox. load and save move
 * values between a CompareSettings and these two controls.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

public class FileComparePanel implements ComponentProvider3 {

  private final FileComparatorTablePanel comparatorTable;
  private final CheckBoxItem binaryCheckBox;

  public FileComparePanel(final ValueSource source, final int settingsPagePreferredInnerWidth) {
    comparatorTable = new FileComparatorTablePanel(source, settingsPagePreferredInnerWidth);
    binaryCheckBox = new CheckBoxItem(SettingsTexts2.getMimeTypeDetectionDescription());
  }

  /**
   * Builds a new layout on each call. Row 0 holds the table and stretches, row 1 is the gap
   * between components, and row 2 holds the checkbox and does not stretch.
   */
  public JComponent getComponent() {
    final LayoutContext layout = LayoutContext.create();

    final JComponent panel = comparatorTable.buildPanel(layout);
    binaryCheckBox.addTo(layout);

    // The layout is completed after both controls are added and before the grid is built from
    // them.
    layout.complete();

    final TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnStretchOnResize();
    factory.addRowStretchOnResize();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addComponent(panel, 0, 0);
    factory.addComponent(
        binaryCheckBox.getComponent(),
        2,
        0,
        1,
        1,
        true,
        true,
        true,
        false
    );

    return factory.getContainer();
  }

  public String getTitle() {
    return "File Compare";
  }

  public void load(final CompareSettings settings) {
    comparatorTable.setComparators(settings);
    binaryCheckBox.setSelected(settings.isIgnoreBinaryMimeType());
  }

  public void save(final CompareSettings settings) {
    comparatorTable.resetComparators(settings);
    // The checkbox state becomes ignoreBinaryMimeType, the reverse of what load does.
    settings.setIgnoreBinaryMimeType(binaryCheckBox.isSelected());
  }

}
