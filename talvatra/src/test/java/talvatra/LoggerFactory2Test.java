/*
 * Writes a log4j properties file that sends WARN and above from the root logger to a file and
 * lowers the statuscache logger to INFO. It installs a Log4jLoggerFactory configured from that
 * file and checks which messages reach the file. The After method puts back a ConsoleLoggerFactory
 * and resets log4j, so no later test inherits this setup.
 */
package talvatra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.apache.log4j.LogManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loggers handed out by LoggerFactory2 write through log4j once its factory is installed, as the
 * status cache does at start.
 */
public class LoggerFactory2Test {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @After
  public void restore() {
    LoggerFactory2.register(new ConsoleLoggerFactory());
    LogManager.resetConfiguration();
  }

  @Test
  public void installedLog4jFactoryWritesByLevel() throws Exception {
    File log = new File(folder.getRoot(), "cache.log");
    File config = folder.newFile("log4j.properties");
    FileWriter out = new FileWriter(config);
    // Backslashes in the path become slashes because the properties format reads a backslash as an
    // escape; %p %c %m%n writes the level, the logger name, the message and a line end, the shape
    // the first assertion matches.
    out.write("log4j.rootLogger=WARN, file\n"
        + "log4j.logger.statuscache=INFO\n"
        + "log4j.appender.file=org.apache.log4j.FileAppender\n"
        + "log4j.appender.file.File=" + log.getAbsolutePath().replace('\\', '/') + "\n"
        + "log4j.appender.file.ImmediateFlush=true\n"
        + "log4j.appender.file.layout=org.apache.log4j.PatternLayout\n"
        + "log4j.appender.file.layout.ConversionPattern=%p %c %m%n\n");
    out.close();

    LoggerFactory2.install(Log4jLoggerFactory.configure(config));
    // statuscache.system inherits INFO from statuscache, so its info line is written and its debug
    // line is not; "other" inherits the root's WARN, so its info line is dropped too.
    Logger2 system = LoggerFactory2.getLogger("statuscache.system");
    system.info("Cache roots are []");
    system.debug("not written");
    LoggerFactory2.getLogger("other").info("not written either");

    // ImmediateFlush=true lets the file be read here without closing the appender.
    String written = new String(Files.readAllBytes(log.toPath()), "UTF-8");
    assertTrue(written.contains("INFO statuscache.system Cache roots are []"));
    assertFalse(written.contains("not written"));
    assertTrue(system.isInfoEnabled());
    assertFalse(system.isDebugEnabled());
  }
}
