/*
 * Tracks one connected browser client (package, uid, pid and callback) and reacts when that
 * client's binder dies. The death notification is not handled inline: it is posted to the owning
 * service's handler, so the cleanup runs on that handler's thread rather than the binder thread.
 */
package unnamed;

import android.os.IBinder;

import java.util.HashMap;

public final class BinderDeathRecipient implements IBinder.DeathRecipient {

    public final BrowserUserInfo clientInfo;
    public final DigestHolder callback;
    public final int pid;
    public final int uid;
    public final String packageName;
    /**
     * Starts empty for each new client.
     */
    public final HashMap watchers;
    public final MediaBrowserService2 owner;

    public BinderDeathRecipient(final MediaBrowserService2 owner, final String packageName, final int uid, final int pid, final DigestHolder callback) {
        this.watchers = new HashMap();
        this.owner = owner;
        this.packageName = packageName;
        this.uid = uid;
        this.pid = pid;
        // Built once from the same package, uid and pid stored in the fields above.
        this.clientInfo = new BrowserUserInfo(packageName, uid, pid);
        this.callback = callback;
    }

    @Override
    public final void binderDied() {
        // Posting the task moves the work off the binder thread; kind 5 picks the task's behavior,
        // and this recipient is passed so the task can tell which client died.
        this.owner.handler.post(new DelayedTask(this, 5));
    }
}
