/*
 * Keeps a wizard's previous, next, finish and cancel actions enabled or disabled to match a few
 * flags, and picks the root pane's default button from those states. Each setter returns at once
 * if the value is unchanged; otherwise it recomputes all four actions through updateEnabledStates,
 * which then refreshes the default button. installButtons must run before a setter changes a
 * value, because updateDefaultButton dereferences finishButton.
 */
package talvatra;

import javax.swing.JButton;
import javax.swing.JRootPane;

public final class ButtonStateManager
{
    private final Action2 previousAction;
    private final Action2 nextAction;
    private final Action2 finishAction;
    private final Action2 cancelAction;
    /**
     * Master switch: when false, every action is disabled, cancel included.
     */
    private boolean enabled;
    private boolean previousAllowed;
    private boolean hasNextPage;
    private boolean pageValid;
    /**
     * canFinish and defaultEnabled start true, and no method here changes them.
     */
    private boolean canFinish;
    private boolean defaultEnabled;
    private JButton nextButton;
    private JButton finishButton;
    private JButton overrideButton;

    public ButtonStateManager(Action2 previousAction, Action2 nextAction, Action2 finishAction, Action2 cancelAction)
    {
        // Every flag starts true, but the actions are not touched until a setter actually changes
        // a flag.
        this.enabled = true;
        this.previousAllowed = true;
        this.hasNextPage = true;
        this.pageValid = true;
        this.canFinish = true;
        this.defaultEnabled = true;
        this.previousAction = Preconditions.checkNotNull(previousAction);
        this.nextAction = Preconditions.checkNotNull(nextAction);
        this.finishAction = Preconditions.checkNotNull(finishAction);
        this.cancelAction = Preconditions.checkNotNull(cancelAction);
    }

    public Action2 getFinishAction()
    {
        return finishAction;
    }

    public Action2 getCancelAction()
    {
        return cancelAction;
    }

    public void setNavigable(boolean value)
    {
        if (this.enabled == value)
        {
            return;
        }
        this.enabled = value;
        updateEnabledStates();
    }

    public void setPreviousAllowed(boolean value)
    {
        if (this.previousAllowed == value)
        {
            return;
        }
        this.previousAllowed = value;
        updateEnabledStates();
    }

    public void setHasNextPage(boolean value)
    {
        if (this.hasNextPage == value)
        {
            return;
        }
        this.hasNextPage = value;
        updateEnabledStates();
    }

    public void setPageValid(boolean value)
    {
        if (this.pageValid == value)
        {
            return;
        }
        this.pageValid = value;
        updateEnabledStates();
    }

    /**
     * Returns the finishButton field when finish is enabled and the nextButton field when next
     * is enabled.
     */
    public JButton getDefaultButton()
    {
        if (overrideButton != null)
            return overrideButton;
        if (finishAction.isEnabled())
            return finishButton;
        if (nextAction.isEnabled())
            return nextButton;
        // Reached when neither action is enabled, for example while navigation is off; there is
        // then no default button.
        return null;
    }

    /**
     * Buttons are created in the order previous, next, finish, cancel. nextButton holds the
     * next-action button and finishButton holds the finish-action button.
     */
    public void installButtons(ButtonBar buttonBar)
    {
        buttonBar.createButton(previousAction, ButtonType.affirmation);
        nextButton = buttonBar.createButton(nextAction, ButtonType.affirmation);
        finishButton = buttonBar.createButton(finishAction, ButtonType.affirmation);
        buttonBar.createButton(cancelAction, ButtonType.cancel);
    }

    public void updateDefaultButton()
    {
        JRootPane rootPane = finishButton.getRootPane();
        // Before the finish button sits in a window there is no root pane, and nothing is changed.
        if (rootPane == null)
            return;
        if (overrideButton != null)
        {
            overrideButton.getRootPane();
            finishButton.getRootPane();
            rootPane.setDefaultButton(overrideButton);
        }
        else if (finishButton.isEnabled())
        {
            rootPane.setDefaultButton(finishButton);
        }
        else if (nextButton.isEnabled())
        {
            rootPane.setDefaultButton(nextButton);
        }
        else
        {
            rootPane.setDefaultButton(null);
        }
    }

    /**
     * next and finish depend on opposite values of hasNextPage, so they are never enabled together.
     * Cancel follows only enabled.
     */
    private void updateEnabledStates()
    {
        previousAction.setEnabled((enabled & previousAllowed));
        nextAction.setEnabled((enabled & defaultEnabled) && pageValid && hasNextPage);
        // Example: with enabled, pageValid and canFinish true, hasNextPage false enables finish
        // and disables next; setting hasNextPage to true swaps them.
        finishAction.setEnabled((enabled & pageValid) & canFinish && !hasNextPage);
        cancelAction.setEnabled(enabled);
        updateDefaultButton();
    }
}
