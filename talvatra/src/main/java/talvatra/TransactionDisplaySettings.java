/*
 * Holds the display choices for the transaction list and saves and restores them through
 * StateWriter and StateReader. The choices are whether to show author, file count, time and
 * trunk/branch/tag, whether the layout is aligned, and a layout id. create builds a type registry
 * that maps the stored type name to this class and its factory, so a reader can recreate
 * instances. writeTo and readFrom use the same six keys, and the getters and setters are how
 * editors move values in and out.
 */
package talvatra;

/**
 * Persisted under the type name "TransactionDisplaySettings".
 */
public final class TransactionDisplaySettings implements Persistable {

    /**
     * Builds a new registry on each call that holds only this one type, with the factory used to
     * create instances when state is read.
     */
    public static TypeRegistry create() {
        final DefaultTypeRegistry registry = new DefaultTypeRegistry();
        registry.registerWithClass("TransactionDisplaySettings", TransactionDisplaySettings.class,
                new TransactionDisplaySettingsFactory());
        return registry;
    }

    /**
     * All display flags default to true. layoutId stays null until it is set or read.
     */
    private boolean displayAuthor = true;
    private boolean displayFileCount = true;
    private boolean displayTime = true;
    private boolean displayTrunkBranchTag = true;
    private boolean alignedLayout = true;
    /**
     * writeTo writes this field as it is, so a fresh instance passes null to writeString.
     */
    private String layoutId;

    public boolean isDisplayAuthor() {
        return displayAuthor;
    }

    public void setDisplayAuthor(final boolean displayAuthor) {
        this.displayAuthor = displayAuthor;
    }

    public boolean isDisplayFileCount() {
        return displayFileCount;
    }

    public void setDisplayFileCount(final boolean displayFileCount) {
        this.displayFileCount = displayFileCount;
    }

    public boolean isDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(final boolean displayTime) {
        this.displayTime = displayTime;
    }

    public boolean isDisplayTrunkBranchTag() {
        return displayTrunkBranchTag;
    }

    public void setDisplayTrunkBranchTag(final boolean displayTrunkBranchTag) {
        this.displayTrunkBranchTag = displayTrunkBranchTag;
    }

    public boolean isAlignedLayout() {
        return alignedLayout;
    }

    public void setAlignedLayout(final boolean alignedLayout) {
        this.alignedLayout = alignedLayout;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(final String layoutId) {
        this.layoutId = layoutId;
    }

    public void writeTo(final StateWriter writer) {
        // The stored keys carry a "displayTransaction" prefix that the field names lack. Changing
        // a key loses values that were already saved.
        writer.writeBoolean("displayTransactionAuthor", displayAuthor);
        writer.writeBoolean("displayTransactionFileCount", displayFileCount);
        writer.writeBoolean("displayTransactionTime", displayTime);
        writer.writeBoolean("displayTransactionTrunkBranchTag", displayTrunkBranchTag);
        // These last two keys reuse the field names, unlike the four prefixed flags above.
        writer.writeBoolean("alignedLayout", alignedLayout);
        writer.writeString("layoutId", layoutId);
    }

    /**
     * A missing key keeps the current value, so older state falls back to the defaults above.
     */
    public void readFrom(final StateReader reader) throws KeywordFormatException {
        // These keys must match writeTo's exactly, or each read silently falls back to the current
        // value.
        displayAuthor = reader.readBoolean("displayTransactionAuthor", displayAuthor);
        displayFileCount = reader.readBoolean("displayTransactionFileCount", displayFileCount);
        displayTime = reader.readBoolean("displayTransactionTime", displayTime);
        displayTrunkBranchTag = reader.readBoolean("displayTransactionTrunkBranchTag", displayTrunkBranchTag);
        alignedLayout = reader.readBoolean("alignedLayout", alignedLayout);
        // With the current value as the fallback, a missing layoutId key leaves a fresh instance
        // with null.
        layoutId = reader.readString("layoutId", layoutId);
    }
}
