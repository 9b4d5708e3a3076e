package talvatra;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;

/**
 * The user's own look-and-feel defaults, applied last: each system property
 * "q.lookAndFeel.default.KEY" sets the default KEY, to a colour when the value reads "#rrggbb", to
 * a number or a boolean when it reads as one, else to the text.
 */
final class DefaultsCustomizer
{
  static final String PREFIX = "q.lookAndFeel.default.";

  private DefaultsCustomizer()
  {
  }

  public static void customize(UIDefaults defaults)
  {
    for (Iterator it = System.getProperties().entrySet().iterator(); it.hasNext();)
    {
      final Map.Entry entry = (Map.Entry) it.next();
      final String name = String.valueOf(entry.getKey());
      if (name.startsWith(PREFIX) && name.length() > PREFIX.length())
      {
        defaults.put(name.substring(PREFIX.length()), parse(String.valueOf(entry.getValue()).trim()));
      }
    }
  }

  private static Object parse(String value)
  {
    if (value.matches("#[0-9a-fA-F]{6}"))
    {
      return new ColorUIResource(Color.decode(value));
    }
    if (value.matches("-?[0-9]{1,9}"))
    {
      return Integer.valueOf(value);
    }
    if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))
    {
      return Boolean.valueOf(value);
    }
    return value;
  }
}
