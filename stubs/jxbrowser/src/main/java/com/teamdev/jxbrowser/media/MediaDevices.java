// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.media;

import com.teamdev.jxbrowser.media.callback.SelectMediaDeviceCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;

public final class MediaDevices {
    private volatile SelectMediaDeviceCallback selectMediaDeviceCallback;

    /** This machine's sound mixers, or its video devices under /dev. */
    public List<MediaDevice> list(MediaDeviceType type) {
        List<MediaDevice> devices = new ArrayList<>();
        if (type == MediaDeviceType.AUDIO_DEVICE) {
            for (Mixer.Info info : AudioSystem.getMixerInfo()) {
                devices.add(new MediaDevice(info.getName(), type));
            }
        } else {
            File[] videoDevices = new File("/dev").listFiles((dir, name) -> name.startsWith("video"));
            for (File device : videoDevices == null ? new File[0] : videoDevices) {
                devices.add(new MediaDevice(device.getName(), type));
            }
        }
        return devices;
    }

    public void set(Class<SelectMediaDeviceCallback> type, SelectMediaDeviceCallback callback) {
        selectMediaDeviceCallback = callback;
    }

    /** The page's part: a request for one of the offered devices, answered by the kept callback. */
    public MediaDevice request(List<MediaDevice> offered) {
        return selectMediaDeviceCallback.on(new SelectMediaDeviceCallback.Params(offered)).selected();
    }
}
