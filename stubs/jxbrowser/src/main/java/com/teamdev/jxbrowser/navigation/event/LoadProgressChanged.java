// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.navigation.event;

public final class LoadProgressChanged {
    private final double progress;

    public LoadProgressChanged(double progress) {
        this.progress = progress;
    }

    /** From 0.0 to 1.0. */
    public double progress() {
        return progress;
    }
}
