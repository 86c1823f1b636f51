package secure.browser;

import java.util.logging.Logger;

// Clears the keys that leave the exam (the Super keys and Print Screen) with xmodmap
public class LinuxKeyBoard {

    private final Logger logger = Logger.getLogger(LinuxKeyBoard.class.getName());

    public void disable() {
        for (String key : new String[]{"Super_L", "Super_R", "Print"}) {
            try {
                new ProcessBuilder("xmodmap", "-e", "keysym " + key + " =").inheritIO().start().waitFor();
            } catch (Exception e) {
                ExceptionLogger.logExceptionWithMethodName(e, logger);
            }
        }
    }
}
