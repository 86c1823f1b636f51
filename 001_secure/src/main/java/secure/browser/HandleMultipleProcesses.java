package secure.browser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

// Watches the whitelisted Office applications while the test runs
public class HandleMultipleProcesses {

    // Office applications that may be whitelisted: the name in the whitelist, the macOS
    // application and the kind of file it keeps
    static final String[][] OFFICE_APPLICATIONS = {
            {"excel", "Microsoft Excel", "workbook"},
            {"word", "Microsoft Word", "document"},
            {"powerpoint", "Microsoft PowerPoint", "presentation"},
            {"acrobat", "Adobe Acrobat", "document"}};

    // Number of running processes whose command name holds the application's name
    static int countInstances(String application) throws IOException {
        Process process = new ProcessBuilder("ps", "-axo", "comm").start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            return (int) reader.lines().skip(1)
                    .map(command -> command.substring(command.lastIndexOf('/') + 1).toLowerCase())
                    .filter(command -> command.contains(application))
                    .count();
        }
    }

    // Names the whitelisted Office applications that run in more than one instance, followed by
    // the advice, in a message on the frame; says nothing when there are none
    static void throwPopUpIfMultipleInstances(GlobalClass globalClass, JFrame frame, String advice) throws IOException {
        List<String> applications = new ArrayList<>();
        for (String[] application : OFFICE_APPLICATIONS) {
            if (globalClass.getWhiteListedApplications().toLowerCase().contains(application[0])
                    && countInstances(application[0]) > 1) {
                applications.add(application[1]);
            }
        }
        if (!applications.isEmpty()) {
            JOptionPane.showMessageDialog(frame, "Multiple instances of " + String.join(", ", applications) + advice,
                    "Secure Browser", JOptionPane.WARNING_MESSAGE);
        }
    }

    public static void throwPopUpForMultipleInstances(GlobalClass globalClass, JFrame frame) throws IOException {
        throwPopUpIfMultipleInstances(globalClass, frame, " are open during the test. Please close the extra instances.");
    }

    // On macOS asks each running whitelisted Office application whether its files are saved;
    // other systems have nothing to ask
    public static void checkFileSaveStatus(GlobalClass globalClass, JFrame frame) throws IOException {
        if (!System.getProperty("os.name").toLowerCase().contains("mac")) {
            return;
        }
        for (String[] application : OFFICE_APPLICATIONS) {
            if (globalClass.getWhiteListedApplications().toLowerCase().contains(application[0])
                    && countInstances(application[0]) > 0) {
                Process process = new ProcessBuilder("osascript", "-e",
                        "tell application \"" + application[1] + "\" to get saved of every " + application[2]).start();
                String saved = new String(process.getInputStream().readAllBytes());
                if (saved.contains("false")) {
                    JOptionPane.showMessageDialog(frame, "Please save your files in " + application[1] + ".",
                            "Secure Browser", JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }
}
