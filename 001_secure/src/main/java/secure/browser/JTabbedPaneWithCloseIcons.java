/*
 * Extends the Swing tabbed pane so that each addTab call also puts in a custom tab header: the
 * title label plus a flat close button. addTabWithoutCloseButton adds a tab that cannot be closed,
 * because it skips that header.
 */
package secure.browser;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

// Tabbed pane whose addTab gives the tab a close icon that removes it
public class JTabbedPaneWithCloseIcons extends JTabbedPane {

    @Override
    public void addTab(String title, Component component) {
        super.addTab(title, component);
        JPanel tabComponent = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        tabComponent.setOpaque(false);
        JButton closeIcon = new JButton("\u00D7");
        closeIcon.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        closeIcon.setContentAreaFilled(false);
        closeIcon.setFocusable(false);
        // The button removes its tab by component rather than by index, so it still closes the
        // right tab after other tabs are added or removed.
        closeIcon.addActionListener(e -> remove(component));
        tabComponent.add(new JLabel(title));
        tabComponent.add(closeIcon);
        // The index is looked up after super.addTab, so it points at the tab just added.
        setTabComponentAt(indexOfComponent(component), tabComponent);
    }

    public void addTabWithoutCloseButton(String title, Component component) {
        super.addTab(title, component);
    }
}
