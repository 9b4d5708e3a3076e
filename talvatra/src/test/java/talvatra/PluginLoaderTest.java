package talvatra;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.miratra.openapi.IActivator;
import com.miratra.openapi.talvatra.TalvaTraServices;

/**
 * Plug-in loading: a plug-in jar is read and its activator made, but no activator starts while the
 * licence is not valid (the free edition has none).
 */
public class PluginLoaderTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** The plug-in's activator; the plug-in's class loader finds it through its parent. */
  public static final class Recorder implements IActivator {
    static int created;
    static int initialized;

    public Recorder() {
      created++;
    }

    public void initialize(TalvaTraServices services) {
      initialized++;
    }
  }

  @Test
  public void pluginsAreLoadedButNotStartedWithoutAValidLicence() throws IOException {
    load(pluginJar(Recorder.class).getPath());

    assertEquals("the jar was read and its activator made", 1, Recorder.created);
    assertEquals("no activator starts without a valid licence", 0, Recorder.initialized);
  }

  /** An activator whose constructor fails. */
  public static final class Failing implements IActivator {
    public Failing() {
      throw new IllegalStateException("broken plug-in");
    }

    public void initialize(TalvaTraServices services) {
    }
  }

  /** The activator of the plug-in found after the failing one. */
  public static final class Next implements IActivator {
    static int created;

    public Next() {
      created++;
    }

    public void initialize(TalvaTraServices services) {
    }
  }

  @Test
  public void aPluginFailingInItsConstructorDoesNotStopTheNext() throws IOException {
    load(pluginJar(Failing.class).getPath() + File.pathSeparator + pluginJar(Next.class).getPath());

    assertEquals("the plug-in after the failing one was loaded", 1, Next.created);
  }

  /** A plug-in jar whose plugin.properties names the activator. */
  private File pluginJar(Class activator) throws IOException {
    File jar = folder.newFile(activator.getSimpleName() + ".jar");
    JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
    out.putNextEntry(new JarEntry("plugin.properties"));
    out.write(("identifier=test." + activator.getSimpleName() + "\nactivatorClass=" + activator.getName() + "\napiVersion=6.6\n").getBytes(StandardCharsets.ISO_8859_1));
    out.close();
    return jar;
  }

  /** Loads the plug-ins at the locations as the start does: the licence is read first; there is no licence file. */
  private void load(String locations) throws IOException {
    System.setProperty("talvatra.pluginLocations", locations);
    System.setProperty("talvatra.pluginCommonLocations", folder.newFolder("common").getPath());
    try {
      ProfessionalLicense license = new ProfessionalLicense(folder.newFolder("licence"), LoggerFactory2.getLogger("test.license"));
      license.loadInfo();
      new PluginLoader(license).load(null, null);
    } finally {
      System.clearProperty("talvatra.pluginLocations");
      System.clearProperty("talvatra.pluginCommonLocations");
    }
  }
}
