/*
 * Ordered levels STATUS, COMMANDS and NONE that are compared by rank; ALL_LEVELS lists them from
 * highest to lowest.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ContextLevel extends NamedEnum {
    public static final ContextLevel STATUS = new ContextLevel("status", 2);
    public static final ContextLevel COMMANDS = new ContextLevel("commands", 1);
    public static final ContextLevel NONE = new ContextLevel("none", 0);
    public static final List ALL_LEVELS = Collections.unmodifiableList(Arrays.asList(new ContextLevel[]{STATUS, COMMANDS, NONE}));
    private final int rank;

    /**
     * True when level ranks at or above other: atLeast(STATUS, COMMANDS) is 2 >= 1, true, while
     * atLeast(NONE, COMMANDS) is false.
     */
    public static boolean atLeast(ContextLevel level, ContextLevel other) {
        return level.rank >= other.rank;
    }

    private ContextLevel(String s, int rank) {
        super(s);
        this.rank = rank;
    }
}
