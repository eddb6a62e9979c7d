// SNAP host stand-in: runs a task on a worker thread and waits for it.
package com.bc.ceres.swing.progress;

import com.bc.ceres.core.ProgressMonitor;
import java.awt.Component;
import java.util.concurrent.ForkJoinPool;
import javax.swing.SwingWorker;

public abstract class ProgressMonitorSwingWorker<T, V> extends SwingWorker<T, V> {
    /**
     * Parent and title ignored; SNAP's worker shows a progress dialog.
     */
    public ProgressMonitorSwingWorker(Component parent, String title) { }
    protected abstract T doInBackground(ProgressMonitor pm) throws Exception;

    @Override
    protected T doInBackground() throws Exception { return doInBackground(ProgressMonitor.NULL); }

    public void executeWithBlocking() { ForkJoinPool.commonPool().submit(this).join(); }
}
