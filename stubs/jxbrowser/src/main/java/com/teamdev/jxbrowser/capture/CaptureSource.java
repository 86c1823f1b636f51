// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.capture;

public final class CaptureSource {
    private final String name;

    public CaptureSource(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
