/*
 * Status-bar widget on a CardPanel that shows either a progress bar or running totals of bytes
 * received and sent. setRate and setValue store the rate under the panel's lock and post a
 * TransferUpdateTask, which brings up the progress card while the rate is nonzero. recordCounts
 * adds byte counts only while no rate is showing, then calls the inherited scheduleRefresh.
 * refreshLabels switches to the byte card and writes the totals. reset posts TransferResetTask,
 * sets the rate to zero and zeroes the totals.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public final class TransferStatusPanel extends RateMeterBase implements ByteCountListener, ProgressSource {
  /**
   * Key of the progress card; cards are matched by identity, so each key must stay a distinct
   * object.
   */
  static final Object inKey = new Object();

  private static final Object outKey = new Object();

  /**
   * Locale.ENGLISH forces a dot as the decimal separator, whatever the default locale; there are
   * always two decimals.
   */
  private static final DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));

  final ProgressSource progress = ToolBarBuilder.createProgressBar();

  private final JLabel inLabel = createLabel();
  private final JLabel outLabel = createLabel();
  final CardPanel panel = createPanel();

  private long bytesIn;
  private long bytesOut;
  /**
   * Written in setRate and read in recordCounts, both under this panel's lock.
   */
  private double rate;

  public TransferStatusPanel() {
    super(100, false);

    final JComponent c = progress.getComponent();
    // Keeps the bar at least 180 pixels wide at its own height; it stays hidden until a nonzero
    // rate arrives.
    c.setPreferredSize(new Dimension(Math.max(c.getPreferredSize().width, 180), c.getPreferredSize().height));
    c.setVisible(false);
  }

  public void setValue(double value) {
    setRate(value);
  }

  public void setRate(final double rate) {
    synchronized (this) {
      this.rate = rate;
    }

    EdtChecks.runOnEdt(new TransferUpdateTask(this, rate));
  }

  public JComponent getComponent() {
    return panel.getComponent();
  }

  @Override
  protected synchronized void refreshLabels() {
    // Until the first bytes are counted there is nothing to show, so the current card stays up.
    if (bytesIn == 0 && bytesOut == 0)
      return;

    if (panel.currentCard() != outKey)
      panel.showCard(outKey);

    inLabel.setText(formatBytes(bytesIn) + " in");
    outLabel.setText(formatBytes(bytesOut) + " out");
  }

  public synchronized void recordCounts(long inCount, long outCount) {
    // While a nonzero, non-NaN rate is shown, counts are thrown away, not kept for later.
    if (rate != 0.0 && !Double.isNaN(rate))
      return;

    bytesIn += inCount;
    bytesOut += outCount;

    scheduleRefresh();
  }

  /**
   * The reset task is posted first; setValue(0) then stores a zero rate so new counts are accepted
   * again, and the totals drop to zero last.
   */
  public void reset() {
    EdtChecks.runOnEdt(new TransferResetTask(this));

    setValue(0);

    synchronized (this) {
      bytesIn = 0;
      bytesOut = 0;
    }
  }

  private CardPanel createPanel() {
    final Dimension progressBarSize = this.progress.getComponent().getPreferredSize();
    final JToolBar.Separator toolBarSeparator = new JToolBar.Separator();
    toolBarSeparator.setOrientation(SwingConstants.VERTICAL);

    TableGridGroup TableGridGroup = new TableGridGroup();

    TableGridLayoutFactory layoutFactory = new TableGridLayoutFactory();
    // The outer label columns start at half the bar width each and stretch as one group, while the
    // separator column keeps its size, so the labels take about the bar's footprint.
    layoutFactory.addColumnStretchOnResize(progressBarSize.width / 2, TableGridGroup);
    layoutFactory.addColumnNoStretch();
    layoutFactory.addColumnStretchOnResize(progressBarSize.width / 2, TableGridGroup);
    layoutFactory.addRowNoStretch(progressBarSize.height);

    layoutFactory.addComponent(this.outLabel, 0, 0);
    layoutFactory.addComponent(toolBarSeparator, 0, 1);
    layoutFactory.addComponent(this.inLabel, 0, 2);

    final TableGridLayoutFactory progressLayout = new TableGridLayoutFactory();
    progressLayout.addColumnStretchOnResize();
    progressLayout.addRowStretchOnResize();
    progressLayout.addComponent(this.progress.getComponent(), 0, 0);

    CardPanel cardPanel = new CardPanel();
    cardPanel.addCard(progressLayout.getContainer(), inKey);
    cardPanel.addCard(layoutFactory.getContainer(), outKey);
    return cardPanel;

  }

  private static JLabel createLabel() {
    JLabel label = new TooltipLabel();
    label.setHorizontalAlignment(JLabel.RIGHT);

    if (Platform.isMacOs())
      label.setFont(SystemFonts.getSmallFont());

    return label;
  }

  /**
   * Uses steps of 1000, not 1024: 999 gives "999 bytes", while 1,234,567 becomes 1.234567 after
   * two steps and prints "1.23 MB"; 10^12 and above print in GB.
   */
  private static String formatBytes(double bytesIn) {
    final StringBuilder sb = new StringBuilder();
    if (bytesIn < 1000.0) {
      // The int cast cuts off any fraction.
      sb.append((int)bytesIn);
      sb.append(" bytes");
    } else {
      double v = bytesIn / 1000.0;

      if (v < 1000.0) {
        sb.append(format.format(v));
        sb.append(" kB");
      } else {
        v /= 1000.0;
        if (v < 1000.0) {
          sb.append(format.format(v));
          sb.append(" MB");
        } else {
          sb.append(format.format(v / 1000.0));
          sb.append(" GB");
        }
      }
    }

    return sb.toString();
  }
}
