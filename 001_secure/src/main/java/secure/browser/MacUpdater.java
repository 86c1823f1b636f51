/*
 * Checks whether a newer release is published and, if so, makes the user choose between
 * downloading it and quitting. updateIfNewVersionAvailable reads the first line of a remote
 * version text and the trimmed contents of version.txt in the AbsolutePath directory. It compares
 * them part by part as dotted integers. On a newer remote version it shows a two-button dialog
 * that either opens the download in the system browser or exits the process. getVersion reads the
 * same local file for display and returns null instead of throwing.
 */
package secure.browser;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class MacUpdater {

    /**
     * Local version file path, used only by getVersion; the static update check builds its own
     * identical path.
     */
    Path versionFilePath = Path.of(new AbsolutePath().get()+"/version.txt");

    public static void updateIfNewVersionAvailable(Logger logger) throws IOException, URISyntaxException {
        String updateServer = System.getProperty("secure.updateServer", "https://updates.example/");
        URL updatedVersionUrl = new URL(updateServer + "macAutoUpdate/MacVersion.txt");
        URL setupFileUrl = new URL(updateServer + "SecureBrowser.zip");
        Path currentVersionFilePath = Path.of(new AbsolutePath().get()+"/version.txt");

        String updatedVersion = readVersionFromUrl(updatedVersionUrl);
        System.out.println(updatedVersion);
        String currentVersion = readVersionFromFile(currentVersionFilePath);
        System.out.println(currentVersion);

        // Both strings are trimmed again here, so a trailing newline or spaces on the remote line
        // never reach Integer.parseInt.
        if (isNewVersionAvailable(updatedVersion.trim(), currentVersion.trim(), logger)) {
            // Prompt user and open browser
            String[] options = {"Update Secure Browser", "Close the Secure Browser"};
            // Returns the index of the pressed button (0 for update, 1 for close), or
            // JOptionPane.CLOSED_OPTION (-1) when the dialog is dismissed. The close option is
            // preselected, and any value other than 0 ends the process.
            int choice = JOptionPane.showOptionDialog(null,
                    "Update is available. Please update or close the Secure Browser.",
                    "Secure Browser",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.INFORMATION_MESSAGE,
                    null,
                    options,
                    options[1]);
            System.out.println(choice);
            if (choice == 0) {
                // openBrowser exits the JVM only when the desktop can browse; otherwise it
                // returns, this method returns normally, and startup continues.
                openBrowser(setupFileUrl);
            } else {
                System.out.println("No new version available. Closing the application.");
                System.exit(0);
            }
        } else {
            System.out.println("No new version available.");
        }
    }

    public String getVersion(Logger logger) {
        try {
            // Read the version from the file
            return Files.readString(versionFilePath).trim();
        } catch (IOException exception) {
            ExceptionLogger.logExceptionWithMethodName(exception, logger);
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Returns only the first line of the response; an empty response publishes no version.
     */
    private static String readVersionFromUrl(URL url) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
            String version = reader.readLine();
            if (version == null) {
                throw new IOException("No version is published at " + url);
            }
            return version;
        }
    }

    private static String readVersionFromFile(Path filePath) throws IOException {
        return Files.readString(filePath).trim(); // Read file content and trim whitespace
    }

    /**
     * Compares dotted numeric versions left to right: 1.2.10 against 1.2.9 gives true because 10 >
     * 9 as numbers, not as text. Extra trailing parts count only on the remote side, so 1.3.1
     * against 1.3 gives true, while 1.3 against 1.3.0 and 1.3 against 1.3.1 give false. A
     * non-numeric part makes Integer.parseInt throw NumberFormatException, which propagates to the
     * caller.
     */
    private static boolean isNewVersionAvailable(String updatedVersion, String currentVersion, Logger logger) {
        String[] updatedParts = updatedVersion.split("\\.");
        String[] currentParts = currentVersion.split("\\.");
        System.out.println(Arrays.toString(currentParts));
        System.out.println(Arrays.toString(updatedParts));
        // Compare the common parts in order
        for (int i = 0; i < Math.min(updatedParts.length, currentParts.length); i++) {
            int updatedPart = Integer.parseInt(updatedParts[i].trim());
            int currentPart = Integer.parseInt(currentParts[i].trim());

            if (updatedPart > currentPart) {
                return true; // New version is greater
            } else if (updatedPart < currentPart) {
                return false; // New version is not greater
            }
        }

        // Handle differing lengths (consider missing parts as 0)
        for (int i = currentParts.length; i < updatedParts.length; i++) {
            if (Integer.parseInt(updatedParts[i]) > 0) {
                return true; // New version has more parts and they are non-zero
            }
        }

        return false; // Versions are equal
    }

    /**
     * Exits right after handing the URL to the default browser; when browsing is unsupported it
     * does nothing and returns.
     */
    private static void openBrowser(URL url) throws IOException, URISyntaxException {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(new URI(url.toString()));
            System.exit(0); // Exit the application after opening the browser
        }
    }

}
