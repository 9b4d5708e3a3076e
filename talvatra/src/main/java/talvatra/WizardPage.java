/*
 * Base for wizard pages: a fixed, non-null name plus hooks the wizard calls around showing,
 * leaving and finishing. By default next defers the move to the following page, and finish goes
 * through the wizard's tryFinish. Default focus is whatever UiUtils.findFocusable picks from
 * getComponent.
 */
package talvatra;

import javax.swing.JComponent;

public abstract class WizardPage
{
    private final String name;

    public abstract String getHeader();

    public abstract JComponent getComponent();

    protected WizardPage(String name)
    {
        if (name == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.name = name;
    }

    public final String getName()
    {
        return this.name;
    }

    public void onBeforeShow(WizardDialog dialog)
    {
    }

    public void onAttach(WizardDialog dialog)
    {
    }

    public JComponent getDefaultFocus()
    {
        return UiUtils.findFocusable(getComponent());
    }

    /**
     * Throwing InvalidFormatException here blocks next, finish and cancel; the wizard passes the
     * exception to its handler.
     */
    public void checkCanLeave(WizardDialog dialog) throws InvalidFormatException
    {
    }

    public void onNext(WizardDialog dialog)
    {
        dialog.goToNextPageLater();
    }

    public void onFinish(WizardDialog dialog)
    {
        dialog.tryFinish();
    }

    public void onShow()
    {
    }

    public void onHide()
    {
    }
}
