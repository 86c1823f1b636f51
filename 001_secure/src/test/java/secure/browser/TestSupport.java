/*
 * Provides helpers for the window and start tests. A security manager turns System.exit into a
 * recorded status and an exception. Each panel is a Java source server run as its own process,
 * whose printed lines are collected. BrowserWindow builds the browser window through
 * WhiteListedTabs.open. Swing helpers find components, press dialog buttons and pick files in
 * choosers. Browser and Swing events arrive on other threads, so the helpers poll with waitFor
 * instead of assuming an order. exitStatus, the shared panel and user.home are static or global,
 * so they hold for every test in the JVM.
 */
package secure.browser;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.json.simple.JSONObject;

/** Shared by the tests of both parts: the stand-in panel, the browser window, exits and dialogs. */
public class TestSupport {

    /**
     * Passed wherever production methods take a logger.
     */
    public static final Logger LOGGER = Logger.getLogger("test");
    /**
     * Written by the thread that called System.exit and polled by the test thread, hence volatile.
     * null means no exit has been seen since the last reset.
     */
    public static volatile Integer exitStatus;

    static {
        // System.exit is recorded and refused, so that the exit paths can be tested
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission. Without this override, installing the manager would
            // refuse file, network and property access.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // JFrame.setDefaultCloseOperation asks too, and surefire's own exit is let through
                StackTraceElement[] stack = Thread.currentThread().getStackTrace();
                // An exit is only recorded when Runtime is on the stack, which leaves checks that
                // do not come from a real exit alone.
                if (Arrays.stream(stack).noneMatch(frame -> frame.getClassName().equals("java.lang.Runtime"))
                        || Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith("org.apache.maven.surefire"))) {
                    return;
                }
                // Recorded before the throw, so a test waiting on exitStatus sees it even though
                // the exiting call unwinds with the exception. inBackground and click swallow that
                // exception.
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
    }

    /** A running stand-in panel (stubs/ExamServer.java) and the lines it printed. */
    public static class Panel {
        public final Process process;
        public final String url;
        /**
         * The reader thread appends while tests read sizes and sublists, so a copy-on-write list
         * is used.
         */
        public final List<String> output = new CopyOnWriteArrayList<>();

        Panel(int port, String version) throws Exception {
            // Resolved against the working directory and run with the java launcher of this JVM in
            // single-file source mode.
            String stub = new File("../stubs/ExamServer.java").getAbsolutePath();
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", stub, "" + port, version)
                    .redirectErrorStream(true).start();
            url = "http://127.0.0.1:" + port + "/";
            // A daemon thread, so reading the panel's output never keeps the JVM alive.
            Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(process.getInputStream())).lines().forEach(output::add));
            reader.setDaemon(true);
            reader.start();
            // The panel counts as ready once it prints a line starting with "Exam server";
            // start-up may take up to 30 s.
            waitFor(() -> output.stream().anyMatch(line -> line.startsWith("Exam server")), 30000);
        }

        public void stop() {
            process.destroy();
        }
    }

    private static Panel panel;

    /** The panel the window tests share, on port 18086. */
    public static synchronized Panel panel() throws Exception {
        if (panel == null) {
            panel = new Panel(18086, "1.0.0");
            Runtime.getRuntime().addShutdownHook(new Thread(panel::stop));
        }
        return panel;
    }

    /**
     * Each call starts another process, which the caller must stop.
     */
    public static Panel startPanel(int port, String version) throws Exception {
        return new Panel(port, version);
    }

    public static JSONObject config(String url, String whiteListedURL, String whiteListedApplications) {
        JSONObject json = new JSONObject();
        json.put("url", url);
        json.put("whiteListedURL", whiteListedURL);
        json.put("whiteListedApplications", whiteListedApplications);
        return json;
    }

    /** The browser window as WhiteListedTabs.open builds it for the start. */
    public static class BrowserWindow {
        public final Engine engine = Engine.newInstance(RenderingMode.HARDWARE_ACCELERATED);
        public final JFrame frame = new JFrame();
        public final GlobalClass globalClass;
        public final WhiteListedTabs tabs = new WhiteListedTabs();

        BrowserWindow(String url, String whiteListedURL, String whiteListedApplications) {
            globalClass = new GlobalClass(url, whiteListedURL, whiteListedApplications, "1.0.0");
            // The same splash object is passed for both splash parameters of open.
            SplashScreenForSecureBrowserWith125 splash = new SplashScreenForSecureBrowserWith125(url, LOGGER);
            // An empty list string splits into one empty string, not an empty list, so an empty
            // whitelist reaches open as [""].
            tabs.open(engine, frame, url, new ArrayList<>(Arrays.asList(whiteListedURL.split(","))),
                    Arrays.asList(whiteListedApplications.split(",")), globalClass,
                    config(url, whiteListedURL, whiteListedApplications), new ArrayList<>(), splash, splash,
                    LOGGER, new MacApplications());
            // Open counts as done when the frame is visible and its first view has a non-empty
            // URL, within 20 s.
            waitFor(() -> frame.isVisible() && !views().isEmpty() && !views().get(0).browser().url().isEmpty(), 20000);
        }

        public JTabbedPane tabbedPane() {
            return find(frame, JTabbedPane.class).get(0);
        }

        public List<BrowserView> views() {
            return find(frame, BrowserView.class);
        }

        /**
         * Waits for the exact URL, then lets the page's events settle.
         */
        public void load(String url) {
            views().get(0).browser().navigation().loadUrl(url);
            waitFor(() -> views().get(0).browser().url().equals(url), 10000);
            idle();
        }

        public void close() {
            onEdt(frame::dispose);
            engine.close();
        }
    }

    /** Finds the start's window: a showing frame holding the engine's view of the panel. */
    public static JFrame startedWindow(String url) {
        JFrame[] window = new JFrame[1];
        waitFor(() -> Arrays.stream(Frame.getFrames()).anyMatch(frame -> {
            if (frame instanceof JFrame && frame.isShowing() && find((JFrame) frame, BrowserView.class).stream()
                    .anyMatch(view -> view.browser().url().equals(url))) {
                window[0] = (JFrame) frame;
            }
            return window[0] != null;
        }), 30000);
        return window[0];
    }

    public static JButton button(BrowserWindow window, String text) {
        // Throws NoSuchElementException when no button has the text.
        return find(window.frame, JButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    /** Picks the file in the chooser that the window opened, or cancels it when file is null. */
    public static void choose(File file) {
        // The chooser may open after this is called, so the helper first waits for a showing
        // window that holds one.
        waitFor(() -> Arrays.stream(Window.getWindows())
                .anyMatch(w -> w.isShowing() && !find((Container) w, JFileChooser.class).isEmpty()), 10000);
        JFileChooser chooser = Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                .flatMap(w -> find((Container) w, JFileChooser.class).stream()).findFirst().orElseThrow();
        onEdt(() -> {
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }

    public static BrowserWindow openWindow(String url, String whiteListedURL, String whiteListedApplications) {
        return new BrowserWindow(url, whiteListedURL, whiteListedApplications);
    }

    /**
     * Polls every 50 ms on the calling thread and fails with an AssertionError once the deadline
     * passes. The last check may come up to about 50 ms late.
     */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + millis + " ms");
            }
            sleep(50);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the engine's events and the Swing events queued by them run. */
    public static void idle() {
        sleep(300);
        onEdt(() -> { });
    }

    /**
     * invokeAndWait throws an Error when called on the event thread, so this must be called from
     * other threads. Exceptions from the runnable arrive wrapped in RuntimeException.
     */
    public static void onEdt(Runnable runnable) {
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Depth-first over the children, a parent before its own children. The container passed in is
     * never itself a match.
     */
    public static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    /** The showing label whose text holds the given text, or null. */
    public static JLabel label(Container container, String text) {
        return find(container, JLabel.class).stream()
                .filter(label -> label.isShowing() && label.getText() != null && label.getText().contains(text))
                .findFirst().orElse(null);
    }

    /**
     * Sends a single MOUSE_CLICKED at (1,1) straight to the component, which reaches mouse
     * listeners such as those on labels. A button's action is not fired this way.
     */
    public static void click(Component component) {
        onEdt(() -> {
            try {
                component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), 0, 1, 1, 1, false));
            } catch (SecurityException exit) {
                // System.exit, recorded in exitStatus
            }
        });
    }

    /** Waits for a showing dialog that holds the text. */
    public static JDialog dialog(String text) {
        JDialog[] found = new JDialog[1];
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && find((JDialog) window, JOptionPane.class).stream()
                        .anyMatch(pane -> String.valueOf(pane.getMessage()).contains(text))) {
                    found[0] = (JDialog) window;
                    return true;
                }
            }
            return false;
        }, 20000);
        return found[0];
    }

    public static boolean dialogShowing() {
        return Arrays.stream(Window.getWindows()).anyMatch(window -> window instanceof JDialog && window.isShowing());
    }

    /** Presses the dialog's button with the given text. */
    public static void press(JDialog dialog, String buttonText) {
        AbstractButton button = find(dialog, AbstractButton.class).stream()
                .filter(b -> buttonText.equals(b.getText())).findFirst().orElseThrow();
        onEdt(button::doClick);
    }

    /** Runs the code on a new thread, for code that blocks in a modal dialog. */
    public static Thread inBackground(Runnable runnable) {
        Thread thread = new Thread(() -> {
            try {
                runnable.run();
            } catch (SecurityException exit) {
                // System.exit, recorded in exitStatus
            }
        });
        thread.start();
        return thread;
    }

    /**
     * Sets user.home for the whole JVM to a new folder that already has Downloads, where
     * configuration is saved.
     */
    public static Path home() throws Exception {
        Path home = Files.createTempDirectory("home");
        Files.createDirectories(home.resolve("Downloads"));
        System.setProperty("user.home", home.toString());
        return home;
    }
}
