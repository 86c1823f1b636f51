// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.browser.callback;

/** Asked before a page opens a pop-up: create it or suppress it. */
@FunctionalInterface
public interface CreatePopupCallback {
    Response on(Params params);

    final class Params {
    }

    final class Response {
        private final boolean create;

        private Response(boolean create) {
            this.create = create;
        }

        public static Response create() {
            return new Response(true);
        }

        public static Response suppress() {
            return new Response(false);
        }

        public boolean isCreate() {
            return create;
        }
    }
}
