/*
 * Draws a loading spinner and drives it with a Swing timer. setAnimation moves the highlighted
 * spoke index and asks for a repaint, and paintComponent works out every spoke's colour again from
 * that index. The timer fires on the event thread, the same thread that paints.
 */
package secure.browser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.Timer;

// Spinner painted in the middle of its bounds: spokes between an inner and an outer radius, the
// brightest one turning a step every frameDelay milliseconds once setAnimation() starts it
public class AnimatedLoader extends JComponent {

    private final int strokeWidth;
    private final int numberOfSpokes;
    private final int innerRadius;
    private final int outerRadius;
    private final int startAngle;
    private final int frameDelay;
    private int currentSpoke = 0;
    private Timer animationTimer;

    public AnimatedLoader(int strokeWidth, int numberOfSpokes, int innerRadius, int outerRadius, int startAngle, int frameDelay) {
        this.strokeWidth = strokeWidth;
        this.numberOfSpokes = numberOfSpokes;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.startAngle = startAngle;
        this.frameDelay = frameDelay;
        setOpaque(false);
    }

    public void setAnimation() {
        animationTimer = new Timer(frameDelay, e -> {
            // numberOfSpokes must be positive because the index is taken modulo it: with 12 spokes
            // the index runs 0 to 11 and then back to 0.
            currentSpoke = (currentSpoke + 1) % numberOfSpokes;
            repaint();
        });
        animationTimer.start();
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // Paints on a copy of the graphics, so the antialiasing, stroke and translation do not
        // carry over into other painting; dispose releases the copy.
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.translate(getWidth() / 2, getHeight() / 2);
        for (int spoke = 0; spoke < numberOfSpokes; spoke++) {
            // Age counts how many steps a spoke trails the current one: with 12 spokes and
            // currentSpoke 2, spoke 0 has age 2 and spoke 3 has age 11.
            int age = (currentSpoke - spoke + numberOfSpokes) % numberOfSpokes;
            // Alpha falls from 255 on the current spoke to 255 - 11*200/12 = 72 on the oldest of
            // 12 spokes, so a fading tail follows the bright spoke.
            g.setColor(new Color(0, 102, 204, 255 - age * 200 / numberOfSpokes));
            double angle = Math.toRadians(startAngle + spoke * 360.0 / numberOfSpokes);
            g.drawLine((int) (innerRadius * Math.cos(angle)), (int) (innerRadius * Math.sin(angle)),
                    (int) (outerRadius * Math.cos(angle)), (int) (outerRadius * Math.sin(angle)));
        }
        g.dispose();
    }
}
