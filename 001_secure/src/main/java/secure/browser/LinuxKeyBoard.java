package secure.browser;

import java.util.logging.Logger;

// Clears the keys that leave the exam with xmodmap: the Super (Windows) keys and Print Screen,
// keycodes 133, 134 and 107 of the Linux keyboard map
public class LinuxKeyBoard {

    private final Logger logger = Logger.getLogger(LinuxKeyBoard.class.getName());

    public void disable() {
        try {
            new ProcessBuilder("xmodmap", "-e", "keycode 133 =", "-e", "keycode 134 =", "-e", "keycode 107 =")
                    .inheritIO().start().waitFor();
        } catch (Exception e) {
            ExceptionLogger.logExceptionWithMethodName(e, logger);
        }
    }
}
