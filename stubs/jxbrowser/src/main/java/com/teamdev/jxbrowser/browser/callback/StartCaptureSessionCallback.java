// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.browser.callback;

import com.teamdev.jxbrowser.capture.AudioCaptureMode;
import com.teamdev.jxbrowser.capture.CaptureSource;
import com.teamdev.jxbrowser.capture.CaptureSources;

/** A page asks to share a screen; the action records the source and audio mode chosen. */
@FunctionalInterface
public interface StartCaptureSessionCallback {
    void on(Params params, Action tell);

    final class Params {
        private final CaptureSources sources;

        public Params(CaptureSources sources) {
            this.sources = sources;
        }

        public CaptureSources sources() {
            return sources;
        }
    }

    final class Action {
        private volatile CaptureSource selected;
        private volatile AudioCaptureMode audioMode;

        public void selectSource(CaptureSource source, AudioCaptureMode audioCaptureMode) {
            selected = source;
            audioMode = audioCaptureMode;
        }

        public CaptureSource selected() {
            return selected;
        }

        public AudioCaptureMode audioMode() {
            return audioMode;
        }
    }
}
