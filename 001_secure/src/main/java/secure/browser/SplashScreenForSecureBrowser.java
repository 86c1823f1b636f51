package secure.browser;

import java.util.logging.Logger;

// The splash that the start shows while the browser window loads: MainSplash with the panel's logo
public class SplashScreenForSecureBrowser extends MainSplash {

    public SplashScreenForSecureBrowser(String panelUrl, Logger logger) {
        super(panelUrl, logger);
    }
}
