// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.media;

public final class MediaDevice {
    private final String name;
    private final MediaDeviceType type;

    public MediaDevice(String name, MediaDeviceType type) {
        this.name = name;
        this.type = type;
    }

    public String name() {
        return name;
    }

    public MediaDeviceType type() {
        return type;
    }

    @Override
    public String toString() {
        return type + ": " + name;
    }
}
