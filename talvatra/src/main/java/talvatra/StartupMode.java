/*
 * A closed set of three startup behaviours. The constructor is private, so these constants are the
 * only instances and can be compared by identity. Each carries a key passed to NamedEnum and a
 * display text.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class StartupMode extends NamedEnum implements NamedItem2 {
   public static final StartupMode DO_NOTHING = new StartupMode("do-nothing", "Do nothing");
   public static final StartupMode SHOW_WELCOME_DIALOG = new StartupMode("show-welcome-dialog", "Show Welcome dialog");
   public static final StartupMode OPEN_LAST_PROJECT = new StartupMode("open-last-project", "Open last project");
   /**
    * An unmodifiable list of the three modes. StartupSettings.readFrom passes it to
    * StateHelper.readValue as the modes to choose from.
    */
   public static final List ALL = Collections.unmodifiableList(Arrays.asList(new StartupMode[]{DO_NOTHING, SHOW_WELCOME_DIALOG, OPEN_LAST_PROJECT}));

   private final String description;

   private StartupMode(String name, String description) {
      super(name);
      this.description = description;
   }

   /**
    * Returns the display text, not the key given to the superclass.
    */
   public String getName() {
      return this.description;
   }
}
