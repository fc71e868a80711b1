/*
 * Shared helpers for the wizard tests: reset the home and the Resources singleton, find components
 * by walking the Swing tree, send synthetic mouse and key events, and run or wait for child JVMs
 * and install threads. all returns matches in pre-order, so tests pick components by their
 * position in the tree. button adds a match on the exact text, and waitFor and finishInstall bound
 * each wait to about 10 seconds.
 */
package net.dradaro.seveninstall;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the wizard afresh in a temporary home and finds its components.
 */
public class Ui {

  /** Points $HOME at home and makes Resources read its scripts anew. */
  public static void fresh(final File home) {
    System.setProperty("user.home", home.getPath());
    Resources.instance = null;
  }

  /**
   * The window is built right after the reset, so it reads scripts from the new home.
   */
  public static MainWindow start(final File home) {
    fresh(home);
    return new MainWindow();
  }

  /**
   * Pre-order: c itself is included when it matches and comes before its children, which follow in
   * getComponents order.
   */
  public static <T> List<T> all(final Component c, final Class<T> type) {
    final List<T> found = new ArrayList<T>();
    if (type.isInstance(c)) found.add(type.cast(c));
    if (c instanceof Container) for (final Component child : ((Container) c).getComponents()) found.addAll(all(child, type));
    return found;
  }

  /**
   * Returns the first exact text match in tree order; the AssertionError names the missing button
   * in the test failure.
   */
  public static <T extends AbstractButton> T button(final Component c, final Class<T> type, final String text) {
    for (final T b : all(c, type)) if (b.getText().equals(text)) return b;
    throw new AssertionError("no button " + text);
  }

  public static void click(final Component c) {
    // One MOUSE_CLICKED at (1, 1) with no modifiers, handled at once by dispatchEvent.
    c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
  }

  /** Sends key events to c as if it had the focus. */
  public static void key(final Component c, final int id, final int code, final char ch) {
    // redispatchEvent hands the event straight to c, so the focus manager doesn't send it to the
    // real focus owner.
    KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(c, new KeyEvent(c, id, 0, 0, code, ch));
  }

  public static void type(final Component c, final String text) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (final char ch : text.toCharArray()) {
        // Each character sends pressed, typed and released events; a KEY_TYPED event must have the
        // code VK_UNDEFINED, or the KeyEvent constructor rejects it.
        final int code = KeyEvent.getExtendedKeyCodeForChar(ch);
        key(c, KeyEvent.KEY_PRESSED, code, ch);
        key(c, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, ch);
        key(c, KeyEvent.KEY_RELEASED, code, ch);
      }
    });
  }

  /** Runs a class of this project in a new JVM; returns its output once it has ended. */
  public static Process java(final String classpath, final String... args) throws IOException {
    // The child uses the same Java installation, and merging stderr into stdout lets output()
    // collect both.
    final List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", classpath));
    cmd.addAll(Arrays.asList(args));
    return new ProcessBuilder(cmd).redirectErrorStream(true).start();
  }

  public static String output(final Process p) throws Exception {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final InputStream in = p.getInputStream();
    final byte[] buffer = new byte[4096];
    // The stream is read to the end before waitFor, so the child never blocks on a full pipe.
    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) out.write(buffer, 0, n);
    p.waitFor();
    return out.toString();
  }

  public static void waitFor(final BooleanSupplier condition) throws InterruptedException {
    // Polls up to 200 times, 50 ms apart, about 10 seconds; the check after the loop lets a
    // success on the last sleep count.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    if (!condition.getAsBoolean()) throw new AssertionError("timed out");
  }

  /** Waits for the install that the last page started. */
  public static void finishInstall() throws InterruptedException {
    // Returns at once if no InstallThread is alive; otherwise it waits up to 10 seconds for each
    // one.
    for (final Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof InstallThread) t.join(10000);
  }

  public static void closeAll() {
    // Disposes every window the JVM knows, hidden ones as well.
    for (final Window w : Window.getWindows()) w.dispose();
  }
}
