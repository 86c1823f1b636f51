// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.download;

public final class Download {
    private final String url;
    private volatile boolean cancelled;

    public Download(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
