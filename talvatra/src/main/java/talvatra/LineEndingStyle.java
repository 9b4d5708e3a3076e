/*
 * Fixed set of line-ending styles, each with a keyword, a display name and a separator label.
 * Constructing a constant adds it to the registry, so all lists the five styles in declaration
 * order. fromString maps a stored separator label back to a style.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LineEndingStyle extends NamedEnum
{
    /**
     * Must be declared before the constants, because static fields initialize in text order and
     * each constructor adds to it. Declared after them, it would still be null when the first
     * constant is built.
     */
    private static final List registry = new ArrayList();

    public static final LineEndingStyle asIs = new LineEndingStyle("as-is", "As Is", null);
    public static final LineEndingStyle lf = new LineEndingStyle("lf", "LF", "LF");
    public static final LineEndingStyle cr = new LineEndingStyle("cr", "CR", "CR");
    public static final LineEndingStyle crlf = new LineEndingStyle("crlf", "CRLF", "CRLF");
    public static final LineEndingStyle nativeStyle = new LineEndingStyle("native", "Native", "native");

    /**
     * Created after the five constants, so this read-only view sees all of them. It wraps the
     * registry and does not copy it.
     */
    public static final List all = Collections.unmodifiableList(registry);

    private final String lineSeparator;
    private final String displayName;

    public static LineEndingStyle fromString(final String s)
    {
      if (CompareUtils.equalsNullSafe((Object) s, (Object) "LF"))
      {
        return lf;
      }
      if (CompareUtils.equalsNullSafe((Object) s, (Object) "CR"))
      {
        return cr;
      }
      if (CompareUtils.equalsNullSafe((Object) s, (Object) "CRLF"))
      {
        return crlf;
      }
      if (CompareUtils.equalsNullSafe((Object) s, (Object) "native"))
      {
        return nativeStyle;
      }
      // Any other value, null included, yields asIs. That is also how asIs, whose separator label
      // is null, is read back.
      return asIs;
    }

    private LineEndingStyle(final String keyword, final String displayName, final String lineSeparator)
    {
      super(keyword);

      registry.add(this);

      this.lineSeparator = lineSeparator;
      this.displayName = displayName;
    }

    public String getLineSeparator()
    {
      return lineSeparator;
    }

    public String getDisplayName()
    {
      return displayName;
    }
}
