package secure.browser;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Logger;

public class DynamicSplash {

    // The panel's logo: logo.png at the root of the panel url
    public String getIconUrl(String panelUrl, Logger logger) throws URISyntaxException {
        String iconUrl = new URI(panelUrl).resolve("/logo.png").toString();
        logger.info("Panel logo is at " + iconUrl);
        return iconUrl;
    }
}
