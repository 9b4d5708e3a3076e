/*
 * Unchecked exception with static guards. check and checkWithMessage throw when the condition is
 * false. requireNotNull throws on null and otherwise returns its argument, so it can be used
 * inline.
 */
package talvatra;

public class MergeCheckException extends RuntimeException {
    public static void check(boolean check) {
        checkWithMessage(check, "");
    }

    public static void checkWithMessage(boolean check, String message) {
        if (!check) throw new MergeCheckException(message);
    }

    public static Object requireNotNull(Object object) {
        if (object == null) throw new MergeCheckException("Object must not be null!");
        return object;
    }

    public MergeCheckException(String message) {
        super(message);
    }
}
