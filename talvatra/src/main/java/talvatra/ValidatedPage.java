/*
 * Wizard page that validates its fields through a PageValidator tied to the owning wizard.
 * Validation runs once both onShow and onAttach have happened in the current visit. Whichever of
 * the two comes second starts the run, and further attaches run it again. onHide clears both flags
 * and turns asynchronous validation off.
 */
package talvatra;

public abstract class ValidatedPage extends WizardPage
{
    private final AbstractTaskRunner validator;
    /**
     * Both flags are cleared on hide, so each visit starts over.
     */
    private boolean wasShown;
    private boolean pendingValidation;

    protected ValidatedPage(String name, WizardDialog dialog)
    {
        super(name);
        if (name == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (dialog == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        validator = new PageValidator(this, dialog);
    }

    @Override
    public void onShow()
    {
        super.onShow();
        validator.rebuildCompletedSet();
        validator.setAsyncEnabled(true);
        wasShown = true;
        if (pendingValidation)
            validator.run();
    }

    @Override
    public void onAttach(WizardDialog dialog)
    {
        super.onAttach(dialog);
        if (wasShown)
        {
            validator.run();
        }
        else
        {
            pendingValidation = true;
        }
    }

    @Override
    public void onHide()
    {
        super.onHide();
        validator.setAsyncEnabled(false);
        wasShown = false;
        pendingValidation = false;
    }

    public ComponentVisitorListener getValidationResult()
    {
        return validator.createRegistrar();
    }

    protected boolean acceptField(FormElement element)
    {
        // By default every field is accepted; overrides limit which fields PageValidator runs.
        return true;
    }

    protected void onValidate() throws ValidationException
    {
    }

    protected final boolean validateAll()
    {
        // A null name asks the validator to run the tasks of every field.
        return validateField(null);
    }

    protected final boolean validateField(String name)
    {
        return validator.runTasks(name);
    }
}
