package secure.browser;

import java.util.logging.Logger;

// The same splash under the name that WhiteListedTabs.open also disposes; the start passes one
// window as both, so exactly one splash is seen
public class SplashScreenForSecureBrowserWith125 extends SplashScreenForSecureBrowser {

    public SplashScreenForSecureBrowserWith125(String panelUrl, Logger logger) {
        super(panelUrl, logger);
    }
}
