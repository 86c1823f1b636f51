// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.permission;

public enum PermissionType {
    AUDIO_CAPTURE, VIDEO_CAPTURE, GEOLOCATION
}
