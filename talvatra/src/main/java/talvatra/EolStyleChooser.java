/*
 * Wraps a radio group that offers five line-ending styles (native, lf, cr, crlf and as-is) and
 * exposes its value, enabled state, component, listeners and layout placement.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

public final class EolStyleChooser {
  private final RadioGroup chooser;

  public EolStyleChooser(final String label) {
    chooser = RadioGroup.createWithGroup(label, new TableGridGroup());

    chooser.addOption(EolStrings.nativeOption(), LineEndingStyle.nativeStyle);
    chooser.addOption(EolStrings.lfOption(), LineEndingStyle.lf);
    chooser.addOption(EolStrings.crOption(), LineEndingStyle.cr);
    chooser.addOption(EolStrings.crlfOption(), LineEndingStyle.crlf);
    chooser.addOption(EolStrings.asIsOption(), LineEndingStyle.asIs);
  }

  public LineEndingStyle getStyle() {
    // The cast holds because every option registered in the constructor carries a LineEndingStyle.
    return (LineEndingStyle)chooser.getValue();
  }

  public void setStyle(final LineEndingStyle style) {
    // What happens for a style with no matching option is left to RadioGroup.
    chooser.setValue(style);
  }

  public void setEnabled(final boolean enabled) {
    chooser.setEnabled(enabled);
  }

  public JComponent getComponent() {
    return chooser.getLayoutComponent();
  }

  public void bind(final MessageListener listener) {
    chooser.addListener(listener);
  }

  public void addTo(final LayoutContext layout) {
    chooser.addTo(layout);
  }
}
