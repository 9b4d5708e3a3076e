package talvatra;

public interface MessageFormatter {
    /**
     * full selects the complete text over a compact form. location gives the repository context.
     */
    public String format(RepositoryLocation location, String value, boolean full);

    /**
     * Fills a text pattern's {0}, {1}, ... with the arguments, as the texts classes call it.
     */
    public static String format(String pattern, Object... args) {
        return java.text.MessageFormat.format(pattern, args);
    }

}
