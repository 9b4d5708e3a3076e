package talvatra;

import java.util.Comparator;

/**
 * Orders the changed paths of a revision by their path in the repository, e.g. "/a/b" before
 * "/a/c".
 */
final class NodeComparator2 implements Comparator {
    public int compareItems(TransactionFile file1, TransactionFile file2) {
        return file1.getUrl().getPathString().compareTo(file2.getUrl().getPathString());
    }

    public int compare(Object o1, Object o2) {
        return compareItems((TransactionFile) o1, (TransactionFile) o2);
    }
}
