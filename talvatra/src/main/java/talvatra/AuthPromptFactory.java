package talvatra;

/**
 * The interactive {@link PasswordRequest}: the master password is asked for in dialogs over the
 * given context. A notice set with {@link #setUserInfo} is shown once, before the next prompt.
 */
public final class AuthPromptFactory implements PasswordRequest {
  private static String userInfo;
  private final ValueSource context;

  public AuthPromptFactory(ValueSource context) {
    this.context = context;
  }

  public static synchronized void setUserInfo(String info) {
    userInfo = info;
  }

  private static synchronized String takeUserInfo() {
    String info = userInfo;
    userInfo = null;
    return info;
  }

  public PasswordAccess getFeedback() {
    String info = takeUserInfo();
    if (info != null) {
      Dialogs.showInfo(PasswordTexts.getTitle(), info, null, context);
    }
    return new PasswordPrompter(info, context);
  }
}
