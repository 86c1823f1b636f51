package secure.browser;

import java.io.IOException;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MacApplications {

    // Set once the screen is shared and the full-screen keeper runs
    private boolean securityThreadStatus = false;

    public void setSecurityThreadStatus(boolean securityThreadStatus) {
        this.securityThreadStatus = securityThreadStatus;
    }

    // Before the test: asks to keep a single instance of each whitelisted Office application
    public static void throwSingleInstanceBeforeLaunchPopUp(JFrame frame, GlobalClass globalClass) throws IOException {
        List<String> applications = HandleMultipleProcesses.applicationsWithMultipleInstances(globalClass);
        if (!applications.isEmpty()) {
            JOptionPane.showMessageDialog(frame, "Multiple instances of " + String.join(", ", applications)
                            + " are open. Please keep a single instance open before starting the test.",
                    "Secure Browser", JOptionPane.WARNING_MESSAGE);
        }
    }
}
