/*
 * Builds move-suggestion source adapters from MoveCandidate objects using the shared
 * CommitPhaseMappers; convert casts its argument, so anything but a MoveCandidate throws
 * ClassCastException.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitMoveSuggestionSource;

public class MoveSuggestionSourceConverter implements Converter {
    private final CommitPhaseMappers context;

    public MoveSuggestionSourceConverter(CommitPhaseMappers context) {
        this.context = context;
    }

    public CommitMoveSuggestionSource toCommitMoveSuggestionSource(MoveCandidate moveCandidate) {
        return new MoveSuggestionSourceAdapter(moveCandidate, this.context);
    }

    public Object convert(Object moveCandidate) {
        return this.toCommitMoveSuggestionSource((MoveCandidate)moveCandidate);
    }
}
