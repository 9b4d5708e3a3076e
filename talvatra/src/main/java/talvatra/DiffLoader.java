/*
 * Opens two content sources for a repository path and packs them, together with their converted
 * forms, into a diff pair. The content model is the path's node.
 */
package talvatra;

import java.io.IOException;

final class DiffLoader implements ContentProvider {
    private final RepoPath source;
    private final EncodingFactory converter;
    private final ClientProvider context;

    public DiffLoader(final RepoPath source, final EncodingFactory converter, final ClientProvider context) {
        this.source = source;
        this.converter = converter;
        this.context = context;
    }

    public PathNode getContentModel() {
        return this.source.getNode();
    }

    public DiffPair loadContent(final CancelFlag2 m) throws IOException, CommitException {
        // One source is opened through the file access helper and the other through the property
        // writer, both with the same client provider. The cancel flag is only passed on to the
        // diff pair.
        ContentSource base = SvnFileAccess.open(this.source, this.context);
        ContentSource properties = PropertyWriter.openProperties(this.source, this.context);
        return DiffPair.create(this.converter.convert(base), this.converter.convert(properties),
                base, properties, m);
    }
}
