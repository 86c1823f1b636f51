// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.browser.event;

import com.teamdev.jxbrowser.js.ConsoleMessage;

public final class ConsoleMessageReceived {
    private final ConsoleMessage consoleMessage;

    public ConsoleMessageReceived(ConsoleMessage consoleMessage) {
        this.consoleMessage = consoleMessage;
    }

    public ConsoleMessage consoleMessage() {
        return consoleMessage;
    }
}
