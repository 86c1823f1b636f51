/*
 * Builds an undecorated, always-on-top frame with a red close button, for a URL read from the
 * supplied configuration object. A fixed login path is appended to the URL, and the
 * comma-separated allowed list is parsed and printed. A background thread then keeps reasserting
 * the on-top flag.
 */
package secure.browser;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class WindowsBrowserWindow {

    public void show(GlobalClass globalClass) {

        String urlString = globalClass.getURL();

        // A missing URL shows a dialog and ends the process with status zero, so nothing below
        // runs without one.
        if (urlString == null) {
            JOptionPane.showMessageDialog(null, "No Url Found in the available config File");
            System.exit(0);
        }

        urlString += "secureLogin/zBIOjqu*kyxvjg*K2viWUrNJSiCKs+dcVd*r3HZlW*k=";
        // Splitting keeps interior empty entries, so "a,,b" yields three items, the middle one
        // empty.
        List<String> whiteListedUrls = Arrays.asList(globalClass.getWhiteListedURL().split(","));

        System.out.println("WhiteListed URLS are --------------------" + whiteListedUrls);

        JFrame frame = new JFrame();

        frame.setUndecorated(true);
        frame.setFocusable(true);

        frame.setAlwaysOnTop(true);

        JPanel mainPanel = new JPanel();

        JPanel closeButtonPanel = new JPanel();
        JButton button = new JButton(" X ");
        button.setBackground(Color.red);
        Dimension d = button.getPreferredSize();
        button.setBounds(0, 0, d.width, d.height);
        closeButtonPanel.setBounds(0, 0, d.width, d.height);
        closeButtonPanel.add(button);
        closeButtonPanel.setVisible(true);
        mainPanel.add(closeButtonPanel);

        // re-applies always on top to the frame every five seconds
        Thread keepOnTopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop never exits, and an interrupt is only printed before sleeping resumes
                // on the next pass.
                while (true) {
                    frame.setAlwaysOnTop(true);
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Running again...");
                }
            }
        });
        keepOnTopThread.start();

    }


}
