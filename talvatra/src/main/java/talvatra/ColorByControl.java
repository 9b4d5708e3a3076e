/*
 * Offers a combo box of colorizers, with the control panel of the selected colorizer beside it.
 * The constructor registers each colorizer's control once, both in a map and in a child container.
 * An empty panel stands in for any colorizer without a control. Choosing an entry shows the
 * matching child and installs that colorizer on the shared CellColorizer, and refreshColorizers
 * lets each colorizer rebuild from new data.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

final class ColorByControl implements MessageListener {

  /**
   * Keys are the colorizers; a value is null when a colorizer has no control.
   */
  private final Map controls = new HashMap();
  private final ComboBoxField colorByCombo;
  private final ChildComponentAware children = new ChildComponentAware();
  private final JComponent emptyPanel = new JPanel();
  private final List colorizers;
  private final CellColorizer cellColorizer;

  public ColorByControl(List colorizers, CellColorizer cellColorizer) {
    this.colorizers = Preconditions.notNull(colorizers);
    this.cellColorizer = Preconditions.notNull(cellColorizer);

    colorByCombo = new ComboBoxField("Color By");

    // The empty panel is added first so it can be shown whenever the selected colorizer has no
    // control.
    children.add(emptyPanel);

    for (Iterator iterator = colorizers.iterator(); iterator.hasNext();) {
      final Colorizer colorizer = (Colorizer) iterator.next();
      colorByCombo.addItem(colorizer);

      final JComponent control = colorizer.createControl();
      controls.put(colorizer, control);

      if (control != null) {
        children.add(control);
      }
    }

    colorByCombo.addListener(this);
    // Index 0 is the first colorizer in the supplied list; the listener is registered just before,
    // so this selection goes to the same listener as any later one.
    colorByCombo.setSelectedIndex(0);
  }

  public void onMessage(ChangeEvent2 changeEvent) {
    // Events from any other source are ignored.
    if (changeEvent == colorByCombo) {
      final Colorizer colorizer = (Colorizer) colorByCombo.getSelectedItem();
      final JComponent control = (JComponent) controls.get(colorizer);

      if (control != null) {
        children.showChild(control);
      } else {
        children.showChild(emptyPanel);
      }

      cellColorizer.setColorizer(colorizer);
    }
  }

  public Colorizer getSelectedColorizer() {
    return (Colorizer) colorByCombo.getSelectedItem();
  }

  public void refreshColorizers() {
    for (Iterator iterator = colorizers.iterator(); iterator.hasNext();) {
      final Colorizer colorizer = (Colorizer) iterator.next();
      colorizer.update();
    }
  }

  /**
   * Builds a new grid on each call, with the combo at row 0, column 0 and the child container at
   * column 4, the column that stretches on resize.
   */
  public JComponent createComponent(TableGridGroup group) {
    final EditorLayouts layout = new EditorLayouts() ;
    layout.addColumnNoStretch(0, group);
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchIfRequired();
    layout.addColumnBetweenComponents();
    layout.addColumnStretchOnResize();
    layout.addRowNoStretch();
    layout.addRowStretchIfRequired();
    layout.addEditor(colorByCombo, 0, 0);
    layout.addComponent(children, 0, 4, 2, 1);
    return layout.getContainer();
  }
}
