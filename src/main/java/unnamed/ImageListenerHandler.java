/*
 * Dynamic-proxy handler that acts only on onImageAvailable calls. It posts the second argument,
 * cast to Bitmap, inside an ActionTask to the owner's handler. Every call returns null.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ImageListenerHandler implements InvocationHandler {
    public final ImageOwner owner;

    public ImageListenerHandler(ImageOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("onImageAvailable")) {
            this.owner.handler.post(new ActionTask(owner, (Bitmap) args[1], 10));
        }
        return null;
    }
}
