/*
 * Runs the whole program with this part's classes and checks three things: the tab-name rule,
 * pop-ups staying on the panel's site, and the PDF viewer tab. Windows are opened through the
 * TestSupport helpers against the panel's url. Each test closes or disposes its window at the end.
 */
package secure.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static secure.browser.TestSupport.*;

import com.teamdev.jxbrowser.browser.Browser;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The program with part 002: its WhiteListedTabs, LoaderHider and PdfFileChooser. */
class BrowserPartTest {

    @Test
    void startRunsWithThisPartsTabsAndHidesTheLoader() throws Exception {
        for (Class<?> type : new Class<?>[]{WhiteListedTabs.class, LoaderHider.class, PdfFileChooser.class}) {
            // The path of each class's code source must contain 002_browser, so the run uses this
            // part's compiled WhiteListedTabs, LoaderHider and PdfFileChooser.
            assertTrue(type.getProtectionDomain().getCodeSource().getLocation().getPath().contains("002_browser"));
        }
        Panel panel = panel();
        home();
        Search.fileFound = false;
        Search.saveConfigFile(config(panel.url, panel.url + "library", ""), LOGGER);
        System.setProperty("secure.updateServer", panel.url);
        Main.main(new String[0]);
        JFrame window = startedWindow(panel.url);
        // Waits up to 5000 ms until no AnimatedLoader in the window is visible, which is what
        // LoaderHider does once the first browser's progress reaches 1.
        waitFor(() -> find(window, AnimatedLoader.class).stream().noneMatch(AnimatedLoader::isVisible), 5000);
        assertEquals(3, find(window, javax.swing.JTabbedPane.class).get(0).getTabCount());
        onEdt(window::dispose);
    }

    @Test
    void tabNameRunsToTheSecondDotAndThreeMore() {
        // The second dot in the url follows "example", and the three characters after it are
        // "com", so "/exam/1" is cut off.
        assertEquals("https://www.example.com", WhiteListedTabs.getTabName("https://www.example.com/exam/1"));
    }

    @Test
    void popupInTabsModeMayNotLeaveItsSite() throws Exception {
        BrowserWindow window = openWindow(panel().url, panel().url + "library", "");
        Browser popup = window.views().get(0).browser().openPopup(panel().url + "book/1");
        waitFor(() -> popup.url().endsWith("book/1"), 5000);
        // A load to another host is ignored: after idle the pop-up still shows book/1. A path on
        // the panel's own url, book/2, does load.
        popup.navigation().loadUrl("http://127.elsewhere.example/answers");
        idle();
        assertTrue(popup.url().endsWith("book/1"));
        popup.navigation().loadUrl(panel().url + "book/2");
        waitFor(() -> popup.url().endsWith("book/2"), 5000);
        window.close();
    }

    @Test
    void pdfViewerOpensPdfsAndRefusesOtherFiles() throws Exception {
        BrowserWindow window = openWindow(panel().url, "", "pdfviewer");
        window.load(panel().url + "instructions");
        window.load(panel().url + "test/42");
        JButton pdfViewer = button(window, "PDF-VIEWER");
        File book = File.createTempFile("book", ".pdf");
        // The click goes through invokeLater so the test thread stays free to call choose while
        // the chooser opened by the click is up.
        SwingUtilities.invokeLater(pdfViewer::doClick);
        choose(book);
        idle();
        assertEquals("OPEN-PDF-TAB", window.tabbedPane().getTitleAt(2));
        Browser pdf = window.views().get(1).browser();
        waitFor(() -> pdf.url().equals("file:///" + book.getAbsolutePath()), 5000);
        // A print request from the PDF tab's browser comes back cancelled.
        assertTrue(pdf.requestPrint().cancelled());
        SwingUtilities.invokeLater(pdfViewer::doClick);
        choose(File.createTempFile("book", ".pdf"));
        idle();
        // A second PDF keeps the count at three and closes the first PDF browser, so it replaces
        // the tab rather than adding one.
        assertEquals(3, window.tabbedPane().getTabCount());
        assertTrue(pdf.isClosed());

        SwingUtilities.invokeLater(pdfViewer::doClick);
        choose(File.createTempFile("notes", ".txt"));
        idle();
        // A non-PDF file opens no tab and shows this message in the frame instead.
        assertNotNull(label(window.frame, "Please open only pdf file."));
        window.close();
    }
}
