package talvatra;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * A dialog window that builds its content once, before it is first shown, and reports when it has
 * opened and when the user closes it from the title bar.
 */
public class BaseDialog extends JDialog {
    private boolean prepared;

    public BaseDialog() {
        init();
    }

    public BaseDialog(JFrame owner) {
        super(owner);
        init();
    }

    public BaseDialog(JDialog owner) {
        super(owner);
        init();
    }

    private void init() {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                onShown();
            }

            @Override
            public void windowClosing(WindowEvent e) {
                onDispose();
            }
        });
    }

    /**
     * Builds the content on the first call only.
     */
    public final void prepare() {
        if (!prepared) {
            prepared = true;
            setupContent();
        }
    }

    protected void setupContent() {
    }

    protected void onShown() {
    }

    /**
     * The user closes the window; the default closes it.
     */
    protected void onDispose() {
        dispose();
    }
}
