package secure.browser;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ExceptionLogger {

    // Logs the exception together with the class and method that threw it
    public static void logExceptionWithMethodName(Exception exception, Logger logger) {
        StackTraceElement[] stackTrace = exception.getStackTrace();
        String methodName = stackTrace.length > 0
                ? stackTrace[0].getClassName() + "." + stackTrace[0].getMethodName()
                : "unknown method";
        logger.log(Level.SEVERE, "Exception in " + methodName + ": " + exception, exception);
    }
}
