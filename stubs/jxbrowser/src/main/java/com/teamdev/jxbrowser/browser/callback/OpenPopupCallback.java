// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.browser.Browser;

/** Hands a created pop-up browser to the application to show. */
@FunctionalInterface
public interface OpenPopupCallback {
    Response on(Params params);

    final class Params {
        private final Browser popupBrowser;

        public Params(Browser popupBrowser) {
            this.popupBrowser = popupBrowser;
        }

        public Browser popupBrowser() {
            return popupBrowser;
        }
    }

    final class Response {
        private Response() {
        }

        public static Response proceed() {
            return new Response();
        }
    }
}
