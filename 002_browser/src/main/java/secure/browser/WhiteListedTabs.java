/*
 * Builds and runs the exam-style browser window on a JxBrowser engine. It shows either one tab per
 * whitelisted URL plus the main URL or a single assessment tab, and in both cases a NOTES tab, a
 * top bar with version and close button, and a bottom status bar with zoom controls, server-time
 * label and PDF button. Listeners on the main browser replace window.alert with tagged console
 * output that becomes an in-window pop-up, limit uploaded files to a set of extensions, and react
 * to URL paths such as /test, /login, /instructions and /missing.html by toggling controls,
 * full-screen state, the server timer and periodic instance-check timers. The GlobalClass instance
 * and its static fields carry flags between these handlers, and each handler appends errors to
 * exceptionDetails and reports them through setApiConditions(2, ...). A keeper thread that
 * restores full screen every 17 seconds is started only from the screen-capture callback.
 */
package secure.browser;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.OpenFileCallback;
import com.teamdev.jxbrowser.browser.callback.OpenPopupCallback;
import com.teamdev.jxbrowser.browser.callback.StartCaptureSessionCallback;
import com.teamdev.jxbrowser.browser.event.ConsoleMessageReceived;
import com.teamdev.jxbrowser.capture.AudioCaptureMode;
import com.teamdev.jxbrowser.capture.CaptureSource;
import com.teamdev.jxbrowser.capture.CaptureSources;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.js.ConsoleMessage;
import com.teamdev.jxbrowser.media.MediaDevice;
import com.teamdev.jxbrowser.media.MediaDeviceType;
import com.teamdev.jxbrowser.media.MediaDevices;
import com.teamdev.jxbrowser.media.callback.SelectMediaDeviceCallback;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.navigation.event.LoadFinished;
import com.teamdev.jxbrowser.navigation.event.LoadProgressChanged;
import com.teamdev.jxbrowser.navigation.event.LoadStarted;
import com.teamdev.jxbrowser.navigation.event.NavigationFinished;
import com.teamdev.jxbrowser.navigation.event.NavigationStarted;
import com.teamdev.jxbrowser.permission.PermissionType;
import com.teamdev.jxbrowser.permission.callback.RequestPermissionCallback;
import com.teamdev.jxbrowser.profile.Profile;
import com.teamdev.jxbrowser.profile.Profiles;
import com.teamdev.jxbrowser.view.swing.BrowserView;
import com.teamdev.jxbrowser.zoom.ZoomLevel;
import com.teamdev.jxbrowser.zoom.ZoomLevels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.json.simple.JSONObject;

public class WhiteListedTabs {
    /**
     * Set to true each time a /test page finishes loading in either branch; this object is handed
     * as `this` to the instance-watch tasks and the PDF button listener.
     */
    boolean singleInstance = false;

    //Builds a tab name from the URL up to its second dot plus the next three characters
    public static String getTabName(String url) {
        String tabName = "";
        int i = 0;
        int dotCounts = 0;
        do {
            tabName += url.charAt(i);
            if (url.charAt(i) == '.' && ++dotCounts == 2) {
                break;
            }
            i++;
        } while (i < url.length());
        for (int j = i + 1; j <= i + 3 && j < url.length(); j++) {
            tabName += url.charAt(j);
        }
        return tabName;
    }

    //Builds the browser window with a tab for the main URL and each whitelisted URL.
    public void open(Engine engine, JFrame frame, String url, List<String> whiteListedUrls,
                     List<String> whiteListedApplications, GlobalClass globalClass, JSONObject jsonObject,
                     List<String> exceptionDetails, SplashScreenForSecureBrowser
                             splashScreenForSecureBrowser,
                     SplashScreenForSecureBrowserWith125 splashScreenForSecureBrowserWith125, Logger logger,
                     MacApplications macApplications) {
        //Get the screen size
        System.out.println("WhiteListed Tabs Received ------------" + whiteListedUrls);
        // Screen size in pixels; it sizes the frame and, through mainPanel, sets every absolute
        // position computed below.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        //Overriding the Permissions
        engine.permissions().set(RequestPermissionCallback.class,
                (params, tell) -> {
                    PermissionType type = params.permissionType();
                    if (type == PermissionType.VIDEO_CAPTURE || type == PermissionType.AUDIO_CAPTURE) {
                        tell.grant();
                    } else {
                        tell.deny();
                    }
                }
        );
        // Shared between the keeper thread and this method: the thread reads isFullScreen() and
        // sets it back to true after restoring the frame.
        ScreenSize screenSizeChecker = new ScreenSize();

        //Thread that periodically restores the full screen mode of the frame
        Thread fullScreenKeeperThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // The loop has no exit: an interrupt is only logged and appended to
                        // exceptionDetails, and the next check runs at once, so interrupting the
                        // thread does not stop it.
                        Thread.sleep(17000);
                    } catch (InterruptedException e) {
                        ExceptionLogger.logExceptionWithMethodName(e, logger);
                        exceptionDetails.add(e.getMessage() + ",");
                        e.printStackTrace();
                    }
                    if (!screenSizeChecker.isFullScreen()) {
                        // The thread runs off the event dispatch thread, so all frame changes are
                        // queued with invokeLater rather than made here.
                        SwingUtilities.invokeLater(() -> {
                            frame.setAlwaysOnTop(true);
                            frame.repaint();
                            frame.revalidate();
                            frame.setFocusable(true);
                            GlobalClass.device.setFullScreenWindow(frame);
                            // Puts the frame back into exclusive full-screen on the shared
                            // GraphicsDevice and sets the static batteryCall flag each time a
                            // restore happens.
                            GlobalClass.batteryCall = true;
                            frame.setFocusable(true);
                            frame.setVisible(true);
                            frame.repaint();
                            frame.revalidate();
                            screenSizeChecker.setFullScreen(true);
                        });
                    }
                }
            }
        });
        // Closing the window closes the engine and with it every browser it created; for JFrame,
        // listeners run before the EXIT_ON_CLOSE action set later, so this happens before the JVM
        // exits.
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                engine.close();
            }
        });
        frame.setSize(screenSize);
        Profiles profiles = engine.profiles();
        Profile defaultProfile = profiles.defaultProfile();
        // Read after setSize(screenSize), so mainPanel covers the full screen, e.g. 1920 x 1080.
        Rectangle mainFrameBounds = frame.getBounds();
        // Layered pane with no layout manager: every child needs explicit bounds, and the layer it
        // is added with decides overlap, with the top bar, status bar, pop-up panel and loader on
        // DRAG_LAYER above the browser panel on DEFAULT_LAYER.
        JLayeredPane mainPanel = new JLayeredPane();
        mainPanel.setLayout(null);
        mainPanel.setBounds(0, 0, mainFrameBounds.width, mainFrameBounds.height);
        JPanel browserPanel = new JPanel();
        browserPanel.setLayout(null);
        // Temporary bounds; they are replaced below once the top bar and status bar heights are
        // known.
        browserPanel.setBounds(0, 100, screenSize.width, screenSize.height);
        JPanel closeButtonPanel = new JPanel();
        closeButtonPanel.setLayout(null);
        // The top bar is 25 pixels tall across the full width; the browser panel starts one pixel
        // below it.
        closeButtonPanel.setBounds(0, 0, mainPanel.getBounds().width, 25);
        JPanel statusBarPanel = new JPanel();
        statusBarPanel.setBackground(Color.decode("#F6F8FC"));
        statusBarPanel.setLayout(null);
        JPanel gifPanel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                //Not using super.paintComponent(g) to avoid painting the background
            }
        };
        gifPanel.setBounds(0, 0, mainPanel.getWidth(), mainPanel.getHeight());
        gifPanel.setVisible(false);
        gifPanel.setOpaque(false);
        String gifPath = new AbsolutePath().get() + "/acme_loader.gif";
        ImageIcon gifIcon = new ImageIcon(gifPath);
        Image gifImage = gifIcon.getImage().getScaledInstance(768, 264, Image.SCALE_DEFAULT);
        ImageIcon resizedGifIcon = new ImageIcon(gifImage);
        JLabel gifLabel = new JLabel(resizedGifIcon);
        gifLabel.setBounds(0, 0, mainPanel.getWidth(), mainPanel.getHeight());
        gifLabel.setOpaque(false);
        gifPanel.add(gifLabel);
        gifLabel.setVisible(true);
        JLabel secureBrowserVersion = new JLabel();
        secureBrowserVersion.setText("Secure Browser - " + globalClass.getCurrentVersion());
        secureBrowserVersion.setFont(new Font("Verdana", Font.PLAIN, 12));
        // Centres the version label in the top bar: on a 1920-pixel bar a 150-pixel label gets x =
        // 960 - 75 = 885, y = 4.
        secureBrowserVersion.setBounds(closeButtonPanel.getWidth() / 2
                        - secureBrowserVersion.getPreferredSize().width / 2, 4,
                secureBrowserVersion.getPreferredSize().width,
                secureBrowserVersion.getPreferredSize().height);
        JButton closeButton = new JButton("Χ");
        closeButton.setVisible(false);
        closeButton.setFont(new Font("Arial", Font.PLAIN, 12));
        closeButton.setBorder(BorderFactory.createLineBorder(Color.decode("#E4E6EB")));
        closeButton.setBackground(Color.decode("#F6F8FC"));
        closeButton.setVisible(true);
        JPanel openBookPopUpPanel = new JPanel();
        // Centres a 400 x 170 box for pop-ups: on 1920 x 1080 this is x = 760, y = 455. Every
        // NewPopUp result below is added to this one panel, which is shown or hidden as a whole.
        openBookPopUpPanel.setBounds((mainPanel.getWidth() - 400) / 2, (mainPanel.getHeight() - 170) / 2, 400, 170);
        openBookPopUpPanel.setOpaque(false);
        openBookPopUpPanel.setVisible(false);
        // Status bar is 40 pixels tall starting 50 pixels above the bottom, e.g. y = 1030 on a
        // 1080-pixel screen; its width comes from the browser panel, which still equals the screen
        // width here.
        statusBarPanel.setBounds(0, mainPanel.getHeight() - 50, browserPanel.getBounds().width, 40);
        // Places the close button 15 pixels plus its preferred width from the right edge of the
        // top bar, while its drawn width is fixed at 25.
        closeButton.setBounds(closeButtonPanel.getBounds().width - 15 -
                closeButton.getPreferredSize().width, 0, 25, 25);
        //Code added for displaying the zoom levels
        String[] zoomLevels = {"100%", "75%", "125%"};
        JComboBox<String> zoomComboBox = new JComboBox<>(zoomLevels);
        zoomComboBox.setBounds(closeButton.getBounds().x - 150, 0, 150, zoomComboBox.getPreferredSize().height);
        JButton zoomMinusButton = new JButton("-");
        zoomMinusButton.setFont(new Font("Arial", Font.PLAIN, 14));
        // The status bar controls are laid out right to left, each x taken from its right
        // neighbour: on 1920 pixels minus sits at 1860, the zoom label at 1812, plus at 1779 and
        // the PDF button at 1669, so moving one control shifts all those to its left.
        zoomMinusButton.setBounds(statusBarPanel.getWidth() - 60, 5, 30, 25);
        zoomMinusButton.setBorder(new RoundedBorder(10));
        zoomMinusButton.setBorder(BorderFactory.createLineBorder(Color.decode("#E4E6EB")));
        zoomMinusButton.setBackground(Color.decode("#F6F8FC"));
        //Current zoom level label
        JLabel currentZoomSize = new JLabel("100%", SwingConstants.CENTER);
        currentZoomSize.setBorder(BorderFactory.createLineBorder(Color.decode("#E4E6EB")));
        currentZoomSize.setBounds(zoomMinusButton.getBounds().x - 48, 5, 45, 25);
        currentZoomSize.setBackground(Color.white);
        JButton zoomPlusButton = new JButton("+");
        zoomPlusButton.setFont(new Font("Arial", Font.PLAIN, 14));
        zoomPlusButton.setBounds(currentZoomSize.getBounds().x - 33, 5, 30, 25);
        zoomPlusButton.setBorder(new RoundedBorder(10));
        zoomPlusButton.setBorder(BorderFactory.createLineBorder(Color.decode("#E4E6EB")));
        zoomPlusButton.setBackground(Color.decode("#F6F8FC"));
        JButton openPdfButton = new JButton("PDF-VIEWER");
        openPdfButton.setBounds(zoomPlusButton.getBounds().x - 110, 5, 90, 25);
        openPdfButton.setBorder(new RoundedBorder(10));
        openPdfButton.setBorder(BorderFactory.createLineBorder(Color.decode("#E4E6EB")));
        openPdfButton.setBackground(Color.decode("#F6F8FC"));
        openPdfButton.setVisible(false);
        JButton openStickyNotes = new JButton("Open Notepad");
        openStickyNotes.setBounds(0, 0, browserPanel.getBounds().width, 25);
        openStickyNotes.setBackground(Color.lightGray);
        openStickyNotes.setBounds(zoomComboBox.getBounds().x - 160, 0, 150,
                openStickyNotes.getPreferredSize().height);
        //Code for server timer
        JLabel headingForTimeLabel = new JLabel("ST -", SwingConstants.CENTER);
        headingForTimeLabel.setBounds(10, 6, 30, 25);
        headingForTimeLabel.setBackground(Color.white);
        headingForTimeLabel.setVisible(false);
        JLabel timeLabel = new JLabel("00:00", SwingConstants.CENTER);
        timeLabel.setBounds(30, 6, 60, 25);
        timeLabel.setBackground(Color.white);
        timeLabel.setVisible(false);
        // Steps zoom up one level: 75% goes to 100%, 100% goes to 125% and disables plus. At 125%
        // neither branch matches, so a click does nothing. The level is applied as the default
        // profile's default zoom, not to one browser.
        zoomPlusButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ZoomLevels zoomLevels = defaultProfile.zoomLevels();
                if (currentZoomSize.getText().trim().contains("100")) {
                    zoomLevels.defaultLevel(ZoomLevel.P_125);
                    currentZoomSize.setText("125%");
                    zoomPlusButton.setEnabled(false);
                    zoomMinusButton.setEnabled(true);
                } else if (currentZoomSize.getText().trim().contains("75")) {
                    zoomLevels.defaultLevel(ZoomLevel.P_100);
                    currentZoomSize.setText("100%");
                    zoomPlusButton.setEnabled(true);
                    zoomMinusButton.setEnabled(true);
                }
            }
        });
        // Mirror of the plus handler: 125% goes to 100%, 100% goes to 75% and disables minus, and
        // at 75% nothing changes.
        zoomMinusButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ZoomLevels zoomLevels = defaultProfile.zoomLevels();
                if (currentZoomSize.getText().trim().contains("125")) {
                    zoomLevels.defaultLevel(ZoomLevel.P_100);
                    currentZoomSize.setText("100%");
                    zoomPlusButton.setEnabled(true);
                    zoomMinusButton.setEnabled(true);
                } else if (currentZoomSize.getText().trim().contains("100")) {
                    zoomLevels.defaultLevel(ZoomLevel.P_75);
                    currentZoomSize.setText("75%");
                    zoomPlusButton.setEnabled(true);
                    zoomMinusButton.setEnabled(false);
                }
            }
        });
        // Only these controls are placed in the status bar; the close button and version label go
        // in the top bar.
        statusBarPanel.add(zoomPlusButton);
        statusBarPanel.add(zoomMinusButton);
        statusBarPanel.add(currentZoomSize);
        statusBarPanel.add(openPdfButton);
        statusBarPanel.add(timeLabel);
        statusBarPanel.add(headingForTimeLabel);
        closeButtonPanel.add(closeButton);
        closeButtonPanel.add(secureBrowserVersion);
        closeButtonPanel.repaint();
        closeButtonPanel.revalidate();
        // Browser panel sits between the bars: y = 25 + 1 = 26 and height = screen height - 40 -
        // 40, e.g. 1080 - 80 = 1000, ending at 1026 just above the status bar at 1030.
        browserPanel.setBounds(0, closeButtonPanel.getHeight() + 1, mainPanel.getBounds().width
                , mainPanel.getBounds().height - statusBarPanel.getBounds().height - 40);
        // Shows the exit confirmation pop-up. Both branches leave full-screen first so the pop-up
        // can be shown; if the keeper thread never started the frame stays windowed afterwards,
        // otherwise full-screen is restored at once.
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The handler acts only when the event carries a non-null action command.
                if (e.getActionCommand() != null) {

                    if (fullScreenKeeperThread.getState() == Thread.State.NEW) {
                        GlobalClass.device.setFullScreenWindow(null);
                        frame.setAlwaysOnTop(true);
                        frame.setFocusable(true);
                        openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,
                                "Are you sure you want to exit the Secure Browser?",
                                new AbsolutePath().get() + "/info.png", false, logger));
                        openBookPopUpPanel.setVisible(true);
                        GlobalClass.device.setFullScreenWindow(null);
                        frame.setVisible(true);
                        frame.setAlwaysOnTop(true);
                        frame.setFocusable(true);
                    } else {
                        GlobalClass.device.setFullScreenWindow(null);
                        frame.setAlwaysOnTop(true);
                        frame.setFocusable(true);
                        openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,
                                "Are you sure you want to exit the Secure Browser?",
                                new AbsolutePath().get() + "/info.png", false, logger));
                        openBookPopUpPanel.setVisible(true);
                        GlobalClass.device.setFullScreenWindow(frame);
                        frame.setVisible(true);
                        frame.setAlwaysOnTop(true);
                        frame.setFocusable(true);
                    }

                }
            }
        });

        // Audio devices are listed here only for console output.
        MediaDevices mediaDevices = engine.mediaDevices();
        List<MediaDevice> audioDevices = mediaDevices.list(MediaDeviceType.AUDIO_DEVICE);
        System.out.println(audioDevices);
        // Note area shown in the NOTES tab in both branches; the same scroll pane instance is used
        // whichever branch runs.
        JTextArea notesTextArea = new JTextArea();
        JScrollPane scrollPane = new JScrollPane(notesTextArea);
        // Every media device request is answered with the first device offered, without asking the
        // user; an empty device list makes get(0) throw inside the callback.
        mediaDevices.set(SelectMediaDeviceCallback.class,
                params -> {
                    return SelectMediaDeviceCallback
                            .Response
                            .select(params.mediaDevices().get(0));
                });
        // Counted before the main URL is inserted at index 0, so afterwards the list has
        // numberOfWhiteListedTabs + 1 entries, matching the browsers created below.
        int numberOfWhiteListedTabs = whiteListedUrls.size();
        System.out.println("Number of whiteListedTabs --------------" + numberOfWhiteListedTabs);
        // The tabbed branch runs only for a non-empty list whose first entry is non-empty; a list
        // such as [""] falls through to the single-tab branch. The caller's list is changed in
        // place, so it must be mutable.
        if (numberOfWhiteListedTabs > 0 && whiteListedUrls.get(0).length() > 0) {
            whiteListedUrls.add(0, url);
            List<Browser> browserObjects = new ArrayList<>();
            // Browser 0 shows the main URL and browsers 1..n the whitelisted URLs, in the same
            // order as whiteListedUrls after the insert.
            for (int i = 0; i < numberOfWhiteListedTabs + 1; i++) {
                browserObjects.add(engine.newBrowser()); //Creating the Browsers
            }
            //Building the tabs on the EDT(Event dispatch Thread)
            SwingUtilities.invokeLater(() -> {
                JTabbedPaneWithCloseIcons tabPane = new JTabbedPaneWithCloseIcons();
                for (int index = 0; index < numberOfWhiteListedTabs + 1; index++) {
                    try {
                        tabPane.addTabWithoutCloseButton(whiteListedUrls.get(index).substring(0, 15),
                                BrowserView.newInstance(browserObjects.get(index)));
                    } catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException) {
                        ExceptionLogger.logExceptionWithMethodName(stringIndexOutOfBoundsException, logger);
                        tabPane.addTabWithoutCloseButton(whiteListedUrls.get(index).substring(0, whiteListedUrls.get(index).length()),
                                BrowserView.newInstance(browserObjects.get(index)));
                    }
                }
                // NOTES is added after the URL tabs, so before any pop-up the tab count is
                // numberOfWhiteListedTabs + 2; the pop-up callback relies on this count.
                tabPane.addTabWithoutCloseButton("NOTES", scrollPane);
                //Subscribing to Event alert() javascript
                browserObjects.get(0).on(ConsoleMessageReceived.class, event -> {
                    ConsoleMessage consoleMessage = event.consoleMessage();
                    String message = consoleMessage.message();
                    if (message.toLowerCase().contains("SecureBrowserConsoleMessage".toLowerCase())) {
                        // When the keeper thread is running and no outside applications are
                        // allowed (empty list or exactly "pdfviewer"), full-screen is restored
                        // after the pop-up; otherwise the frame is left windowed and not
                        // always-on-top.
                        if (fullScreenKeeperThread.getState() != Thread.State.NEW &&
                                (globalClass.getWhiteListedApplications().length() == 0 ||
                                        globalClass.getWhiteListedApplications().toLowerCase().equals("pdfviewer"))) {
                            GlobalClass.device.setFullScreenWindow(null);
                            frame.setAlwaysOnTop(true);
                            frame.setFocusable(true);
                            openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,
                                    message.replace("SecureBrowserConsoleMessage: ", ""),
                                    new AbsolutePath().get() + "/info.png", true, logger));
                            if (!(message.replace("SecureBrowserConsoleMessage: ", "").toLowerCase().equals("null"))
                                    && !(message.replace("SecureBrowserConsoleMessage: ", "").
                                    toLowerCase().equals(""))) {
                                openBookPopUpPanel.setVisible(true);
                            } else {
                                openBookPopUpPanel.setVisible(false);
                            }
                            GlobalClass.device.setFullScreenWindow(frame);
                            frame.setVisible(true);
                            frame.setAlwaysOnTop(true);
                            frame.setFocusable(true);
                        } else {
                            GlobalClass.device.setFullScreenWindow(null);
                            frame.setAlwaysOnTop(true);
                            frame.setFocusable(true);
                            openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,
                                    message.replace("SecureBrowserConsoleMessage: ", ""),
                                    new AbsolutePath().get() + "/info.png", true, logger));
                            if (!(message.replace("SecureBrowserConsoleMessage: ", "").toLowerCase().
                                    equals("null")) &&
                                    !(message.replace("SecureBrowserConsoleMessage: ", "").
                                            toLowerCase().equals(""))) {
                                openBookPopUpPanel.setVisible(true);
                            } else {
                                openBookPopUpPanel.setVisible(false);
                            }
                            GlobalClass.device.setFullScreenWindow(null);
                            frame.setVisible(true);
                            frame.setAlwaysOnTop(false);
                        }
                    }

                });
                //Overriding the open file dialog
                browserObjects.get(0).set(OpenFileCallback.class, (params, tell) -> {
                    if (globalClass.getWhiteListedApplications().length() != 0 &&
                            !globalClass.getWhiteListedApplications().toLowerCase().equals("pdfviewer")) {
                        SwingUtilities.invokeLater(() -> {
                            JFileChooser fileChooser = new JFileChooser();
                            fileChooser.setDialogTitle("Secure Browser");
                            // showOpenDialog blocks until the user closes the dialog; the result
                            // is then handled in a further queued task.
                            int result = fileChooser.showOpenDialog(frame);
                            SwingUtilities.invokeLater(() -> {
                                if (result == JFileChooser.APPROVE_OPTION) {
                                    File selectedFile = fileChooser.getSelectedFile();
                                    String filePath = selectedFile.getAbsolutePath();
                                    // Checks the lower-cased absolute path, so "scan.JPG" is
                                    // accepted while "notes.txt" is rejected with a pop-up and the
                                    // request is cancelled.
                                    if (!filePath.toLowerCase().endsWith(".pdf") &&
                                            !filePath.toLowerCase().endsWith(".jpeg") &&
                                            !filePath.toLowerCase().endsWith(".jpg") &&
                                            !filePath.toLowerCase().endsWith(".png") &&
                                            !filePath.toLowerCase().endsWith(".xls") &&
                                            !filePath.toLowerCase().endsWith(".xlsx") &&
                                            !filePath.toLowerCase().endsWith(".doc") &&
                                            !filePath.toLowerCase().endsWith(".docx")) {
                                        openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,
                                                "Please select a valid file.",
                                                new AbsolutePath().get() + "/info.png", true, logger));
                                        openBookPopUpPanel.setVisible(true);
                                        tell.cancel();
                                    } else {
                                        // Passes the chosen file back to the page's upload
                                        // request.
                                        tell.open(selectedFile.toPath());
                                    }
                                }
                                if (result == JFileChooser.CANCEL_OPTION) {
                                    tell.cancel();
                                }
                            });
                        });
                    } else {
                        // No outside applications are allowed here, so the frame leaves exclusive
                        // full-screen and drops always-on-top before the modal chooser opens.
                        GlobalClass.device.setFullScreenWindow(null);
                        frame.setAlwaysOnTop(false);
                        SwingUtilities.invokeLater(() -> {
                            JFileChooser fileChooser = new JFileChooser();
                            fileChooser.setDialogTitle("Secure Browser");
                            int result = fileChooser.showOpenDialog(frame);
                            SwingUtilities.invokeLater(() -> {
                                if (result == JFileChooser.APPROVE_OPTION) {
                                    File selectedFile = fileChooser.getSelectedFile();
                                    String filePath = selectedFile.getAbsolutePath();
                                    if (!filePath.toLowerCase().endsWith(".pdf") &&
                                            !filePath.toLowerCase().endsWith(".jpeg") &&
                                            !filePath.toLowerCase().endsWith(".jpg") &&
                                            !filePath.toLowerCase().endsWith(".png") &&
                                            !filePath.toLowerCase().endsWith(".xls") &&
                                            !filePath.toLowerCase().endsWith(".xlsx") &&
                                            !filePath.toLowerCase().endsWith(".doc") &&
                                            !filePath.toLowerCase().endsWith(".docx")) {
                                        // Re-enters full-screen around the error pop-up so the
                                        // message is shown inside the exam window.
                                        GlobalClass.device.setFullScreenWindow(null);
                                        frame.setAlwaysOnTop(true);
                                        frame.setFocusable(true);
                                        openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,
                                                "Please select a valid file.",
                                                new AbsolutePath().get() + "/info.png", true, logger));
                                        openBookPopUpPanel.setVisible(true);
                                        GlobalClass.device.setFullScreenWindow(frame);
                                        frame.setVisible(true);
                                        frame.setAlwaysOnTop(true);
                                        frame.setFocusable(true);
                                        tell.cancel();
                                    } else {
                                        tell.open(selectedFile.toPath());
                                    }
                                }
                                if (result == JFileChooser.CANCEL_OPTION) {
                                    tell.cancel();
                                }
                                // Runs after approve and cancel alike, returning the frame to
                                // always-on-top full-screen.
                                frame.setAlwaysOnTop(true);
                                frame.repaint();
                                frame.revalidate();
                                frame.setFocusable(true);
                                GlobalClass.device.setFullScreenWindow(frame);
                                frame.setVisible(true);
                                frame.setAlwaysOnTop(true);
                                frame.setFocusable(true);
                            });
                        });
                    }
                });
                //On every navigation and load event a script is injected into all frames that redirects
                //alert() to console.log with the "SecureBrowserConsoleMessage:" prefix. The
                //ConsoleMessageReceived listener strips this prefix and shows the text in a pop-up.
                browserObjects.get(0).navigation().on(NavigationFinished.class, event -> {
                    try {
                        //Accessing all the Frames of this web page.
                        browserObjects.get(0).frames().forEach(browserFrame -> {
                            System.out.println("Injecting into frame: " + browserObjects.get(0).url());
                            browserFrame.executeJavaScript("window.alert=function(message){console.log" +
                                    "('SecureBrowserConsoleMessage: '+message);};");
                        });
                    } catch (Exception exception) {
                        ExceptionLogger.logExceptionWithMethodName(exception, logger);
                        System.out.println(exception.getLocalizedMessage());
                    }
                });
                browserObjects.get(0).navigation().on(LoadStarted.class, event -> {
                    try {
                        browserObjects.get(0).frames().forEach(browserFrame -> {
                            System.out.println("Injecting into frame: " + browserObjects.get(0).url());
                            browserFrame.executeJavaScript("window.alert=function(message){console.log" +
                                    "('SecureBrowserConsoleMessage: '+message);};");
                        });
                    } catch (Exception exception) {
                        ExceptionLogger.logExceptionWithMethodName(exception, logger);
                        System.out.println(exception.getLocalizedMessage());
                    }
                });
                browserObjects.get(0).navigation().on(LoadFinished.class, event -> {
                    try {
                        browserObjects.get(0).frames().forEach(browserFrame -> {
                            System.out.println("Injecting into frame: " + browserObjects.get(0).url());
                            browserFrame.executeJavaScript("window.alert=function(message){console.log" +
                                    "('SecureBrowserConsoleMessage: '+message);};");
                        });
                    } catch (Exception exception) {
                        ExceptionLogger.logExceptionWithMethodName(exception, logger);
                        System.out.println(exception.getLocalizedMessage());
                    }
                    // Routes on substrings of the lower-cased URL. "/testsummary" also contains
                    // "/test", which is why it is excluded here and handled in the third branch;
                    // e.g. ".../test/42" enters this branch and ".../endtest" does not, since it
                    // has no "/test".
                    if (browserObjects.get(0).url().trim().toLowerCase().contains("/test") &&
                            !browserObjects.get(0).url().trim().toLowerCase().contains("/instructions")
                            && !browserObjects.get(0).url().trim().toLowerCase().contains("/endtest") &&
                            !browserObjects.get(0).url().trim().toLowerCase().contains("/testsummary")) {
                        try {
                            try {
                                // Server time is fetched on every qualifying load, but a
                                // ServerTimer is created only once per GlobalClass flag; a failure
                                // here is logged and the rest of the test setup still runs.
                                globalClass.setServerTime(globalClass.getServerTimeApiCall().
                                        getServerTime(logger));
                                if (!globalClass.isServerTimeStarted()) {
                                    new ServerTimer(globalClass.getServerTime(), timeLabel, logger);
                                    globalClass.setServerTimeStarted(true);
                                }
                            } catch (Exception exception) {
                                ExceptionLogger.logExceptionWithMethodName(exception, logger);
                                System.out.println("Failed to obtain the Server Time.");
                            }
                            // Test pages hide the close button and show the server time.
                            closeButton.setVisible(false);
                            timeLabel.setVisible(true);
                            headingForTimeLabel.setVisible(true);
                            singleInstance = true;
                            // Uses contains, so any application list that mentions "pdfviewer"
                            // shows the PDF button.
                            if (globalClass.getWhiteListedApplications().toLowerCase().contains("pdfviewer")) {
                                openPdfButton.setVisible(true);
                            }
                            // With other outside applications allowed, the frame leaves
                            // full-screen and stops being always-on-top; otherwise it is forced
                            // back into full-screen.
                            if (globalClass.getWhiteListedApplications().length() != 0 &&
                                    !globalClass.getWhiteListedApplications().toLowerCase().equals("pdfviewer")) {
                                GlobalClass.device.setFullScreenWindow(null);
                                frame.setAlwaysOnTop(false);
                            } else {
                                frame.setAlwaysOnTop(true);
                                frame.repaint();
                                frame.revalidate();
                                frame.setFocusable(true);
                                GlobalClass.device.setFullScreenWindow(frame);
                                frame.setFocusable(true);
                                frame.setVisible(true);
                                frame.repaint();
                                frame.revalidate();
                            }

                            // One GlobalClass flag alternates between two watchers: a test page
                            // starts SingleInstanceWatch every 10 seconds when the flag is true
                            // and sets it false, and a login-type page starts
                            // SingleInstanceBeforeLaunchWatch when it is false and sets it true.
                            // Each task receives its own Timer.
                            if (globalClass.isTimeTaskStartedForInstanceCheck()) {
                                Timer timer = new Timer();
                                TimerTask task = new SingleInstanceWatch(this, globalClass, frame, logger, timer);
                                timer.scheduleAtFixedRate(task, 0, 10000);
                                globalClass.setTimeTaskStartedForInstanceCheck(false);
                            }
                        } catch (Exception exception) {
                            ExceptionLogger.logExceptionWithMethodName(exception, logger);
                            exception.printStackTrace();
                            // Errors in test-page setup are appended to exceptionDetails and the
                            // whole list is reported with condition code 2.
                            exceptionDetails.add(exception.getMessage() + ",");
                            if (exceptionDetails.size() > 0) {
                                globalClass.getConditionsApiCall().setApiConditions(2,
                                        exceptionDetails, logger);
                            }
                        }
                    } else if (browserObjects.get(0).url().trim().toLowerCase().
                            contains("/missing.html")) {
                        // Loading a /missing.html page ends the process at once.
                        frame.dispose();
                        System.exit(0);
                    } else if (browserObjects.get(0).url().trim().toLowerCase().contains("/login") ||
                            browserObjects.get(0).url().trim().toLowerCase().contains("/testsummary") ||
                            browserObjects.get(0).url().trim().toLowerCase().contains("/instructions") ||
                            browserObjects.get(0).url().trim().toLowerCase().contains("/endtest")) {
                        try {
                            // Login, instructions, summary and end pages show the close button and
                            // hide the server time.
                            closeButton.setVisible(true);
                            timeLabel.setVisible(false);
                            headingForTimeLabel.setVisible(false);
                            if (!globalClass.isTimeTaskStartedForInstanceCheck()) {
                                Timer timer = new Timer();
                                TimerTask task = new SingleInstanceBeforeLaunchWatch(this, globalClass, frame, timer);
                                timer.scheduleAtFixedRate(task, 0, 10000);
                                globalClass.setTimeTaskStartedForInstanceCheck(true);
                            }
                        } catch (Exception exception) {
                            exceptionDetails.add(exception.getMessage() + ",");
                            if (exceptionDetails.size() > 0) {
                                globalClass.
                                        getConditionsApiCall().
                                        setApiConditions(2, exceptionDetails, logger);

                            }
                        }

                    }
                    // Checked separately from the chain above, so /instructions pages also run
                    // this block after the close-button branch.
                    if (browserObjects.get(0).url().trim().toLowerCase().contains("/instructions")) {
                        // The conditions and server-time API objects are built once, bound to the
                        // main browser, guarded by the local-storage flag; later handlers call
                        // through them.
                        if (!globalClass.isLocalStorageDataFetched()) {
                            globalClass.setConditionsApiCall(
                                    new ConditionsApiCall(engine, browserObjects.get(0),
                                            jsonObject, exceptionDetails, globalClass));
                            globalClass.setServerTimeApiCall(
                                    new ServerTimeApiCall(engine, browserObjects.get(0),
                                            jsonObject, globalClass));
                            globalClass.setLocalStorageDataFetched(true);
                        }
                        try {
                            // Records the main browser and engine for API use; conditions 1 and 4
                            // are sent only once per apiCalled flag, while condition 3 is sent on
                            // every /instructions load.
                            GlobalClass.apiCall = true;
                            globalClass.setApiCallBrowser(browserObjects.get(0));
                            globalClass.setApiCallEngine(engine);
                            if (!globalClass.isApiCalled()) {
                                globalClass.getConditionsApiCall().
                                        setApiConditions(1, exceptionDetails, logger);
                                globalClass.getConditionsApiCall().
                                        setApiConditions(4, exceptionDetails, logger);
                                globalClass.setApiCalled(true);
                            }
                            globalClass.getConditionsApiCall().
                                    setApiConditions(3, exceptionDetails, logger);
                        } catch (Exception exception) {
                            ExceptionLogger.logExceptionWithMethodName(exception, logger);
                            exceptionDetails.add(exception.getMessage() + ",");
                            if (exceptionDetails.size() > 0) {
                                globalClass.getConditionsApiCall().
                                        setApiConditions(2, exceptionDetails, logger);
                            }
                        }
                    }
                });
                // In this branch the PDF button listener is attached inside the event-thread
                // block, with the tab pane it needs.
                openPdfButton.addActionListener(new PdfViewerButtonListener(this, globalClass, frame, engine, tabPane,
                        openBookPopUpPanel, mainPanel, logger));
                // Shows each pop-up window as an "OPEN-BOOK-TAB". The tab count without a pop-up
                // is n + 2, so with n = 2 the first pop-up sees 4 - 2 = 2 and is added as tab
                // five, while a later one sees 3, removes the last tab and adds itself, keeping at
                // most one pop-up tab.
                browserObjects.get(0).set(OpenPopupCallback.class, (params -> {
                    System.out.println(params);
                    Browser popUpBrowser = params.popupBrowser();
                    BrowserView popUpBrowserView = BrowserView.newInstance(popUpBrowser);
                    if (numberOfWhiteListedTabs == (tabPane.getTabCount() - 2)) {
                        try {
                            tabPane.addTab("OPEN-BOOK-TAB", popUpBrowserView);
                            tabPane.setSelectedIndex(tabPane.getTabCount() - 1);
                        } catch (Exception exception) {
                            ExceptionLogger.logExceptionWithMethodName(exception, logger);
                            exceptionDetails.add(exception.getMessage() + ",");
                            if (exceptionDetails.size() > 0) {
                                globalClass.getConditionsApiCall().setApiConditions(2,
                                        exceptionDetails, logger);
                            }
                        }
                    } else {
                        try {
                            tabPane.remove(tabPane.getTabCount() - 1);
                            tabPane.addTab("OPEN-BOOK-TAB", popUpBrowserView);
                            tabPane.setSelectedIndex(tabPane.getTabCount() - 1);
                        } catch (Exception exception) {
                            ExceptionLogger.logExceptionWithMethodName(exception, logger);
                            exceptionDetails.add(exception.getMessage() + ",");
                            if (exceptionDetails.size() > 0) {
                                globalClass.getConditionsApiCall().setApiConditions(2,
                                        exceptionDetails, logger);
                            }
                        }
                    }
                    System.out.println(numberOfWhiteListedTabs);
                    System.out.println(tabPane.getTabCount());
                    // Pop-ups opened from inside the pop-up are suppressed.
                    popUpBrowser.set(CreatePopupCallback.class, creation ->
                            CreatePopupCallback.Response.suppress());
                    popUpBrowser.navigation().on(NavigationStarted.class, event -> {
                        if (popUpBrowser.url().trim().length() > 0) {
                            try {
                                if (new URL(event.url().trim()).getHost().equals(
                                        new URL(popUpBrowser.url()).getHost())) {
                                    System.out.println("Loading Tab");
                                } else {
                                    popUpBrowser.navigation().stop();
                                }
                            } catch (Exception exception) {
                                ExceptionLogger.logExceptionWithMethodName(exception, logger);
                                exceptionDetails.add(exception.getMessage() + ",");
                                if (exceptionDetails.size() > 0) {
                                    globalClass.getConditionsApiCall().setApiConditions(2,
                                            exceptionDetails, logger);
                                }
                            }
                        }
                    });
                    return OpenPopupCallback.Response.proceed();
                }));
                // Set before the window is shown; the same setting is repeated below.
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                // The tab pane fills the browser panel, which the browser views inside it then
                // use.
                tabPane.setBounds(0, 0, browserPanel.getBounds().width,
                        browserPanel.getBounds().height);
                browserPanel.add(tabPane);
                mainPanel.add(closeButtonPanel, JLayeredPane.DRAG_LAYER);
                mainPanel.add(browserPanel, JLayeredPane.DEFAULT_LAYER);
                mainPanel.add(statusBarPanel, JLayeredPane.DRAG_LAYER);
                mainPanel.add(openBookPopUpPanel, JLayeredPane.DRAG_LAYER);
                // Loader animation sits on the drag layer above the browser until the LoaderHider
                // thread started below handles it.
                AnimatedLoader animatedLoader = new AnimatedLoader(3, 8, 6, 18, 0, 20);
                animatedLoader.setAnimation();
                animatedLoader.setBounds(5, -25, mainPanel.getWidth(), mainPanel.getHeight());
                mainPanel.add(animatedLoader, JLayeredPane.DRAG_LAYER);
                animatedLoader.setVisible(true);
                frame.add(mainPanel);

                frame.revalidate();
                frame.repaint();
                // setUndecorated must run while the frame is not yet displayable, otherwise Swing
                // throws IllegalComponentStateException, so the frame must not have been shown
                // before this point.
                frame.setUndecorated(true);
                frame.setResizable(false);
                frame.setFocusable(true);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setLocationRelativeTo(null);

                try {
                    whiteListedApplications.size();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    ExceptionLogger.logExceptionWithMethodName(exception, logger);
                    exceptionDetails.add(exception.getMessage() + ",");
                    if (exceptionDetails.size() > 0) {
                        globalClass.getConditionsApiCall().setApiConditions(2,
                                exceptionDetails, logger);

                    }
                }
                // Splash screens are closed once the main window is built.
                splashScreenForSecureBrowser.dispose();
                splashScreenForSecureBrowserWith125.dispose();
                frame.setFocusable(true);
                // Enters full-screen, then leaves it after a one-second sleep; the sleep runs on
                // the event dispatch thread, so the window neither paints nor takes input for that
                // second. Afterwards the frame is windowed until the keeper thread or a URL
                // handler restores full-screen.
                GlobalClass.device.setFullScreenWindow(frame);
                frame.setFocusable(true);
                try {

                    Thread.sleep(1000);
                } catch (InterruptedException exception) {
                    ExceptionLogger.logExceptionWithMethodName(exception, logger);
                    exception.printStackTrace();
                }
                GlobalClass.device.setFullScreenWindow(null);
                frame.setFocusable(true);
                frame.setVisible(true);
                frame.repaint();
                frame.revalidate();
                // LoaderHider receives the browser list and the loader and runs on its own thread.
                new Thread(new LoaderHider(this, animatedLoader, frame, browserObjects, logger,
                        exceptionDetails, globalClass)).start();
                // Main URL is loaded only after all listeners and callbacks on browser 0 are
                // registered, so its first load events are handled.
                browserObjects.get(0).navigation().loadUrl(url);
                // Prints the DevTools URL, present only when the engine was configured for remote
                // debugging.
                browserObjects.get(0).devTools().remoteDebuggingUrl().
                        ifPresent(remoteDebuggingUrl -> System.out.println(remoteDebuggingUrl));
            });
            // Runs on the calling thread, before or after the event-thread block above.
            System.out.println("Number of Browser Objects created ----------" + browserObjects.size());
            // Any screen-capture request is answered with the first screen and audio capture,
            // without asking; an empty screen list would throw here. The first request also starts
            // the keeper thread, so periodic full-screen restore begins only after the page asks
            // to capture the screen.
            browserObjects.get(0).set(StartCaptureSessionCallback.class, (params, tell) -> {
                System.out.println("Capture session request received .");
                CaptureSources sources = params.sources();
                CaptureSource screen = sources.screens().get(0);
                tell.selectSource(screen, AudioCaptureMode.CAPTURE);
                System.out.println("Capture session request granted .");
                try {
                    if (fullScreenKeeperThread.getState() == Thread.State.NEW) {
                        fullScreenKeeperThread.start();
                    }
                } catch (Exception exception) {
                    exception.getLocalizedMessage();
                    exceptionDetails.add(exception.getMessage() + ",");
                }
            });
            //Loading URLs for each browser
            for (int j = 1; j < numberOfWhiteListedTabs + 1; j++) {
                browserObjects.get(j).navigation().loadUrl(whiteListedUrls.get(j));
            }
        } else {
            // Single-tab branch: one browser shows the main URL, with the same alert, file,
            // routing and API handling as browser 0 in the tabbed branch.
            Browser browser = engine.newBrowser();
            // Same alert pop-up handling as the tabbed branch, including the keeper-thread and
            // application-list test for restoring full-screen.
            browser.on(ConsoleMessageReceived.class, event -> {
                ConsoleMessage consoleMessage = event.consoleMessage();
                String message = consoleMessage.message();
                if (message.toLowerCase().contains("SecureBrowserConsoleMessage".toLowerCase())) {
                    if (fullScreenKeeperThread.getState() != Thread.State.NEW &&
                            (globalClass.getWhiteListedApplications().length() == 0 ||
                                    globalClass.getWhiteListedApplications().toLowerCase().equals("pdfviewer"))) {
                        GlobalClass.device.setFullScreenWindow(null);
                        frame.setAlwaysOnTop(true);
                        frame.setFocusable(true);
                        openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,
                                message.replace("SecureBrowserConsoleMessage: ", ""),
                                new AbsolutePath().get() + "/info.png", true, logger));
                        if (!(message.replace("SecureBrowserConsoleMessage: ", "").toLowerCase().equals("null")) &&
                                !(message.replace("SecureBrowserConsoleMessage: ", "").
                                        toLowerCase().equals(""))) {
                            openBookPopUpPanel.setVisible(true);
                        } else {
                            openBookPopUpPanel.setVisible(false);
                        }
                        GlobalClass.device.setFullScreenWindow(frame);
                        frame.setVisible(true);
                        frame.setAlwaysOnTop(true);
                        frame.setFocusable(true);
                    } else {
                        GlobalClass.device.setFullScreenWindow(null);
                        frame.setAlwaysOnTop(true);
                        frame.setFocusable(true);
                        openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,
                                message.replace("SecureBrowserConsoleMessage: ", ""),
                                new AbsolutePath().get() + "/info.png", true, logger));
                        if (!(message.replace("SecureBrowserConsoleMessage: ", "").toLowerCase().
                                equals("null")) &&
                                !(message.replace("SecureBrowserConsoleMessage: ", "").
                                        toLowerCase().equals(""))) {
                            openBookPopUpPanel.setVisible(true);
                        } else {
                            openBookPopUpPanel.setVisible(false);
                        }
                        GlobalClass.device.setFullScreenWindow(null);
                        frame.setVisible(true);
                        frame.setAlwaysOnTop(false);
                    }
                }

            });
            // Same file chooser rules as the tabbed branch: outside applications allowed means no
            // full-screen change, otherwise leave full-screen for the dialog and restore it
            // afterwards.
            browser.set(OpenFileCallback.class, (params, tell) -> {
                if (globalClass.getWhiteListedApplications().length() != 0 &&
                        !globalClass.getWhiteListedApplications().toLowerCase().equals("pdfviewer")) {
                    SwingUtilities.invokeLater(() -> {
                        JFileChooser fileChooser = new JFileChooser();
                        fileChooser.setDialogTitle("Secure Browser");
                        int result = fileChooser.showOpenDialog(frame);
                        SwingUtilities.invokeLater(() -> {
                            if (result == JFileChooser.APPROVE_OPTION) {
                                File selectedFile = fileChooser.getSelectedFile();
                                String filePath = selectedFile.getAbsolutePath();
                                // Allowed extensions are pdf, jpeg, jpg, png, xls, xlsx, doc and
                                // docx, tested on the lower-cased path.
                                if (!filePath.toLowerCase().endsWith(".pdf") &&
                                        !filePath.toLowerCase().endsWith(".jpeg") &&
                                        !filePath.toLowerCase().endsWith(".jpg") &&
                                        !filePath.toLowerCase().endsWith(".png") &&
                                        !filePath.toLowerCase().endsWith(".xls") &&
                                        !filePath.toLowerCase().endsWith(".xlsx") &&
                                        !filePath.toLowerCase().endsWith(".doc") &&
                                        !filePath.toLowerCase().endsWith(".docx")) {
                                    openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,
                                            "Please select a valid file.", new AbsolutePath().get() + "/info.png",
                                            true, logger));
                                    openBookPopUpPanel.setVisible(true);
                                    tell.cancel();
                                } else {
                                    tell.open(selectedFile.toPath());
                                }
                            }
                            if (result == JFileChooser.CANCEL_OPTION) {
                                tell.cancel();
                            }
                        });
                    });
                } else {
                    // Full-screen and always-on-top are dropped first so the modal chooser can
                    // appear over the frame.
                    GlobalClass.device.setFullScreenWindow(null);
                    frame.setAlwaysOnTop(false);
                    SwingUtilities.invokeLater(() -> {
                        JFileChooser fileChooser = new JFileChooser();
                        fileChooser.setDialogTitle("Secure Browser");
                        int result = fileChooser.showOpenDialog(frame);
                        SwingUtilities.invokeLater(() -> {
                            if (result == JFileChooser.APPROVE_OPTION) {
                                File selectedFile = fileChooser.getSelectedFile();
                                String filePath = selectedFile.getAbsolutePath();
                                if (!filePath.toLowerCase().endsWith(".pdf") &&
                                        !filePath.toLowerCase().endsWith(".jpeg") &&
                                        !filePath.toLowerCase().endsWith(".jpg") &&
                                        !filePath.toLowerCase().endsWith(".png") &&
                                        !filePath.toLowerCase().endsWith(".xls") &&
                                        !filePath.toLowerCase().endsWith(".xlsx") &&
                                        !filePath.toLowerCase().endsWith(".doc") &&
                                        !filePath.toLowerCase().endsWith(".docx")) {
                                    GlobalClass.device.setFullScreenWindow(null);
                                    frame.setAlwaysOnTop(true);
                                    frame.setFocusable(true);
                                    openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,
                                            "Please select a valid file.",
                                            new AbsolutePath().get() + "/info.png", true, logger));
                                    openBookPopUpPanel.setVisible(true);
                                    GlobalClass.device.setFullScreenWindow(frame);
                                    frame.setVisible(true);
                                    frame.setAlwaysOnTop(true);
                                    frame.setFocusable(true);
                                    tell.cancel();
                                } else {
                                    tell.open(selectedFile.toPath());
                                }
                            }
                            if (result == JFileChooser.CANCEL_OPTION) {
                                tell.cancel();
                            }
                            // Restores always-on-top full-screen whether the user approved or
                            // cancelled.
                            frame.setAlwaysOnTop(true);
                            frame.repaint();
                            frame.revalidate();
                            frame.setFocusable(true);
                            GlobalClass.device.setFullScreenWindow(frame);
                            frame.setVisible(true);
                            frame.setAlwaysOnTop(true);
                            frame.setFocusable(true);
                        });
                    });
                }
            });

            // Same three injection points for the window.alert override as the tabbed branch.
            browser.navigation().on(NavigationFinished.class, event -> {
                try {
                    browser.frames().forEach(browserFrame -> {
                        System.out.println("Injecting into frame: " + browser.url());
                        browserFrame.executeJavaScript("window.alert=function(message){console.log" +
                                "('SecureBrowserConsoleMessage: '+message);};");
                    });
                } catch (Exception exception) {
                    ExceptionLogger.logExceptionWithMethodName(exception, logger);
                    System.out.println(exception.getLocalizedMessage());
                }
            });
            browser.navigation().on(LoadStarted.class, event -> {
                try {
                    browser.frames().forEach(browserFrame -> {
                        System.out.println("Injecting into frame: " + browser.url());
                        browserFrame.executeJavaScript("window.alert=function(message){console.log" +
                                "('SecureBrowserConsoleMessage: '+message);};");
                    });
                } catch (Exception exception) {
                    ExceptionLogger.logExceptionWithMethodName(exception, logger);
                    System.out.println(exception.getLocalizedMessage());
                }
            });
            browser.navigation().on(LoadFinished.class, event -> {
                try {
                    browser.frames().forEach(browserFrame -> {
                        System.out.println("Injecting into frame: " + browser.url());
                        browserFrame.executeJavaScript("window.alert=function(message){console.log" +
                                "('SecureBrowserConsoleMessage: '+message);};");
                    });
                } catch (Exception exception) {
                    ExceptionLogger.logExceptionWithMethodName(exception, logger);
                    System.out.println(exception.getLocalizedMessage());
                }
                // Same URL routing as browser 0 in the tabbed branch: test pages, /missing.html,
                // then login-type pages.
                if (browser.url().trim().toLowerCase().contains("/test") &&
                        !browser.url().trim().toLowerCase().contains("/instructions")
                        && !browser.url().trim().toLowerCase().contains("/endtest") &&
                        !browser.url().trim().toLowerCase().contains("/testsummary")) {
                    try {
                        try {
                            // Server time is refreshed on every test-page load; the timer starts
                            // only once.
                            globalClass.setServerTime(globalClass.getServerTimeApiCall().
                                    getServerTime(logger));
                            if (!globalClass.isServerTimeStarted()) {
                                new ServerTimer(globalClass.getServerTime(), timeLabel, logger);
                                globalClass.setServerTimeStarted(true);
                            }
                        } catch (Exception exception) {
                            ExceptionLogger.logExceptionWithMethodName(exception, logger);
                            System.out.println("Failed to obtain the Server Time.");
                        }
                        closeButton.setVisible(false);
                        timeLabel.setVisible(true);
                        headingForTimeLabel.setVisible(true);
                        // Marks that a test page has loaded; the watcher tasks are given this
                        // object.
                        singleInstance = true;
                        if (globalClass.getWhiteListedApplications().toLowerCase().contains("pdfviewer")) {
                            openPdfButton.setVisible(true);
                        }
                        // Outside applications other than exactly "pdfviewer" leave the frame
                        // windowed and not always-on-top.
                        if (globalClass.getWhiteListedApplications().length() != 0 &&
                                !globalClass.getWhiteListedApplications().toLowerCase().equals("pdfviewer")) {
                            GlobalClass.device.setFullScreenWindow(null);
                            frame.setAlwaysOnTop(false);
                        } else {
                            frame.setAlwaysOnTop(true);
                            frame.repaint();
                            frame.revalidate();
                            frame.setFocusable(true);
                            GlobalClass.device.setFullScreenWindow(frame);
                            frame.setFocusable(true);
                            frame.setVisible(true);
                            frame.repaint();
                            frame.revalidate();
                        }
                        // Starts the in-test instance watch and flips the shared flag, as in the
                        // tabbed branch.
                        if (globalClass.isTimeTaskStartedForInstanceCheck()) {
                            Timer timer = new Timer();
                            TimerTask task = new SingleInstanceWatch(this, globalClass, frame, logger, timer);
                            timer.scheduleAtFixedRate(task, 0, 10000);
                            globalClass.setTimeTaskStartedForInstanceCheck(false);
                        }
                    } catch (Exception exception) {
                        ExceptionLogger.logExceptionWithMethodName(exception, logger);
                        exception.printStackTrace();
                        exceptionDetails.add(exception.getMessage() + ",");
                        if (exceptionDetails.size() > 0) {
                            globalClass.getConditionsApiCall().setApiConditions(2,
                                    exceptionDetails, logger);

                        }
                    }
                } else if (browser.url().trim().toLowerCase().contains("/missing.html")) {
                    // Ends the process when the missing page loads.
                    frame.dispose();
                    System.exit(0);
                } else if (browser.url().trim().toLowerCase().contains("/login") ||
                        browser.url().trim().toLowerCase().contains("/testsummary") ||
                        browser.url().trim().toLowerCase().contains("/instructions") ||
                        browser.url().trim().toLowerCase().contains("/endtest")) {
                    try {
                        closeButton.setVisible(true);
                        timeLabel.setVisible(false);
                        headingForTimeLabel.setVisible(false);
                        // Starts the before-launch instance watch when the shared flag is false
                        // and sets it true.
                        if (!globalClass.isTimeTaskStartedForInstanceCheck()) {
                            Timer timer = new Timer();
                            TimerTask task = new SingleInstanceBeforeLaunchWatch(this, globalClass, frame, timer);
                            timer.scheduleAtFixedRate(task, 0, 10000);
                            globalClass.setTimeTaskStartedForInstanceCheck(true);
                        }
                    } catch (Exception exception) {
                        exceptionDetails.add(exception.getMessage() + ",");
                        if (exceptionDetails.size() > 0) {
                            globalClass.getConditionsApiCall().setApiConditions(2,
                                    exceptionDetails, logger);
                        }
                    }
                }
                // Creates the API helpers once, bound to this browser, then sends conditions 1 and
                // 4 once and condition 3 on every /instructions load.
                if (browser.url().trim().toLowerCase().contains("/instructions")) {
                    if (!globalClass.isLocalStorageDataFetched()) {
                        globalClass.setConditionsApiCall(
                                new ConditionsApiCall(engine, browser, jsonObject, exceptionDetails, globalClass));
                        globalClass.setServerTimeApiCall(
                                new ServerTimeApiCall(engine, browser, jsonObject, globalClass));
                        globalClass.setLocalStorageDataFetched(true);
                    }
                    try {
                        GlobalClass.apiCall = true;
                        globalClass.setApiCallBrowser(browser);
                        globalClass.setApiCallEngine(engine);
                        if (!globalClass.isApiCalled()) {
                            globalClass.getConditionsApiCall().
                                    setApiConditions(1, exceptionDetails, logger);
                            globalClass.getConditionsApiCall().
                                    setApiConditions(4, exceptionDetails, logger);
                            globalClass.setApiCalled(true);
                        }
                        globalClass.getConditionsApiCall().
                                setApiConditions(3, exceptionDetails, logger);
                    } catch (Exception exception) {
                        ExceptionLogger.logExceptionWithMethodName(exception, logger);
                        exception.printStackTrace();
                        exceptionDetails.add(exception.getMessage() + ",");
                        if (exceptionDetails.size() > 0) {
                            globalClass.getConditionsApiCall().
                                    setApiConditions(2, exceptionDetails, logger);
                        }
                    }
                }
            });
            // Builds the single-tab window on the event dispatch thread; any exception in setup is
            // reported with code 2.
            SwingUtilities.invokeLater(() -> {
                try {

                    JTabbedPaneWithCloseIcons tabPane = new JTabbedPaneWithCloseIcons();
                    BrowserView view = BrowserView.newInstance(browser);
                    view.setBounds(0, 0, browserPanel.getBounds().width,
                            browserPanel.getBounds().height);
                    // Only ASSESSMENT TAB and NOTES exist, so the pop-up callback below treats a
                    // count of 2 as "no pop-up tab yet".
                    tabPane.addTabWithoutCloseButton("ASSESSMENT TAB", view);
                    tabPane.addTabWithoutCloseButton("NOTES", scrollPane);
                    tabPane.setBounds(0, 0, browserPanel.getBounds().width,
                            browserPanel.getBounds().height);
                    // Inserted at child index 0 of the browser panel.
                    browserPanel.add(tabPane, 0);
                    mainPanel.add(closeButtonPanel, JLayeredPane.DRAG_LAYER);
                    mainPanel.add(browserPanel, JLayeredPane.DEFAULT_LAYER);
                    mainPanel.add(statusBarPanel, JLayeredPane.DRAG_LAYER);
                    mainPanel.add(openBookPopUpPanel, JLayeredPane.DRAG_LAYER);
                    // Loader covering the browser; in this branch it is hidden by the
                    // load-progress listener rather than a separate thread.
                    AnimatedLoader animatedLoader = new AnimatedLoader(3, 8, 5, 18, 0, 30);
                    animatedLoader.setAnimation();
                    animatedLoader.setBounds(5, -25, mainPanel.getWidth(), mainPanel.getHeight());
                    mainPanel.add(animatedLoader, JLayeredPane.DRAG_LAYER);
                    frame.add(mainPanel);
                    // As in the tabbed branch, the frame must not be displayable yet for
                    // setUndecorated to succeed.
                    frame.setUndecorated(true);
                    frame.setResizable(false);
                    frame.setFocusable(true);
                    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                    frame.setLocationRelativeTo(null);
                    try {
                        // Hides the loader when loading reports completion.
                        browser.navigation().on(LoadProgressChanged.class, event -> {
                            try {
                                // The cast truncates, so only a progress of 1 or more gives 1;
                                // e.g. 0.95 becomes 0 and the loader stays up.
                                int progress = (int) event.progress();
                                System.out.println("Loading Progress: " + progress + "%");
                                if (progress == 1) {
                                    SwingUtilities.invokeLater(() -> animatedLoader.setVisible(false));
                                    frame.revalidate();
                                    frame.repaint();
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                ExceptionLogger.logExceptionWithMethodName(exception, logger);
                                exceptionDetails.add(exception.getMessage() + ",");
                                if (exceptionDetails.size() > 0) {
                                    globalClass.getConditionsApiCall()
                                            .setApiConditions(2, exceptionDetails, logger);
                                }
                            }
                        });
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        ExceptionLogger.logExceptionWithMethodName(exception, logger);
                        exceptionDetails.add(exception.getMessage() + ",");
                        if (exceptionDetails.size() > 0) {
                            globalClass.getConditionsApiCall()
                                    .setApiConditions(2, exceptionDetails, logger);
                        }
                    }
                    // Main URL load starts here; the capture and pop-up callbacks below are set
                    // after the call.
                    browser.navigation().loadUrl(url);
                    openPdfButton.addActionListener(new PdfViewerButtonListener(this, globalClass, frame, engine,
                            tabPane, openBookPopUpPanel, mainPanel, logger));
                    browser.devTools().remoteDebuggingUrl().ifPresent(remoteDebuggingUrl -> System.out.println(remoteDebuggingUrl));
                    // Capture requests select the first screen with audio, start the keeper thread
                    // on the first request and set the security-thread status on macApplications
                    // on each one.
                    browser.set(StartCaptureSessionCallback.class, (params, tell) -> {
                        CaptureSources sources = params.sources();
                        CaptureSource screen = sources.screens().get(0);
                        tell.selectSource(screen, AudioCaptureMode.CAPTURE);
                        try {
                            if (fullScreenKeeperThread.getState() == Thread.State.NEW) {
                                fullScreenKeeperThread.start();
                            }
                            macApplications.setSecurityThreadStatus(true);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            exceptionDetails.add(exception.getMessage() + ",");
                        }
                    });
                    // Pop-ups become a single OPEN-BOOK-TAB and get their own alert pop-up
                    // handling and script injection, so alerts inside the pop-up also reach the
                    // exam window.
                    browser.set(OpenPopupCallback.class, (params -> {
                        System.out.println(params);
                        Browser popUpBrowser = params.popupBrowser();
                        BrowserView popUpBrowserView = BrowserView.newInstance(popUpBrowser);
                        // Same console pop-up rules as the main browser: prefix stripped, "null"
                        // or empty text hides the panel, and the keeper-thread and
                        // application-list test decides whether full-screen returns.
                        popUpBrowser.on(ConsoleMessageReceived.class, event -> {
                            ConsoleMessage consoleMessage = event.consoleMessage();
                            String message = consoleMessage.message();
                            if (message.toLowerCase().contains("SecureBrowserConsoleMessage".toLowerCase())) {
                                if (fullScreenKeeperThread.getState() != Thread.State.NEW &&
                                        (globalClass.getWhiteListedApplications().length() == 0 ||
                                                globalClass.getWhiteListedApplications().toLowerCase().equals("pdfviewer"))) {
                                    GlobalClass.device.setFullScreenWindow(null);
                                    frame.setAlwaysOnTop(true);
                                    frame.setFocusable(true);
                                    openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,
                                            message.replace("SecureBrowserConsoleMessage: ", ""),
                                            new AbsolutePath().get() + "/info.png", true, logger));
                                    if (!(message.replace("SecureBrowserConsoleMessage: ", "").toLowerCase().equals("null")) &&
                                            !(message.replace("SecureBrowserConsoleMessage: ", "").
                                                    toLowerCase().equals(""))) {
                                        openBookPopUpPanel.setVisible(true);
                                    } else {
                                        openBookPopUpPanel.setVisible(false);
                                    }
                                    GlobalClass.device.setFullScreenWindow(frame);
                                    frame.setVisible(true);
                                    frame.setAlwaysOnTop(true);
                                    frame.setFocusable(true);
                                } else {
                                    GlobalClass.device.setFullScreenWindow(null);
                                    frame.setAlwaysOnTop(true);
                                    frame.setFocusable(true);
                                    openBookPopUpPanel.add(NewPopUp.showPopUp(frame, mainPanel,
                                            message.replace("SecureBrowserConsoleMessage: ", ""),
                                            new AbsolutePath().get() + "/info.png", true, logger));
                                    if (!(message.replace("SecureBrowserConsoleMessage: ", "").toLowerCase().equals("null"))
                                            && !(message.replace("SecureBrowserConsoleMessage: ", "").
                                            toLowerCase().equals(""))) {
                                        openBookPopUpPanel.setVisible(true);
                                    } else {
                                        openBookPopUpPanel.setVisible(false);
                                    }
                                    GlobalClass.device.setFullScreenWindow(null);
                                    frame.setVisible(true);
                                    frame.setAlwaysOnTop(false);
                                }
                            }

                        });
                        // Injects the alert override into every pop-up frame on load finished,
                        // load started and navigation finished.
                        popUpBrowser.navigation().on(LoadFinished.class, event -> {
                            try {
                                popUpBrowser.frames().forEach(browserFrame -> {
                                    System.out.println("Injecting into frame: " + popUpBrowser.url());
                                    browserFrame.executeJavaScript("window.alert=function(message){console.log" +
                                            "('SecureBrowserConsoleMessage: '+message);};");
                                });
                            } catch (Exception exception) {
                                ExceptionLogger.logExceptionWithMethodName(exception, logger);
                                System.out.println(exception.getLocalizedMessage());
                            }
                        });
                        popUpBrowser.navigation().on(LoadStarted.class, event -> {
                            try {
                                popUpBrowser.frames().forEach(browserFrame -> {
                                    System.out.println("Injecting into frame: " + popUpBrowser.url());
                                    browserFrame.executeJavaScript("window.alert=function(message){console.log" +
                                            "('SecureBrowserConsoleMessage: '+message);};");
                                });
                            } catch (Exception exception) {
                                ExceptionLogger.logExceptionWithMethodName(exception, logger);
                                System.out.println(exception.getLocalizedMessage());
                            }
                        });
                        popUpBrowser.navigation().on(NavigationFinished.class, event -> {
                            try {
                                popUpBrowser.frames().forEach(browserFrame -> {
                                    System.out.println("Injecting into frame: " + popUpBrowser.url());
                                    browserFrame.executeJavaScript("window.alert=function(message){console.log" +
                                            "('SecureBrowserConsoleMessage: '+message);};");
                                });
                            } catch (Exception exception) {
                                ExceptionLogger.logExceptionWithMethodName(exception, logger);
                                System.out.println(exception.getLocalizedMessage());
                            }
                        });
                        // Two tabs mean no pop-up tab yet, so the pop-up is added; otherwise the
                        // last tab, the previous pop-up, is removed and replaced.
                        if (tabPane.getTabCount() == 2) {
                            try {
                                tabPane.addTab("OPEN-BOOK-TAB", popUpBrowserView);
                                tabPane.setSelectedIndex(tabPane.getTabCount() - 1);
                            } catch (Exception exception) {
                                ExceptionLogger.logExceptionWithMethodName(exception, logger);
                                exceptionDetails.add(exception.getMessage() + ",");
                                if (exceptionDetails.size() > 0) {
                                    globalClass.getConditionsApiCall()
                                            .setApiConditions(2, exceptionDetails, logger);
                                }
                            }
                        } else {
                            try {
                                tabPane.remove(tabPane.getTabCount() - 1);
                                tabPane.addTab("OPEN-BOOK-TAB", popUpBrowserView);
                                tabPane.setSelectedIndex(tabPane.getTabCount() - 1);
                            } catch (Exception exception) {
                                ExceptionLogger.logExceptionWithMethodName(exception, logger);
                                exceptionDetails.add(exception.getMessage() + ",");
                                if (exceptionDetails.size() > 0) {
                                    globalClass.getConditionsApiCall()
                                            .setApiConditions(2, exceptionDetails, logger);
                                }
                            }
                        }
                        // Pop-ups opened from within the pop-up are suppressed, so at most one
                        // level is shown.
                        popUpBrowser.set(CreatePopupCallback.class, creation ->
                                CreatePopupCallback.Response.suppress());
                        return OpenPopupCallback.Response.proceed();
                    }));
                    System.out.println(whiteListedApplications.size());
                    try {
                        whiteListedApplications.size();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        ExceptionLogger.logExceptionWithMethodName(exception, logger);
                        exceptionDetails.add(exception.getMessage() + ",");
                        if (exceptionDetails.size() > 0) {
                            globalClass.getConditionsApiCall().
                                    setApiConditions(2, exceptionDetails, logger);

                        }
                    }
                    // Closes the splash screens, then enters full-screen and leaves it after a
                    // one-second sleep on the event dispatch thread, leaving the frame windowed
                    // and visible.
                    splashScreenForSecureBrowser.dispose();
                    splashScreenForSecureBrowserWith125.dispose();
                    frame.setFocusable(true);
                    GlobalClass.device.setFullScreenWindow(frame);
                    frame.setFocusable(true);
                    try {

                        Thread.sleep(1000);
                    } catch (InterruptedException exception) {
                        ExceptionLogger.logExceptionWithMethodName(exception, logger);
                        exception.printStackTrace();
                    }
                    GlobalClass.device.setFullScreenWindow(null);
                    frame.setFocusable(true);
                    frame.setVisible(true);
                    frame.repaint();
                    frame.revalidate();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    ExceptionLogger.logExceptionWithMethodName(exception, logger);
                    exceptionDetails.add(exception.getMessage() + ",");
                    if (exceptionDetails.size() > 0) {
                        globalClass.getConditionsApiCall().
                                setApiConditions(2, exceptionDetails, logger);

                    }
                }
            });
            // On Linux only, and only in the single-tab branch, every finished navigation whose
            // URL lacks "login" creates a new LinuxKeyBoard and calls disable(); this listener is
            // registered from the calling thread.
            if (System.getProperty("os.name").toLowerCase().contains("linux")) {
                Navigation navigation = browser.navigation();
                navigation.on(NavigationFinished.class, event -> {
                    if (!(event.url().toLowerCase().contains("login"))) {
                        LinuxKeyBoard keyBoard = new LinuxKeyBoard();
                        keyBoard.disable();
                    }
                });
            }
        }
    }
}
