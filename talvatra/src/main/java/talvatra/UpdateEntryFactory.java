/*
 * Converter that turns an internal UpdateItem into an UpdateEntryImpl bound to the shared
 * UpdateContext, so entry paths go through that context's path converter.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.update.UpdateEntry;

public class UpdateEntryFactory implements Converter {

    private final UpdateContext context;

    public UpdateEntryFactory(final UpdateContext updateContext) {
        context = updateContext;
    }

    public UpdateEntry createEntry(final UpdateItem updateActionEntry) {
        return new UpdateEntryImpl(updateActionEntry, context);
    }

    public Object convert(final Object o) {
        return createEntry((UpdateItem) o);
    }
}
