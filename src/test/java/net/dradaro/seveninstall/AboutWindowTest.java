/*
 * Drives the about dialog opened from the wizard's first window and checks its tabs, version and
 * OS text, licence texts, picture cards and the snake board. Two helpers read state straight from
 * components: shownCard finds the card a CardLayout panel shows, and snakeIn scans one board row.
 * Cards are switched by synthetic clicks and the snake is steered by a synthetic key. The turn is
 * awaited by polling with Ui.waitFor rather than checked at once, and every window is disposed
 * after each test.
 */
package net.dradaro.seveninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.dradaro.seveninstall.ui.LabelPanel;

public class AboutWindowTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Disposing all windows after each test keeps the next test's scan of visible windows from
   * finding this test's dialog.
   */
  @After
  public void close() {
    Ui.closeAll();
  }

  /**
   * A CardLayout shows one child at a time, so the first visible child is the shown card; -1 means
   * none is visible, e.g. an empty panel.
   */
  private static int shownCard(final JPanel cards) {
    for (int i = 0; i < cards.getComponentCount(); i++) if (cards.getComponent(i).isVisible()) return i;
    return -1;
  }

  /**
   * Checks cells x = 0 to getDataWidth() - 1 of one row and returns true as soon as one holds 3.
   */
  private static boolean snakeIn(final LabelPanel board, final int row) {
    for (int x = 0; x < board.getDataWidth(); x++) if (board.getPoint(x, row) == 3) return true;
    return false;
  }

  @Test
  public void aboutButtonOpensTabsLicencesAndPictures() throws Exception {
    Ui.button(Ui.start(tmp.getRoot()), JButton.class, "About Example").doClick();
    AboutWindow about = null;
    // If several visible AboutWindows exist, the last one in the window list is used.
    for (final Window w : Window.getWindows()) if (w instanceof AboutWindow && w.isVisible()) about = (AboutWindow) w;
    assertEquals("About SevenInstall", about.getTitle());

    final JTabbedPane tabs = Ui.all(about, JTabbedPane.class).get(0);
    assertEquals(4, tabs.getTabCount());
    assertEquals("OS Information", tabs.getTitleAt(1));
    // Ui.all returns areas in depth-first tree order, so indices 0, 2, 5 and 6 follow the dialog's
    // layout; an extra text area placed earlier would shift them.
    final List<JTextArea> texts = Ui.all(about, JTextArea.class);
    assertTrue(texts.get(0).getText().startsWith("Version: 0.1.1\n"));
    assertTrue(texts.get(2).getText().contains("Name: " + System.getProperty("os.name")));
    assertTrue(texts.get(5).getText().contains("Version 2, June 1991"));
    assertTrue(texts.get(6).getText().contains("Version 3, 29 June 2007"));

    // the pictures: a blank a.class and the snake's white 30x40 board, decrypted with the keys in defaults.properties
    JPanel cards = null;
    // If more than one panel uses a CardLayout, the last one in tree order is taken.
    for (final JPanel p : Ui.all(about, JPanel.class)) if (p.getLayout() instanceof CardLayout) cards = p;
    final LabelPanel board = Ui.all(cards, LabelPanel.class).get(0);
    assertEquals(30, board.getDataWidth());
    assertEquals(40, board.getDataHeight());
    assertEquals(0, board.getPoint(15, 20));
    // A positive icon width on card 1's label shows that its picture was loaded.
    assertTrue(Ui.all(cards.getComponent(1), JLabel.class).get(0).getIcon().getIconWidth() > 0);

    assertEquals(0, shownCard(cards));
    // Trace: from card 0 the first label of the shown card is clicked, giving 1; again, giving 2;
    // then the board itself is clicked (next == 0), which must wrap back to card 0.
    for (final int next : new int[]{1, 2, 0}) {
      final Component shown = cards.getComponent(shownCard(cards));
      Ui.click(next == 0 ? board : Ui.all(shown, JLabel.class).get(0));
      assertEquals(next, shownCard(cards));
    }

    // the snake runs along the top row until an arrow key in the about text turns it down
    assertTrue(snakeIn(board, 0));
    assertFalse(snakeIn(board, 1));
    // The arrow key is sent to the first text area, not to the board, and the test still expects
    // the snake to turn.
    Ui.key(texts.get(0), KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
    // Polls up to 200 times at 50 ms, so the turn must show within about 10 seconds.
    Ui.waitFor(() -> snakeIn(board, 1));
    // Escape on a different text area must hide the dialog at once, since the next line checks
    // visibility without waiting.
    Ui.key(texts.get(1), KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
    assertFalse(about.isVisible());
  }
}
