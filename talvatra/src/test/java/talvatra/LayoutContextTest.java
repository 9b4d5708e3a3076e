/*
 * Checks how mnemonics are chosen for labels and buttons. A context collects components through
 * add and assigns distinct characters in finish, and a form registry does the same for the labels
 * and buttons found inside a container when install is called. The tests pin the choices: word
 * starts are preferred, a mnemonic set beforehand is kept and taken out of the pool, and the
 * contexts below a parent avoid its letters but not each other's.
 */
package talvatra;

import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class LayoutContextTest {

    @Test
    public void fieldsOfAFormGetDistinctMnemonicsPreferringWordStarts() {
        JLabel name = new JLabel("Name");
        JLabel number = new JLabel("Number");
        JButton newItem = new JButton("New Item");
        LayoutContext context = LayoutContext.create();
        context.add(name);
        context.add(number);
        context.add(newItem);
        context.finish();

        // Name takes N. Number cannot, so it takes U at index 1, while New Item skips the taken N
        // and gets I, the start of its second word, at index 4.
        assertEquals('N', name.getDisplayedMnemonic());
        assertEquals('U', number.getDisplayedMnemonic());
        assertEquals(1, number.getDisplayedMnemonicIndex());
        assertEquals('I', newItem.getMnemonic());
        assertEquals(4, newItem.getDisplayedMnemonicIndex());
    }

    @Test
    public void aMnemonicAlreadySetIsKeptAndReserved() {
        JLabel apply = new JLabel("Apply");
        JButton add = new JButton("Add");
        add.setMnemonic('A');
        LayoutContext context = LayoutContext.create();
        context.add(apply);
        context.add(add);
        context.finish();

        // Add's preset A is kept and reserved, so Apply takes P, its next letter.
        assertEquals('A', add.getMnemonic());
        assertEquals('P', apply.getDisplayedMnemonic());
    }

    @Test
    public void childContextsAvoidTheParentButMayRepeatEachOther() {
        JLabel path = new JLabel("Path");
        JLabel first = new JLabel("Pattern");
        JLabel second = new JLabel("Pattern");
        LayoutContext context = LayoutContext.create();
        context.add(path);
        context.createChild().add(first);
        context.getSubContext().add(second);
        context.finish();

        // Path holds P, so both Pattern labels fall back to A, and the two contexts holding them
        // do not exclude each other.
        assertEquals('P', path.getDisplayedMnemonic());
        assertEquals('A', first.getDisplayedMnemonic());
        assertEquals('A', second.getDisplayedMnemonic());
    }

    @Test
    public void aContainerAddsTheLabelsAndButtonsInside() {
        JPanel panel = new JPanel();
        JButton ok = new JButton("OK");
        JLabel empty = new JLabel("");
        panel.add(empty);
        panel.add(ok);
        FormRegistry registry = FormRegistry.create();
        registry.add(panel);
        registry.install();

        assertEquals('O', ok.getMnemonic());
        // The empty label has no character to use, so its mnemonic stays 0.
        assertEquals(0, empty.getDisplayedMnemonic());
    }
}
