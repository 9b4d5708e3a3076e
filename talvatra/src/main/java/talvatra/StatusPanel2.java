package talvatra;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status line of a tool window: the running operation's message on the left and its transfer
 * progress on the right. Reports may come from any thread.
 */
public final class StatusPanel2 implements ExecutionSettings, ValueDisplay {
  private final TransferStatusPanel transfer;
  private final JLabel message = new JLabel(" ");
  private final JPanel panel = new JPanel(new BorderLayout());

  public StatusPanel2(TransferStatusPanel transfer) {
    this.transfer = Preconditions.checkNotNull(transfer);
    panel.add(message, BorderLayout.CENTER);
    panel.add(transfer.getComponent(), BorderLayout.EAST);
  }

  public JComponent getComponent() {
    return panel;
  }

  public void showIn(Alignment window) {
    ValueDisplays.attach(window, this);
  }

  @Override
  public void setFraction(double fraction) {
    transfer.setValue(fraction);
  }

  /**
   * A null text leaves the line blank.
   */
  @Override
  public void setText(final String text) {
    EdtChecks.runLaterOnEdt(() -> message.setText(text != null ? text : " "));
  }
}
