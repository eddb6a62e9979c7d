// SNAP host stand-in: progress monitor.
package com.bc.ceres.core;

public interface ProgressMonitor {
    ProgressMonitor NULL = new ProgressMonitor() { };

    /**
     * SNAP declares these abstract.
     */
    default void beginTask(String taskName, int totalWork) { }
    default void worked(int work) { }
    default void done() { }
}
