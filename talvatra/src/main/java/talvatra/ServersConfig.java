package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.internal.wc.SVNCompositeConfigFile;
import org.tmatesoft.svn.core.internal.wc.SVNConfigFile;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;

/**
 * Proxy and client-certificate settings from the "servers" file of the system and per-user
 * configuration areas. The per-group maps are keyed by group name and hold null where a group sets
 * nothing.
 */
final class ServersConfig {
    private final Map groupPatterns;
    private final Map groupProxies;
    private final Map groupCertificates;
    private final ProxyConfiguration defaultProxy;
    private final SslCredentials defaultCertificate;
    private final List proxyExceptions;

    public static ServersConfig load(File configurationDirectory, ValueSource context, ValueStore secretStore) throws PasswordStoreCancelledException {
        DefaultErrorHandler defaultErrorHandler = new DefaultErrorHandler(context);

        SVNConfigFile runtimeServersFile = new SVNConfigFile(new File(configurationDirectory, "servers"));
        SVNConfigFile systemServersFile = new SVNConfigFile(new File(SVNFileUtil.getSystemConfigurationDirectory(), "servers"));

        // Combines the system-wide servers file with the per-user one in the runtime configuration
        // directory.
        SVNCompositeConfigFile serversFile = new SVNCompositeConfigFile(systemServersFile, runtimeServersFile);
        Map defaultProperties = serversFile.getProperties("global");

        ProxyConfiguration defaultProxy = createProxy("Default", defaultProperties, secretStore, defaultErrorHandler, context);

        SslCredentials defaultCertificate = createCertificate(defaultProperties, secretStore, context);

        // The "groups" section maps each group name to a host pattern, and each group's own
        // section holds its settings.
        Map groupPatterns = serversFile.getProperties("groups");
        Map groupProxies = new HashMap();
        Map groupCertificates = new HashMap();

        for (Iterator iterator = groupPatterns.keySet().iterator(); iterator.hasNext();) {
            String groupName = (String) iterator.next();
            Map properties = serversFile.getProperties(groupName);

            groupProxies.put(groupName, createProxy(groupName, properties, secretStore, defaultErrorHandler, context));
            groupCertificates.put(groupName, createCertificate(properties, secretStore, context));
        }

        // Exceptions come only from the global section and are split at commas. A missing value is
        // treated as an empty string.
        List proxyExceptions = Strings.split(Strings.nullToEmpty((String) defaultProperties.get("http-proxy-exceptions")), ",", false);

        return new ServersConfig(groupPatterns, groupProxies, groupCertificates, defaultProxy, defaultCertificate, proxyExceptions);
    }

    private ServersConfig(Map groupPatterns, Map groupProxies, Map groupCertificates, ProxyConfiguration defaultProxy, SslCredentials defaultCertificate, List proxyExceptions) {
        this.groupPatterns = groupPatterns;
        this.groupProxies = groupProxies;
        this.groupCertificates = groupCertificates;
        this.defaultProxy = defaultProxy;
        this.defaultCertificate = defaultCertificate;
        this.proxyExceptions = proxyExceptions;
    }

    /**
     * The default proxy comes first, then the group proxies in map order. Groups without a proxy
     * host are left out.
     */
    public List getAllProxies() {
        List result = new ArrayList();
        if (null != defaultProxy)
            result.add(defaultProxy);
        for (Iterator iterator = groupProxies.keySet().iterator(); iterator.hasNext();) {
            ProxyConfiguration profile = (ProxyConfiguration) groupProxies.get((String) iterator.next());
            if (null != profile)
                result.add(profile);
        }
        return result;
    }

    /**
     * The first matching group that has a proxy wins. Exceptions are only checked when no group
     * proxy applies, and they are compared as whole host strings. A null result means no proxy.
     */
    public ProxyConfiguration getProxyFor(RepositoryLocation svnUrl) {
        String host = svnUrl.getHost();

        for (Iterator iterator = groupPatterns.keySet().iterator(); iterator.hasNext();) {
            String groupName = (String) iterator.next();
            String pattern = (String) groupPatterns.get(groupName);
            if (!DefaultSVNOptions.matches(pattern, host))
                continue;

            ProxyConfiguration proxyProfile = (ProxyConfiguration) groupProxies.get(groupName);
            if (null != proxyProfile)
                return proxyProfile;
        }

        return proxyExceptions.contains(host) ? null : defaultProxy;
    }

    /**
     * Uses the certificate of the first matching group that has one, otherwise the global one. The
     * target is left untouched when neither exists.
     */
    public void applyCertificate(RepositoryLocation svnUrl, SslCredentials target) {
        SslCredentials certificate = null;

        for (Iterator iterator = groupPatterns.keySet().iterator(); iterator.hasNext();) {
            String groupName = (String) iterator.next();
            String pattern = (String) groupPatterns.get(groupName);
            if (!DefaultSVNOptions.matches(pattern, svnUrl.getHost()))
                continue;

            certificate = (SslCredentials) groupCertificates.get(groupName);
            if (null != certificate)
                break;
        }

        if (null == certificate)
            certificate = defaultCertificate;

        if (null == certificate)
            return;

        target.setCertificateFile(certificate.getCertificateFile());

        try {
            String password = certificate.getPassphraseHolder().getPassword(null);
            if (null != password)
                target.getPassphraseHolder().storePassword(password, true, null);
        } catch (PasswordStoreCancelledException e) {
            throw new UnexpectedStateException(e);
        }
    }

    /**
     * Returns null without http-proxy-host, so such a group falls through to the default proxy in
     * getProxyFor. A missing or non-numeric port becomes 3128.
     */
    private static ProxyConfiguration createProxy(String name, Map map, ValueStore secretStore, HelpTopicHandler errorHandler, ValueSource context) throws PasswordStoreCancelledException {
        String proxyHost = (String) map.get("http-proxy-host");

        if (null == proxyHost)
            return null;

        ProxyConfiguration result = new ProxyConfiguration(secretStore);

        result.setName(name);

        result.setHost(proxyHost);

        String proxyPort = (String) map.get("http-proxy-port");
        if (null != proxyPort) {
            try {
                result.setPort(Integer.parseInt(proxyPort));
            } catch (NumberFormatException e) {
                result.setPort(3128);
            }
        } else {
            result.setPort(3128);
        }

        result.setUsername((String) map.get("http-proxy-username"));

        String password = (String) map.get("http-proxy-password");

        if (null != password)
            result.getPassword().storePassword(password, true, new AuthPromptFactory(context));

        return result;
    }

    /**
     * Returns null without ssl-client-cert-file, so such a group falls through to the global
     * certificate.
     */
    private static SslCredentials createCertificate(Map map, ValueStore secretStore, ValueSource context) throws PasswordStoreCancelledException {
        String sslClientCertFile = (String) map.get("ssl-client-cert-file");
        if (null == sslClientCertFile)
            return null;

        SslCredentials result = new SslCredentials(secretStore);

        result.setCertificateFile(new File(sslClientCertFile));

        String sslClientCertPassword = (String) map.get("ssl-client-cert-password");
        if (null != sslClientCertPassword)
            result.getPassphraseHolder().storePassword(sslClientCertPassword, true, new AuthPromptFactory(context));

        return result;
    }
}
