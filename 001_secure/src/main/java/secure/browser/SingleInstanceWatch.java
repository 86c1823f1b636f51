/*
 * Works the opposite way to SingleInstanceBeforeLaunchWatch. While singleInstance stays true, each
 * run first asks macOS Office applications about unsaved files and then warns about extra
 * instances. When the flag is false, the task stops itself and its timer.
 */
package secure.browser;

import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * Class to keep watch on single instance and throw the multiple instance
 * pop up if anything opens.
 */
class SingleInstanceWatch extends TimerTask {

    private final GlobalClass globalClass;
    private final JFrame frame;
    private final Logger logger;
    private final Timer timer;

    SingleInstanceWatch(WhiteListedTabs whiteListedTabs, GlobalClass globalClass, JFrame frame, Logger logger, Timer timer) {
        this.whiteListedTabs = whiteListedTabs;
        this.globalClass = globalClass;
        this.frame = frame;
        this.logger = logger;
        this.timer = timer;
    }

    final WhiteListedTabs whiteListedTabs;


    @Override
    public void run() {

        if (whiteListedTabs.singleInstance) {

            // The two checks sit in separate try blocks, so a failed save check still lets the
            // instance check run.
            try {
                HandleMultipleProcesses.checkFileSaveStatus(globalClass, frame);
            } catch (Exception e) {
                ExceptionLogger.logExceptionWithMethodName(e, logger);
            }

            try {
                HandleMultipleProcesses.throwPopUpForMultipleInstances(globalClass, frame);
            } catch (Exception e) {
                ExceptionLogger.logExceptionWithMethodName(e, logger);
            }

        } else {
            cancel();
            // Cancelling the timer also ends any other task scheduled on the same timer.
            timer.cancel();
        }

    }
}
