// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.navigation;

import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Observers;
import com.teamdev.jxbrowser.navigation.event.LoadFinished;
import com.teamdev.jxbrowser.navigation.event.LoadProgressChanged;
import com.teamdev.jxbrowser.navigation.event.LoadStarted;
import com.teamdev.jxbrowser.navigation.event.NavigationFinished;
import com.teamdev.jxbrowser.navigation.event.NavigationStarted;

import java.util.concurrent.Executor;

/**
 * Loads a url by firing, on the engine's thread and in order, LoadStarted, NavigationStarted,
 * NavigationFinished, LoadProgressChanged (1.0) and LoadFinished. The url is taken once
 * navigation starts; stop() from a NavigationStarted observer ends that load there. A load takes
 * LOAD_MILLIS before it finishes, as a page's fetch would.
 */
public final class Navigation {
    private static final long LOAD_MILLIS = 200;
    private final Observers observers;
    private final Executor eventThread;
    private volatile String currentUrl = "";
    private volatile boolean stopped;

    public Navigation(Observers observers, Executor eventThread) {
        this.observers = observers;
        this.eventThread = eventThread;
    }

    public void loadUrl(String url) {
        eventThread.execute(() -> {
            stopped = false;
            observers.fire(new LoadStarted());
            observers.fire(new NavigationStarted(url));
            if (stopped) {
                return;
            }
            try {
                Thread.sleep(LOAD_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            currentUrl = url;
            observers.fire(new NavigationFinished(url));
            observers.fire(new LoadProgressChanged(1.0));
            observers.fire(new LoadFinished());
        });
    }

    public void stop() {
        stopped = true;
    }

    public <E> void on(Class<E> eventType, Observer<E> observer) {
        observers.add(eventType, observer);
    }

    public String currentUrl() {
        return currentUrl;
    }
}
