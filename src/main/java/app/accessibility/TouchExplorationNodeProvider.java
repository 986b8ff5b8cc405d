/*
 * Accessibility node provider that serves virtual child views of a host BackgroundClickListener,
 * forwarding node creation, focus lookup and most actions to it. Focus state lives on the host as
 * two virtual view ids, one for keyboard focus and one for accessibility focus, with
 * Integer.MIN_VALUE meaning none. Accessibility focus changes made here update that id, invalidate
 * the host view so it redraws, and send the matching accessibility event.
 */
package app.accessibility;

import lifecycle.observers.ViewPropertyStore;

import nodeinfo.NodeInfoWrapper;

import builders.ProductListBuilder;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.WeakHashMap;

public final class TouchExplorationNodeProvider extends ProductListBuilder {
    /**
     * Owns the focus ids, the view and the accessibility manager that every call here reads or
     * changes.
     */
    public final BackgroundClickListener host;

    public TouchExplorationNodeProvider(BackgroundClickListener host) {
        super(8, false);
        this.host = host;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        BackgroundClickListener host = this.host;
        View hostView = host.hostView;
        // An id of -1 stands for the host view itself, whose actions go to the platform view
        // instead of the virtual tree.
        if (virtualViewId != -1) {
            // 1: focus, 2: clear focus, 64: accessibility focus, 128: clear accessibility focus
            if (action != 1) {
                if (action != 2) {
                    if (action != 64) {
                        if (action != 128) {
                            // Any other action is left to the host to handle for the given virtual
                            // view.
                            return host.performVirtualAction(virtualViewId, action, arguments);
                        }

                        // Clearing only succeeds for the view that currently holds focus; 65536 is
                        // the focus-cleared event type, sent after the id is reset.
                        if (host.accessibilityFocusedId == virtualViewId) {
                            host.accessibilityFocusedId = Integer.MIN_VALUE;
                            hostView.invalidate();
                            host.sendEventForVirtualView(virtualViewId, 65536);
                            return true;
                        }
                        return false;
                    }
                    // accessibility focus is only moved while touch exploration is on
                    AccessibilityManager manager = host.accessibilityManager;
                    if (manager.isEnabled() && manager.isTouchExplorationEnabled()) {
                        int focusedId = host.accessibilityFocusedId;
                        if (focusedId != virtualViewId) {
                            // Only one virtual view holds accessibility focus at a time: the
                            // previous holder is cleared and notified first, then the new one gets
                            // the focused event 32768. Requesting focus on the current holder
                            // returns false.
                            if (focusedId != Integer.MIN_VALUE) {
                                host.accessibilityFocusedId = Integer.MIN_VALUE;
                                hostView.invalidate();
                                host.sendEventForVirtualView(focusedId, 65536);
                            }

                            host.accessibilityFocusedId = virtualViewId;
                            hostView.invalidate();
                            host.sendEventForVirtualView(virtualViewId, 32768);
                            return true;
                        }
                    }
                    return false;
                }
                return host.clearKeyboardFocus(virtualViewId);
            }
            return host.requestKeyboardFocus(virtualViewId);
        } else {
            WeakHashMap propertyMap = ViewPropertyStore.propertyMap;
            return hostView.performAccessibilityAction(action, arguments);
        }
    }

    @Override
    public final NodeInfoWrapper createNodeInfo(int virtualViewId) {
        // The host's node info is copied with obtain, so the provider hands back its own instance
        // rather than the host's.
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(this.host.obtainNodeInfo(virtualViewId).info);
        NodeInfoWrapper wrapper = new NodeInfoWrapper(info);
        return wrapper;
    }

    @Override
    public final NodeInfoWrapper findFocus(int focusType) {
        BackgroundClickListener host = this.host;
        int virtualViewId;
        // Focus type 2 is accessibility focus; any other type is answered with the keyboard focus
        // id. When nothing is focused, null is returned.
        if (focusType != 2) {
            virtualViewId = host.keyboardFocusedId;
        } else {
            virtualViewId = host.accessibilityFocusedId;
        }

        if (virtualViewId == Integer.MIN_VALUE) {
            return null;
        } else {
            NodeInfoWrapper wrapper = this.createNodeInfo(virtualViewId);
            return wrapper;
        }
    }
}
