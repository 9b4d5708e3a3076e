/*
 * Dialog with two grouped radio buttons for choosing whether the selected files get the executable
 * property. ChangeExecutableCommand presets it with setExecutable, shows it, and then reads the
 * choice through getFormatterContext.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class ExecutablePropertyDialog extends DefaultActionPane {
  private final RadioButtonItem executableButton;
  private final RadioButtonItem nonExecutableButton;

  public ExecutablePropertyDialog() {
    setTitle(ExecutablePropertyText.getTitle());
    setResizable(false);

    final ButtonGroup group = new ButtonGroup();
    executableButton = new RadioButtonItem(ExecutablePropertyText.getExecutableLabel(), group);
    nonExecutableButton =
        new RadioButtonItem(ExecutablePropertyText.getNonExecutableLabel(), group);

    open();
  }

  @Override
  protected JComponent createContentPanel() {
    final LayoutContext context = LayoutContext.create();

    executableButton.addTo(context);
    nonExecutableButton.addTo(context);
    context.finish();

    // One non-stretching column with three rows; the middle row is the spacing, and the two
    // buttons go in the first and third rows.
    final TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnNoStretch();
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addComponent(executableButton.getComponent(), 0, 0, 1, 1, true, true, true, false);
    factory.addComponent(nonExecutableButton.getComponent(), 2, 0, 1, 1, true, true, true, false);

    final JComponent panel = factory.getContainer();
    if (panel == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return panel;
  }

  /**
   * True only when the executable button is selected.
   */
  public boolean getFormatterContext() {
    return executableButton.isSelected();
  }

  /**
   * TRUE selects executable. FALSE and null, which the query returns for mixed or too many
   * entries, select non-executable.
   */
  public void setExecutable(final Boolean executable) {
    if (executable != null && executable) {
      executableButton.selectIfFirst();
    } else {
      nonExecutableButton.selectIfFirst();
    }
  }
}
