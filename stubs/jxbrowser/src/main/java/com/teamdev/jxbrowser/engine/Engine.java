// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.media.MediaDevices;
import com.teamdev.jxbrowser.permission.Permissions;
import com.teamdev.jxbrowser.profile.Profiles;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes browsers and runs their events, in order, on the engine's own thread.
 */
public final class Engine {
    private final ExecutorService eventThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "engine-events");
        thread.setDaemon(true);
        return thread;
    });
    private final Permissions permissions = new Permissions();
    private final Profiles profiles = new Profiles();
    private final MediaDevices mediaDevices = new MediaDevices();

    private Engine() {
    }

    /** The stand-in renders nothing, so every rendering mode is the same. */
    public static Engine newInstance(RenderingMode renderingMode) {
        return new Engine();
    }

    public Browser newBrowser() {
        return new Browser(this, eventThread);
    }

    public Permissions permissions() {
        return permissions;
    }

    public Profiles profiles() {
        return profiles;
    }

    public MediaDevices mediaDevices() {
        return mediaDevices;
    }

    public void close() {
        eventThread.shutdownNow();
    }
}
