/*
 * A Swing Border that draws a rounded outline in the graphics' current colour and reserves insets
 * sized from the radius.
 */
package secure.browser;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

// Border with rounded corners of the given radius
public class RoundedBorder implements Border {

    private final int radius;

    public RoundedBorder(int radius) {
        this.radius = radius;
    }

    @Override
    public Insets getBorderInsets(Component component) {
        // With radius 10 the insets are 11 at the top, 11 on the left, 12 at the bottom and 10 on
        // the right, which leaves room for the curve.
        return new Insets(radius + 1, radius + 1, radius + 2, radius);
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
        graphics.drawRoundRect(x, y, width - 1, height - 1, radius, radius);
    }
}
