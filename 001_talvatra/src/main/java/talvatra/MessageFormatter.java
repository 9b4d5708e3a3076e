package talvatra;

public interface MessageFormatter {
    /**
     * full selects the complete text over a compact form. location gives the repository context.
     */
    public String format(RepositoryLocation location, String value, boolean full);

}
