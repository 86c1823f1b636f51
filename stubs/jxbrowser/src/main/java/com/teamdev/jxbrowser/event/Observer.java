// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.event;

@FunctionalInterface
public interface Observer<E> {
    void on(E event);
}
