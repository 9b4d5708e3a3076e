/*
 * Two-page setup wizard: a welcome page, then a LicensePage, titled with the edition's display
 * name. When the window opens, the license page loads its file. On a close with status 2, the
 * chosen license file is copied onto the target info file, or an empty target file is created.
 * Copy errors are shown in an error dialog instead of propagating.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

public class DocumentWindow2 extends WizardDialog {

    /*~ Fields
    ------------------------------------------------------------------------------------------------------------------*/

    private final ValueSource context11;
    private final AbstractInfoFile target;
    final LicensePage saver;

    /*~ Constructors
    -----------------------------------------------------------------------------------------------------------------*/

    public DocumentWindow2(final ValueSource valueSource, final AbstractInfoFile file, File file1,
            final int status, final EditionInfo editionInfo, final ProjectContext projectContext) {
        super(new DefaultErrorHandler(valueSource));
        context11 = valueSource;
        target = file;

        setTitle(LicenseMessages.setUpTitle(editionInfo.getDisplayName()));

        // The license page gets the project context wrapped in a serial dispatcher.
        Dispatcher serialDispatcher = SerialDispatcher.wrap(projectContext);

        saver = new LicensePage(this, serialDispatcher, file1, valueSource, status, file, editionInfo);
        // Pages are added in order, so the welcome page comes first.
        addPage(new WelcomePage(editionInfo.getDisplayName(), this));
        addPage(saver);

        // The inherited cancel action is relabelled with the exit text.
        getFormatterContext().getCancelAction().setText(LicenseMessages.exitLabel());
    }

    /*~ Methods
    -------------------------------------------------------------------------------------------------------------------*/

    @Override
    protected void onWindowOpened() {
        super.onWindowOpened();
        // Runs after super.onWindowOpened, so the license page is already shown when its file is loaded.
        saver.loadLicenseFile();
    }

    @Override
    protected void close(int status) {
        super.close(status);

        // Any status other than 2 only closes the dialog, and no file is written.
        if (status != 2) {
            return;
        }

        File file = target.getInfoFile();

        try {
            File file1 = saver.getLicenseFile();
            if (file1 != null) {
                // Absolute paths are compared so that a license file already at the target is not
                // copied onto itself.
                if (!file1.getAbsolutePath().equals(file.getAbsolutePath())) {
                    FileUtil2.copy(file1.toURI().toURL(), file);
                }
            } else {
                // With no license file chosen, the target is created empty; createNewFile leaves
                // an existing file untouched.
                file.createNewFile();
            }
        } catch (IOException ioException) {
            // super.close has already run, so the failure is reported in a separate error dialog
            // that is passed the stored ValueSource.
            String errorMsg = ioException.getMessage();

            Dialogs.showError(getTitle(), LicenseMessages.copyErrorText(errorMsg), null, context11);
        }
    }

    public void onNext() {
        // tryFinish runs through a DocumentSaveTask handed to EdtChecks.runOnEdt.
        EdtChecks.runOnEdt(new DocumentSaveTask(this));
    }

}
