/*
 * An IOException that also carries a detail text and the service's process id, as read by
 * StatusCacheHome from an error file.
 */
package talvatra;

import java.io.IOException;

public class StatusCacheException extends IOException {

    private final String details;
    private final long processId;
    
    public StatusCacheException(String msg, String details, long processId) {
        super(msg);

        this.details = details;
        this.processId = processId;
    }

    public long getProcessId() {
        return processId;
    }

    public final String getDetails() {
        return details;
    }
}
