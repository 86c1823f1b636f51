// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.browser.callback;

/** A page asks to print; the action records whether it was printed or cancelled. */
@FunctionalInterface
public interface PrintCallback {
    void on(Params params, Action action);

    final class Params {
    }

    final class Action {
        private volatile boolean printed;
        private volatile boolean cancelled;

        public void print() {
            printed = true;
        }

        public void cancel() {
            cancelled = true;
        }

        public boolean printed() {
            return printed;
        }

        public boolean cancelled() {
            return cancelled;
        }
    }
}
