/*
 * Covers start-up: Main.main opening the window, the configuration file being saved encoded, found
 * and cut to its base URL, the splash screen, the update check and the tab-name rule. home()
 * points user.home at a new temporary folder for each test, so configuration files never mix
 * between tests. Search keeps what it found in static fields, which are reset before each test.
 * Dialogs that block are handled by running the blocking call in the background and pressing the
 * dialog's button from the test thread.
 */
package secure.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static secure.browser.TestSupport.*;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StartTest {

    /**
     * Search remembers the found file and its modification time across calls, so each test starts
     * as if no configuration had been found.
     */
    @BeforeEach
    void freshSearch() {
        Search.fileFound = false;
        Search.filePath = null;
        Search.lastModifiedTime = Long.MIN_VALUE;
        exitStatus = null;
    }

    @Test
    void startOpensTheBrowserWindowOnThePanelUrl() throws Exception {
        Panel panel = panel();
        home();
        Search.saveConfigFile(config(panel.url, "", "pdfviewer"), LOGGER);
        // The update check asks the panel, which reports 1.0.0, so no update dialog interrupts the
        // start.
        System.setProperty("secure.updateServer", panel.url);
        Main.main(new String[0]);
        JFrame window = startedWindow(panel.url);
        assertNotNull(label(window, "Secure Browser - 1.0.0"));
        // By the time the window shows, the splash is expected to have closed.
        assertFalse(Arrays.stream(Frame.getFrames()).anyMatch(frame -> frame instanceof MainSplash && frame.isShowing()));
        onEdt(window::dispose);
    }

    @Test
    void startWithoutConfigurationShowsTheErrorAndExits() throws Exception {
        home();
        // The error dialog is modal, so Main.main runs in the background until OK is pressed.
        inBackground(() -> Main.main(new String[0]));
        press(dialog("corrupted or missing"), "OK");
        waitFor(() -> Integer.valueOf(0).equals(exitStatus), 5000);
    }

    @Test
    void configurationIsSavedEncodedFoundAndCutToTheBaseUrl() throws Exception {
        Path home = home();
        JSONObject json = config("http://panel.example/", "", "excel,word");
        Search.saveConfigFile(json, LOGGER);
        Path saved = home.resolve("Downloads/dynamic_generated_config.json");
        // The saved file must not hold the URL in plain text, yet settingFile must give back an
        // equal JSON object.
        assertFalse(Files.readString(saved).contains("panel.example"));
        assertEquals(json, Search.settingFile(LOGGER));

        Search.writeToConfigFile(Search.encryptData("{\"url\":\"http://panel.example/exam/login?id=7\"}", LOGGER), LOGGER);
        assertEquals("http://panel.example/", Search.settingFile(LOGGER).get("url"));

        // not in Downloads: the search of the home folder finds it
        Files.createDirectories(home.resolve("Documents/exam"));
        // Renamed with " (1)" as a repeated download would be, and moved out of Downloads.
        Files.move(saved, home.resolve("Documents/exam/dynamic_generated_config (1).json"));
        assertEquals("http://panel.example/", Search.settingFile(LOGGER).get("url"));

        // the base url keeps a port
        Search.writeToConfigFile(Search.encryptData("{\"url\":\"http://panel.example:8443/exam\"}", LOGGER), LOGGER);
        assertEquals("http://panel.example:8443/", Search.settingFile(LOGGER).get("url"));
    }

    @Test
    void corruptConfigurationShowsTheErrorAndExits() throws Exception {
        Path home = home();
        // Text that cannot be decoded leads to the same error dialog and exit as a missing file.
        Files.writeString(home.resolve("Downloads/dynamic_generated_config.json"), "not base64 at all!");
        inBackground(() -> Search.settingFile(LOGGER));
        press(dialog("corrupted or missing"), "OK");
        waitFor(() -> Integer.valueOf(0).equals(exitStatus), 5000);
    }

    @Test
    void splashShowsVersionPanelLogoAndFillingBar() throws Exception {
        SplashScreenForSecureBrowser splash = new SplashScreenForSecureBrowser(panel().url, LOGGER);
        assertNotNull(label(splash, "Version 1.0.0"));
        // the panel's 160x80 logo, scaled into its box
        assertTrue(find(splash, JLabel.class).stream().anyMatch(label -> label.getIcon() instanceof ImageIcon
                && label.getIcon().getIconWidth() == 80 && label.getIcon().getIconHeight() == 40));
        JProgressBar bar = find(splash, JProgressBar.class).get(0);
        assertEquals("Launching Secure Browser", bar.getString());
        // The bar fills on its own, so the test waits for it to pass 10 rather than reading a
        // fixed value.
        waitFor(() -> bar.getValue() > 10, 5000);

        // At 50% the pixel near the left edge lies in the filled part and the one near the right
        // edge in the empty part. The painted string is turned off so its text cannot cover either
        // sampled pixel.
        BufferedImage image = new BufferedImage(bar.getWidth(), bar.getHeight(), BufferedImage.TYPE_INT_RGB);
        onEdt(() -> {
            bar.setValue(50);
            bar.setStringPainted(false);
            bar.paint(image.getGraphics());
        });
        assertEquals(bar.getForeground(), new Color(image.getRGB(2, 2)));
        assertEquals(bar.getBackground(), new Color(image.getRGB(bar.getWidth() - 3, 2)));
        onEdt(splash::dispose);

        // a logo that no image reader decodes: the splash opens without it
        HttpServer textLogo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        textLogo.createContext("/logo.png", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("text".getBytes());
            exchange.close();
        });
        textLogo.start();
        SplashScreenForSecureBrowser withoutLogo = new SplashScreenForSecureBrowser("http://127.0.0.1:" + textLogo.getAddress().getPort() + "/", LOGGER);
        textLogo.stop(0);
        assertNotNull(label(withoutLogo, "Version 1.0.0"));
        onEdt(withoutLogo::dispose);
    }

    @Test
    void updateCheckAsksOnlyForANewerPublishedVersion() throws Exception {
        Panel newer = startPanel(18087, "1.0.1");
        Panel same = startPanel(18088, "1.0.0");
        Panel longer = startPanel(18089, "1.0.0.1");
        try {
            System.setProperty("secure.updateServer", same.url);
            // With the same version nothing blocks, so the check runs on the test thread and must
            // leave no dialog.
            MacUpdater.updateIfNewVersionAvailable(LOGGER);
            assertFalse(dialogShowing());

            for (Panel panel : new Panel[]{newer, longer}) {
                exitStatus = null;
                System.setProperty("secure.updateServer", panel.url);
                inBackground(() -> {
                    try {
                        MacUpdater.updateIfNewVersionAvailable(LOGGER);
                    } catch (IOException | java.net.URISyntaxException e) {
                        throw new RuntimeException(e);
                    }
                });
                press(dialog("Update is available"), "Close the Secure Browser");
                waitFor(() -> Integer.valueOf(0).equals(exitStatus), 5000);
            }
        } finally {
            newer.stop();
            same.stop();
            longer.stop();
        }
        // Nothing is started on 18090, so the check is expected to fail with an IOException
        // instead of showing a dialog.
        System.setProperty("secure.updateServer", "http://127.0.0.1:18090/");
        assertThrows(IOException.class, () -> MacUpdater.updateIfNewVersionAvailable(LOGGER));
    }

    @Test
    void tabNameRunsToTheSecondDotAndThreeMore() {
        assertEquals("https://www.example.com", WhiteListedTabs.getTabName("https://www.example.com/exam/1"));
        assertEquals("https://www.example.co", WhiteListedTabs.getTabName("https://www.example.co"));
        assertEquals("http://localhost/exam", WhiteListedTabs.getTabName("http://localhost/exam"));
    }
}
