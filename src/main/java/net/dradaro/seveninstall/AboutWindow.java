/*
 * Builds the about frame: a left column of three switchable picture cards and a right column of
 * tabs with product, environment and license text. Clicking the picture on each card moves to the
 * next card. The third card holds a LabelPanel filled from an image and driven by a LabelThread,
 * which the arrow keys in the about text can steer. goOpen starts that thread and shows the frame;
 * goClose, reached also through the window's close button or Escape, hides the frame and calls
 * term on the thread.
 */
package net.dradaro.seveninstall;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import net.dradaro.seveninstall.ui.ComponentsGridLayout;
import net.dradaro.seveninstall.ui.LabelPanel;
import net.dradaro.seveninstall.ui.LabelThread;
import net.dradaro.seveninstall.ui.MultiLineBorder;

public class AboutWindow extends JFrame {
  /**
   * Holds the three cards under the names "1", "2" and "3"; setIconNumber switches among them
   * through this panel's CardLayout.
   */
  private JPanel left = new JPanel(new CardLayout());
  private LabelPanel lp;
  private LabelThread lthread;
  /**
   * Palette slots handed to LabelPanel, set in the constructor to white, black, blue and red in
   * that order; the array length also gives the panel its color count.
   */
  private final int[] colorIndexes = new int[]{0, 1, 2, 3};
  
  /**
   * The outer catch swallows any exception, so construction stops at the failing step and the
   * frame keeps only the components added before it.
   */
  public AboutWindow() {
    try {
      // Sends the title-bar close through goClose, so the thread's term is called as well as the
      // frame being hidden.
      addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(final WindowEvent e) {
          goClose();
        }
      });
      
      setIconImage(Resources.getInstance().getIcon("icon.png").getImage());
      setLayout(new BorderLayout());
      // Both sizes are stored as text and parsed here, so a missing or non-numeric key throws and
      // ends construction through the outer catch.
      setSize(Integer.parseInt(Resources.getInstance().getKey("about.width")), Integer.parseInt(Resources.getInstance().getKey("about.height")));
      setTitle("About " + Application.NAME);
      // Centers the frame: for a 1920-pixel-wide screen and a 600-pixel frame, x = 960 - 300 =
      // 660.
      setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - getWidth() / 2, Toolkit.getDefaultToolkit().getScreenSize().height / 2 - getHeight() / 2);
      
      left.setBackground(Color.white);
      left.setBorder(new MultiLineBorder(false, false, false, true));
      final JPanel card1 = new JPanel(new BorderLayout());
      card1.setBackground(Color.white);
      final JLabel card1Icon = new JLabel();
      // Clicks cycle the cards: card 1 leads to 2, card 2 to 3, and the panel on card 3 back to 1.
      card1Icon.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(final MouseEvent e) {
          setIconNumber(2);
        }
      });
      card1Icon.setBorder(new EmptyBorder(4, 4, 4, 4));
      card1Icon.setIcon(Resources.getInstance().getIcon("left.png"));
      card1.add(card1Icon, BorderLayout.NORTH);
      final JPanel card2 = new JPanel(new BorderLayout());
      card2.setBackground(Color.white);
      final JLabel card2Icon = new JLabel();
      card2Icon.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(final MouseEvent e) {
          setIconNumber(3);
        }
      });
      card2Icon.setIcon(Resources.getInstance().getIcon("a.class"));
      card2.add(card2Icon, BorderLayout.NORTH);
      final JPanel card3 = new JPanel(new BorderLayout());
      card3.setBackground(Color.white);
      final ImageIcon board = Resources.getInstance().getIcon("b.class");
      // The panel's data grid has the board image's width and height, so image coordinates can be
      // passed straight to setPoint.
      lp = new LabelPanel(board.getIconWidth(), board.getIconHeight(), 4, colorIndexes.length);
      lp.setColor(colorIndexes[0], Color.white);
      lp.setColor(colorIndexes[1], Color.black);
      lp.setColor(colorIndexes[2], Color.blue);
      lp.setColor(colorIndexes[3], Color.red);
      final int[] pixels = new int[board.getIconWidth() * board.getIconHeight()];
      final PixelGrabber pg = new PixelGrabber(board.getImage(), 0, 0, board.getIconWidth(), board.getIconHeight(), pixels, 0, board.getIconWidth());
      // PixelGrabber fills the array row by row with a stride equal to the width, so pixel (x, y)
      // sits at y * width + x; if the grab fails, nothing from the image is copied into the panel.
      if (pg.grabPixels()) for (int x = 0; x < board.getIconWidth(); x++) for (int y = 0; y < board.getIconHeight(); y++) {
        // Masking with 0xffffff drops the alpha byte, so white with any alpha compares equal to
        // 0xffffff.
        final int color = pixels[y * board.getIconWidth() + x] & 0xffffff;
        // Pure white maps to slot 0 and pure black to slot 1; every other color becomes slot 2, so
        // slot 3 is never produced from the image.
        if (color == 0xffffff) lp.setPoint(x, y, colorIndexes[0]);
        else if (color == 0x000000) lp.setPoint(x, y, colorIndexes[1]);
        else lp.setPoint(x, y, colorIndexes[2]);
      }
      // Starting points for the thread along the top row, from x = width - 2 down to 0, so a panel
      // 20 wide gives 19 points from (18, 0) to (0, 0).
      final ArrayList<Point> points = new ArrayList<Point>();
      for (int x = lp.getDataWidth() - 2; x >= 0; x--) {
        points.add(new Point(x, 0));
      }
      lp.addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(final MouseEvent e) {
          setIconNumber(1);
        }
      });
      // The thread receives slots 0, 1 and 3, so red, which the image never yields, is among its
      // colors.
      lthread = new LabelThread(lp, points, colorIndexes[0], colorIndexes[1], colorIndexes[3]);
      card3.add(lp, BorderLayout.NORTH);
      // The first card added is the one CardLayout shows first, so card "1" is visible until
      // setIconNumber picks another.
      left.add("1", card1);
      left.add("2", card2);
      left.add("3", card3);
      final JPanel right = new JPanel(new BorderLayout());
      right.setBorder(new EmptyBorder(10, 10, 10, 10));
      final JTabbedPane tabs = new JTabbedPane();
      tabs.setFocusable(false);
      final JPanel about = new JPanel(new BorderLayout());
      about.setBorder(new EmptyBorder(10, 10, 10, 10));
      final JPanel aboutPanel = new JPanel(new ComponentsGridLayout(7, 1));
      final JLabel aboutLabel2 = new JLabel(Application.NAME);
      aboutLabel2.setFont(aboutLabel2.getFont().deriveFont(Font.BOLD));
      final JTextArea aboutCopyright = new JTextArea();
      aboutCopyright.addKeyListener(new KeyAdapter() {
        @Override
        public void keyPressed(final KeyEvent e) {
          if (e.getKeyCode() == KeyEvent.VK_ESCAPE) goClose();
          if (e.getKeyCode() == KeyEvent.VK_UP) lthread.redir(LabelThread.UP);
          if (e.getKeyCode() == KeyEvent.VK_DOWN) lthread.redir(LabelThread.DOWN);
          if (e.getKeyCode() == KeyEvent.VK_LEFT) lthread.redir(LabelThread.LEFT);
          if (e.getKeyCode() == KeyEvent.VK_RIGHT) lthread.redir(LabelThread.RIGHT);
        }
      });
      aboutCopyright.setEditable(false);
      aboutCopyright.setLineWrap(true);
      aboutCopyright.setOpaque(false);
      aboutCopyright.setWrapStyleWord(true);
      aboutCopyright.setText("Version: " + Application.VERSION + "\n" + Application.COPYRIGHT);
      final JLabel aboutLabel3 = new JLabel("Nimbus Theme");
      aboutLabel3.setFont(aboutLabel3.getFont().deriveFont(Font.BOLD));
      final JTextArea aboutCopyright2 = new JTextArea();
      aboutCopyright2.addKeyListener(aboutCopyright.getKeyListeners()[0]);
      aboutCopyright2.setEditable(false);
      aboutCopyright2.setLineWrap(true);
      aboutCopyright2.setOpaque(false);
      aboutCopyright2.setWrapStyleWord(true);
      aboutCopyright2.setText("Version: " + Application.NIMBUS_VERSION + "\n" + Application.NIMBUS_COPYRIGHT);
      aboutPanel.add(aboutLabel2);
      aboutPanel.add(aboutCopyright);
      aboutPanel.add(new JLabel(" "));
      aboutPanel.add(aboutLabel3);
      aboutPanel.add(aboutCopyright2);
      aboutPanel.add(new JLabel(" "));
      about.add(aboutPanel, BorderLayout.NORTH);
      final JPanel env = new JPanel(new BorderLayout());
      env.setBorder(new EmptyBorder(10, 10, 10, 10));
      final JPanel envPanel = new JPanel(new ComponentsGridLayout(9, 1));
      final JLabel envLabel = new JLabel("OS");
      envLabel.setFont(envLabel.getFont().deriveFont(Font.BOLD));
      final JTextArea envName = new JTextArea();
      envName.setEditable(false);
      envName.setLineWrap(true);
      envName.setOpaque(false);
      envName.setWrapStyleWord(true);
      envName.setText("Name: " + System.getProperty("os.name") + "\n" + "Architecture: " + System.getProperty("os.arch") + "\n" + "Version: " + System.getProperty("os.version"));
      final JLabel envLabel2 = new JLabel("Java Runtime");
      envLabel2.setFont(envLabel2.getFont().deriveFont(Font.BOLD));
      final JTextArea envName2 = new JTextArea();
      envName2.setEditable(false);
      envName2.setLineWrap(true);
      envName2.setOpaque(false);
      envName2.setWrapStyleWord(true);
      String envNameString = "N/A";
      String envVersionString = "N/A";
      // Each runtime property falls back to "N/A" when the system property is unset.
      if (System.getProperty("java.runtime.name") != null) envNameString = System.getProperty("java.runtime.name");
      if (System.getProperty("java.runtime.version") != null) envVersionString = System.getProperty("java.runtime.version");
      envName2.setText("Name: " + envNameString + "\n" + "Version: " + envVersionString);
      final JLabel envLabel3 = new JLabel("Java VM");
      envLabel3.setFont(envLabel3.getFont().deriveFont(Font.BOLD));
      final JTextArea envName3 = new JTextArea();
      envName3.setEditable(false);
      envName3.setLineWrap(true);
      envName3.setOpaque(false);
      envName3.setWrapStyleWord(true);
      envName3.setText("Name: " + System.getProperty("java.vm.name") + "\n" + "Version: " + System.getProperty("java.vm.version"));
      envPanel.add(envLabel);
      envPanel.add(envName);
      envPanel.add(new JLabel(" "));
      envPanel.add(envLabel2);
      envPanel.add(envName2);
      envPanel.add(new JLabel(" "));
      envPanel.add(envLabel3);
      envPanel.add(envName3);
      envPanel.add(new JLabel(" "));
      env.add(envPanel, BorderLayout.NORTH);
      final JPanel licGpl2 = new JPanel(new BorderLayout());
      licGpl2.setBorder(new EmptyBorder(10, 10, 10, 10));
      final JTextArea licGpl2Text = new JTextArea();
      licGpl2Text.setEditable(false);
      licGpl2Text.setOpaque(false);
      try {
        // Reads the bundled license line by line and re-adds the newline that readLine strips; if
        // the resource is missing or unreadable, the exception is ignored and the tab keeps
        // whatever text was appended before it.
        final BufferedReader gpl2Reader = new BufferedReader(new InputStreamReader(ClassLoader.getSystemResourceAsStream(Resources.RESOURCE_PATH + Resources.GPL2)));
        for (String gpl2TextLine = gpl2Reader.readLine(); gpl2TextLine != null; gpl2TextLine = gpl2Reader.readLine()) {
          licGpl2Text.append(gpl2TextLine + "\n");
        }
        gpl2Reader.close();
      } catch (final Exception e) {
      }
      licGpl2.add(new JScrollPane(licGpl2Text), BorderLayout.CENTER);
      final JPanel licGpl3 = new JPanel(new BorderLayout());
      licGpl3.setBorder(new EmptyBorder(10, 10, 10, 10));
      final JTextArea licGpl3Text = new JTextArea();
      licGpl3Text.setEditable(false);
      licGpl3Text.setOpaque(false);
      try {
        // Same reading scheme as the GPLv2 tab, using the GPL3 resource.
        final BufferedReader gpl3Reader = new BufferedReader(new InputStreamReader(ClassLoader.getSystemResourceAsStream(Resources.RESOURCE_PATH + Resources.GPL3)));
        for (String gpl3TextLine = gpl3Reader.readLine(); gpl3TextLine != null; gpl3TextLine = gpl3Reader.readLine()) {
          licGpl3Text.append(gpl3TextLine + "\n");
        }
        gpl3Reader.close();
      } catch (final Exception e) {
      }
      licGpl3.add(new JScrollPane(licGpl3Text), BorderLayout.CENTER);
      tabs.addTab("About", about);
      tabs.addTab("OS Information", env);
      tabs.addTab("GPLv2", licGpl2);
      tabs.addTab("GPLv3", licGpl3);
      right.add(tabs, BorderLayout.CENTER);
      getContentPane().add(left, BorderLayout.WEST);
      getContentPane().add(right, BorderLayout.CENTER);
      
      // an environment variable switches to the second icon
      final byte[] envVarName = new byte[]{0x41, 0x4e, 0x49, 0x4d, 0x45};
      // Runs after all cards are added, so this choice replaces the default first card at startup.
      if (System.getenv(new String(envVarName)) != null) setIconNumber(2);
    } catch (final Exception e) {
    }
  }
  
  /**
   * Shows card "1", "2" or "3" for numbers 1 to 3; any other number falls to the default branch
   * and shows card "1".
   */
  public void setIconNumber(final int number) {
    switch (number) {
      case 1:
      default:
        ((CardLayout) left.getLayout()).show(left, "1");
        break;
      case 2:
        ((CardLayout) left.getLayout()).show(left, "2");
        break;
      case 3:
        ((CardLayout) left.getLayout()).show(left, "3");
        break;
    }
  }
  
  /**
   * Starts the thread before the frame becomes visible.
   */
  public void goOpen() {
    lthread.start();
    setVisible(true);
  }
  
  /**
   * Hides the frame before calling term on the thread.
   */
  public void goClose() {
    setVisible(false);
    lthread.term();
  }
  
}
