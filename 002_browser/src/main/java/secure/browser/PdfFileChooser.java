/*
 * Lets the user pick a local PDF and shows it in a new browser tab, blocking downloads and
 * printing from that view with an on-screen notice. One static method builds a fresh browser, runs
 * a file dialog and either rejects non-PDF choices with a pop-up or puts the view into the last
 * tab of the tabbed pane. It then attaches download and print callbacks that always cancel and
 * show a warning. Each notice first leaves full-screen, then either returns to full-screen or
 * stays windowed, depending on whether the whitelisted-applications value is "pdfviewer".
 */
package secure.browser;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.PrintCallback;
import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.io.File;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Stateless holder for the chooser routine, which works only on the objects passed to it.
 */
public class PdfFileChooser 
{
    
    /**
     * The pane must hold at least one tab, since the last tab is read without a count check. The
     * method blocks on the modal dialog, so it belongs on the Swing event thread.
     */
    public static void fileChooser(JFrame frame, Engine engine, JTabbedPaneWithCloseIcons pane, JPanel openBookPopUpPanel, JLayeredPane mainPanel, Logger logger, GlobalClass globalClass)
    {
        JFileChooser fileChooser = new JFileChooser();
        // A browser is made on every call, even when the dialog is later cancelled, which is why
        // it is closed at the end if its view was never added to the pane.
        Browser browser = engine.newBrowser();
        BrowserView pdfView=BrowserView.newInstance(browser);
        fileChooser.setDialogTitle("Secure Browser");
         // Set a file filter to only allow PDF files
        FileNameExtensionFilter pdfFilter = new FileNameExtensionFilter("PDF Files", "pdf");
        // The filter only limits what the dialog lists, because a user can still type any name, so
        // the extension is checked again below.
        fileChooser.setFileFilter(pdfFilter);
        // Show the file chooser dialog
        int result = fileChooser.showOpenDialog(frame);
        // Check if the user selected a file
        if (result == JFileChooser.APPROVE_OPTION) {
            File selectedFile = fileChooser.getSelectedFile();
            String filePath = selectedFile.getAbsolutePath();
            // The comparison is case-insensitive, so "Notes.PDF" passes while "notes.txt" shows
            // the pop-up.
            if(!filePath.toLowerCase().endsWith(".pdf"))
            {
                 // Both branches show the same message. This one goes back to full-screen with the
                 // frame kept on top.
                 if(globalClass.getWhiteListedApplications().toLowerCase().equals("pdfviewer"))
                 {
                     GlobalClass.device.setFullScreenWindow(null);
                     frame.setAlwaysOnTop(true);
                     frame.setFocusable(true);
                     openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,"Please open only pdf file.", new AbsolutePath().get() + "/info.png", true,logger));
                     openBookPopUpPanel.setVisible(true);
                     GlobalClass.device.setFullScreenWindow(frame);
                     frame.setVisible(true);
                     frame.setAlwaysOnTop(true);
                     frame.setFocusable(true);
                 }
                 else
                 {
                     // Full-screen is cleared both before and after the pop-up, and always-on-top
                     // ends false, so the frame stays an ordinary window.
                     GlobalClass.device.setFullScreenWindow(null);
                     frame.setAlwaysOnTop(true);
                     frame.setFocusable(true);
                     openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,"Please open only pdf file.", new AbsolutePath().get() + "/info.png", true,logger));
                     openBookPopUpPanel.setVisible(true);
                     GlobalClass.device.setFullScreenWindow(null);
                     frame.setVisible(true);
                     frame.setAlwaysOnTop(false);
                     frame.setFocusable(true);
                 }
            }
            else
            {
                // Non-PDF choices never reach this branch.
                System.out.println("Selected file: " + filePath);
                // Show the PDF view in the last tab, replacing any previous PDF tab
                if(!(pane.getComponentAt(pane.getTabCount()-1) instanceof BrowserView))
                {
                    // The last tab is not a browser view, so the PDF gets a new tab rather than
                    // replacing one.
                    pane.addTab("OPEN-PDF-TAB", pdfView);
                    pane.setSelectedIndex(pane.getTabCount() - 1);
                }
                else
                {
                    ((BrowserView) pane.getComponentAt(pane.getTabCount()-1)).browser().close();
                    pane.remove(pane.getTabCount()-1);
                    pane.addTab("OPEN-PDF-TAB", pdfView);
                    pane.setSelectedIndex(pane.getTabCount() - 1);
                }

                browser.navigation().loadUrl("file:///" + filePath);
            }
        }

        // Set a callback for the browser to handle download initialization
        browser.set(StartDownloadCallback.class, (params, tell) -> {
            try
            {
                
                Download download = params.download();
                if(globalClass.getWhiteListedApplications().toLowerCase().equals("pdfviewer"))
                {
                    GlobalClass.device.setFullScreenWindow(null);
                    frame.setAlwaysOnTop(true);
                    frame.setFocusable(true);
                    openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,"In the examination, you are not allowed to download any pdf files.", new AbsolutePath().get() + "/info.png", true,logger));
                    openBookPopUpPanel.setVisible(true);
                    GlobalClass.device.setFullScreenWindow(frame);
                    frame.setVisible(true);
                    frame.setAlwaysOnTop(true);
                    frame.setFocusable(true);
                    // Both the download and the callback answer are cancelled, so no file is
                    // saved.
                    download.cancel();
                    tell.cancel();
                }
                else
                {
                    GlobalClass.device.setFullScreenWindow(null);
                    frame.setAlwaysOnTop(true);
                    frame.setFocusable(true);
                    openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,"In the examination, you are not allowed to download any pdf files.", new AbsolutePath().get() + "/info.png", true,logger));
                    openBookPopUpPanel.setVisible(true);
                    GlobalClass.device.setFullScreenWindow(null);
                    frame.setVisible(true);
                    frame.setAlwaysOnTop(false);
                    frame.setFocusable(true);
                    download.cancel();
                    tell.cancel();
                }
            }
            catch(Exception e)
            {
                // Any failure while blocking a download logs the error and ends the whole process
                // with status zero, rather than letting the download go on.
                ExceptionLogger.logExceptionWithMethodName(e,logger);
                e.printStackTrace();
                System.exit(0);
            }
        });

        // Set a callback for the browser to handle print operations
        browser.set(PrintCallback.class, (params, action) -> {
            // Every print request is refused. Only the restored window state differs between the
            // branches.
            if(globalClass.getWhiteListedApplications().toLowerCase().equals("pdfviewer"))
            {
                GlobalClass.device.setFullScreenWindow(null);
                frame.setAlwaysOnTop(true);
                frame.setFocusable(true);
                openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,"In the examination, you are not allowed to print any pdf files.", new AbsolutePath().get() + "/info.png", true,logger));
                openBookPopUpPanel.setVisible(true);
                GlobalClass.device.setFullScreenWindow(frame);
                frame.setVisible(true);
                frame.setAlwaysOnTop(true);
                frame.setFocusable(true);
                // Cancelling the action stops printing after the notice is shown.
                action.cancel();
            }
            else
            {
                GlobalClass.device.setFullScreenWindow(null);
                frame.setAlwaysOnTop(true);
                frame.setFocusable(true);
                openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,"In the examination, you are not allowed to print any pdf files.", new AbsolutePath().get() + "/info.png", true,logger));
                openBookPopUpPanel.setVisible(true);
                GlobalClass.device.setFullScreenWindow(null);
                frame.setVisible(true);
                frame.setAlwaysOnTop(false);
                frame.setFocusable(true);
                action.cancel();
            }
        });   
        // Cancelled or not a pdf: the new browser is shown nowhere
        if(pdfView.getParent()==null)
        {
            // The callbacks above are still set when this runs, but closing the unused browser
            // means they never fire.
            browser.close();
        }
    }
    
}
