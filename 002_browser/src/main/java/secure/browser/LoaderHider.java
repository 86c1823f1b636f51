/*
 * Hides the startup loader once the first browser's page has loaded. run only registers an
 * observer on that browser's navigation, and the hiding happens later, on each progress event
 * whose truncated value is 1. A failure while registering is logged, added to the shared exception
 * list and reported through the global conditions call.
 */
package secure.browser;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.event.LoadProgressChanged;

import java.util.List;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

class LoaderHider implements Runnable {

 // Hides the animated loader once the first browser has finished loading
 private final AnimatedLoader animatedLoader;
 private final JFrame frame;
 final WhiteListedTabs owner;
 private final List<Browser> browserObjects;
 private final Logger logger;
 private final List<String> exceptionDetails;
 private final GlobalClass globalClass;

 LoaderHider(WhiteListedTabs whiteListedTabs, AnimatedLoader animatedLoader, JFrame frame, List<Browser> browserObjects, Logger logger, List<String> exceptionDetails, GlobalClass globalClass) {
     this.owner = whiteListedTabs;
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
         // Listen for load progress of the first browser
         browserObjects.get(0).navigation().on(LoadProgressChanged.class, loadEvent -> {
             // The cast truncates, so 0.99 becomes 0 and is skipped, while 1.0 becomes 1 and hides
             // the loader.
             int progress = (int) loadEvent.progress();
             System.out.println("Loading Progress: " + progress + "%");

             if (progress == 1)
             {
                 // Stop and hide the animated loader when progress reaches 1
                 SwingUtilities.invokeLater(() -> animatedLoader.setVisible(false));
                 frame.revalidate();  // Ensure layout update
                 frame.repaint();     // Redraw the screen
             }
         });
     } catch (Exception ex) {
         ex.printStackTrace();
         ExceptionLogger.logExceptionWithMethodName(ex,logger);
         // Each message gets a trailing comma so the list joins into one report. After this add
         // the list is non-empty, so the report below is always sent.
         exceptionDetails.add(ex.getMessage()+ ",");
         if (exceptionDetails.size() > 0) {
             globalClass.getConditionsApiCall().setApiConditions(2,exceptionDetails,logger);
         }
     }
 }
}
