package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.internal.wc.SVNPasswordCipher;
import org.tmatesoft.svn.core.internal.wc.SVNWCProperties;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * Imports repository profiles from the SVN command line client's runtime configuration area. It
 * only runs while no repositories file exists yet.
 */
public final class AuthProfileImporter {
    private static final Logger2 log = LoggerFactory2.getLogger("talvatra.repositories.profileimport");

    private final RepositoryProfiles profiles;
    private final ValueSource context;

    public static void importSettings(ValueSource context, RepositoryProfiles profiles) {
        File configurationDirectory = SVNWCUtil.getDefaultConfigurationDirectory();

        // Nothing is asked or changed if a repositories file already exists, or if the default
        // configuration directory is missing and cannot be created.
        if (RepositoryProfiles.REPOSITORIES_FILE.exists() || !FileUtil.ensureDirectory(configurationDirectory, true))
            return;

        if (!Dialogs.confirm(ProfileImportTexts.getTitle(), ProfileImportTexts.getQuestion(), ProfileImportTexts.getMessage(), ProfileImportTexts.getImportLabel(), false, context))
            return;

        // Snapshot taken before importing, so the old profiles can be dropped once new ones have
        // been added.
        List previousProfiles = new ArrayList(profiles.getProfiles());

        AuthProfileImporter importer = new AuthProfileImporter(profiles, context);
        try {
            importer.importAuthFiles(configurationDirectory);
        } catch (PasswordStoreCancelledException e) {
            return;
        }

        // if new profiles have been imported, only these are kept
        if (!previousProfiles.containsAll(profiles.getProfiles()))
            profiles.getMutableProfiles().removeAll(previousProfiles);
    }

    private AuthProfileImporter(RepositoryProfiles profiles, ValueSource context) {
        this.profiles = profiles;
        this.context = context;
    }

    /**
     * Reads every file under auth/svn.simple and skips files that yield no profile. The proxy list
     * is replaced with all proxies from the servers file even when no profile was imported.
     */
    protected void importAuthFiles(File configurationDirectory) throws PasswordStoreCancelledException {
        ServersConfig serversConfig = ServersConfig.load(configurationDirectory, context, profiles.getSettingsStore());

        File authFileDirectory = new File(configurationDirectory, "auth");
        List<File> files = FileUtil2.listFiles(new File(authFileDirectory, "svn.simple"));
        for (File file : files) {
            RepositoryProfile profile = readAuthFile(file, profiles.getSettingsStore());
            if (null != profile) {
                RepositoryLocation url = profile.getSvnUrl();
                if (profile instanceof ProxyAwareProfile)
                    ((ProxyAwareProfile)profile).setProxy(serversConfig.getProxyFor(url));

                if (profile instanceof HttpsRepositoryProfile)
                    serversConfig.applyCertificate(url, ((HttpsRepositoryProfile)profile).connector());

                profiles.getMutableProfiles().add(profile);
            }
        }

        profiles.getProxies().setProxies(serversConfig.getAllProxies());
    }

    /**
     * @param svnFile a file in the svn.simple directory
     * @param secretStore the store for the secrets of the parsed profile
     * @return the parsed {@link RepositoryProfile} with user name and, if present, password,
     * or null if the file holds no usable entry
     */
    private RepositoryProfile readAuthFile(File svnFile, ValueStore secretStore) throws PasswordStoreCancelledException {
        SVNWCProperties props = new SVNWCProperties(svnFile, "");
        try {
            SVNProperties map = props.asMap();

            String realmStr = map.getStringValue("svn:realmstring");

            if (null == realmStr)
                return null;

            RepositoryLocation location = parseRealm(realmStr);
            if (null == location)
                return null;

            RepositoryProfile repositoryProfile = RepositoryProfileFactory.create(secretStore, location);

            if (!(repositoryProfile instanceof SimpleAuthProfile))
                return null;

            String username = map.getStringValue("username");
            if (null == username || "".equals(username.trim()))
                return null;

            SimpleAuthProfile simpleAuthProfile = (SimpleAuthProfile) repositoryProfile;
            simpleAuthProfile.setUsername(username);

            String passType = map.getStringValue("passtype");

            // A password type the cipher library does not know leaves the profile with a user name
            // only. A missing passtype is passed on to getInstance as null.
            if (null != passType && !SVNPasswordCipher.hasCipher(passType))
                return repositoryProfile;

            String encryptedPassword = map.getStringValue("password");
            if (null == encryptedPassword)
                return repositoryProfile;

            SVNPasswordCipher cipher = SVNPasswordCipher.getInstance(passType);
            String password = new String(cipher.decrypt(encryptedPassword.toCharArray()));

            // A cancelled master-password prompt propagates out of this method and aborts the
            // whole import in importSettings.
            simpleAuthProfile.passwordStore().storePassword(password, true, new AuthPromptFactory(context));

            return repositoryProfile;
        } catch (SVNException e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }

    // the realm string carries the repository location between '<' and '>'
    private static RepositoryLocation parseRealm(String realmStr) {
        // Only the first '<' and the first '>' count. For "ab<cd>x", ltIdx is 2 and gtIdx is 5,
        // which yields "cd"; a '>' before the '<' yields null.
        int ltIdx = realmStr.indexOf('<');
        int gtIdx = realmStr.indexOf('>');
        if (ltIdx == -1 || gtIdx == -1 || ltIdx >= gtIdx)
            return null;
        return RepositoryLocation.of(realmStr.substring(ltIdx + 1, gtIdx));
    }
}
