package talvatra;

/**
 * A file node of the transactions tree: one path a revision changed.
 */
final class NodeWrapper extends EntryNode {
    private TransactionFile item;

    NodeWrapper(TransactionFile item) {
        this.item = Preconditions.checkNotNull(item);
    }

    public TransactionFile getItem() {
        return item;
    }

    public void setItem(TransactionFile item) {
        this.item = Preconditions.checkNotNull(item);
    }
}
