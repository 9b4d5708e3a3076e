/*
 * Builds the three plug-in modules from their sources into jars in a plugins folder under a
 * temporary installation, loads them through PluginLoader with services made as at program start,
 * then starts each activator the loader made, reading its private map by reflection. Each test
 * then drives one plug-in's contribution through the program's own classes: the commit workflow
 * chain, a settings page together with the update state, and the menu bar built from registered
 * actions. The repository, root, clients and services are static, set once in loadPlugins and
 * disposed once after all tests. The tests share one working copy, so what one test does to it,
 * such as the property on the root or the scheduled deletions, stays visible to the others.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNStatusType;

import com.miratra.openapi.IActivator;
import com.miratra.openapi.talvatra.action.IActionProvider;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflow;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflowFactory;
import com.miratra.openapi.talvatra.settings.SettingsProvider;
import com.miratra.openapi.talvatra.settings.gui.ISettingsPageFactory;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

/**
 * The three plug-ins, each built into a jar with its plugin.properties and loaded by PluginLoader
 * from the program's plugins folder with the program's own services. No licence exists, so the
 * loader starts no activator: the tests begin behind that check and start the activators it made.
 */
public class PluginsTest {
  /**
   * Holds the working copy all tests use; disposed after the last test.
   */
  private static TestRepository repository;
  /**
   * Root of the working copy, checked out holding a.txt with "a\n".
   */
  private static RepoPath root;
  /**
   * Client provider without authentication, used by the commit template workflow and by the
   * removal command.
   */
  private static ClientProvider clients;
  /**
   * The services the activators were started with; each test reads what they registered here.
   */
  private static TalvaTraServicesImpl services;

  @BeforeClass
  public static void loadPlugins() throws Exception {
    repository = new TestRepository("plugins");
    root = repository.checkout("a.txt", "a\n");
    // A directory holding only an empty directory, the case for which the removal test expects
    // both levels scheduled for deletion.
    new File(root.getFile(), "empty/inner").mkdirs();
    SVNClientManager setup = SVNClientManager.newInstance();
    // Adds empty and inner at full depth and commits them, so both are versioned and unchanged
    // before any test runs.
    setup.getWCClient().doAdd(new File(root.getFile(), "empty"), false, false, false, SVNDepth.INFINITY, false, false);
    setup.getCommitClient().doCommit(new File[] {root.getFile()}, false, "directories", null, null, false, false, SVNDepth.INFINITY);
    setup.dispose();
    // One authentication object serves both the client options and the context factory.
    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    clients = ContextFactory.create(options, authentication, null, new NoOpLocationListener());
    // The loader finds this installation through the talvatra.installation property set below, and
    // the jars in its plugins folder.
    File installation = new File(repository.dir, "installation");
    File plugins = new File(installation, "plugins");
    plugins.mkdirs();
    // Module names are directories next to this module's base directory, resolved in buildPlugin.
    buildPlugin("committemplate", plugins);
    buildPlugin("quickupdate", plugins);
    buildPlugin("removeemptydirectories", plugins);

    // As at the start (TalvaTra.main, Project2).
    File settings = new File(repository.dir, "home");
    // Serves both as the application directory and as the folder the licence is read from.
    settings.mkdirs();
    AppDirectories directories = AppDirectories.create("TalvaTra", "1.0", settings, null);
    // Collects the problems met while loading preferences, project list and layout store; they are
    // not checked.
    Set problems = new HashSet();
    Preferences preferences = Preferences.load(problems, directories, new FileMonitor(settings));
    ProfessionalLicense license = new ProfessionalLicense(settings, LoggerFactory2.getLogger("test.license"));
    license.loadInfo();
    services = new TalvaTraServicesImpl(directories, preferences, ProjectList.load(problems, preferences, license.getLicenseInfo()),
        LayoutStore.load(problems, license.getLicenseInfo()), new CommitItemFactoryRegistry());
    PluginLoader loader = new PluginLoader(license);
    // The property is set only for the load and cleared in the finally, so it does not reach other
    // tests run in the same JVM.
    System.setProperty("talvatra.installation", installation.getPath());
    try {
      loader.load(services, directories);
    } finally {
      System.clearProperty("talvatra.installation");
    }
    // The removal test later finds providers in this same list, so it is empty here only because
    // no activator has run yet.
    assertTrue("no activator starts without a licence", services.getProjectActionProviders().isEmpty());

    // Behind the licence check: the activators the loader made start with the program's services.
    Field loaded = PluginLoader.class.getDeclaredField("loadedPlugins");
    loaded.setAccessible(true);
    Map descriptors = (Map) loaded.get(loader);
    // One descriptor per jar built above.
    assertEquals(3, descriptors.size());
    // Activators start in the iteration order of the loader's map, each with the same services.
    for (Iterator it = descriptors.values().iterator(); it.hasNext();) {
      ((PluginDescriptor) it.next()).getActivator().initialize(services);
    }
  }

  @AfterClass
  public static void dispose() {
    repository.dispose();
  }

  /**
   * Modify > Commit: the commit template plug-in's workflow, joined to the built-in one as
   * CommitWorkflowChain joins them, takes the commit's options and gives a packet without a
   * message the template of its root.
   */
  @Test
  public void commitTemplateFillsTheCommitMessage() throws Exception {
    SVNClientManager setup = SVNClientManager.newInstance();
    // Sets tsvn:logtemplate on the root alone (depth EMPTY), locally and without a commit.
    setup.getWCClient().doSetProperty(root.getFile(), "tsvn:logtemplate", SVNPropertyValue.create("Issue:"), false, SVNDepth.EMPTY, null, null);
    setup.dispose();
    RepositoryLocation url = RepositoryLocation.of(repository.url);
    // A packet with no message, the root as target with the same URL twice, no items and revision
    // 0.
    CommitContext packet = new CommitContext(Collections.emptySet(), Collections.emptySet(), null, new CommitTarget(root, url, url, null, null),
        new CommitItemSet(Collections.emptyList()), null, Collections.emptySet(), 0);
    // Only getClientProvider is given, so the plug-in's workflow services reach the shared
    // clients.
    ClientContext project = new ClientContext() {
      public ClientProvider getClientProvider() {
        return clients;
      }
    };

    CommitPhaseMappers mappers = new CommitPhaseMappers();
    // The chain starts at the built-in workflow; each factory wraps the workflow made so far, so
    // the last factory's workflow is the outermost.
    ICommitWorkflow workflow = new CommitWorkflowAdapter(new BuiltInWorkflow(), mappers);
    for (Iterator it = services.getCommitWorkflowFactories().iterator(); it.hasNext();) {
      workflow = ((ICommitWorkflowFactory) it.next()).createWorkflow(workflow,
          new CommitWorkflowServicesImpl(null, ClockSource.getInstance(), new SerialDispatcher(), project, null, null));
    }
    // Turns the chain back into the program's interface with the same mappers the adapter used.
    CommitWorkflowDelegate commit = new CommitWorkflowDelegate(workflow, mappers);
    // As CommitController.setup hands the plug-ins the commit's options, then its packets.
    ActionState options = new ActionState();
    // The depth comes from default CommitSettings through DiffSettingsAdapter.
    options.setTarget(new DiffSettingsAdapter(new CommitSettings(), null, null).getDepth());
    commit.getActionProvider().setCommitState(options);
    commit.selectEntries(Collections.singleton(packet));

    // The template text is exactly the property value set above.
    assertEquals("Issue:", packet.getMessage());
  }

  /**
   * Modify > Update: once the quick update plug-in's page (Edit > Preferences > Actions > Update)
   * says so, the update runs to HEAD without the Update dialog.
   */
  @Test(timeout = 60000)
  public void quickUpdateUpdatesWithoutTheDialogOnceChosenOnItsSettingsPage() throws Exception {
    // The page saves the choice here; the update run below sees that saved choice.
    final SettingsProvider settings = services.getSettingsServices().getGlobalSettingsProvider();
    final boolean[] shownAsDialog = new boolean[1];
    // Swing components are built and used on the event thread; invokeAndWait makes the test wait
    // until the page is saved.
    SwingUtilities.invokeAndWait(() -> {
      // As the preferences dialog shows a plug-in's page.
      SettingsPageAdapter page = new SettingsPageAdapter((ISettingsPageFactory) services.getSettings().getGlobalSettingsPageFactories().iterator().next());
      JComponent component = page.getComponent();
      page.loadSettings(settings);
      // Radio button 0 is the dialog choice, read before changing; button 1 is then selected.
      shownAsDialog[0] = ((JRadioButton) component.getComponent(0)).isSelected();
      ((JRadioButton) component.getComponent(1)).setSelected(true);
      page.saveSettings(settings);
    });
    assertTrue("the dialog is shown by default", shownAsDialog[0]);

    // The update state runs the chain made from the update workflow factories the plug-ins
    // registered.
    final UpdateState update = new UpdateState(UpdateWorkflowFactoryChain.create(services.getUpdateWorkflowFactories()), true, null, null, null);
    final UpdateOptions options = UpdateOptions.forUpdate(true);
    final boolean[] accepted = new boolean[1];
    // The dialog would wait for an answer here.
    SwingUtilities.invokeAndWait(() -> accepted[0] = update.accept(Collections.singletonList(root), true, options, (ValueSource) answering(ValueSource.class)));
    assertTrue(accepted[0]);
    // A null revision stands for HEAD, as the message says.
    assertNull("HEAD", options.getRevision());
  }

  /**
   * Tools > Remove Empty Directories...: the plug-in's entry in the project window's menu bar,
   * bound to the action it registers; on the working copy's root, answered "Start", it schedules
   * the directories that hold nothing but empty directories for removal, as a command of the
   * program.
   */
  @Test(timeout = 60000)
  public void removeEmptyDirectoriesAddsItsMenuActionThatRemovesTheEmptyDirectories() throws Exception {
    // Node for the working copy root, marked unchanged.
    RootNode directory = RootNode.of(new NodeSource(), new PathUtils(root.getFile(), null));
    directory.setStatus(NodeKind2.UNCHANGED, true, null);
    // A satisfied selection with no items and one target: the project directory at the root.
    ActionContext selection = (ActionContext) answering(ActionContext.class, "isSatisfied", Boolean.TRUE, "getItems", ItemList.EMPTY,
        "getTargets", TargetSet.of(Collections.singleton(ProjectDirectory.create(directory))));
    // The command runs away from the event thread; the latch lets the test wait for its end
    // notice.
    final CountDownLatch finished = new CountDownLatch(1);
    final boolean[] succeeded = new boolean[1];
    OperationListener output = (OperationListener) Proxy.newProxyInstance(PluginsTest.class.getClassLoader(), new Class[] {OperationListener.class},
        (proxy, method, args) -> {
          if (method.getName().equals("onNotice")) {
            // The second argument of onNotice is the success flag.
            succeeded[0] = (Boolean) args[1];
            finished.countDown();
          }
          return null;
        });
    // The project window, where the user confirms with the dialog's first button.
    final String[] confirmedWith = new String[1];
    // Every call on this proxy is taken as showing a dialog: it records the text of the dialog's
    // first button and answers OK.
    ValueSource window = (ValueSource) Proxy.newProxyInstance(PluginsTest.class.getClassLoader(), new Class[] {ValueSource.class},
        (proxy, method, args) -> {
          confirmedWith[0] = firstButton(((AbstractDialog2) args[0]).getContent()).getText();
          return AbstractDialog2.RESULT_OK;
        });
    // getWindow and getValueSource both give the confirming proxy; methods not named here answer
    // null, or false for a boolean.
    Context host = (Context) answering(Context.class, "getWindow", window, "getValueSource", window, "getWorkingCopy", new ChangeHandler(null, null, null),
        "getRunnableManager", RunnableManager.createDefault(), "getEntryFactory", PathContext.of(root), "getClientProvider", clients,
        "getExtraHandlers", Collections.emptyList(), "getListener", output, "getStateListener", answering(StateListener.class));

    // The builder holds the menu entries the services carry; build later binds them to the
    // registered actions.
    final MainMenuBuilder menus = new MainMenuBuilder(services);
    final MenuTraversal bar = menus.buildMenuBar();
    final ActionRegistry actions = new ActionRegistry();
    // Each provider registers its actions through a registrar that ties them to the menus, the
    // selection and the host.
    for (Iterator it = services.getProjectActionProviders().iterator(); it.hasNext();) {
      ((IActionProvider) it.next()).createActions(new ActionRegistrar(actions, menus, selection, new RepositoryProfiles((ValueStore) null), host, null));
    }
    final JMenu[] tools = new JMenu[1];
    SwingUtilities.invokeAndWait(() -> {
      // doClick runs the action at once on the event thread, and the proxy confirms the dialog
      // without waiting.
      tools[0] = bar.build(actions, null).getMenu(0);
      tools[0].getItem(0).doClick();
    });
    assertEquals("Tools", tools[0].getText());
    assertEquals("Remove Empty Directories...", tools[0].getItem(0).getText());

    assertEquals("Start", confirmedWith[0]);
    // No wait limit here; the test's 60 second timeout bounds it.
    finished.await();
    assertTrue(succeeded[0]);
    SVNClientManager check = SVNClientManager.newInstance();
    try {
      // Both levels are scheduled for deletion while a.txt stays normal.
      assertEquals(SVNStatusType.STATUS_DELETED, check.getStatusClient().doStatus(new File(root.getFile(), "empty/inner"), false).getNodeStatus());
      assertEquals(SVNStatusType.STATUS_DELETED, check.getStatusClient().doStatus(new File(root.getFile(), "empty"), false).getNodeStatus());
      assertEquals(SVNStatusType.STATUS_NORMAL, check.getStatusClient().doStatus(new File(root.getFile(), "a.txt"), false).getNodeStatus());
    } finally {
      check.dispose();
    }
  }

  /** The built-in commit workflow's place in the chain: no pages, packets handed on. */
  private static final class BuiltInWorkflow implements CommitContext2 {
    public ActionProvider getActionProvider() {
      // An action provider answering nothing to every call.
      return (ActionProvider) answering(ActionProvider.class);
    }

    public List getItems() {
      return Collections.emptyList();
    }

    public Set selectEntries(Set items) {
      // Returns a copy of every item, so all packets pass on to the plug-ins.
      return new HashSet(items);
    }

    public ListOperation getListOperation() {
      return null;
    }

    public MapOperation getMapOperation() {
      return null;
    }
  }

  /**
   * Searches depth first in component order and returns the first JButton found, or null when the
   * container holds none.
   */
  private static JButton firstButton(Container container) {
    for (int i = 0; i < container.getComponentCount(); i++) {
      Component child = container.getComponent(i);
      JButton button = child instanceof JButton ? (JButton) child : child instanceof Container ? firstButton((Container) child) : null;
      if (button != null) {
        return button;
      }
    }
    return null;
  }

  /**
   * Stands in for a part of the project window: each named method answers the value after its
   * name, the others nothing.
   */
  private static Object answering(Class type, Object... namesAndValues) {
    // Arguments go in name, value pairs; a name given twice keeps its last value.
    final Map values = new HashMap();
    for (int i = 0; i < namesAndValues.length; i += 2) {
      values.put(namesAndValues[i], namesAndValues[i + 1]);
    }
    // A boolean method gets FALSE because a null could not be unboxed to a primitive return.
    return Proxy.newProxyInstance(PluginsTest.class.getClassLoader(), new Class[] {type},
        (proxy, method, args) -> values.containsKey(method.getName()) ? values.get(method.getName())
            : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
  }

  /**
   * Compiles the plug-in module's sources against the API it is built with and packs them with
   * its plugin.properties into a jar, as its build does.
   */
  private static void buildPlugin(String module, File plugins) throws IOException {
    // basedir defaults to the working directory; sources live under ../<module>/src/main.
    File base = new File(System.getProperty("basedir", "."), "../" + module + "/src/main");
    File classes = new File(repository.dir, module);
    classes.mkdirs();
    List arguments = new ArrayList();
    arguments.add("-nowarn");
    arguments.add("-encoding");
    arguments.add("UTF-8");
    arguments.add("-d");
    arguments.add(classes.getPath());
    arguments.add("-cp");
    // The class path joins the code locations of the plug-in API, the layout library and SVNKit.
    arguments.add(location(IActivator.class) + File.pathSeparator + location(TableGridLayoutFactory.class) + File.pathSeparator
        + location(SVNPropertyValue.class));
    List sources = new ArrayList();
    collect(new File(base, "java"), sources);
    arguments.addAll(sources);
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    // The compiler's run returns 0 on success.
    assertEquals(module + " compiles", 0, compiler.run(null, null, null, (String[]) arguments.toArray(new String[0])));
    // Copied into the classes directory so it lands at the root of the jar.
    Files.copy(new File(base, "resources/plugin.properties").toPath(), new File(classes, "plugin.properties").toPath());
    JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(plugins, module + ".jar")));
    try {
      List files = new ArrayList();
      collect(classes, files);
      for (Iterator it = files.iterator(); it.hasNext();) {
        File file = new File((String) it.next());
        // Entry names are relative to the classes directory with '/' separators, as jar entries
        // need; only files get entries.
        jar.putNextEntry(new JarEntry(classes.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/')));
        jar.write(Files.readAllBytes(file.toPath()));
      }
    } finally {
      jar.close();
    }
  }

  /**
   * Adds the path of every file below the directory, descending into subdirectories in listFiles
   * order.
   */
  private static void collect(File directory, List files) {
    File[] children = directory.listFiles();
    for (int i = 0; i < children.length; i++) {
      if (children[i].isDirectory()) {
        collect(children[i], files);
      } else {
        files.add(children[i].getPath());
      }
    }
  }

  /**
   * Path of the jar or directory the class was loaded from.
   */
  private static String location(Class type) {
    return type.getProtectionDomain().getCodeSource().getLocation().getPath();
  }
}
