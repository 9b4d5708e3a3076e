package talvatra;

import javax.swing.JLabel;

/**
 * The label the program's own labels derive from: a plain JLabel.
 */
public class BaseLabel extends JLabel {
    public BaseLabel() {
    }

    public BaseLabel(String text) {
        super(text);
    }
}
