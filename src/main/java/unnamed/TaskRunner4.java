/*
 * Runnable that drives a Worker. Mode 0 calls start. Any other mode runs runTask(false) and stores
 * any thrown Exception on the worker's error field, wrapped in an IOException, instead of letting
 * it leave run.
 */
package unnamed;

import java.io.IOException;

public final class TaskRunner4 implements Runnable {
    public final int mode;
    public final Worker target;

    public TaskRunner4(final Worker worker, final int mode) {
        this.mode = mode;
        this.target = worker;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                target.start();
                break;
            default:
                final Worker task = target;
                // getClass() throws NullPointerException here when target is null, before runTask
                // is reached.
                task.getClass();
                try {
                    task.runTask(false);
                }
                catch(Exception e){
                    task.error = new IOException(e);
                }
                break;
        }
    }
}
