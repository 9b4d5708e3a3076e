/*
 * Dialog that lets the user pick the recursion depth for an add from a RecursionOptionsPanel and
 * resets the choice to INFINITY.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

final class AddDialog extends DefaultActionPane {
  private final RecursionOptionsPanel model;

  public AddDialog(final RecursionSettingsSource project, final ValueSource context) {
    // Assigned first, because createContentPanel, reset and getFormatterContext all read it.
    model = new RecursionOptionsPanel(project, context);

    setTitle(AddCommandText.getRawName());

    open();
  }

  @Override
  protected void reset() {
    super.reset();
    model.setSelected(SvnDepth2.INFINITY);
  }

  @Override
  protected JComponent createContentPanel() {
    final JComponent panel = model.createComponent(new TableGridGroup());
    if (panel == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }

    return panel;
  }

  public SvnDepth2 getFormatterContext() {
    return model.getSelected();
  }
}
