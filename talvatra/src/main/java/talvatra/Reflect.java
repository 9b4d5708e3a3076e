/*
 * Calls a public method by name through reflection. Only public methods, inherited ones included,
 * are found, and the one-argument lookup needs argType to equal the declared parameter type
 * exactly. invokeOrDefault turns a missing method into the default value, while every other
 * failure, and a missing method in invokeWithArg, becomes an UnexpectedStateException.
 */
package talvatra;

import java.lang.reflect.InvocationTargetException;

public final class Reflect {

    public static Object invokeOrDefault(Object obj, String methodName, Object defaultValue) {
        Preconditions.requireNonNull(obj);
        Class clazz = obj.getClass();

        try {
            return clazz.getMethod(methodName).invoke(obj);

        } catch (NoSuchMethodException e) {
            return defaultValue;

        } catch (IllegalAccessException e) {
            throw new UnexpectedStateException(e);

        } catch (InvocationTargetException e) {
            throw new UnexpectedStateException(e);
        }
    }

    public static void invokeWithArg(Object obj, String methodName, Class argType, Object argument) {
        try {
            obj.getClass().getMethod(methodName, argType).invoke(obj, argument);

        } catch (NoSuchMethodException e) {
            throw new UnexpectedStateException(e);

        } catch (IllegalAccessException e) {
            throw new UnexpectedStateException(e);

        } catch (InvocationTargetException e) {
            throw new UnexpectedStateException(e);
        }
    }
}
