/*
 * Forwards every accessibility callback to a wrapped platform View.AccessibilityDelegate, adding
 * behaviour only in performAccessibilityAction. When the delegate does not handle the
 * clickable-span action, that method finds the target ClickableSpan through tags stored on the
 * view and clicks it. The span is clicked only if it still appears in the view's current
 * accessibility text.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import app.hedgehog.grabber.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateCompat {
	/**
	 * Shared by every instance built with the no-argument constructor.
	 */
	public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
	public final View.AccessibilityDelegate delegate;
	public final AccessibilityDelegateAdapter bridge;

	public AccessibilityDelegateCompat() {
		this(DEFAULT_DELEGATE);
	}

	public AccessibilityDelegateCompat(View.AccessibilityDelegate delegate) {
		this.delegate = delegate;
		// The delegate is assigned first, so it is already set when the adapter receives this.
		this.bridge = new AccessibilityDelegateAdapter(this);
	}

	public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
		return this.delegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
	}

	/**
	 * Returns null when the delegate supplies no provider; otherwise each call builds a new
	 * MediaLibrary around it.
	 */
	public MediaLibrary getAccessibilityNodeProvider(View view) {
		AccessibilityNodeProvider accessibilityNodeProvider = this.delegate.getAccessibilityNodeProvider(view);
		if (accessibilityNodeProvider != null) {
			return new MediaLibrary(accessibilityNodeProvider);
		}
		return null;
	}

	public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
		this.delegate.onInitializeAccessibilityEvent(view, accessibilityEvent);
	}

	public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
		this.delegate.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.a);
	}

	public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
		this.delegate.onPopulateAccessibilityEvent(view, accessibilityEvent);
	}

	public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
		return this.delegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
	}

	public boolean performAccessibilityAction(View view, int actionId, Bundle bundle) {
		// A missing tag is treated as an empty list, so the lookup below runs zero times.
		List list = (List) view.getTag(R.id.tag_accessibility_actions);
		if (list == null) {
			list = Collections.EMPTY_LIST;
		}
		// Looks up the matching custom action; it is not performed here.
		for (int index = 0; index < list.size()
				&& ((AccessibilityNodeInfo.AccessibilityAction) ((AccessibilityActionRecord) list.get(index)).action).getId() != actionId; index++) {
		}
		boolean performAccessibilityAction = this.delegate.performAccessibilityAction(view, actionId, bundle);
		// The fallback runs only when the delegate returned false, the id is the clickable-span
		// action and a bundle is present; otherwise the delegate's result is returned unchanged.
		if (performAccessibilityAction || actionId != R.id.accessibility_action_clickable_span || bundle == null) {
			return performAccessibilityAction;
		}
		// A missing key gives -1, which normally finds no entry in the span map and leads to
		// false.
		int spanId = bundle.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1);
		SparseArray sparseArray = (SparseArray) view.getTag(R.id.tag_accessibility_clickable_spans);
		if (sparseArray != null) {
			// Spans are held weakly, so a span that has been collected yields null and the method
			// returns false.
			Reference weakReference = (WeakReference) sparseArray.get(spanId);
			if (weakReference != null) {
				ClickableSpan clickableSpan = (ClickableSpan) weakReference.get();
				if (clickableSpan != null) {
					// The span is clicked only if equals() matches a ClickableSpan across the
					// whole range of the view's current node text; if that text changed or is not
					// Spanned, nothing is clicked.
					CharSequence text = view.createAccessibilityNodeInfo().getText();
					ClickableSpan[] clickableSpans = null;
					if (text instanceof Spanned) {
						clickableSpans = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
					}
					int spanIndex = 0;
					while (clickableSpans != null && spanIndex < clickableSpans.length) {
						if (clickableSpan.equals(clickableSpans[spanIndex])) {
							clickableSpan.onClick(view);
							return true;
						}
						spanIndex++;
					}
				}
			}
		}
		// Reached when the span tag, map entry, referent or matching span is missing.
		return false;
	}

	public void sendAccessibilityEvent(View view, int eventType) {
		this.delegate.sendAccessibilityEvent(view, eventType);
	}

	public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent accessibilityEvent) {
		this.delegate.sendAccessibilityEventUnchecked(view, accessibilityEvent);
	}
}
