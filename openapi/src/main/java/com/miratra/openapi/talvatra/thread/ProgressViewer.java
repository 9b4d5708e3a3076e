package com.miratra.openapi.talvatra.thread;

public interface ProgressViewer {

    /**
     * Sets the message displayed for the current operation.
     *
     * @param message current message
     */
    void setMessage(String message);

    /**
     * Progress is given as a fraction of the whole, not as a percentage.
     */
    void setProgress(double progressFraction);
}
