/*
 * Creates the empty PatchSourceSpec that the registry fills when it reads a "PatchUrlsLastSource"
 * entry.
 */
package talvatra;

final class PatchUrlsLastSourceFactory implements ObjectCreator {

    public Persistable create() {
        return PatchSourceSpec.empty();
    }

}
