/*
 * Collects buttons into one LayoutContext and assigns their mnemonics in a single pass when
 * setMnemonics runs. Buttons added after that call are not part of that pass.
 */
package talvatra;

import com.miratra.openapi.gui.MnemonicManager;

import javax.swing.AbstractButton;

final class MnemonicManagerImpl implements MnemonicManager {
    public static void attachMnemonics(FormElement formElement, MnemonicManager context) {
        // Form elements add themselves to the manager's LayoutContext; the manager is first
        // checked and cast to this class.
        formElement.addTo(((MnemonicManagerImpl)SvnUtils.checkType(context, MnemonicManagerImpl.class)).mnemonics);
    }
    
    private final LayoutContext mnemonics = LayoutContext.create();

    public void add(AbstractButton button) {
        Preconditions.checkNotNull(button);
        mnemonics.addButton(button);
    }

    public void setMnemonics() {
        EdtChecks.assertEdt();
        mnemonics.assignMnemonics();
    }
}
