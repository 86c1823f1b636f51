/*
 * Exercises the window that WhiteListedTabs.open builds against the shared panel on port 18086.
 * The tests cover tab layout, zoom, the close confirmation, page alerts, uploads, popups, the test
 * and instructions pages, reports sent to the panel, missing pages, the PDF viewer, screen
 * sharing, permissions and key mappings. Most tests trigger an engine callback directly on the
 * browser or engine and then check the action the window chose and the labels it showed. Each test
 * opens a new window into the window field, which is closed after the test; exitStatus is reset
 * before it.
 */
package secure.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static secure.browser.TestSupport.*;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.browser.callback.StartCaptureSessionCallback;
import com.teamdev.jxbrowser.capture.AudioCaptureMode;
import com.teamdev.jxbrowser.media.MediaDevice;
import com.teamdev.jxbrowser.media.MediaDeviceType;
import com.teamdev.jxbrowser.permission.PermissionType;
import com.teamdev.jxbrowser.zoom.ZoomLevel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WindowTest {

    /**
     * Stays null if opening failed, in which case close() skips it.
     */
    BrowserWindow window;

    @BeforeEach
    void reset() {
        exitStatus = null;
    }

    @AfterEach
    void close() {
        if (window != null) {
            window.close();
        }
    }

    static List<String> titles(JTabbedPane pane) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pane.getTabCount(); i++) {
            titles.add(pane.getTitleAt(i));
        }
        return titles;
    }

    @Test
    void singlePageWindowHasItsTabsTitleZoomAndHidesTheLoader() throws Exception {
        window = openWindow(panel().url, "", "pdfviewer");
        // With one URL and no whitelist, the window has the assessment tab and the notes tab.
        assertEquals(List.of("ASSESSMENT TAB", "NOTES"), titles(window.tabbedPane()));
        assertNotNull(label(window.frame, "Secure Browser - 1.0.0"));
        waitFor(() -> find(window.frame, AnimatedLoader.class).stream().noneMatch(AnimatedLoader::isVisible), 5000);

        JButton plus = button(window, "+");
        JButton minus = button(window, "-");
        // One press of + is expected to reach 125% and disable +; two presses of - are expected to
        // reach 75% and disable -, with the level shown as a label.
        var zoom = window.engine.profiles().defaultProfile().zoomLevels();
        onEdt(plus::doClick);
        assertEquals(ZoomLevel.P_125, zoom.defaultLevel());
        assertFalse(plus.isEnabled());
        onEdt(minus::doClick);
        onEdt(minus::doClick);
        assertEquals(ZoomLevel.P_75, zoom.defaultLevel());
        assertNotNull(label(window.frame, "75%"));
        assertFalse(minus.isEnabled());
        assertTrue(plus.isEnabled());
    }

    @Test
    void whiteListedUrlsGetATabEachBeforeNotes() throws Exception {
        String library = panel().url + "library/books";
        window = openWindow(panel().url, library + ",http://a.b/x", "");
        // With a whitelist, the start URL and each whitelisted URL get a tab titled from its
        // address, followed by NOTES.
        assertEquals(List.of("http://127.0.0.", "http://127.0.0.", "http://a.b/x", "NOTES"), titles(window.tabbedPane()));
        waitFor(() -> window.views().get(1).browser().url().equals(library)
                && window.views().get(2).browser().url().equals("http://a.b/x"), 5000);
        waitFor(() -> find(window.frame, AnimatedLoader.class).stream().noneMatch(AnimatedLoader::isVisible), 5000);
    }

    @Test
    void closeButtonAsksAndYesExits() throws Exception {
        window = openWindow(panel().url, "", "pdfviewer");
        // The confirmation is built of labels, so NO and YES are pressed with click rather than
        // doClick. NO must leave no exit recorded.
        JButton close = button(window, "\u03A7");
        onEdt(close::doClick);
        assertNotNull(label(window.frame, "Are you sure you want to exit"));
        click(label(window.frame, "NO"));
        assertNull(label(window.frame, "Are you sure you want to exit"));
        assertNull(exitStatus);
        onEdt(close::doClick);
        click(label(window.frame, "YES"));
        assertEquals(0, exitStatus);
    }

    @Test
    void pageAlertsShowAsInWindowPopups() throws Exception {
        window = openWindow(panel().url, "", "pdfviewer");
        // The page gets a script that routes alert() into console messages with a fixed prefix.
        // Each prefixed message becomes an in-window popup closed with OK.
        Browser browser = window.views().get(0).browser();
        assertTrue(browser.frames().get(0).executedScripts().stream()
                .anyMatch(script -> script.startsWith("window.alert=function(message){console.log('SecureBrowserConsoleMessage: '")));
        browser.consoleLog("SecureBrowserConsoleMessage: Ten minutes left");
        idle();
        click(label(window.frame, "OK"));
        assertNull(label(window.frame, "Ten minutes left"));
        // A message of null, an empty one, or an unprefixed log line is expected to show no popup.
        browser.consoleLog("SecureBrowserConsoleMessage: null");
        browser.consoleLog("SecureBrowserConsoleMessage: ");
        browser.consoleLog("an ordinary log line");
        idle();
        assertNull(label(window.frame, "OK"));
    }

    @Test
    void uploadOpensOnlyDocumentsAndImages() throws Exception {
        window = openWindow(panel().url, "", "pdfviewer");
        Browser browser = window.views().get(0).browser();
        // The upper-case .PDF extension is expected to be accepted, while a .sh file is cancelled
        // with a message.
        File answers = File.createTempFile("answers", ".PDF");
        OpenFileCallback.Action upload = browser.requestOpenFile();
        choose(answers);
        waitFor(() -> answers.toPath().equals(upload.opened()), 5000);

        OpenFileCallback.Action script = browser.requestOpenFile();
        choose(File.createTempFile("script", ".sh"));
        waitFor(script::cancelled, 5000);
        assertNull(script.opened());
        assertNotNull(label(window.frame, "Please select a valid file."));

        OpenFileCallback.Action cancelled = browser.requestOpenFile();
        choose(null);
        waitFor(cancelled::cancelled, 5000);
    }

    @Test
    void popupsOpenInOneBookTabAndCannotOpenMore() throws Exception {
        window = openWindow(panel().url, "", "pdfviewer");
        Browser browser = window.views().get(0).browser();
        // Both popups go into one OPEN-BOOK-TAB, the second replacing the first in view 1. A popup
        // from that tab is refused with null.
        Browser first = browser.openPopup(panel().url + "book/1");
        Browser second = browser.openPopup(panel().url + "book/2");
        idle();
        assertEquals(List.of("ASSESSMENT TAB", "NOTES", "OPEN-BOOK-TAB"), titles(window.tabbedPane()));
        assertEquals(second, window.views().get(1).browser());
        assertNull(second.openPopup(panel().url + "book/3"));
        assertFalse(first == second);
    }

    @Test
    void popupInTabsModeMayNotLeaveItsSite() throws Exception {
        // A whitelist puts the window in tabs mode, where a popup may only navigate within its own
        // site.
        window = openWindow(panel().url, panel().url + "library", "");
        Browser popup = window.views().get(0).browser().openPopup(panel().url + "book/1");
        waitFor(() -> popup.url().endsWith("book/1"), 5000);
        assertEquals("OPEN-BOOK-TAB", window.tabbedPane().getTitleAt(window.tabbedPane().getTabCount() - 1));
        popup.navigation().loadUrl("http://elsewhere.example/answers");
        // an outside address that holds the first label of the popup's host (127)
        popup.navigation().loadUrl("http://127.elsewhere.example/answers");
        idle();
        assertTrue(popup.url().endsWith("book/1"));
        popup.navigation().loadUrl(panel().url + "book/2");
        waitFor(() -> popup.url().endsWith("book/2"), 5000);
    }

    @Test
    void testPageShowsServerTimeHidesCloseAndOffersThePdfViewer() throws Exception {
        window = openWindow(panel().url, "", "pdfviewer");
        // On the instructions page the close button shows and PDF-VIEWER is hidden. A test page
        // reverses this, adds the server time and sets singleInstance.
        window.load(panel().url + "instructions");
        assertTrue(button(window, "\u03A7").isShowing());
        assertFalse(button(window, "PDF-VIEWER").isShowing());
        window.load(panel().url + "test/42");
        assertNotNull(label(window.frame, "ST -"));
        // Takes the first showing label with a colon, expected to be the server time in HH:MM.
        JLabel time = label(window.frame, ":");
        assertTrue(Pattern.matches("\\d\\d:\\d\\d", time.getText()));
        assertFalse(button(window, "\u03A7").isShowing());
        assertTrue(button(window, "PDF-VIEWER").isShowing());
        assertTrue(window.tabs.singleInstance);
    }

    @Test
    void instructionsPageReportsMachineMemoryOnceAndApplicationsEachVisit() throws Exception {
        Panel panel = panel();
        window = openWindow(panel.url, "", "pdfviewer");
        // Only lines printed after this point are compared. The first visit to the instructions
        // page sends three reports, and a later visit sends one more.
        int before = panel.output.size();
        window.load(panel.url + "instructions");
        waitFor(() -> panel.output.size() >= before + 3, 20000);
        window.load(panel.url + "login");
        window.load(panel.url + "instructions");
        waitFor(() -> panel.output.size() >= before + 4, 20000);
        // The extra wait lets any unexpected extra report arrive so the exact count of four is
        // checked.
        idle();
        List<String> reports = panel.output.subList(before, panel.output.size());
        assertEquals(4, reports.size());
        String[] conditions = {"\"condition\":1", "\"condition\":4", "\"condition\":3", "\"condition\":3"};
        for (int i = 0; i < 4; i++) {
            assertTrue(reports.get(i).contains(conditions[i]), reports.get(i));
        }
    }

    @Test
    void missingPageClosesTheBrowser() throws Exception {
        window = openWindow(panel().url, "", "pdfviewer");
        // loadUrl rather than load, because the page never finishes: the window is expected to
        // dispose and exit with 0.
        window.views().get(0).browser().navigation().loadUrl(panel().url + "missing.html");
        waitFor(() -> Integer.valueOf(0).equals(exitStatus), 5000);
        assertFalse(window.frame.isDisplayable());
    }

    @Test
    void pdfViewerOpensPdfsAndRefusesOtherFilesDownloadsAndPrinting() throws Exception {
        window = openWindow(panel().url, "", "pdfviewer");
        // PDF-VIEWER only shows on a test page, which is reached through the instructions page.
        window.load(panel().url + "instructions");
        window.load(panel().url + "test/42");
        File book = File.createTempFile("book", ".pdf");
        // invokeLater, because the click opens a modal chooser that would block onEdt.
        SwingUtilities.invokeLater(button(window, "PDF-VIEWER")::doClick);
        choose(book);
        idle();
        // The PDF tab follows the assessment and notes tabs, and its browser is the second view.
        assertEquals("OPEN-PDF-TAB", window.tabbedPane().getTitleAt(2));
        Browser pdf = window.views().get(1).browser();
        waitFor(() -> pdf.url().equals("file:///" + book.getAbsolutePath()), 5000);
        assertTrue(pdf.startDownload("file:///" + book.getAbsolutePath()).isCancelled());
        assertNotNull(label(window.frame, "not allowed to download"));
        assertTrue(pdf.requestPrint().cancelled());
        assertNotNull(label(window.frame, "not allowed to print"));
        // another pdf takes the tab's place, and the browser of the first is closed
        SwingUtilities.invokeLater(button(window, "PDF-VIEWER")::doClick);
        choose(File.createTempFile("book", ".pdf"));
        idle();
        // A second PDF replaces the first in the same tab, so the count stays 3 and the old
        // browser is closed.
        assertEquals(3, window.tabbedPane().getTabCount());
        assertTrue(pdf.isClosed());

        SwingUtilities.invokeLater(button(window, "PDF-VIEWER")::doClick);
        choose(File.createTempFile("notes", ".txt"));
        idle();
        assertNotNull(label(window.frame, "Please open only pdf file."));
    }

    @Test
    void pdfViewerInTabsModeKeepsTheNotesTab() throws Exception {
        window = openWindow(panel().url, panel().url + "library", "pdfviewer");
        window.load(panel().url + "instructions");
        window.load(panel().url + "test/42");
        SwingUtilities.invokeLater(button(window, "PDF-VIEWER")::doClick);
        choose(File.createTempFile("book", ".pdf"));
        idle();
        // In tabs mode the PDF tab is added after NOTES.
        assertEquals(List.of("http://127.0.0.", "http://127.0.0.", "NOTES", "OPEN-PDF-TAB"), titles(window.tabbedPane()));
    }

    @Test
    void screenShareTakesTheFirstScreenWithAudioAndStartsTheKeeper() throws Exception {
        window = openWindow(panel().url, "", "pdfviewer");
        // The share is expected to pick the first screen device with audio capture, and to start a
        // thread running a run method of a WhiteListedTabs inner class.
        StartCaptureSessionCallback.Action share = window.views().get(0).browser().requestCaptureSession();
        assertEquals(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getIDstring(),
                share.selected().name());
        assertEquals(AudioCaptureMode.CAPTURE, share.audioMode());
        assertTrue(Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith("secure.browser.WhiteListedTabs$")
                        && frame.getMethodName().equals("run"))));
    }

    @Test
    void cameraAndMicrophoneAreGrantedOthersDeniedFirstDeviceChosen() throws Exception {
        window = openWindow(panel().url, "", "pdfviewer");
        // Only camera and microphone requests are expected to be granted, and the first offered
        // device is chosen.
        var permissions = window.engine.permissions();
        assertTrue(permissions.request(PermissionType.VIDEO_CAPTURE).granted());
        assertTrue(permissions.request(PermissionType.AUDIO_CAPTURE).granted());
        assertFalse(permissions.request(PermissionType.GEOLOCATION).granted());
        MediaDevice camera = new MediaDevice("front camera", MediaDeviceType.VIDEO_DEVICE);
        assertEquals(camera, window.engine.mediaDevices()
                .request(List.of(camera, new MediaDevice("back camera", MediaDeviceType.VIDEO_DEVICE))));
    }

    /**
     * Returns the trimmed xmodmap line for the keycode, or an empty string. A line ending in "="
     * means no keysyms are mapped.
     */
    static String keycode(int code) throws Exception {
        Process xmodmap = new ProcessBuilder("xmodmap", "-pke").start();
        return new String(xmodmap.getInputStream().readAllBytes()).lines()
                .filter(line -> line.startsWith("keycode " + code + " ")).findFirst().orElse("").trim();
    }

    @Test
    void keysThatLeaveTheExamAreClearedAfterTheLoginPage() throws Exception {
        // Both keys are mapped before the window opens, so the test can tell that leaving the
        // login page clears them. xmodmap errors during polling count as not yet cleared.
        new ProcessBuilder("xmodmap", "-e", "keycode 133 = Super_L", "-e", "keycode 107 = Print").start().waitFor();
        window = openWindow(panel().url + "login", "", "pdfviewer");
        assertEquals("keycode 133 = Super_L NoSymbol Super_L", keycode(133));
        window.load(panel().url + "instructions");
        waitFor(() -> {
            try {
                return keycode(133).equals("keycode 133 =") && keycode(107).equals("keycode 107 =");
            } catch (Exception e) {
                return false;
            }
        }, 5000);
    }
}
