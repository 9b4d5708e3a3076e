/*
 * Presents a MoveCandidate as a move-suggestion source. getSource converts the candidate's source
 * path through the plugin-settings converter on each call, and the probability is the candidate's
 * similarity value, passed through unchanged.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitMoveSuggestionSource;
import com.miratra.openapi.talvatra.file.Path;

class MoveSuggestionSourceAdapter implements CommitMoveSuggestionSource {
    private final MoveCandidate source;
    private final CommitPhaseMappers context;

    public MoveSuggestionSourceAdapter(MoveCandidate source, CommitPhaseMappers context) {
        this.source = source;
        this.context = context;
    }

    public Path getSource() {
        return (Path) this.context.getPluginSettings().convert(this.source.getSource());
    }

    public double getProbability() {
        return this.source.getSimilarity();
    }
}
