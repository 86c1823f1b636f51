/*
 * Hides the loading spinner once the first browser's page has finished loading, by subscribing to
 * that browser's load-progress events when run. A failure to subscribe is logged and then reported
 * to the panel as condition 2 through the GlobalClass's ConditionsApiCall.
 */
package secure.browser;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.event.LoadProgressChanged;

import java.util.List;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

class LoaderHider implements Runnable {
    private final AnimatedLoader animatedLoader;
    private final JFrame frame;
    final WhiteListedTabs whiteListedTabs;
    private final List<Browser> browserObjects;
    private final Logger logger;
    private final List<String> exceptionDetails;
    private final GlobalClass globalClass;

    LoaderHider(WhiteListedTabs whiteListedTabs, AnimatedLoader animatedLoader, JFrame frame, List<Browser> browserObjects, Logger logger, List<String> exceptionDetails, GlobalClass globalClass) {
        this.whiteListedTabs = whiteListedTabs;
        this.animatedLoader = animatedLoader;
        this.frame = frame;
        this.browserObjects = browserObjects;
        this.logger = logger;
        this.exceptionDetails = exceptionDetails;
        this.globalClass = globalClass;
    }

    @Override
    public void run() {

        try {

            // Only the first browser in the list is watched. An empty list throws at this point,
            // and the catch block handles it.
            browserObjects.get(0).navigation().on(LoadProgressChanged.class, event -> {

                // JxBrowser gives progress as a fraction from 0 to 1, so the cast yields 0 until
                // loading completes: 0.97 becomes 0 and only 1.0 becomes 1.
                int progress = (int) event.progress();

                System.out.println("Loading Progress: " + progress + "%");

                if (progress == 1) {

                    // The Swing change is queued onto the event thread, not made on the thread
                    // that delivers the event.
                    SwingUtilities.invokeLater(() -> animatedLoader.setVisible(false));

                    frame.revalidate();
                    frame.repaint();
                }

            });

        } catch (Exception e) {

            e.printStackTrace();
            ExceptionLogger.logExceptionWithMethodName(e, logger);

            // The trailing comma separates the entries once ConditionsApiCall joins them with no
            // separator.
            exceptionDetails.add(e.getMessage() + ",");

            if (exceptionDetails.size() > 0) {

                globalClass.getConditionsApiCall().setApiConditions(2, exceptionDetails, logger);

            }
        }

    }
}
