// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.zoom;

public final class ZoomLevels {
    private volatile ZoomLevel defaultLevel = ZoomLevel.P_100;

    public void defaultLevel(ZoomLevel level) {
        defaultLevel = level;
    }

    public ZoomLevel defaultLevel() {
        return defaultLevel;
    }
}
