/*
 * Connects a native macOS services provider to the application's command routing. register loads
 * the OSXSysService library and, if that succeeds, builds an instance that hands itself to the
 * native registerServicesProvider. A failed load is logged and nothing is registered. The native
 * side then calls handleService, which turns the path list into File objects and dispatches them
 * with the command through the stored CommandRouter.
 */
package org.privedor.miratra;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import talvatra.CommandRouter;
import talvatra.Logger2;
import talvatra.LoggerFactory2;
import talvatra.ProjectContext;
import talvatra.NativeLibraryLoader;

public class NativeOSXSysService {

  public static final Logger2 finderService = LoggerFactory2.getLogger("talvatra.osx.finderService");
  private final CommandRouter callback;

  public static void register(CommandRouter pluginContext, ProjectContext window) {
    String library = "OSXSysService";
    // The library has to be loaded before construction, because the constructor calls the native
    // method. An UnsatisfiedLinkError thrown from that call is caught here too.
    try {
      NativeLibraryLoader.getInstance().loadLibrary(library);
      new NativeOSXSysService(pluginContext, window);
    } catch (UnsatisfiedLinkError error) {
      finderService.error("Could not load library " + library, error);
    } catch (FileNotFoundException error) {
      finderService.error("Could not load library " + library, error);
    }
  }

  public NativeOSXSysService(CommandRouter pluginContext, ProjectContext window) {
    this.callback = pluginContext;
    finderService.info("registering service callback");
    registerServicesProvider(this);
    finderService.info("registered service callback");
  }

  // Callback invoked by the native services provider; arguments are newline-separated paths.
  @SuppressWarnings("unused")
  public void handleService(final String command, final String pArguments) {
    finderService.info("Service callback in Java: " + command + " -- " + pArguments);

    List<File> arguments = new ArrayList<File>();
    // StringTokenizer skips empty tokens, so blank lines and a trailing newline add no File. For
    // example, "/a\n\n/b\n" yields two files.
    StringTokenizer st = new StringTokenizer(pArguments, "\n", false);
    while (st.hasMoreTokens()) {
      String path = st.nextToken();
      arguments.add(new File(path));
    }

    callback.dispatch(command, arguments);
  }

  private static native void registerServicesProvider(Object pListener);
}
