/*
 * Builds move-suggestion adapters from MoveGroup objects, each sharing the same
 * CommitPhaseMappers; convert casts its argument, so any other type throws ClassCastException.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitMoveSuggestion;

public class CommitMoveSuggestionConverter implements Converter {
    private final CommitPhaseMappers context;

    public CommitMoveSuggestionConverter(CommitPhaseMappers context) {
        this.context = context;
    }

    public CommitMoveSuggestion toCommitMoveSuggestion(MoveGroup suggestion) {
        return new CommitMoveSuggestionAdapter(suggestion, this.context);
    }

    public Object convert(Object suggestion) {
        return this.toCommitMoveSuggestion((MoveGroup)suggestion);
    }
}
