/*
 * Integration tests that run the whole wizard install in a temporary home and compare its log line
 * by line, so the order and wording of every step matter. install() steps to the last page, which
 * starts the install thread, waits for that thread, and returns the log area. Options chosen in
 * the window become the values written into settings.txt. One test starts Application in a child
 * JVM whose class path holds only class files, and checks its error output and exit code.
 */
package net.dradaro.seveninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs against the packaged jar, which the install's export reads.
 */
public class InstallIT {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Disposing every window keeps a later Ui.start from running beside this test's window.
   */
  @After
  public void close() {
    Ui.closeAll();
  }

  /**
   * Two clicks go from page 0 to page 2, and reaching the last page starts the install. Index 2 is
   * the log area, after the licence text and the options description in tree order.
   */
  private static JTextArea install(final MainWindow w) throws Exception {
    final JButton next = Ui.button(w, JButton.class, "Next >");
    next.doClick();
    next.doClick();
    // Each install thread is joined for at most 10 seconds, so a hung install makes the log
    // assertion fail instead of blocking the run.
    Ui.finishInstall();
    return Ui.all(w, JTextArea.class).get(2);
  }

  @Test
  public void installsTheChosenOptionsWithFilesFromTheJar() throws Exception {
    final File dir = new File(tmp.getRoot(), "example");
    // a folder that holds so many files that the output of ls fills a pipe
    assertTrue(dir.mkdir());
    // %040d zero-pads each index to 40 digits, e.g. 7 becomes 39 zeros and a 7. 2000 lines of 41
    // bytes give about 82,000 bytes of ls output, more than a common 64 KiB pipe buffer.
    for (int i = 0; i < 2000; i++) assertTrue(new File(dir, String.format("%040d", i)).createNewFile());
    final MainWindow w = Ui.start(tmp.getRoot());
    // Field 0 is the read-only folder and field 1 is the name; selecting all first makes the typed
    // text replace the default.
    final JTextField name = Ui.all(w, JTextField.class).get(1);
    name.selectAll();
    Ui.type(name, "abc");
    // The shortcut box starts selected, so one click turns it off (shortcut=no), and combo index 1
    // picks the full edition.
    Ui.button(w, JCheckBox.class, "Create a shortcut").doClick();
    Ui.all(w, JComboBox.class).get(0).setSelectedIndex(1);
    final JTextArea log = install(w);

    // The log shows the echo text with literal \n, while the file gets three real lines, as the
    // next assertion checks. The export pattern copies GPL2 and GPL3, and the later rm step
    // removes GPL2 again.
    assertEquals("mkdir '" + dir + "' ... [OK]\n"
        + "export 'net/dradaro/seveninstall/resource/GPL.*' -> '" + dir + "' ... [OK]\n"
        + "echo 'name=abc\\nedition=full\\nshortcut=no' > '" + dir + "/settings.txt' ... [OK]\n"
        + "exec 'ls " + dir + "' ... [OK]\n"
        + "rm '" + dir + "/GPL2' ... [OK]\n"
        + "\nINSTALLATION SUCCESSFUL!\n", log.getText());
    assertEquals(Arrays.asList("name=abc", "edition=full", "shortcut=no"), Files.readAllLines(new File(dir, "settings.txt").toPath()));
    final File gpl3 = new File(dir, "GPL3");
    // Equal length with the jar resource shows that GPL3 was copied byte for byte.
    assertEquals(ClassLoader.getSystemResource("net/dradaro/seveninstall/resource/GPL3").openConnection().getContentLength(), gpl3.length());
    assertTrue(new String(Files.readAllBytes(gpl3.toPath()), "UTF-8").startsWith("                    GNU GENERAL PUBLIC LICENSE\n                       Version 3"));
    assertFalse(new File(dir, "GPL2").exists());
    // A successful install leaves the log box unchecked; the failure test expects it checked.
    assertFalse(Ui.button(w, JCheckBox.class, "Show the log").isSelected());
    // Ui.button throws when the button is missing, so this only asserts that Close exists; it
    // doesn't click it.
    Ui.button(w, JButton.class, "Close");
  }

  @Test
  public void aFailedStepStopsTheInstallAndOpensTheLog() throws Exception {
    final File dir = new File(tmp.getRoot(), "example");
    // A plain file at the install path makes mkdir fail, and the expected log shows that no later
    // step runs.
    assertTrue(dir.createNewFile());
    final MainWindow w = Ui.start(tmp.getRoot());
    final JTextArea log = install(w);

    assertEquals("mkdir '" + dir + "' ... [ERROR]\n\n *** INSTALLATION FAILED! ***\n", log.getText());
    assertTrue(Ui.button(w, JCheckBox.class, "Show the log").isSelected());
    assertTrue(log.isShowing());
    Ui.button(w, JButton.class, "Close");

    // an install script without lines: the error ends the install as a failure
    final MainWindow empty = Ui.start(tmp.getRoot());
    // Reflection empties the singleton's private install lines after the window was built. The
    // next Ui.start resets Resources.instance, so the change doesn't carry over.
    final Field lines = Resources.class.getDeclaredField("install");
    lines.setAccessible(true);
    ((Vector<?>) lines.get(Resources.getInstance())).clear();
    assertEquals("\n *** INSTALLATION FAILED! ***\n", install(empty).getText());
    assertTrue(Ui.button(empty, JCheckBox.class, "Show the log").isSelected());
    Ui.button(empty, JButton.class, "Close");
  }

  @Test
  public void aMissingResourceIsAConfigurationError() throws Exception {
    final File classes = tmp.newFolder("classes");
    // Only .class entries are copied out of the jar, so the child JVM runs Application without its
    // resource files.
    try (JarFile jar = new JarFile(new File(Application.class.getProtectionDomain().getCodeSource().getLocation().toURI()))) {
      for (final JarEntry e : Collections.list(jar.entries())) if (e.getName().endsWith(".class")) {
        final File f = new File(classes, e.getName());
        f.getParentFile().mkdirs();
        Files.copy(jar.getInputStream(e), f.toPath());
      }
    }
    final Process p = Ui.java(classes.getPath(), Application.class.getName());
    // Ui.output reads until end of stream and then waits, so exitValue is ready here.
    assertTrue(Ui.output(p).contains("Configuration error!"));
    assertEquals(1, p.exitValue());
  }
}
