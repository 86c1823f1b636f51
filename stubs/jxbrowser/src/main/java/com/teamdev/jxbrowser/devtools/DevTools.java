// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.devtools;

import java.util.Optional;

/** The stand-in has no remote debugging port, so there is no url. */
public final class DevTools {
    public Optional<String> remoteDebuggingUrl() {
        return Optional.empty();
    }
}
