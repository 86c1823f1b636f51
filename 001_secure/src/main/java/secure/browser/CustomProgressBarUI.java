package secure.browser;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.plaf.basic.BasicProgressBarUI;

// Flat progress bar: the filled part in the bar's foreground colour over its background, and its
// string centred on top
public class CustomProgressBarUI extends BasicProgressBarUI {

    @Override
    public void paint(Graphics graphics, JComponent component) {
        JProgressBar bar = (JProgressBar) component;
        Graphics2D g = (Graphics2D) graphics;
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int width = bar.getWidth();
        int height = bar.getHeight();
        g.setColor(bar.getBackground());
        g.fillRect(0, 0, width, height);
        int filledWidth = (int) (width * bar.getPercentComplete());
        g.setColor(bar.getForeground());
        g.fillRect(0, 0, filledWidth, height);
        if (bar.isStringPainted()) {
            // The string is drawn light over the filled part and dark over the rest
            FontMetrics metrics = g.getFontMetrics(bar.getFont());
            String text = bar.getString();
            int x = (width - metrics.stringWidth(text)) / 2;
            int y = (height - metrics.getHeight()) / 2 + metrics.getAscent();
            g.setFont(bar.getFont());
            g.setClip(filledWidth, 0, width - filledWidth, height);
            g.setColor(getSelectionBackground());
            g.drawString(text, x, y);
            g.setClip(0, 0, filledWidth, height);
            g.setColor(getSelectionForeground());
            g.drawString(text, x, y);
        }
    }
}
