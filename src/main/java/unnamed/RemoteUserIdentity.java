/*
 * Builds a UserIdentityBase from a remote caller's package name, process id and user id, taken
 * either from a MediaSessionManager.RemoteUserInfo or passed in directly; getPackageName reads the
 * package name from such an info object.
 */
package unnamed;

import android.media.session.MediaSessionManager;

public final class RemoteUserIdentity extends UserIdentityBase {

    public RemoteUserIdentity(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        super(remoteUserInfo.getPackageName(), remoteUserInfo.getPid(), remoteUserInfo.getUid());
    }

    public static String getPackageName(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        return remoteUserInfo.getPackageName();
    }

    public RemoteUserIdentity(String packageName, int pid, int uid) {
        super(packageName, pid, uid);
    }
}
