// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.capture;

import java.util.List;

public final class CaptureSources {
    private final List<CaptureSource> screens;

    public CaptureSources(List<CaptureSource> screens) {
        this.screens = screens;
    }

    public List<CaptureSource> screens() {
        return screens;
    }
}
