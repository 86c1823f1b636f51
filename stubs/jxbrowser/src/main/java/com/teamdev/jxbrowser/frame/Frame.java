// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.frame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A page frame: it records the scripts executed in it and answers the memory figures of
 * window.performance.memory from the JVM's heap; other scripts give null.
 */
public final class Frame {
    private final List<String> executedScripts = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T executeJavaScript(String javaScript) {
        executedScripts.add(javaScript);
        Runtime runtime = Runtime.getRuntime();
        switch (javaScript) {
            case "window.performance.memory.jsHeapSizeLimit":
                return (T) Double.valueOf(runtime.maxMemory());
            case "window.performance.memory.totalJSHeapSize":
                return (T) Double.valueOf(runtime.totalMemory());
            case "window.performance.memory.usedJSHeapSize":
                return (T) Double.valueOf(runtime.totalMemory() - runtime.freeMemory());
            default:
                return null;
        }
    }

    public List<String> executedScripts() {
        return executedScripts;
    }
}
