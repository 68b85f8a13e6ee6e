package unnamed;

import android.os.IInterface;

/** The binder through which a controller calls a session. */
public interface SessionBinder extends IInterface {
}
