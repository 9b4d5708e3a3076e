/*
 * Builds the about dialog's content as four tabs. The credits tab writes license and library lines
 * onto a copy of the splash image, the information tab lists version, build date, settings path
 * and runtime version, the licensee tab's rows depend on the kind of license, and the last tab
 * holds the license agreement. Each tab reads the license and settings directory passed to the
 * constructor. One long-style date format is shared by every date shown.
 */
package talvatra;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.util.Version;

final class AboutDialog extends CancelOnlyButtonPane {
    /**
     * Long style of the default locale, used for the build date, the free-updates date and the
     * demo end date.
     */
    private static final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
    private final LicenseInfo license;
    private final AppDirectories settings;

    public AboutDialog(LicenseInfo license, AppDirectories settings) {
        this.license = license;
        this.settings = settings;

        setResizable(false);
        setTitle(AboutStrings.getDialogTitle());
    }

    @Override
    @NotNull
    protected JComponent createContentPanel() {
        final JTabbedPane tabber = new JTabbedPane();
        tabber.addTab("Credits", createCreditsPanel());
        tabber.addTab("Information", createInformationPanel());
        tabber.addTab("Licensee", createLicenseePanel());
        tabber.addTab("License Agreement", LicenseDialogFactory.createLicenseDialog());
        return tabber;
    }

    private JComponent createCreditsPanel() {
        final Icon ci = Icons.getSplashIcon();
        // Uses an ARGB image the size of the splash icon so the icon keeps its transparency and
        // the text is drawn over it.
        final BufferedImage offscreen = new BufferedImage(ci.getIconWidth(), ci.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = offscreen.createGraphics();
        try {
            ci.paintIcon(null, g, 0, 0);

            g.setColor(Color.WHITE);

            // On macOS the system small font is used; elsewhere a fixed 10-point font.
            final Font smallFont = Platform.isMacOs() ? SystemFonts.getSmallFont() : new Font("Verdana", Font.PLAIN, 10);
            g.setFont(smallFont);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            // Text starts a fixed distance above the image's bottom edge, and each drawLine call
            // returns the y for the next line, so the lines stack downward.
            int y = ci.getIconHeight() - 278;
            y = drawLine(describeLicense(license), g, y);
            if (license.getFreeUpdatesUntil() != null)
                y = drawLine("Free Updates until " + dateFormat.format(license.getFreeUpdatesUntil()), g, y);

            y += 150;
            y = drawLine("Powered by:", g, y);
            y = drawLine("   SVNKit" + getSvnKitVersion() + ", Java\u2122 Subversion library, www.svnkit.com", g, y);
            drawLine("   JIDE Docking Framework and JIDE Common Layer, www.jidesoft.com", g, y);
        } finally {
            // Releases the graphics context even if painting throws; the finished picture stays in
            // offscreen.
            g.dispose();
        }

        return new IconLabel(new ImageIcon(offscreen));
    }

    private JComponent createInformationPanel() {
        final ProductInfo productInfo = ProductInfo.getInstance();
        final EditorLayouts editorLayouts = new EditorLayouts();

        // Sets up three columns (fixed, gap, stretching) and seven rows that alternate fixed rows
        // with spacers. The editors below sit at row indices 0, 2, 4 and 6, which holds only while
        // rows are added in exactly this order.
        editorLayouts.addColumnNoStretch();
        editorLayouts.addColumnBetweenEditorComponents();
        editorLayouts.addColumnStretchOnResize();
        editorLayouts.addRowNoStretch();
        editorLayouts.addRowBetweenComponents();
        editorLayouts.addRowNoStretch();
        editorLayouts.addRowBetweenComponents();
        editorLayouts.addRowNoStretch();
        editorLayouts.addRowBetweenComponents();
        editorLayouts.addRowNoStretch();

        editorLayouts.addEditor(ReadOnlyField.createWithText("Version", productInfo.getVersion()), 0, 0);
        editorLayouts.addEditor(ReadOnlyField.createWithText("Build Date", dateFormat.format(productInfo.getReleaseDate())), 2, 0);
        editorLayouts.addEditor(ReadOnlyField.createWithText("Settings Path", PathAliases.createDefault().abbreviate(settings.getDirectory().getAbsolutePath())), 4, 0);
        editorLayouts.addEditor(ReadOnlyField.createWithText("Java Version", System.getProperty("java.runtime.version")), 6, 0);

        return editorLayouts.getContainer();
    }

    private JComponent createLicenseePanel() {
        final ReadOnlyField name = ReadOnlyField.createNarrow(AboutStrings.getNameLabel());
        final ReadOnlyField address = ReadOnlyField.createNarrow(AboutStrings.getAddressLabel());
        final ReadOnlyField email = ReadOnlyField.createNarrow(AboutStrings.getEmailLabel());
        final ReadOnlyField userCount = ReadOnlyField.createNarrow(AboutStrings.getUserCountLabel());
        final ReadOnlyField editionLabel = ReadOnlyField.createNarrow(AboutStrings.getEditionLabel());

        name.setText(license.getName());
        address.setText(license.getAddress());
        email.setText(license.getEmail());
        userCount.setText(String.valueOf(license.getLicenseCount()));
        editionLabel.setText(license.getEditionLabel(true));

        final EditorLayouts editorLayouts = new EditorLayouts();
        // Each row index comes from addRowNoStretch as the field is placed, so optional rows push
        // later rows down without fixed indices.
        int column = editorLayouts.addColumnNoStretch();
        editorLayouts.addColumnBetweenEditorComponents();
        editorLayouts.addColumnStretchOnResize();

        editorLayouts.addEditor(name, editorLayouts.addRowNoStretch(), column);
        editorLayouts.addRowBetweenComponents();
        editorLayouts.addEditor(address, editorLayouts.addRowNoStretch(), column);
        editorLayouts.addRowBetweenComponents();
        editorLayouts.addEditor(email, editorLayouts.addRowNoStretch(), column);
        editorLayouts.addRowBetweenComponents();

        // User count appears only for a valid, non-demo license, and for an enterprise license
        // only when its count is not zero; an enterprise license with count 0 hides the row.
        if (license.isValid() && !license.isDemo() && (!license.isEnterprise() || license.getLicenseCount() != 0)) {
            editorLayouts.addEditor(userCount, editorLayouts.addRowNoStretch(), column);
            editorLayouts.addRowBetweenComponents();
        }

        editorLayouts.addEditor(editionLabel, editorLayouts.addRowNoStretch(), column);
        editorLayouts.addRowBetweenComponents();

        final Date freeUpdatesUntil = license.getFreeUpdatesUntil();
        final Date demoUntil = license.getDemoUntil();

        // At most one date row is added: the free-updates date wins when both dates are set.
        if (freeUpdatesUntil != null) {
            final ReadOnlyField updates = ReadOnlyField.createNarrow(AboutStrings.getFreeUpdatesLabel());
            updates.setText(dateFormat.format(freeUpdatesUntil));
            editorLayouts.addEditor(updates, editorLayouts.addRowNoStretch(), column);
        } else if (demoUntil != null) {
            final ReadOnlyField updates = ReadOnlyField.createNarrow(AboutStrings.getDemoUntilLabel());
            updates.setText(dateFormat.format(demoUntil));
            editorLayouts.addEditor(updates, editorLayouts.addRowNoStretch(), column);
        }
        return editorLayouts.getContainer();
    }

    /**
     * Branches are tried in order and the first match wins, so a named demo is checked before a
     * plain demo. A valid, non-demo, non-enterprise license with count 5 gives "License:
     * Professional (5 Users)", and count 1 or 0 gives "Single User". A license that matches no
     * branch gives "License: Foundation".
     */
    private String describeLicense(LicenseInfo license) {
        final StringBuilder sb = new StringBuilder();
        sb.append("License: ");
        if (license.isNamedDemo()) {
            sb.append("Personalized Demo until ");
            sb.append(dateFormat.format(license.getDemoUntil()));
        } else if (license.isDemo()) {
            sb.append("Demo until ");
            sb.append(dateFormat.format(license.getDemoUntil()));
        } else if (license.isEnterprise()) {
            sb.append(license.getEditionLabel(false));
            // The enterprise count is appended only when positive, so a zero count shows just the
            // edition label.
            if (license.getLicenseCount() > 0) {
                sb.append(" (");
                sb.append(license.getLicenseCount());
                sb.append(" Users" + ")");
            }
        } else if (license.isValid()) {
            sb.append("Professional (");
            if (license.getLicenseCount() > 1) {
                sb.append(license.getLicenseCount());
                sb.append(" Users");
            } else {
                sb.append("Single User");
            }
            sb.append(")");
        } else {
            sb.append("Foundation");
        }
        return sb.toString();
    }

    /**
     * Treats y as the top of the line: the baseline is y plus the text ascent, at a 9-pixel left
     * inset. Returns y advanced by the font's line height.
     */
    private int drawLine(String s, Graphics2D g2, int y) {
        g2.drawString(s, 9.0F, y + g2.getFont().getLineMetrics(s, g2.getFontRenderContext()).getAscent());
        return y += g2.getFontMetrics().getHeight();
    }

    /**
     * Takes the text after "SVNKit/" up to the next space and prefixes it with a space, so
     * "SVNKit/A (B) SVN/C x" yields " A (compatible to SVN C)". If the marker or the following
     * space is missing, it returns an empty string and the credits line shows no version.
     */
    private static String getSvnKitVersion() {
        final String versionString = Version.getVersionString();
        final String SVNKIT = "SVNKit/";
        final int svnKitVersionBegin = versionString.indexOf(SVNKIT);
        final int svnKitVersionEnd = svnKitVersionBegin < 0 ? -1 : versionString.indexOf(' ', svnKitVersionBegin);
        if (svnKitVersionBegin < 0 || svnKitVersionEnd < 0) return "";
        final StringBuilder version = new StringBuilder();
        version.append(' ');
        version.append(versionString.substring(svnKitVersionBegin + SVNKIT.length(), svnKitVersionEnd));

        final String SVN = "SVN/";
        final int svnVersionBegin = versionString.indexOf(SVN);
        final int svnVersionEnd = svnVersionBegin < 0 ? -1 : versionString.indexOf(' ', svnVersionBegin);
        // The compatibility suffix is optional: without an "SVN/" marker followed by a space, only
        // the library version is returned.
        if (svnVersionBegin >= 0 && svnVersionEnd > 0) {
            version.append(" (compatible to SVN ");
            version.append(versionString.substring(svnVersionBegin + SVN.length(), svnVersionEnd));
            version.append(")");
        }

        return version.toString();
    }
}
