// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.permission.callback;

import com.teamdev.jxbrowser.permission.PermissionType;

/** A page asks for a permission; the action records whether it was granted. */
@FunctionalInterface
public interface RequestPermissionCallback {
    void on(Params params, Action tell);

    final class Params {
        private final PermissionType permissionType;

        public Params(PermissionType permissionType) {
            this.permissionType = permissionType;
        }

        public PermissionType permissionType() {
            return permissionType;
        }
    }

    final class Action {
        private volatile Boolean granted;

        public void grant() {
            granted = true;
        }

        public void deny() {
            granted = false;
        }

        /** null until the callback decides. */
        public Boolean granted() {
            return granted;
        }
    }
}
