/*
 * Saves a rendering of an ImageProvider as a PNG file chosen by the user, reporting an oversized
 * image or a write failure in a dialog.
 */
package talvatra;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Action that exports the state of the {@link ImageProvider} to an image file.
 */
final class ExportImageAction extends Action2 {

    private static final Logger2 LOG = LoggerFactory2.getLogger("sm.command.log");

    private final ImageProvider imageSource;
    private final ValueSource parentWindow;

    public ExportImageAction(ImageProvider imageSource, ValueSource parentWindow) {
        this.imageSource = Preconditions.checkNotNull(imageSource);
        this.parentWindow = Preconditions.checkNotNull(parentWindow);

        this.setName(LogZoomStrings.getExportLabel());
        this.setDescription(LogZoomStrings.getExportTooltip());
    }

    @Override
    public void performAction() {
        final FileExtensionCompleter fileType = new FileExtensionCompleter("PNG-files (*.png)", "*.png");

        final FileChooser fileChooser = FileChooserFactory.create(fileType, null, fileType, "Save Image");

        // A null file means the chooser was dismissed, and the method returns before any
        // rendering.
        final File imageFile = fileChooser.chooseFile(this.parentWindow, null);

        if (imageFile == null) {
            return;
        }

        final BufferedImage image = this.imageSource.renderImage();

        // A null image is treated as too large to export, and nothing is written.
        if (image == null) {
            Dialogs
                    .showError(
                            "Export as Image",
                            "The display can't be exported because the resulting image would be too large.",
                            null,
                            this.parentWindow
                    );
        } else {
            try {
                // The image is always written as PNG, whatever extension the chosen file name has.
                ImageIO.write(image, "png", imageFile);
            } catch (IOException e) {
                // Logged with its stack trace; the user then sees the exception message under this
                // action's title.
                LOG.error("", e);

                Dialogs.showInfo(getTitle(), e.getMessage(), null, this.parentWindow);
            }
        }
    }
}
