/*
 * Named line-separator constants that register themselves at construction, so VALUES lists them in
 * declaration order: PLATFORM, LF, CR, CRLF.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"PublicStaticCollectionField"})
public final class LineEnding extends NamedEnum {
    // Must be declared before the constants, because each constructor adds to it during class
    // initialisation.
    private static final List registry = new ArrayList();

    // Takes the JVM's line.separator once, when the class is initialised.
    public static final LineEnding PLATFORM = new LineEnding("platform", System.getProperty("line.separator"));
    public static final LineEnding LF = new LineEnding("lf", "\n");
    public static final LineEnding CR = new LineEnding("cr", "\r");
    public static final LineEnding CRLF = new LineEnding("crlf", "\r\n");

    // Read-only view over the registry.
    public static final List VALUES = Collections.unmodifiableList(registry);

    private final String separator;

    private LineEnding(final String name, final String separator) {
        super(name);
        registry.add(this);
        this.separator = separator;
    }

    public String getSeparator() {
        return separator;
    }
}
