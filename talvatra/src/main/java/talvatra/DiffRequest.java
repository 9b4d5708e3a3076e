/*
 * Content provider for comparing one commit item. On every call, loadContent asks the item source
 * for the old and new content and turns each into a content model through the encoding factory. It
 * then packs both models, their sources and the cancel flag into a DiffPair.
 */
package talvatra;

import java.io.IOException;

final class DiffRequest implements ContentProvider
{
    private final CommitNode item;
    private final EncodingFactory contentLoader;
    private final ClientProvider workingCopy;
    private final CommitItemSource selection;

    public DiffRequest(CommitNode item, EncodingFactory contentLoader, ClientProvider workingCopy, CommitItemSource selection) {
        this.item = item;
        this.contentLoader = contentLoader;
        this.workingCopy = workingCopy;
        this.selection = selection;
    }

    public RepositoryPath getContentModel() {
        return item.getNode();
    }

    public DiffPair loadContent(CancelFlag2 cancelFlag) throws IOException, CommitException {
        ContentSource oldSource = selection.getOldContent(item, workingCopy);
        ContentSource newSource = selection.getNewContent(item, workingCopy);
        return DiffPair.of(contentLoader.createContentModel(oldSource), contentLoader.createContentModel(newSource), oldSource, newSource, cancelFlag);
    }
}
