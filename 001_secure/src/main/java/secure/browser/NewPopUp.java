/*
 * Builds an in-window alert panel whose message and icon sit above a row of clickable labels.
 * showPopUp wraps a NewPopUp body in an outer panel with a title bar and close button, centres it
 * over the given layered pane and returns it for the caller to add. The constructor stores its
 * arguments first because initComponents reads them to build the labels and both GroupLayouts. The
 * button flag picks the label set: true shows only OK; false shows YES and NO. Every label and the
 * close button hide the outer panel, and YES also ends the process.
 */
package secure.browser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class NewPopUp extends JPanel {

    /**
     * The outer wrapper made by showPopUp, not this body, so hiding it also removes the title bar;
     * every click handler captures it through this field.
     */
    private JPanel importantPanel;
    private String path;
    /**
     * True keeps only OK visible; false hides OK and keeps YES and NO.
     */
    private boolean button;
    private String message;
    /**
     * Package-private and read only by the YES handler, which passes it to MacDock before the
     * process exits.
     */
    Logger logger;
    /**
     * Fields must be assigned before initComponents, since it reads path, button and message while
     * building the components.
     */
    public NewPopUp(JPanel importantPanel, String path, boolean button, String message,Logger logger) {

        this.importantPanel = importantPanel;

        this.path=path;

        this.button=button;

        this.message=message;
        this.logger=logger;
        initComponents();
    }

    private void initComponents() {

        messageLabel = new JLabel();
        buttonPanel = new JPanel();
        okLabel = new JLabel();
        yesLabel = new JLabel();
        noLabel = new JLabel();
        iconLabel = new JLabel();

        setBackground(new Color(255, 255, 255));

        // The message is placed inside HTML, so any markup it contains is rendered rather than
        // shown as text; the 230px body width makes long messages wrap.
        messageLabel.setText("<html><body style='width: 230px'>" +message+ "</body></html>");
        messageLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        // Plain labels act as buttons: only mouseClicked reaches them, which fires when press and
        // release happen without the mouse moving, and keyboard focus cannot trigger them. The
        // leading spaces push the text right inside the border.
        okLabel.setText("       OK");
        okLabel.setBorder(BorderFactory.createLineBorder(new Color(0, 102, 204), 2));
        okLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {

                importantPanel.setVisible(false);
            }
        });


        yesLabel.setText("       YES");
        yesLabel.setBorder(BorderFactory.createLineBorder(new Color(0, 102, 204), 2));
        yesLabel.setMaximumSize(new Dimension(50, 20));
        yesLabel.setMinimumSize(new Dimension(50, 20));
        yesLabel.setPreferredSize(new Dimension(50, 20));
        yesLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {

                // Hides the popup, runs MacDock's show with the logger, then ends the JVM with
                // status 0, so no code after this handler runs.
                importantPanel.setVisible(false);
                new MacDock().show(logger);
               System.exit(0);
            }
        });



        noLabel.setText("       NO");
        noLabel.setBorder(BorderFactory.createLineBorder(new Color(0, 102, 204), 2));
        noLabel.setMaximumSize(new Dimension(50, 20));
        noLabel.setMinimumSize(new Dimension(50, 20));
        noLabel.setPreferredSize(new Dimension(50, 20));
        noLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {

                // Same effect as OK: only the wrapper is hidden, nothing else changes.
                importantPanel.setVisible(false);

            }
        });


        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        // A flexible leading gap pushes the labels to the right edge; OK is fixed at 79 px, then a
        // 38 px gap, then YES and NO at 78 px each.
        buttonPanelLayout.setHorizontalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(buttonPanelLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(okLabel, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                                .addGap(38, 38, 38)
                                .addComponent(yesLabel, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(noLabel, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        // The top gap is at least 14 px and may grow, so the baseline-aligned labels sit at the
        // bottom of the button panel.
        buttonPanelLayout.setVerticalGroup(
                buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup()
                                .addContainerGap(14, Short.MAX_VALUE)
                                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(okLabel)
                                        .addComponent(yesLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(noLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        // A relative path is resolved against the working directory before the image is loaded.
        File imageFile = new File(path);
        iconLabel.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(imageFile.getAbsolutePath())));
        if(!button){
            okLabel.setVisible(false);
        }
        else{
            yesLabel.setVisible(false);
            noLabel.setVisible(false);
        }
        iconLabel.setVisible(true);
        // The body layout places the icon 20 px from the left edge and a fixed 300 px message
        // column 10 px after it, with the button panel spanning the full width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(iconLabel)
                                .addGap(10, 10, 10)
                                .addComponent(messageLabel, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE))
                        .addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The message starts 30 px down and the icon 20 px down at a fixed 59 px height; the
        // growable gap after them pushes the button panel to the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(30,30,30)
                                                .addComponent(messageLabel))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(20,20, 20)
                                                .addComponent(iconLabel,javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

    }

    /**
     * Returns the wrapper without adding it anywhere; the caller must add it to a container for it
     * to appear.
     */
    public static JPanel showPopUp(JFrame frame,JLayeredPane mainPanel, String message, String imagePath,boolean button, Logger logger) {
        JPanel importantPanel = new JPanel(new BorderLayout());
        NewPopUp newPopUpPanel = new NewPopUp(importantPanel,imagePath,button,message,logger);
        // Centres a fixed 400x170 box using mainPanel's size: for 1000x700, x = (1000-400)/2 = 300
        // and y = (700-170)/2 = 265. A pane narrower than 400 gives a negative x.
        importantPanel.setBounds((mainPanel.getWidth()-400)/2, (mainPanel.getHeight()-170)/2, 400, 170);
        importantPanel.setOpaque(false);

        JPanel titleBar = new JPanel();
        titleBar.setLayout(new BorderLayout());
        // BorderLayout.NORTH keeps the 30 px height but stretches the width to the wrapper's 400
        // px.
        titleBar.setPreferredSize(new Dimension(385, 30));
        titleBar.setBackground(new Color(240, 240, 240)); // Light grey color

        JLabel titleLabel = new JLabel("Secure Browser", SwingConstants.CENTER);
        titleLabel.setForeground(Color.BLACK);
        titleBar.add(titleLabel, BorderLayout.CENTER);

        JButton closeButtonForPopUp = new JButton("X");
        closeButtonForPopUp.setPreferredSize(new Dimension(30, 30));
        closeButtonForPopUp.setFocusPainted(false);
        closeButtonForPopUp.setBackground(new Color(200, 50, 50)); // Red color
        closeButtonForPopUp.setForeground(Color.BLACK);
        closeButtonForPopUp.setFont(new Font("Arial", Font.BOLD, 12));
        closeButtonForPopUp.setBorder(BorderFactory.createEmptyBorder());
        // Clicking X hides the wrapper, the same result as OK and NO.
        closeButtonForPopUp.addActionListener(e -> {
            importantPanel.setVisible(false);
        });
        titleBar.add(closeButtonForPopUp, BorderLayout.EAST);
        // A JButton with no explicit command reports its text as the action command, so this check
        // passes for normal clicks.
        closeButtonForPopUp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent event) {
                if(event.getActionCommand() != null){
                    importantPanel.setVisible(false);
                }
            }
        });
        importantPanel.add(titleBar, BorderLayout.NORTH);
        importantPanel.add(newPopUpPanel, BorderLayout.CENTER);
        // The wrapper becomes visible at once, but it is only displayed after the caller adds it
        // to a container.
        importantPanel.setVisible(true);
        return importantPanel;
    }

    /**
     * Assigned in initComponents; the listeners and layouts refer to these fields.
     */
    private javax.swing.JLabel messageLabel;
    private javax.swing.JLabel okLabel;
    private javax.swing.JLabel yesLabel;
    private javax.swing.JLabel noLabel;
    private javax.swing.JLabel iconLabel;
    private javax.swing.JPanel buttonPanel;
}
