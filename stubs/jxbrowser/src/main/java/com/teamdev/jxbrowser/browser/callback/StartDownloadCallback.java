// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.download.Download;

/** A page starts a download; the callback may cancel it through the download and answer through the action. */
@FunctionalInterface
public interface StartDownloadCallback {
    void on(Params params, Action tell);

    final class Params {
        private final Download download;

        public Params(Download download) {
            this.download = download;
        }

        public Download download() {
            return download;
        }
    }

    final class Action {
        private volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        public boolean cancelled() {
            return cancelled;
        }
    }
}
