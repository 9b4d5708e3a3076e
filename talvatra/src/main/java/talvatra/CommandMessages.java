/*
 * Builds the user-facing labels, validation errors and hints for the command and arguments fields.
 * The variable messages list required variables by their variable text and switch to plural forms
 * when there is more than one.
 */
package talvatra;

import java.util.Collection;

public final class CommandMessages {
    public static String getCommandLabel() {
        return "Command";
    }

    public static String getArgumentsLabel() {
        return "Arguments";
    }

    public static String getCommandEmptyError() {
        return "The Command input field must not be empty!";
    }

    public static String getCommandDescription() {
        return "Select the command which should be invoked.";
    }

    public static String getArgumentsEmptyError() {
        return "The Arguments input field must not be empty!";
    }

    /**
     * Examples: a count of 0 gives "Specify the necessary arguments for the command.", a count of
     * 1 adds ", especially the required variable", and a count of 2 adds "variables".
     */
    public static String getArgumentsDescription(int requiredCount) {
        StringBuilder builder = new StringBuilder();
        builder.append("Specify the necessary arguments for the command");
        if (requiredCount > 0) {
            builder.append(", especially the required variable");
            if (requiredCount > 1) {
                builder.append("s");
            }
        }

        builder.append(".");
        return builder.toString();
    }

    public static String getMissingArgumentError() {
        return "At least one required argument is missing.";
    }

    public static String getRequiredVariablesMessage(Collection variables) {
        return buildVariableMessage(variables, "The Arguments require the variable");
    }

    public static String getMustUseVariableMessage(Collection variables) {
        return buildVariableMessage(variables, "You must use the variable");
    }

    private static String buildVariableMessage(Collection variables, String prefix) {
        // A null or empty collection is rejected, because the message would have no variable to
        // name.
        Preconditions.checkArgument(variables != null && variables.size() > 0);
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        if (variables.size() > 1) {
            builder.append('s');
        }

        builder.append(' ');
        // Each element must be a PropertyKey, because VariableNameFunction casts it and uses its
        // variable text.
        Strings.join(variables, builder, new VariableNameFunction());
        builder.append(".");
        return builder.toString();
    }
}
