// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.profile;

import com.teamdev.jxbrowser.zoom.ZoomLevels;

public final class Profile {
    private final ZoomLevels zoomLevels = new ZoomLevels();

    public ZoomLevels zoomLevels() {
        return zoomLevels;
    }
}
