/*
 * Callback run with a list of log entries, their LogBatch and the LogActionContext.
 */
package talvatra;

import java.util.List;

public interface LogTaskListener {
    void run(List entries, LogBatch renderingContext, LogActionContext context);

}
