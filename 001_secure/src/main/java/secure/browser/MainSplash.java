/*
 * Shows an undecorated, always-on-top 419x500 splash window with a background image, a title, the
 * local version and a progress bar that fills over about ten seconds. Both constructors first run
 * initComponents, which builds and centres the layered layout. They then start a background thread
 * that steps the bar from 0 to 100, set the window icon from Icon.png if it exists, and only then
 * make the frame visible. The constructor taking panelUrl also fetches a logo through
 * DynamicSplash and scales it into a small panel layered above the background. Logo and icon
 * failures are logged, and the splash is still shown without them.
 */
package secure.browser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MainSplash extends javax.swing.JFrame {

    /**
     * Creates new form MainSplash
     */
    public MainSplash(String panelUrl, Logger logger) {
        // Must come first: it creates jLayeredPane1 and jProgressBar1, which the logo step and the
        // progress thread below use.
        initComponents(logger);
        DynamicSplash dynamicSplash = new DynamicSplash();
        String imageUrlString = null;
        try {
            // If this throws, imageUrlString stays null. new URL(null) then fails with
            // MalformedURLException, a subclass of IOException, so the catch below logs it and the
            // splash opens without a logo.
            imageUrlString = dynamicSplash.getIconUrl(panelUrl, logger);
        } catch (URISyntaxException syntaxException) {
            ExceptionLogger.logExceptionWithMethodName(syntaxException, logger);
            syntaxException.printStackTrace();
        }
        try {
            URL imageUrl = new URL(imageUrlString);
            Image logoImage = ImageIO.read(imageUrl);
            // Null when no installed reader can decode the answer
            if (logoImage == null) {
                throw new IOException("The logo at " + imageUrl + " is not an image");
            }

            // Create logo panel with the correct size
            JPanel logoPanel = new JPanel(new BorderLayout());
            // A fixed 100x100 box at x 150, y 285 inside the 419x500 pane; the scaled logo is at
            // most 80 px on a side, so it always fits.
            logoPanel.setBounds(150, 285, 100, 100); // Adjust position and size as needed
            logoPanel.setOpaque(false); // Make the panel transparent for better layering

            // Add the logo panel on top of the splash screen
            jLayeredPane1.add(logoPanel, JLayeredPane.DRAG_LAYER);

            // Calculate proper scaling dimensions while maintaining aspect ratio
            int targetSize = 0;
            // Landscape logos get an 80 px box and square or portrait ones 50 px, so a tall logo
            // is drawn smaller than a wide one.
            if(logoImage.getWidth(null) > logoImage.getHeight(null)) {
                targetSize = 80;
            } else {
                targetSize = 50;
            }

            // Width over height as a double: a 400x200 image gives 2.0 and a 100x200 image gives
            // 0.5.
            double aspectRatio = (double) logoImage.getWidth(null)/ (double)logoImage.getHeight(null);

            int newWidth, newHeight;
            // aspectRatio > 1 holds exactly when width exceeds height, matching the targetSize
            // choice: 400x200 becomes 80x40, 100x200 becomes 25x50, and a square image takes the
            // else branch and becomes 50x50.
            if (aspectRatio > 1) { // Logo is wider than tall
                newWidth = targetSize;
                newHeight = (int) (targetSize / aspectRatio);
            } else { // Logo is taller than wide
                newWidth = (int) (targetSize * aspectRatio);
                newHeight = targetSize;
            }

            // Scale and add the logo
            JLabel logoLabel = new JLabel(new ImageIcon(logoImage.getScaledInstance(newWidth, newHeight, Image.SCALE_SMOOTH)));
            // A JLabel built from an icon centres it, and BorderLayout's default add uses CENTER,
            // so the logo sits in the middle of the 100x100 box.
            logoPanel.add(logoLabel);
        } catch (IOException ioException) {
            ExceptionLogger.logExceptionWithMethodName(ioException, logger);
            ioException.printStackTrace();
        }

        // Steps the bar from 0 to 100 with a 100 ms pause before each value, so the 101 steps take
        // about 10.1 s; the loop only sleeps and tracks no real loading work.
        Thread progressbarThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <= 100; i++) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException sleepException) {
                        // An interrupt only prints the trace; the loop carries on and still sets
                        // this step's value, so interrupting cannot stop the bar.
                        sleepException.printStackTrace();
                    }
                    int value = i;
                    SwingUtilities.invokeLater(() -> jProgressBar1.setValue(value));
                }

            }
        });

        progressbarThread.start();

        try {
            String filePath = new AbsolutePath().get()+"/Icon.png";
            File imageFile = new File(filePath);
            // A missing Icon.png is only printed, and the frame keeps whatever icon it already
            // had.
            if (imageFile.exists()) {

                this.setIconImage(Toolkit.getDefaultToolkit().getImage(imageFile.getAbsolutePath()));
            } else {
                System.out.println("Image file not found: " + filePath);
            }
        } catch (Exception e) {
            ExceptionLogger.logExceptionWithMethodName(e, logger);
            e.printStackTrace();
        }
        // Shown last, once layout, logo and icon are in place, so the window first appears fully
        // built.
        this.setVisible(true);
    }

    /**
     * Constructor called from main method
     * @param logger
     */
    public MainSplash(Logger logger) {
        // Same sequence as the other constructor, without the logo lookup: layout, progress
        // thread, icon, then visibility.
        initComponents(logger);
        Thread progressbarThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i <= 100; i++) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException sleepException) {
                        sleepException.printStackTrace();
                    }
                    int value = i;
                    SwingUtilities.invokeLater(() -> jProgressBar1.setValue(value));
                }

            }
        });

        progressbarThread.start();
        try {
            String filePath = new AbsolutePath().get()+"/Icon.png";
            File imageFile = new File(filePath);
            if (imageFile.exists()) {
                this.setIconImage(Toolkit.getDefaultToolkit().getImage(imageFile.getAbsolutePath()));
            } else {
                System.out.println("Image file not found: " + filePath);
            }
        } catch (Exception e) {
            ExceptionLogger.logExceptionWithMethodName(e, logger);
            e.printStackTrace();
        }
        this.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     *
     * @param logger Logger
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents(Logger logger) {

        jLayeredPane1 = new javax.swing.JLayeredPane();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jProgressBar1 = new javax.swing.JProgressBar();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();

        // The close button does nothing and, since the frame is undecorated, there is no title bar
        // either, so the window stays until code hides it or the process exits.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setAlwaysOnTop(true);
        setUndecorated(true);
        setPreferredSize(new java.awt.Dimension(419, 500));
        // Centring uses the preferred 419x500, not the packed size. On a 1920x1080 screen this
        // gives x = (1920-419)/2 = 750 and y = (1080-500)/2 = 290.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Get the dimensions of the screen
        int screenWidth = screenSize.width;
        int screenHeight = screenSize.height;

        // Get the dimensions of the frame
        int frameWidth = this.getPreferredSize().width;
        int frameHeight = this.getPreferredSize().height;

        // Calculate the center position
        int centerX = (screenWidth - frameWidth) / 2;
        int centerY = (screenHeight - frameHeight) / 2;

// Set the location of the frame to the center
        this.setLocation(centerX, centerY);

        jLayeredPane1.setAlignmentX(0.0F);
        jLayeredPane1.setAlignmentY(0.0F);
        jLayeredPane1.setOpaque(true);
        jLayeredPane1.setPreferredSize(new java.awt.Dimension(419, 500));

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel1.setAlignmentX(0.0F);
        jPanel1.setAlignmentY(0.0F);
        jPanel1.setPreferredSize(new java.awt.Dimension(419, 500));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // The background is loaded from Splash.png in the AbsolutePath directory and fills the
        // CENTER of jPanel1.
        jLabel2.setIcon(new javax.swing.ImageIcon(new AbsolutePath().get()+"/Splash.png"));
        jLabel2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jLabel2.setAlignmentY(0.0F);
        jLabel2.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jLabel2.setDebugGraphicsOptions(javax.swing.DebugGraphics.NONE_OPTION);
        jLabel2.setMaximumSize(new java.awt.Dimension(419, 500));
        jLabel2.setMinimumSize(new java.awt.Dimension(419, 506));
        jLabel2.setOpaque(true);
        jLabel2.setPreferredSize(new java.awt.Dimension(419, 500));
        jPanel1.add(jLabel2, java.awt.BorderLayout.CENTER);

        jProgressBar1.setBackground(new java.awt.Color(204, 204, 204));
        jProgressBar1.setForeground(new java.awt.Color(0, 0, 51));
        jProgressBar1.setToolTipText("");
        // Shows 5 until the progress thread overwrites it with 0 on its first step, about 100 ms
        // later.
        jProgressBar1.setValue(5);
        jProgressBar1.setAlignmentX(100.0F);
        jProgressBar1.setAlignmentY(100.0F);
        jProgressBar1.setBorder(null);
        jProgressBar1.setRequestFocusEnabled(false);
        jProgressBar1.setUI(new CustomProgressBarUI());
        jProgressBar1.setString("Launching Secure Browser");
        // String painting makes the bar draw the fixed launch text set above in place of a
        // percentage.
        jProgressBar1.setStringPainted(true);
        jProgressBar1.setVerifyInputWhenFocusTarget(false);

        jLabel1.setFont(new java.awt.Font("Segoe UI", 1, 32)); // NOI18N
        jLabel1.setText("Secure Browser");
        jLabel1.setAlignmentX(10.0F);
        jLabel1.setAlignmentY(450.0F);

        jLabel3.setFont(new java.awt.Font("Arial", 0, 14)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(0, 0, 51));
        jLabel3.setLabelFor(jLayeredPane1);
        // The version is read from version.txt through a new MacUpdater each time a splash is
        // built; the leading spaces push the text right within its 185 px slot.
        jLabel3.setText("            Version " + new MacUpdater().getVersion(logger));

        // jPanel1 with the background sits on DEFAULT_LAYER, and the bar and labels sit on
        // DRAG_LAYER, which paints above it, so they overlay the image.
        jLayeredPane1.setLayer(jPanel1, javax.swing.JLayeredPane.DEFAULT_LAYER);
        jLayeredPane1.setLayer(jProgressBar1, javax.swing.JLayeredPane.DRAG_LAYER);
        jLayeredPane1.setLayer(jLabel1, javax.swing.JLayeredPane.DRAG_LAYER);
        jLayeredPane1.setLayer(jLabel3, javax.swing.JLayeredPane.DRAG_LAYER);

        javax.swing.GroupLayout jLayeredPane1Layout = new javax.swing.GroupLayout(jLayeredPane1);
        jLayeredPane1.setLayout(jLayeredPane1Layout);
        // Each row spans the full 419 px width through its gaps: progress bar 14 + 384 + 21, title
        // 92 + 260 + 67, version label 111 + 185 + 123, all summing to 419.
        jLayeredPane1Layout.setHorizontalGroup(
            jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1,javax.swing.GroupLayout.DEFAULT_SIZE,javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jLayeredPane1Layout.createSequentialGroup()
                    .addGap(14, 14, 14)
                    .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 384, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(21, Short.MAX_VALUE)))
            .addGroup(jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jLayeredPane1Layout.createSequentialGroup()
                    .addGap(92, 92, 92)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 260, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(67, Short.MAX_VALUE)))
            .addGroup(jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jLayeredPane1Layout.createSequentialGroup()
                    .addContainerGap(111, Short.MAX_VALUE)
                    .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 185, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(123, Short.MAX_VALUE)))
        );
        // Vertical placement likewise fills 500: title 363 + 41 + 96. The progress bar follows a
        // 444 gap with 42 below, and the version label follows 406 with 78 below, each taking its
        // preferred height in between.
        jLayeredPane1Layout.setVerticalGroup(
            jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jLayeredPane1Layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jLayeredPane1Layout.createSequentialGroup()
                    .addContainerGap(444, Short.MAX_VALUE)
                    .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(42, Short.MAX_VALUE)))
            .addGroup(jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jLayeredPane1Layout.createSequentialGroup()
                    .addGap(363, 363, 363)
                    .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 41, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(96, Short.MAX_VALUE)))
            .addGroup(jLayeredPane1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jLayeredPane1Layout.createSequentialGroup()
                    .addContainerGap(406, Short.MAX_VALUE)
                    .addComponent(jLabel3)
                    .addContainerGap(78, Short.MAX_VALUE)))
        );

        // The content pane holds only the layered pane at its preferred 419x500, so pack sizes the
        // frame to exactly that.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jLayeredPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // pack runs after setLocation and only changes the size, so the centred position computed
        // from the preferred size stays.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    /**
     * Also receives the logo panel that the panelUrl constructor adds on DRAG_LAYER.
     */
    private javax.swing.JLayeredPane jLayeredPane1;
    private javax.swing.JPanel jPanel1;
    /**
     * Updated on the event thread for the background progress threads started in both constructors.
     */
    private javax.swing.JProgressBar jProgressBar1;
    // End of variables declaration//GEN-END:variables
}
