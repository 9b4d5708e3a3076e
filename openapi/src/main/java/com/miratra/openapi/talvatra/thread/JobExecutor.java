package com.miratra.openapi.talvatra.thread;

/**
 * executeWait blocks the caller until the job ends. executeAsync returns nothing, so this
 * interface gives its caller no completion signal.
 */
public interface JobExecutor {

    /**
     * Executes an operation in a separate thread, and waits until it has completed.
     *
     * @param messageIndex indicates the message for the current operation
     * @param job          job to execute
     */
    @SuppressWarnings({"UnusedDeclaration"})
    void executeWait(String messageIndex, IJob job);

    /**
     * Executes an operation in a separate thread.
     *
     * @param job job to execute
     */
    @SuppressWarnings({"UnusedDeclaration"})
    void executeAsync(IJob job);
}
