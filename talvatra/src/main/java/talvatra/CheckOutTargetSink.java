/*
 * Receives the chosen check-out directory and depth from CheckOutLocationPanel.onNext.
 */
package talvatra;

import java.io.File;

public interface CheckOutTargetSink {
    public void accept(File directory, SvnDepth2 depth);
}
