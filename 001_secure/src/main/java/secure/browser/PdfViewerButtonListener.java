/*
 * Opens the PDF file chooser when its button is pressed. When the whitelisted applications setting
 * is exactly "pdfviewer", ignoring case, the frame leaves full-screen mode while the chooser is
 * open and goes back to full screen after it. Otherwise the chooser opens over the window in
 * whatever state it is in.
 */
package secure.browser;

import com.teamdev.jxbrowser.engine.Engine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

class PdfViewerButtonListener implements ActionListener {
    final WhiteListedTabs whiteListedTabs;
    private final GlobalClass globalClass;
    private final JFrame frame;
    private final Engine engine;
    private final JTabbedPaneWithCloseIcons pane;
    private final JPanel openBookPopUpPanel;
    private final JLayeredPane mainPanel;
    private final Logger logger;

    PdfViewerButtonListener(WhiteListedTabs whiteListedTabs, GlobalClass globalClass, JFrame frame, Engine engine, JTabbedPaneWithCloseIcons pane, JPanel openBookPopUpPanel, JLayeredPane mainPanel, Logger logger) {
        this.whiteListedTabs = whiteListedTabs;
        this.globalClass = globalClass;
        this.frame = frame;
        this.engine = engine;
        this.pane = pane;
        this.openBookPopUpPanel = openBookPopUpPanel;
        this.mainPanel = mainPanel;
        this.logger = logger;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The test uses equals, not contains, so a setting such as "pdfviewer,excel" takes the
        // else branch and full screen is left untouched.
        if (globalClass.getWhiteListedApplications().toLowerCase().equals("pdfviewer")) {

            //Open Browser in Minimized Window Mode
            GlobalClass.device.setFullScreenWindow(null);

            //------------always on top mode true----------------------------------
            frame.setAlwaysOnTop(true);
            frame.setFocusable(true);
            // This runs between leaving full screen and entering it again, so the frame goes back
            // to full screen once fileChooser returns normally.
            PdfFileChooser.fileChooser(frame, engine, pane, openBookPopUpPanel, mainPanel, logger, globalClass);

            //Open Browser in Full Screen Mode
            GlobalClass.device.setFullScreenWindow(frame);

            // The frame is shown again after it re-enters full screen, and always-on-top is then
            // set once more.
            frame.setVisible(true);

            //------------always on top mode true----------------------------------
            frame.setAlwaysOnTop(true);
            frame.setFocusable(true);

        } else
            PdfFileChooser.fileChooser(frame, engine, pane, openBookPopUpPanel, mainPanel, logger, globalClass);

    }
}
