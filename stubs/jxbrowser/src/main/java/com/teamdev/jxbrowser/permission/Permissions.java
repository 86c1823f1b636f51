// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.permission;

import com.teamdev.jxbrowser.permission.callback.RequestPermissionCallback;

public final class Permissions {
    private volatile RequestPermissionCallback requestPermissionCallback;

    public void set(Class<RequestPermissionCallback> type, RequestPermissionCallback callback) {
        requestPermissionCallback = callback;
    }

    /** The page's part: a permission request, answered by the kept callback (denied without one). */
    public RequestPermissionCallback.Action request(PermissionType type) {
        RequestPermissionCallback.Action action = new RequestPermissionCallback.Action();
        if (requestPermissionCallback == null) {
            action.deny();
        } else {
            requestPermissionCallback.on(new RequestPermissionCallback.Params(type), action);
        }
        return action;
    }
}
