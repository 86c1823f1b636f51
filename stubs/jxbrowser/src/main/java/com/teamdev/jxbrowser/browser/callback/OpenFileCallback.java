// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.browser.callback;

import java.nio.file.Path;

/** A page asks for a file to upload; the action records the file opened or the cancel. */
@FunctionalInterface
public interface OpenFileCallback {
    void on(Params params, Action tell);

    final class Params {
    }

    final class Action {
        private volatile Path opened;
        private volatile boolean cancelled;

        public void open(Path file) {
            opened = file;
        }

        public void cancel() {
            cancelled = true;
        }

        public Path opened() {
            return opened;
        }

        public boolean cancelled() {
            return cancelled;
        }
    }
}
