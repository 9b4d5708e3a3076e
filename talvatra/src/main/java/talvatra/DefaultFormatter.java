/*
 * Formats repository values for display: with full off, newlines become spaces so the text stays
 * on one line, and null passes through. The location is ignored, and the shared INSTANCE serves as
 * its own provider.
 */
package talvatra;

public final class DefaultFormatter implements MessageFormatter, FormatterProvider {
    public static final DefaultFormatter INSTANCE = new DefaultFormatter();

    public String format(final RepositoryLocation location, final String value, final boolean full) {
        if (!full) {
            return value != null ? value.replace('\n', ' ') : null;
        }

        return value;
    }

    public MessageFormatter getFormatter() {
        return this;
    }

}
