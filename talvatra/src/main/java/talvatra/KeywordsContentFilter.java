/*
 * Rewrites the svn:keywords value of each target. The old bytes are parsed into KeywordFlags, the
 * chosen TriStateFlags turn those into new flags with toStatus, and the result is encoded back as
 * the bytes to store.
 */
package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

class KeywordsContentFilter extends PropertySetAction {

    final TriStateFlags properties;

    final KeywordsPropertyTask task;

    KeywordsContentFilter(KeywordsPropertyTask bundle, Collection input, String key, boolean asynchronous, TriStateFlags properties) {
        super(input, key, asynchronous);
        this.task = bundle;
        this.properties = properties;
    }

    @Nullable
    @Override
    protected byte[] transform(@Nullable byte[] previousValue) {
        KeywordFlags previous = KeywordCodec.parse(SvnProperty.fromBytes(previousValue));

        // Each file's own previous flags go into toStatus, so files can end up with different
        // values from the same dialog choices.
        KeywordFlags status = properties.toStatus(previous);

        return SvnProperty.toBytes(status.toKeywordString());
    }

}
