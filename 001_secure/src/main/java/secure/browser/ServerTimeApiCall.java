package secure.browser;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

// Asks the panel named in the configuration for its time
public class ServerTimeApiCall {

    private final Engine engine;
    private final Browser browser;
    private final JSONObject jsonObject;
    private final GlobalClass globalClass;

    public ServerTimeApiCall(Engine engine, Browser browser, JSONObject jsonObject, GlobalClass globalClass) {
        this.engine = engine;
        this.browser = browser;
        this.jsonObject = jsonObject;
        this.globalClass = globalClass;
    }

    // The panel's time as it sends it, an ISO local date-time such as 2026-12-18T10:15:30
    public String getServerTime(Logger logger) throws Exception {
        URL serverTimeUrl = new URL(jsonObject.get("url") + "api/serverTime");
        try (InputStream inputStream = serverTimeUrl.openStream()) {
            String serverTime = new String(inputStream.readAllBytes(), StandardCharsets.UTF_8).trim();
            logger.info("Server time is " + serverTime);
            return serverTime;
        }
    }
}
