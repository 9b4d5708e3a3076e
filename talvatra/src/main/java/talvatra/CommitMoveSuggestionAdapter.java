/*
 * Presents a MoveGroup as a move suggestion, converting its internal paths on each call through
 * converters taken from the shared CommitPhaseMappers.
 */
package talvatra;

import com.miratra.openapi.talvatra.command.commit.CommitMoveSuggestion;
import com.miratra.openapi.talvatra.file.Path;

import java.util.Set;

class CommitMoveSuggestionAdapter implements CommitMoveSuggestion {
    private final MoveGroup suggestion;
    private final CommitPhaseMappers context;

    CommitMoveSuggestionAdapter(MoveGroup suggestion, CommitPhaseMappers context) {
        this.suggestion = suggestion;
        this.context = context;
    }

    /**
     * The target is the group's source node, converted to an API Path.
     */
    public Path getTo() {
        return (Path) this.context.getPluginSettings().convert(this.suggestion.getSource());
    }

    public Set getSources() {
        return this.context.getPathSettings().convert(this.suggestion.getMoves());
    }
}
