package secure.browser;

// Whether the browser window is still shown full screen on the screen device
public class ScreenSize {

    private boolean fullScreen = false;

    public boolean isFullScreen() {
        return fullScreen && GlobalClass.device.getFullScreenWindow() != null;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
