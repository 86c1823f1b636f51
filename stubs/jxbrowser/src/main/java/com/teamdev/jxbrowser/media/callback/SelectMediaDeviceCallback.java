// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.media.callback;

import com.teamdev.jxbrowser.media.MediaDevice;

import java.util.List;

/** A page asks for a camera or microphone; the response names the device chosen. */
@FunctionalInterface
public interface SelectMediaDeviceCallback {
    Response on(Params params);

    final class Params {
        private final List<MediaDevice> mediaDevices;

        public Params(List<MediaDevice> mediaDevices) {
            this.mediaDevices = mediaDevices;
        }

        public List<MediaDevice> mediaDevices() {
            return mediaDevices;
        }
    }

    final class Response {
        private final MediaDevice selected;

        private Response(MediaDevice selected) {
            this.selected = selected;
        }

        public static Response select(MediaDevice device) {
            return new Response(device);
        }

        public MediaDevice selected() {
            return selected;
        }
    }
}
