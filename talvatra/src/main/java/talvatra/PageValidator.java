/*
 * Validation runner bound to one wizard page. It runs only the fields the page accepts and then
 * calls the page's onValidate. It writes status to the wizard header only while that page is the
 * current one.
 */
package talvatra;

class PageValidator extends AbstractTaskRunner
{
    final WizardDialog dialog;
    final ValidatedPage page;

    PageValidator(ValidatedPage page, WizardDialog dialog)
    {
        super();
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    protected void showStatus(String text, boolean valid)
    {
        if (dialog.getCurrentPage() != page)
            return;
        dialog.setHeader(text, valid);
    }

    @Override
    protected void runTask(FormElement element) throws ValidationException
    {
        super.runTask(element);
        page.onValidate();
    }

    @Override
    protected boolean shouldRun(FormElement element)
    {
        return super.shouldRun(element) && page.acceptField(element);
    }
}
