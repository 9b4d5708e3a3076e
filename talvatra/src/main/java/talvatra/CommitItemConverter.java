/*
 * Wraps ChangeAction objects as commit items behind the untyped Converter interface; convert
 * casts, so other inputs throw ClassCastException.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitItem;

public class CommitItemConverter implements Converter {


    public CommitItem toCommitItem(ChangeAction item) {
        return new CommitItemAdapter(item);
    }

    public Object convert(Object item) {
        return this.toCommitItem((ChangeAction) item);
    }
}
