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

    private JPanel importantPanel;
    private String path;
    private boolean button;
    private String message;
    Logger logger;
    public NewPopUp(JPanel importantPanel, String path, boolean button, String message,Logger logger) {

        this.importantPanel = importantPanel;

        this.path=path;

        this.button=button;

        this.message=message;
        this.logger=logger;
        initComponents();
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();

        setBackground(new Color(255, 255, 255));

        jLabel1.setText("<html><body style='width: 230px'>" +message+ "</body></html>");
        jLabel1.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        jLabel2.setText("       OK");
        jLabel2.setBorder(BorderFactory.createLineBorder(new Color(0, 102, 204), 2));
        jLabel2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {

                importantPanel.setVisible(false);
            }
        });


        jLabel3.setText("       YES");
        jLabel3.setBorder(BorderFactory.createLineBorder(new Color(0, 102, 204), 2));
        jLabel3.setMaximumSize(new Dimension(50, 20));
        jLabel3.setMinimumSize(new Dimension(50, 20));
        jLabel3.setPreferredSize(new Dimension(50, 20));
        jLabel3.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {

                importantPanel.setVisible(false);
                new MacDock().show(logger);
               System.exit(0);
            }
        });



        jLabel4.setText("       NO");
        jLabel4.setBorder(BorderFactory.createLineBorder(new Color(0, 102, 204), 2));
        jLabel4.setMaximumSize(new Dimension(50, 20));
        jLabel4.setMinimumSize(new Dimension(50, 20));
        jLabel4.setPreferredSize(new Dimension(50, 20));
        jLabel4.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {

                importantPanel.setVisible(false);

            }
        });


        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                                .addGap(38, 38, 38)
                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addContainerGap(14, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2)
                                        .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        File imageFile = new File(path);
        jLabel5.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(imageFile.getAbsolutePath())));
        if(!button){
            jLabel2.setVisible(false);
        }
        else{
            jLabel3.setVisible(false);
            jLabel4.setVisible(false);
        }
        jLabel5.setVisible(true);
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addComponent(jLabel5)
                                .addGap(10, 10, 10)
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE))
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(30,30,30)
                                                .addComponent(jLabel1))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGap(20,20, 20)
                                                .addComponent(jLabel5,javax.swing.GroupLayout.PREFERRED_SIZE, 59, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

    }

    public static JPanel showPopUp(JFrame frame,JLayeredPane mainPanel, String message, String imagePath,boolean button, Logger logger) {
        JPanel importantPanel = new JPanel(new BorderLayout());
        NewPopUp newPopUpPanel = new NewPopUp(importantPanel,imagePath,button,message,logger);
        importantPanel.setBounds((mainPanel.getWidth()-400)/2, (mainPanel.getHeight()-170)/2, 400, 170);
        importantPanel.setOpaque(false);

        JPanel titleBar = new JPanel();
        titleBar.setLayout(new BorderLayout());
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
        closeButtonForPopUp.addActionListener(e -> {
            importantPanel.setVisible(false);
        });
        titleBar.add(closeButtonForPopUp, BorderLayout.EAST);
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
        importantPanel.setVisible(true);
        return importantPanel;
    }

    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
}
