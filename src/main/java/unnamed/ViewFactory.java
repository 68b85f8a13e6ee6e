/*
 * Contract for objects that build a view from an Android Context and can be reset.
 */
package unnamed;

import android.content.Context;

public interface ViewFactory {
    public void reset();
    public Object createView(Context context);
}
