// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.zoom;

public final class ZoomLevel {
    public static final ZoomLevel P_75 = new ZoomLevel();
    public static final ZoomLevel P_100 = new ZoomLevel();
    public static final ZoomLevel P_125 = new ZoomLevel();

    private ZoomLevel() {
    }
}
