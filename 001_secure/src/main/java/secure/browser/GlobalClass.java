/*
 * Holds one run's configuration, fixed at construction, next to mutable state that the window,
 * timers and API helpers read and write through plain getters and setters. The static fields are
 * shared by every instance: the default screen device used to switch full-screen mode, and two
 * flags.
 */
package secure.browser;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

// Values of the configuration and state shared by the browser window and its handlers
public class GlobalClass {

    /**
     * Resolved once when the class loads. PdfViewerButtonListener and ScreenSize use it to enter
     * and leave full-screen mode and to ask which window is full screen.
     */
    public static GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    public static boolean apiCall = false;
    public static boolean batteryCall = false;

    /**
     * The panel base url. ConditionsApiCall and ServerTimeApiCall take their url from the
     * configuration JSON instead.
     */
    private final String url;
    private final String whiteListedURL;
    /**
     * Free text that other classes lowercase and search by substring: "excel" or "word" anywhere
     * in it turns on that application's checks. PdfViewerButtonListener, by contrast, needs it to
     * equal "pdfviewer" exactly, ignoring case.
     */
    private final String whiteListedApplications;
    private final String currentVersion;
    /**
     * Null until setServerTime is called.
     */
    private String serverTime;
    private ServerTimeApiCall serverTimeApiCall;
    /**
     * Null until setConditionsApiCall is called. LoaderHider reports exceptions through it, so it
     * has to be set before any such report.
     */
    private ConditionsApiCall conditionsApiCall;
    /**
     * This flag and the three below start false and change only through their setters.
     */
    private boolean serverTimeStarted = false;
    private boolean timeTaskStartedForInstanceCheck = false;
    private boolean localStorageDataFetched = false;
    private boolean apiCalled = false;
    private Browser apiCallBrowser;
    private Engine apiCallEngine;

    public GlobalClass(String url, String whiteListedURL, String whiteListedApplications, String currentVersion) {
        this.url = url;
        this.whiteListedURL = whiteListedURL;
        this.whiteListedApplications = whiteListedApplications;
        this.currentVersion = currentVersion;
    }

    public String getURL() {
        return url;
    }

    public String getWhiteListedURL() {
        return whiteListedURL;
    }

    public String getWhiteListedApplications() {
        return whiteListedApplications;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public ServerTimeApiCall getServerTimeApiCall() {
        return serverTimeApiCall;
    }

    public void setServerTimeApiCall(ServerTimeApiCall serverTimeApiCall) {
        this.serverTimeApiCall = serverTimeApiCall;
    }

    public ConditionsApiCall getConditionsApiCall() {
        return conditionsApiCall;
    }

    public void setConditionsApiCall(ConditionsApiCall conditionsApiCall) {
        this.conditionsApiCall = conditionsApiCall;
    }

    public boolean isServerTimeStarted() {
        return serverTimeStarted;
    }

    public void setServerTimeStarted(boolean serverTimeStarted) {
        this.serverTimeStarted = serverTimeStarted;
    }

    public boolean isTimeTaskStartedForInstanceCheck() {
        return timeTaskStartedForInstanceCheck;
    }

    public void setTimeTaskStartedForInstanceCheck(boolean timeTaskStartedForInstanceCheck) {
        this.timeTaskStartedForInstanceCheck = timeTaskStartedForInstanceCheck;
    }

    public boolean isLocalStorageDataFetched() {
        return localStorageDataFetched;
    }

    public void setLocalStorageDataFetched(boolean localStorageDataFetched) {
        this.localStorageDataFetched = localStorageDataFetched;
    }

    public boolean isApiCalled() {
        return apiCalled;
    }

    public void setApiCalled(boolean apiCalled) {
        this.apiCalled = apiCalled;
    }

    public void setApiCallBrowser(Browser apiCallBrowser) {
        this.apiCallBrowser = apiCallBrowser;
    }

    public void setApiCallEngine(Engine apiCallEngine) {
        this.apiCallEngine = apiCallEngine;
    }
}
