// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.profile;

public final class Profiles {
    private final Profile defaultProfile = new Profile();

    public Profile defaultProfile() {
        return defaultProfile;
    }
}
