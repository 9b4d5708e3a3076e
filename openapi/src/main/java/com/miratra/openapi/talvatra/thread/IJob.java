/*
 * Unit of work whose execute receives a ProgressViewer for messages and progress.
 */
package com.miratra.openapi.talvatra.thread;

public interface IJob {

    void execute(ProgressViewer progressViewer);
}
