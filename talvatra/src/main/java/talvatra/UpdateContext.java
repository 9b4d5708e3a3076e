/*
 * Holds the two converters one update workflow chain shares: workflows maps internal paths to API
 * Paths, and entries maps UpdateItem objects to UpdateEntry objects.
 */
package talvatra;

class UpdateContext {
    private final BidirectionalConverter workflows;
    private final BidirectionalConverter entries;

    public UpdateContext() {
        workflows = new BidirectionalConverter(new PathConverter());
        // Passing this lets each created entry convert its path through the same context.
        entries = new BidirectionalConverter(new UpdateEntryFactory(this));
    }

    public BidirectionalConverter getWorkflows() {
        return workflows;
    }

    public BidirectionalConverter getEntries() {
        return entries;
    }
}
