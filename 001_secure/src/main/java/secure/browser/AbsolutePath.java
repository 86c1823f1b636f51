package secure.browser;

import java.io.File;

public class AbsolutePath {

    // The folder holding the program's own files (version.txt and the images): the class folder
    // the program runs from, or the folder of its jar
    public String get() {
        try {
            File location = new File(AbsolutePath.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return location.isDirectory() ? location.getAbsolutePath() : location.getParent();
        } catch (Exception e) {
            return System.getProperty("user.dir");
        }
    }
}
