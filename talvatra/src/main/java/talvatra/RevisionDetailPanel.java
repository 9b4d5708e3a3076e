/*
 * Shows two text lines describing the value currently held by a ComparePreview, and updates them
 * whenever that value changes. The constructor subscribes to the model, and buildPanel arranges
 * both labels with the model's layout factory.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;
import javax.swing.JLabel;

final class RevisionDetailPanel implements ValueListener
{
  private final JLabel primaryLabel;
  private final JLabel secondaryLabel;

  private final LabelProvider labels;

  private final ComparePreview model;

  /**
   * Registers itself during construction, so updates can arrive before buildPanel is called. Both
   * labels show "..." until the first value arrives.
   */
  public RevisionDetailPanel(ComparePreview model, LabelProvider labelProvider)
  {
    Checks.checkNotNull(model);
    Checks.checkNotNull(labelProvider);

    this.model = model;
    labels = labelProvider;

    primaryLabel = new TooltipLabel("...");
    secondaryLabel = new TooltipLabel("...");

    model.addListener(this);
  }

  /**
   * A null value shows "---" on both labels without calling the LabelProvider.
   */
  public void onValue(Object o)
  {
    primaryLabel.setText(o != null ? labels.getPrimaryText(o) : "---");
    secondaryLabel.setText(o != null ? labels.getSecondaryText(o) : "---");
  }

  public JComponent buildPanel()
  {
    TableGridLayoutFactory builder = model.getResultHolder().createLayoutFactory();

    builder.addRowStretchIfRequired();

    // The labels go in column 0, rows 1 and 3, with a gap row added between them.
    builder.addComponent(primaryLabel, 0, 1);
    builder.addComponent(secondaryLabel, 0, 3);
    builder.addRowBetweenComponents();

    return builder.getContainer();
  }
}
