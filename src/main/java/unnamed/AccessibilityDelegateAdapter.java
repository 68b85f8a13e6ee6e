/*
 * Bridges the platform's View.AccessibilityDelegate to an AccessibilityDelegateCompat: each
 * overridden callback forwards its arguments to compat and returns its answer unchanged. Two
 * callbacks convert types on the way. The node provider is unwrapped from the holder compat
 * returns. A platform node info is wrapped in AccessibilityNodeInfoCompat before it is passed on.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Platform delegate that hands every callback to an AccessibilityDelegateCompat.
 */
public final class AccessibilityDelegateAdapter extends View.AccessibilityDelegate {
    /**
     * The single target of every callback, fixed at construction.
     */
    public final AccessibilityDelegateCompat compat;

    public AccessibilityDelegateAdapter(AccessibilityDelegateCompat compat) {
        this.compat = compat;
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return this.compat.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        MediaLibrary provider = this.compat.getAccessibilityNodeProvider(host);
        // compat answers with a MediaLibrary holder whose delegate field is cast to the platform
        // provider; when compat gives no holder, null goes back to the platform, which then treats
        // the view as its own node.
        return provider != null ? (AccessibilityNodeProvider) provider.delegate : null;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.compat.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The wrapper holds this same info object, so whatever compat sets through it lands on the
        // node the platform passed in.
        this.compat.onInitializeAccessibilityNodeInfo(host, new AccessibilityNodeInfoCompat(info));
    }

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.compat.onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public final boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return this.compat.onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        return this.compat.performAccessibilityAction(host, action, args);
    }

    @Override
    public final void sendAccessibilityEvent(View host, int eventType) {
        this.compat.sendAccessibilityEvent(host, eventType);
    }

    @Override
    public final void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.compat.sendAccessibilityEventUnchecked(host, event);
    }
}
