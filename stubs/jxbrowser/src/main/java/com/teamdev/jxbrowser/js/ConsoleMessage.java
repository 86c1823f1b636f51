// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.js;

public final class ConsoleMessage {
    public enum Level {
        LOG
    }

    private final Level level;
    private final String message;

    public ConsoleMessage(Level level, String message) {
        this.level = level;
        this.message = message;
    }

    public Level level() {
        return level;
    }

    public String message() {
        return message;
    }
}
