/*
 * Checks that the two single-instance watches show a dialog when a whitelisted office application
 * runs twice, both before and during a test, and stay silent once only one copy is left. The
 * application is a copy of /bin/sleep named excel, so both processes run under that name.
 */
package secure.browser;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static secure.browser.TestSupport.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Timer;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class WatchTest {

    @Test
    void watchesAskForASingleInstanceOfWhiteListedOfficeApplications() throws Exception {
        Path excel = Files.createTempDirectory("office").resolve("excel");
        Files.copy(Path.of("/bin/sleep"), excel, StandardCopyOption.REPLACE_EXISTING);
        Process first = new ProcessBuilder(excel.toString(), "60").start();
        Process second = new ProcessBuilder(excel.toString(), "60").start();
        GlobalClass globalClass = new GlobalClass("http://127.0.0.1:18086/", "", "excel,word", "1.0.0");
        WhiteListedTabs tabs = new WhiteListedTabs();
        JFrame frame = new JFrame();
        try {
            // before the test
            inBackground(new SingleInstanceBeforeLaunchWatch(tabs, globalClass, frame, new Timer())::run);
            press(dialog("Multiple instances of Microsoft Excel are open. Please keep a single instance open before starting the test."), "OK");

            // during the test
            tabs.singleInstance = true;
            inBackground(new SingleInstanceWatch(tabs, globalClass, frame, LOGGER, new Timer())::run);
            press(dialog("are open during the test"), "OK");

            second.destroy();
            // Waits until the process is gone so the next watches see only one copy.
            second.waitFor();
            // Run on the test thread: a modal dialog here would block, so returning shows that a
            // single copy passes.
            new SingleInstanceWatch(tabs, globalClass, frame, LOGGER, new Timer()).run();
            tabs.singleInstance = false;
            new SingleInstanceBeforeLaunchWatch(tabs, globalClass, frame, new Timer()).run();
            assertFalse(dialogShowing());
        } finally {
            first.destroy();
            second.destroy();
        }
    }
}
