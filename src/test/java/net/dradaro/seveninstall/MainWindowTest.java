/*
 * Swing tests for the wizard's main window, built from the scripts that Resources reads from a
 * temporary home. Helpers turn component state into plain values: the page's label texts as one
 * string, the index of the visible page, and the file chooser once it shows. The tests cover look
 * and feel, title and size, page contents, how Back and Next are enabled, and how each option sets
 * an install variable in Resources. Every window is disposed after each test.
 */
package net.dradaro.seveninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.dradaro.seveninstall.panel.AbstractPanel;

public class MainWindowTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void close() {
    Ui.closeAll();
  }

  /**
   * Empty labels are skipped and each text ends with '|', e.g. labels "A", "" and "B" give "A|B|".
   */
  private static String texts(final AbstractPanel panel) {
    final StringBuilder s = new StringBuilder();
    for (final JLabel l : Ui.all(panel, JLabel.class)) if (!l.getText().isEmpty()) s.append(l.getText()).append('|');
    return s.toString();
  }

  /**
   * Pages are siblings with only the current one visible; -1 means none is visible.
   */
  private static int shown(final MainWindow w) {
    final List<AbstractPanel> panels = Ui.all(w, AbstractPanel.class);
    for (int i = 0; i < panels.size(); i++) if (panels.get(i).isVisible()) return i;
    return -1;
  }

  @Test
  public void startsNimbusWindowSizedAndTitledFromResources() throws Exception {
    // Only the home and the Resources singleton are reset here, because Application.main builds
    // the window itself.
    Ui.fresh(tmp.getRoot());
    Application.main(new String[0]);
    // The look and feel is set globally through UIManager, so it stays set for later tests in the
    // same JVM.
    assertEquals(Application.NIMBUS_LNF, UIManager.getLookAndFeel().getClass().getName());
    final List<Frame> shown = new ArrayList<Frame>();
    // Exactly one visible MainWindow is expected; windows from earlier tests are disposed by
    // close(), so they are not visible.
    for (final Frame f : Frame.getFrames()) if (f instanceof MainWindow && f.isVisible()) shown.add(f);
    assertEquals(1, shown.size());
    assertEquals("Example Setup", shown.get(0).getTitle());
    assertEquals(640, shown.get(0).getWidth());
    assertEquals(480, shown.get(0).getHeight());
  }

  @Test
  public void buildsPagesAndLabelsFromScript() throws Exception {
    final MainWindow w = Ui.start(tmp.getRoot());
    // Ui.button throws an AssertionError for a missing label, so this loop checks that all five
    // buttons exist.
    for (final String label : new String[]{"About Example", "< Back", "Next >", "Cancel", "Browse..."}) Ui.button(w, JButton.class, label);
    final List<AbstractPanel> panels = Ui.all(w, AbstractPanel.class);
    assertEquals(3, panels.size());
    assertEquals("License agreement|Please read the license of Example.|", texts(panels.get(0)));
    assertTrue(Ui.all(panels.get(0), JTextArea.class).get(0).getText().startsWith("                    GNU GENERAL PUBLIC LICENSE\n                       Version 3"));

    final AbstractPanel options = panels.get(1);
    assertEquals("Options|Choose how Example is installed.|Folder|Name|Edition|", texts(options));
    assertEquals("Choose the folder to install into and the options below.", Ui.all(options, JTextArea.class).get(0).getText());
    final List<JTextField> fields = Ui.all(options, JTextField.class);
    // The default folder is the home plus "example", and it is read-only, so only Browse can
    // change it.
    assertEquals(new File(tmp.getRoot(), "example").getPath(), fields.get(0).getText());
    assertFalse(fields.get(0).isEditable());
    assertEquals("world", fields.get(1).getText());
    assertTrue(Ui.button(options, JCheckBox.class, "Create a shortcut").isSelected());
    final JComboBox<?> list = Ui.all(options, JComboBox.class).get(0);
    assertEquals(2, list.getItemCount());
    assertEquals("Full", list.getItemAt(1));

    assertEquals("Installing|Please wait while Example is installed.|Total progress|Current step|", texts(panels.get(2)));
    Ui.button(panels.get(2), JCheckBox.class, "Show the log");
  }

  @Test
  public void nextAndBackSwitchPagesAndTheLastPageStartsTheInstall() throws Exception {
    final MainWindow w = Ui.start(tmp.getRoot());
    final JButton back = Ui.button(w, JButton.class, "< Back");
    final JButton next = Ui.button(w, JButton.class, "Next >");
    assertEquals(0, shown(w));
    assertFalse(back.isEnabled());
    next.doClick();
    assertEquals(1, shown(w));
    assertTrue(back.isEnabled());
    back.doClick();
    assertEquals(0, shown(w));
    assertFalse(back.isEnabled());
    next.doClick();
    next.doClick();
    assertEquals(2, shown(w));
    // On the last page both Back and Next are disabled while the install runs.
    assertFalse(back.isEnabled());
    assertFalse(next.isEnabled());
    // Waiting for the install thread makes the log's full text stable before the comparison.
    Ui.finishInstall();
    // run from the classes folder, not from a jar: the export finds nothing to copy and fails
    final File dir = new File(tmp.getRoot(), "example");
    assertEquals("mkdir '" + dir + "' ... [OK]\nexport 'net/dradaro/seveninstall/resource/GPL.*' -> '" + dir + "' ... [ERROR]\n"
        + "\n *** INSTALLATION FAILED! ***\n", Ui.all(w, JTextArea.class).get(2).getText());
  }

  /**
   * Returns the first chooser found in a showing window, or null until the dialog appears; Ui.all
   * runs twice on a match.
   */
  private static JFileChooser chooser() {
    for (final Window w : Window.getWindows()) if (w.isShowing() && !Ui.all(w, JFileChooser.class).isEmpty()) return Ui.all(w, JFileChooser.class).get(0);
    return null;
  }

  @Test
  public void optionsSetTheInstallVariables() throws Exception {
    // a Windows home: the colon of its drive letter doesn't split the line
    final MainWindow w = Ui.start(new File("C:\\Users\\me"));
    final Resources r = Resources.getInstance();
    // The home and "example" are joined with '/', even after a backslash home.
    assertEquals("C:\\Users\\me/example", r.getVar("INSTALLDIR"));
    assertEquals("world", r.getVar("NAME"));
    assertEquals("yes", r.getVar("SHORTCUT"));
    assertEquals("standard", r.getVar("EDITION"));

    final JCheckBox shortcut = Ui.button(w, JCheckBox.class, "Create a shortcut");
    // Each click toggles SHORTCUT between "no" and "yes", and the value is read at once, with no
    // waiting.
    shortcut.doClick();
    assertEquals("no", r.getVar("SHORTCUT"));
    shortcut.doClick();
    assertEquals("yes", r.getVar("SHORTCUT"));

    // The combo shows "Full" at index 1, but the variable is stored in lower case as "full".
    Ui.all(w, JComboBox.class).get(0).setSelectedIndex(1);
    assertEquals("full", r.getVar("EDITION"));

    final JTextField name = Ui.all(w, JTextField.class).get(1);
    // Selecting all makes the typed text replace "world"; Ui.type runs on the event thread and
    // waits for it.
    name.selectAll();
    Ui.type(name, "abc");
    assertEquals("abc", name.getText());
    assertEquals(name.getText(), r.getVar("NAME"));

    final File dir = tmp.newFolder("chosen");
    // The click is queued with invokeLater because the modal chooser would block the caller until
    // it closes; this thread polls for it instead.
    SwingUtilities.invokeLater(Ui.button(w, JButton.class, "Browse...")::doClick);
    Ui.waitFor(() -> chooser() != null);
    final JFileChooser chooser = chooser();
    // Selecting and approving on the event thread closes the dialog, so the queued doClick can
    // return.
    SwingUtilities.invokeAndWait(() -> {
      chooser.setSelectedFile(dir);
      chooser.approveSelection();
    });
    // INSTALLDIR is set only after the modal dialog returns on the event thread, so the test polls
    // for it.
    Ui.waitFor(() -> dir.getPath().equals(r.getVar("INSTALLDIR")));
    assertEquals(dir.getPath(), Ui.all(w, JTextField.class).get(0).getText());
  }
}
