// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.navigation.event;

public final class NavigationStarted {
    private final String url;

    public NavigationStarted(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }
}
