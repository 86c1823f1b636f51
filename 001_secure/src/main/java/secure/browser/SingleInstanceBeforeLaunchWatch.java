/*
 * A timer task that repeats the before-launch warning about extra instances of whitelisted Office
 * applications for as long as the WhiteListedTabs singleInstance flag stays false. Once the flag
 * turns true, the task cancels itself and its whole timer, so it must be given the timer that
 * schedules it.
 */
package secure.browser;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;

class SingleInstanceBeforeLaunchWatch extends TimerTask {
    final WhiteListedTabs whiteListedTabs;
    private final GlobalClass globalClass;
    private final JFrame frame;
    private final Timer timer;

    SingleInstanceBeforeLaunchWatch(WhiteListedTabs whiteListedTabs, GlobalClass globalClass, JFrame frame, Timer timer) {
        this.whiteListedTabs = whiteListedTabs;
        this.globalClass = globalClass;
        this.frame = frame;
        this.timer = timer;
    }

    @Override
    public void run() {

        // The flag is read from another object's field on the timer thread at every run, and its
        // change to true is what ends the watch.
        if (!whiteListedTabs.singleInstance) {

            //MultipleTabs  = true
            if (globalClass.getWhiteListedApplications().toLowerCase().contains("excel") ||
                    globalClass.getWhiteListedApplications().toLowerCase().contains("word") ||
                    globalClass.getWhiteListedApplications().toLowerCase().contains("powerpoint") ||
                    globalClass.getWhiteListedApplications().toLowerCase().contains("acrobat")) {

                //throws Launch PopUp Window
                try {
                    MacApplications.throwSingleInstanceBeforeLaunchPopUp(frame, globalClass);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            cancel();
            // Cancelling the timer as well ends every task scheduled on it, not just this one.
            timer.cancel();
        }
    }
}
