package secure.browser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.Timer;

// Shows the server time as HH:mm in the label and keeps it running from there every second
public class ServerTimer {

    private LocalDateTime currentTime;

    public ServerTimer(String serverTime, JLabel timeLabel, Logger logger) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("HH:mm");
        currentTime = LocalDateTime.parse(serverTime);
        timeLabel.setText(currentTime.format(format));
        new Timer(1000, e -> {
            currentTime = currentTime.plusSeconds(1);
            timeLabel.setText(currentTime.format(format));
        }).start();
        logger.info("Server timer started at " + serverTime);
    }
}
