package secure.browser;

import java.util.logging.Logger;

public class MacDock {

    // On macOS turns the Dock's auto-hide off again; other systems have no Dock to restore
    public void show(Logger logger) {
        if (!System.getProperty("os.name").toLowerCase().contains("mac")) {
            return;
        }
        try {
            new ProcessBuilder("osascript", "-e",
                    "tell application \"System Events\" to set autohide of dock preferences to false").start().waitFor();
        } catch (Exception e) {
            ExceptionLogger.logExceptionWithMethodName(e, logger);
        }
    }
}
