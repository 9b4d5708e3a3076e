package talvatra;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Collects the labels and buttons of one form while its elements are added to it, and gives each
 * of them a distinct mnemonic when the form is finished. A child context stands for a part shown
 * apart (a tab, a nested panel): its mnemonics differ from its parent's but may repeat those of
 * its siblings.
 */
public class LayoutContext {
    private static final LayoutContext INSTANCE = new LayoutContext();

    private final List accessors = new ArrayList();
    private final List children = new ArrayList();

    public static LayoutContext create() {
        return new LayoutContext();
    }

    public static LayoutContext createDefault() {
        return create();
    }

    public static LayoutContext createForTab() {
        return create();
    }

    public static LayoutContext createPanel() {
        return create();
    }

    public static LayoutContext createPanelContext() {
        return create();
    }

    public static LayoutContext createStandalone() {
        return create();
    }

    /**
     * The shared context for single buttons that belong to no form.
     */
    public static LayoutContext getInstance() {
        return INSTANCE;
    }

    protected LayoutContext() {
    }

    /**
     * Gives the button a mnemonic of its own at once.
     */
    public void configure(JButton button) {
        MnemonicAccessor accessor = ButtonMnemonicAccessor.create(button);
        if (accessor != null && accessor.getMnemonic() == 0) {
            accessor.assign(new HashSet());
        }
    }

    public LayoutContext createChild() {
        LayoutContext child = new LayoutContext();
        children.add(child);
        return child;
    }

    public LayoutContext getSubContext() {
        return createChild();
    }

    public LayoutContext getNested() {
        return createChild();
    }

    /**
     * Adds a label or button, or every label and button inside a container. Those without text
     * are skipped.
     */
    public void add(JComponent component) {
        if (component instanceof JLabel) {
            addAccessor(LabelMnemonicAccessor.create((JLabel)component));
        } else if (component instanceof AbstractButton) {
            addAccessor(ButtonMnemonicAccessor.create((AbstractButton)component));
        } else {
            Component[] children = component.getComponents();
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof JComponent) {
                    add((JComponent)children[i]);
                }
            }
        }
    }

    public void addButton(AbstractButton button) {
        add(button);
    }

    public void addCheckBox(JCheckBox checkBox) {
        add(checkBox);
    }

    public void register(JButton button) {
        add(button);
    }

    public void registerButton(JButton button) {
        add(button);
    }

    private void addAccessor(MnemonicAccessor accessor) {
        if (accessor != null) {
            accessors.add(accessor);
        }
    }

    /**
     * Assigns the mnemonics of this context and then of each child context. Mnemonics already set
     * are kept and reserved first; the rest are given in the order the components were added.
     */
    public void finish() {
        finish(new HashSet());
    }

    public void build() {
        finish();
    }

    public void complete() {
        finish();
    }

    public void apply() {
        finish();
    }

    public void layout() {
        finish();
    }

    public void prepare() {
        finish();
    }

    public void assignMnemonics() {
        finish();
    }

    private void finish(Set used) {
        List free = new ArrayList();
        for (Iterator it = accessors.iterator(); it.hasNext();) {
            MnemonicAccessor accessor = (MnemonicAccessor)it.next();
            int mnemonic = accessor.getMnemonic();
            if (mnemonic == 0 || used.contains(Character.valueOf((char)mnemonic))) {
                free.add(accessor);
            } else {
                used.add(Character.valueOf((char)mnemonic));
            }
        }
        for (Iterator it = free.iterator(); it.hasNext();) {
            ((MnemonicAccessor)it.next()).assign(used);
        }
        for (Iterator it = children.iterator(); it.hasNext();) {
            ((LayoutContext)it.next()).finish(new HashSet(used));
        }
    }
}
