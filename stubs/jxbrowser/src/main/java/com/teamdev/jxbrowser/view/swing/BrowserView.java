// Stand-in for the JxBrowser engine (a renderer, not rebuilt here): it fetches and renders nothing.
package com.teamdev.jxbrowser.view.swing;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.event.NavigationFinished;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/** A Swing panel that shows the url its browser has loaded, in place of the page. */
public final class BrowserView extends JPanel {
    private final Browser browser;

    private BrowserView(Browser browser) {
        super(new BorderLayout());
        this.browser = browser;
        JLabel urlLabel = new JLabel(browser.url(), SwingConstants.CENTER);
        add(urlLabel, BorderLayout.CENTER);
        browser.navigation().on(NavigationFinished.class,
                event -> SwingUtilities.invokeLater(() -> urlLabel.setText(event.url())));
    }

    public static BrowserView newInstance(Browser browser) {
        return new BrowserView(browser);
    }

    public Browser browser() {
        return browser;
    }
}
