package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Help > Check for Update and the automatic check: the versions the update address lists are
 * read, the newer one is offered and remembered, and the automatic check keeps to its interval
 * and stays quiet where the user did not ask. The update address is a server on this machine.
 */
public class UpdateCheckTest {
  private HttpServer server;
  private final List requests = new ArrayList();
  private String reply = "";
  private int status = 200;
  private final List shown = new ArrayList();

  /** Records the dialogs instead of showing them, as if OK was pressed. */
  private final ValueSource displayer = new ValueSource() {
    public int indexOf(AbstractDialog2 dialog) {
      shown.add(dialog);
      return AbstractDialog2.RESULT_OK;
    }

    public void refresh() {
    }
  };

  /** Runs the check at once on the calling thread. */
  private final TaskRunner runner = task -> task.execute(new ExecutionSettings() {
  }, new CancelFlag2() {
    public boolean isCancelled() {
      return false;
    }
  });

  private final UpdateCheckSettings settings = new UpdateCheckSettings();

  @Before
  public void startServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/autoupdate", exchange -> {
      requests.add(exchange.getRequestURI());
      final byte[] body = reply.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(status, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  private UpdateCheck createCheck() throws Exception {
    final URL url = new URL("http://localhost:" + server.getAddress().getPort() + "/autoupdate?type=Free");
    return new UpdateCheck(url, ProductInfo.getInstance(), true, null, "Free", settings, "checking");
  }

  private static Date day(String text) throws Exception {
    return new SimpleDateFormat("yyyy-MM-dd").parse(text);
  }

  @Test
  public void requestedCheckOffersNewerVersionAndRemembersIt() throws Exception {
    reply = "# versions\n"
      + "version|0.9.0|" + ProductInfo.getInstance().getId() + "|2026-01-05||http://localhost/old|\n"
      + "version|1.1.0|" + ProductInfo.getInstance().getId() + "|2026-12-10||http://localhost/download|\n";

    createCheck().check(true, displayer, runner);

    assertEquals(1, requests.size());
    assertEquals(1, shown.size());
    assertTrue(shown.get(0) instanceof NewVersionPanel);
    assertEquals(day("2026-12-10"), settings.getKnownLatestVersion());
    assertNotNull(settings.getLastCheckTime());

    // Nothing newer than the running release: the user is told so.
    shown.clear();
    reply = "version|0.9.0|" + ProductInfo.getInstance().getId() + "|2026-01-05||http://localhost/old|\n";
    createCheck().check(true, displayer, runner);
    assertEquals(1, shown.size());
    assertTrue(!(shown.get(0) instanceof NewVersionPanel));
  }

  @Test
  public void automaticCheckKeepsItsIntervalAndRemindsOnlyLater() throws Exception {
    reply = "version|1.1.0|" + ProductInfo.getInstance().getId() + "|2026-12-10||http://localhost/download|\n";
    settings.setLastCheckTime(new Date());
    createCheck().check(false, displayer, runner);
    assertEquals(0, requests.size());

    settings.setLastCheckTime(new Date(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000));
    createCheck().check(false, displayer, runner);
    assertEquals(1, requests.size());
    assertEquals(1, shown.size());

    // Due again, but the same version is not offered again before its remind time.
    settings.setLastCheckTime(null);
    createCheck().check(false, displayer, runner);
    assertEquals(2, requests.size());
    assertEquals(1, shown.size());

    // Turned off by the user: no automatic check at all.
    settings.setEnabled(false);
    settings.setLastCheckTime(null);
    createCheck().check(false, displayer, runner);
    assertEquals(2, requests.size());
  }

  @Test
  public void failureIsReportedOnlyToRequestedCheck() throws Exception {
    status = 500;
    createCheck().check(false, displayer, runner);
    assertEquals(1, requests.size());
    assertEquals(0, shown.size());

    createCheck().check(true, displayer, runner);
    assertEquals(1, shown.size());

    // An unreadable reply fails the check the same way.
    status = 200;
    reply = "version|1.1.0\n";
    createCheck().check(true, displayer, runner);
    assertEquals(2, shown.size());
  }
}
