/*
 * Converter that wraps each internal TagBranchLayout in a new SvnTagBranchLayoutImpl;
 * SvnTagBranchLayoutsImpl uses it inside a BidirectionalConverter.
 */
package talvatra;

import com.miratra.openapi.talvatra.tagbranch.SvnTagBranchLayout;

class LayoutCreator implements Converter {
    final SvnTagBranchLayoutsImpl owner;

    LayoutCreator(final SvnTagBranchLayoutsImpl layouts) {
        super();
        owner = layouts;
    }

    public SvnTagBranchLayout createLayout(final TagBranchLayout tagBranchLayout) {
        return new SvnTagBranchLayoutImpl(tagBranchLayout);
    }

    /**
     * An argument that is not a TagBranchLayout fails with ClassCastException.
     */
    public Object convert(final Object o) {
        return this.createLayout((TagBranchLayout) o);
    }
}
