/*
 * Action that opens a mail client on a mailto URI built from the subclass's recipient, subject and
 * optional body. The constructor looks up java.awt.Desktop and its mail method; perform uses them
 * when both were found and otherwise runs open on macOS, and isAvailable reports these same two
 * paths.
 */
package talvatra;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;

public abstract class MailToAction extends Action2 {
  private static final Logger2 LOG = LoggerFactory2.getLogger("q.openEmailClientAction");

  private final Object desktop;
  private final Method mailMethod;

  protected abstract String getRecipient();

  protected abstract String getSubject();

  public MailToAction() {
    Object desktop = null;
    Method mailMethod = null;
    if (JavaVersion.isJava16OrLater()) {
      try {
        // Reflection keeps this class free of a direct reference to java.awt.Desktop; any lookup
        // failure, including an exception from getDesktop wrapped in InvocationTargetException, is
        // logged and leaves both fields null.
        Class desktopClass = Class.forName("java.awt.Desktop");
        desktop = desktopClass.getMethod("getDesktop").invoke(null);
        if (desktop != null) {
          mailMethod = desktopClass.getMethod("mail", URI.class);
        }
      }
      catch (ClassNotFoundException e) {
        LOG.error(e);
      }
      catch (NoSuchMethodException e) {
        LOG.error(e);
      }
      catch (IllegalAccessException e) {
        LOG.error(e);
      }
      catch (InvocationTargetException e) {
        LOG.error(e);
      }
    }
    this.desktop = desktop;
    this.mailMethod = mailMethod;
  }

  @Override
  public void perform() {
    StringBuilder sb = new StringBuilder();
    sb.append("mailto:");
    sb.append(getRecipient());
    String subject = getSubject();
    // The body is added only after a subject and only when it is non-empty; the recipient goes in
    // unencoded, while subject and body pass through Strings.urlEncode.
    if (subject != null) {
      sb.append("?SUBJECT=");
      sb.append(Strings.urlEncode(subject));
      String body = getBody();
      if (!Strings.isNullOrEmpty(body)) {
        sb.append("&BODY=");
        sb.append(Strings.urlEncode(body));
      }
    }
    if (desktop != null && mailMethod != null) {
      try {
        mailMethod.invoke(desktop, new URI(sb.toString()));
      }
      catch (IllegalAccessException e) {
        LOG.error(e);
      }
      catch (InvocationTargetException e) {
        LOG.error(e);
      }
      catch (URISyntaxException e) {
        LOG.error(e);
      }
    }
    else {
      // This branch is reached only without Desktop support, so the fallback requires macOS and
      // fails this precondition anywhere else.
      Preconditions.checkArgument(Platform.isMacOs());
      try {
        Runtime.getRuntime().exec(new String[] {"open", sb.toString()});
      }
      catch (IOException e) {
        LOG.error(e);
      }
    }
  }

  @Override
  protected boolean isAvailable() {
    return desktop != null && mailMethod != null || Platform.isMacOs();
  }

  protected String getBody() {
    return null;
  }
}
