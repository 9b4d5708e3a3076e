/*
 * Discovers and activates plugin jars. load first gathers the jars from the common locations into
 * one shared class loader, then gives each plugin jar its own class loader on top of it. For each
 * jar it reads plugin.properties, checks the identifier, the activator class and the JRE and API
 * versions, and instantiates the activator. Accepted plugins are kept by identifier in
 * loadedPlugins, and initializePlugins then hands the services to each activator while the license
 * is valid. Failures are logged rather than thrown out of load.
 */
package talvatra;

import com.miratra.openapi.IActivator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public final class PluginLoader {
	public static final Logger2 LOG = LoggerFactory2.getLogger("su.pluginManager");

	private static final String pathSeparator = File.pathSeparator;

	/**
	 * Maps an identifier to the PluginDescriptor of each plugin whose activator was created. The
	 * first jar with a given identifier wins, and later ones are skipped.
	 */
	private final Map loadedPlugins = new HashMap();
	private final ProfessionalLicense pluginHost;

	public PluginLoader(ProfessionalLicense pluginHost) {
		this.pluginHost = (ProfessionalLicense) Preconditions.checkNotNull(pluginHost);
	}

	public void load(TalvaTraServicesImpl services, AppDirectories appDirectories) {
		try {
			final List commonJars = collectCommonJars(appDirectories);

			// Plugin loaders delegate to this class's loader, or to a loader over the common jars
			// when there are any, so classes in common jars are shared by all plugins.
			ClassLoader parentLoader = getClass().getClassLoader();
			if (commonJars.size() > 0) {
				parentLoader = new URLClassLoader((URL[]) commonJars.toArray(new URL[commonJars.size()]), parentLoader);
			}

			// If the talvatra.pluginLocations property is set, it replaces the default plugin
			// directories entirely.
			final String pluginLocations = System.getProperties().getProperty("talvatra.pluginLocations", null);
			// The property value is a path list; see splitPaths and loadPluginLocations for how
			// its entries are read.
			if (pluginLocations != null) {
				loadPluginLocations(pluginLocations, parentLoader);
			}
			else {
				// The application directory is scanned before the user directory, so when
				// identifiers collide the application's copy is kept.
				loadPluginDirectory(new File(appDirectories.getAppDirectory(), "plugins"), parentLoader);
				loadPluginDirectory(new File(appDirectories.getUserDirectory(), "plugins"), parentLoader);
			}

			// Activators are initialized only after every location has been scanned.
			initializePlugins(services);
		}
		catch (Exception e) {
			// Any exception, including one thrown by an activator's initialize, ends loading here
			// and is only logged; plugins not yet initialized stay inactive.
			LOG.error(e);
		}
	}

	private List collectCommonJars(AppDirectories appDirectories) {
		final List result = new ArrayList();

		// If the talvatra.pluginCommonLocations property is set, it replaces both default
		// plugins/common directories.
		final String pluginLocations = System.getProperties().getProperty("talvatra.pluginCommonLocations", null);
		if (pluginLocations != null) {
			addCommonLocations(pluginLocations, result);
		}
		else {
			// Both common directories are scanned, the application's first; a missing one is
			// logged and skipped.
			addCommonDirectory(new File(appDirectories.getAppDirectory(), "plugins/common"), result);
			addCommonDirectory(new File(appDirectories.getUserDirectory(), "plugins/common"), result);
		}

		return result;
	}

	private void addCommonLocations(String pluginLocations, List commonJars) {
		final List pluginLocationList = splitPaths(pluginLocations);
		for (Iterator i = pluginLocationList.iterator(); i.hasNext();) {
			final String next = (String) i.next();
			addCommonDirectory(new File(next), commonJars);
		}
	}

	private void loadPluginLocations(String pluginLocations, ClassLoader parentLoader) {
		final List pluginLocationList = splitPaths(pluginLocations);
		for (Iterator i = pluginLocationList.iterator(); i.hasNext();) {
			final String next = (String) i.next();
			if (next.endsWith("/*.jar")) {
				loadPluginDirectory(new File(next.substring(0, next.length() - "/*.jar".length())), parentLoader);
			}
			else {
				loadPlugin(new File(next), parentLoader);
			}
		}
	}

	/**
	 * Splits a system path into its elements.
	 */
	private List splitPaths(String path) {
		final List result = new ArrayList();
		for (StringTokenizer st = new StringTokenizer(path, pathSeparator); st.hasMoreTokens();) {
			final String element = (st.nextToken().replace('\\', '/')).trim();
			result.add(element);
		}
		return result;
	}

	private void loadPluginDirectory(File directory, ClassLoader parentLoader) {
		// A missing or non-directory location is logged and skipped rather than failing the whole
		// load.
		if (!directory.isDirectory()) {
			// ignore
			LOG.info("Ignored plugin location " + directory.getAbsolutePath());
			return;
		}

		for (Iterator i = FileUtil2.listFiles(directory).iterator(); i.hasNext();) {
			final File file = (File) i.next();
			// Only regular files whose name ends in lower-case .jar are taken; subdirectories are
			// not searched.
			if (!file.getName().endsWith(".jar") || !file.isFile()) {
				continue;
			}

			loadPlugin(file, parentLoader);
		}
	}

	private void initializePlugins(TalvaTraServicesImpl services) {
		for (Iterator i = loadedPlugins.values().iterator(); i.hasNext();) {
			final PluginDescriptor pluginDescriptor = (PluginDescriptor) i.next();
			// The license is checked for each plugin as it is reached. When it is not valid the
			// plugin is skipped, but it stays in loadedPlugins.
			if (!pluginHost.getLicense().isValid()) {
				continue;
			}
			// HashMap iteration order is unspecified, so activators must not rely on one another's
			// initialization order.
			pluginDescriptor.getActivator().initialize(services);
		}
	}

	private void addCommonDirectory(File directory, List commonJars) {
		if (!directory.isDirectory()) {
			// ignore
			LOG.info("Ignored common location " + directory.getAbsolutePath());
			return;
		}

		for (Iterator i = FileUtil2.listFiles(directory).iterator(); i.hasNext();) {
			final File file = (File) i.next();
			if (!file.getName().endsWith(".jar") || !file.isFile()) {
				continue;
			}

			try {
				// A jar whose path cannot form a URL is logged and left out; the remaining jars
				// are still added.
				commonJars.add(file.toURI().toURL());
			}
			catch (MalformedURLException e) {
				LOG.info("Could not convert " + file + " to URL", e);
			}
		}
	}

	private void loadPlugin(File location, ClassLoader parentLoader) {
		try {
			loadPluginFile(location, parentLoader);
			LOG.info("Plugin " + location.getAbsolutePath() + " loaded.");
		}
		catch (PluginException e) {
			// When the failure has a cause it is logged with the cause; plain check failures are
			// logged as the message only.
			final Throwable cause = e.getCause();
			if (cause != null) {
				LOG.warn("Could not load plugin " + location.getAbsolutePath() + ": " + e.getMessage(), cause);
			}
			else {
				LOG.warn("Could not load plugin " + location.getAbsolutePath() + ": " + e.getMessage());
			}
		}
	}

	private void loadPluginFile(File location, ClassLoader parentLoader) throws PluginException {
		final URL fileAsUrl;
		try {
			fileAsUrl = location.toURI().toURL();
		}
		catch (MalformedURLException e) {
			throw new UnexpectedStateException(e);
		}

		// Each plugin gets its own loader, so two plugins may contain classes with the same names.
		final URLClassLoader pluginLoader = new URLClassLoader(new URL[]{fileAsUrl}, parentLoader);
		// Set only once the plugin is stored. Every other exit, including early returns and
		// exceptions, closes the loader in the finally block.
		boolean registered = false;
		try {
			final PluginDescriptor pluginDescriptor = readPluginDescriptor(pluginLoader, location);

			final String pluginId = pluginDescriptor.getIdentifier();
			if (pluginId == null) {
				throw new PluginException("No plugin identifer defined in plugin.properties");
			}

			// Duplicates are detected before the activator class is loaded, so code in a skipped
			// jar is not loaded here.
			if (loadedPlugins.containsKey(pluginId)) {
				LOG.warn("Skipping plugin " + pluginDescriptor + ", because another plugin with the identifier is already loaded (" + loadedPlugins.get(pluginId) + ")");
				return;
			}

			final String className = pluginDescriptor.getActivatorClass();
			if (className == null) {
				throw new PluginException("No plugin activator class name defined in plugin.properties");
			}

			final String actualVersion = JavaVersion.getJavaVersion();
			// A non-null result is the error text. The plugin is then skipped with a warning
			// rather than a PluginException.
			final String error = pluginDescriptor.checkJreVersion(actualVersion);
			if (error != null) {
				LOG.warn(error);
				return;
			}

			// The check receives LOG; a false result skips the plugin without an exception.
			if (!pluginDescriptor.checkApiVersion("6.6", "0.0.3", LOG)) {
				return;
			}

			final Class pluginClass;
			try {
				// Catching Throwable also turns linkage errors from the jar into a PluginException
				// that carries the cause.
				pluginClass = pluginLoader.loadClass(className);
			}
			catch (ClassNotFoundException e) {
				throw new PluginException(className + " could not be loaded, because class '" + className + "' has not been found.");
			}
			catch (Throwable e) {
				throw new PluginException(className + " could not be loaded", e);
			}

			final IActivator activator;
			try {
				// The cast does the type check: a class that does not implement IActivator
				// surfaces as a ClassCastException.
				activator = (IActivator) pluginClass.newInstance();
			}
			catch (ClassCastException e) {
				throw new PluginException(className + " must be a subclass of " + IActivator.class.getName());
			}
			catch (InstantiationException e) {
				throw new PluginException(className + " has no parameter-less constructor");
			}
			catch (IllegalAccessException e) {
				throw new PluginException(className + ": class or constructor is not accessible");
			}
			catch (ExceptionInInitializerError e) {
				throw new PluginException(className + ": exception in initializer", e);
			}
			catch (RuntimeException e) {
				throw new PluginException(className + ": exception in constructor", e);
			}

			LOG.debug("Plugin " + pluginId + " (" + location + "): successfully created activator instance " + className);

			pluginDescriptor.setActivator(activator);

			// The plugin is stored only after its activator exists, so every entry in
			// loadedPlugins has an activator.
			loadedPlugins.put(pluginId, pluginDescriptor);
			registered = true;
		}
		finally {
			if (!registered) {
				try {
					pluginLoader.close();
				}
				catch (IOException e) {
					LOG.info("Could not close class loader for " + location, e);
				}
			}
		}
	}

	private PluginDescriptor readPluginDescriptor(ClassLoader pluginLoader, File location) throws PluginException {
		final Properties properties = new Properties();
		// The resource is found through the plugin's loader, using its normal delegation to the
		// parent loaders.
		final URL descriptorResource = pluginLoader.getResource("plugin.properties");
		if (descriptorResource == null) {
			throw new PluginException("plugin.properties could not be found");
		}

		try {
			final InputStream inputStream = descriptorResource.openStream();
			try {
				properties.load(inputStream);
			}
			finally {
				inputStream.close();
			}
		}
		catch (IOException e) {
			// A read failure is only logged; the descriptor is then built from whatever properties
			// were read, possibly none.
			LOG.error("Failed to read " + descriptorResource.toString(), e);
		}

		final Map propertyMap = new HashMap();
		for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
			final Object key = i.next();

			// Only String keys with non-null values are copied, giving the descriptor a plain
			// String-to-String map.
			if (!(key instanceof String)) {
				continue;
			}

			final String keyString = (String) key;
			final String value = properties.getProperty(keyString);
			if (value != null) {
				propertyMap.put(keyString, value);
			}
		}
		return new PluginDescriptor(propertyMap, location);
	}
}
