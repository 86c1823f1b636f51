package secure.browser;

import java.io.IOException;

import javax.swing.JFrame;

public class MacApplications {

    // Set once the screen is shared and the full-screen keeper runs
    private boolean securityThreadStatus = false;

    public void setSecurityThreadStatus(boolean securityThreadStatus) {
        this.securityThreadStatus = securityThreadStatus;
    }

    // Before the test: asks to keep a single instance of each whitelisted Office application
    public static void throwSingleInstanceBeforeLaunchPopUp(JFrame frame, GlobalClass globalClass) throws IOException {
        HandleMultipleProcesses.throwPopUpIfMultipleInstances(globalClass, frame,
                " are open. Please keep a single instance open before starting the test.");
    }
}
