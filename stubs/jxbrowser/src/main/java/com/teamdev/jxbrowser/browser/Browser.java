// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.browser;

import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.callback.PrintCallback;
import com.teamdev.jxbrowser.browser.callback.StartCaptureSessionCallback;
import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.browser.event.ConsoleMessageReceived;
import com.teamdev.jxbrowser.capture.CaptureSource;
import com.teamdev.jxbrowser.capture.CaptureSources;
import com.teamdev.jxbrowser.devtools.DevTools;
import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.event.Observers;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.ConsoleMessage;
import com.teamdev.jxbrowser.navigation.Navigation;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * One browser with one main frame. Callbacks set with set(...) and observers added with on(...)
 * are kept; the methods under "the page's part" play what a page would do and run them.
 */
public final class Browser {
    private final Engine engine;
    private final Observers observers = new Observers();
    private final Navigation navigation;
    private final Frame mainFrame = new Frame();
    private final DevTools devTools = new DevTools();
    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();
    private volatile boolean closed;

    public Browser(Engine engine, Executor eventThread) {
        this.engine = engine;
        this.navigation = new Navigation(observers, eventThread);
    }

    public Navigation navigation() {
        return navigation;
    }

    public String url() {
        return navigation.currentUrl();
    }

    public List<Frame> frames() {
        return List.of(mainFrame);
    }

    public DevTools devTools() {
        return devTools;
    }

    public <C> void set(Class<C> callbackType, C callback) {
        callbacks.put(callbackType, callback);
    }

    public <E> void on(Class<E> eventType, Observer<E> observer) {
        observers.add(eventType, observer);
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private <C> C callback(Class<C> callbackType) {
        return callbackType.cast(callbacks.get(callbackType));
    }

    // ---- the page's part ----

    /** The page writes to its console. */
    public void consoleLog(String message) {
        observers.fire(new ConsoleMessageReceived(new ConsoleMessage(message)));
    }

    /** The page asks for a file to upload. */
    public OpenFileCallback.Action requestOpenFile() {
        OpenFileCallback.Action action = new OpenFileCallback.Action();
        callback(OpenFileCallback.class).on(new OpenFileCallback.Params(), action);
        return action;
    }

    /** The page opens a pop-up window; null when this browser suppresses it. */
    public Browser openPopup(String url) {
        CreatePopupCallback create = callback(CreatePopupCallback.class);
        if (create != null && !create.on(new CreatePopupCallback.Params()).isCreate()) {
            return null;
        }
        Browser popup = engine.newBrowser();
        OpenPopupCallback open = callback(OpenPopupCallback.class);
        if (open != null) {
            open.on(new OpenPopupCallback.Params(popup));
        }
        popup.navigation().loadUrl(url);
        return popup;
    }

    /** The page starts a download. */
    public Download startDownload(String url) {
        Download download = new Download();
        StartDownloadCallback callback = callback(StartDownloadCallback.class);
        if (callback != null) {
            callback.on(new StartDownloadCallback.Params(download), new StartDownloadCallback.Action());
        }
        return download;
    }

    /** The page asks to print. */
    public PrintCallback.Action requestPrint() {
        PrintCallback.Action action = new PrintCallback.Action();
        PrintCallback callback = callback(PrintCallback.class);
        if (callback == null) {
            action.print();
        } else {
            callback.on(new PrintCallback.Params(), action);
        }
        return action;
    }

    /** The page asks to share a screen; this machine's screens are the sources. */
    public StartCaptureSessionCallback.Action requestCaptureSession() {
        List<CaptureSource> screens = new ArrayList<>();
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            screens.add(new CaptureSource(device.getIDstring()));
        }
        StartCaptureSessionCallback.Action action = new StartCaptureSessionCallback.Action();
        callback(StartCaptureSessionCallback.class).on(new StartCaptureSessionCallback.Params(new CaptureSources(screens)), action);
        return action;
    }
}
