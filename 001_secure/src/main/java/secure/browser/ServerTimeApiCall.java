package secure.browser;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

// Asks the panel named in the configuration for its time; only the configuration is needed of
// what the browser window hands it
public class ServerTimeApiCall {

    private final JSONObject jsonObject;

    public ServerTimeApiCall(Engine engine, Browser browser, JSONObject jsonObject, GlobalClass globalClass) {
        this.jsonObject = jsonObject;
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
