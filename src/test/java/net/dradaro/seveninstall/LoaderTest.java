/*
 * Runs the Loader command-line tool in a child JVM and checks its g, e and d commands and its
 * error output. The class path is the location that holds Loader's class. loader() puts the class
 * name before the given arguments and returns the child's stdout and stderr once it has ended. An
 * encrypt and decrypt round trip with a fixed key must give back the same bytes, and wrong keys or
 * missing arguments must show errors.
 */
package net.dradaro.seveninstall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.dradaro.seveninstall.resource.Loader;

public class LoaderTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static String loader(final String... args) throws Exception {
    final String[] command = new String[args.length + 1];
    command[0] = Loader.class.getName();
    System.arraycopy(args, 0, command, 1, args.length);
    return Ui.output(Ui.java(new File(Loader.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(), command));
  }

  @Test
  public void commandLineGeneratesEncryptsAndDecrypts() throws Exception {
    final String g = loader("g");
    // 32 hex digits make a 16-byte key; \s* allows a trailing line break.
    assertTrue(g, g.matches("Key: [0-9a-f]{32}\\s*"));

    final String key = "00112233445566778899aabbccddeeff";
    final File plain = tmp.newFile();
    final byte[] data = "a picture's bytes".getBytes("UTF-8");
    Files.write(plain.toPath(), data);
    final File enc = new File(tmp.getRoot(), "enc");
    final File dec = new File(tmp.getRoot(), "dec");
    // A successful encrypt or decrypt prints nothing.
    assertEquals("", loader("e", plain.getPath(), enc.getPath(), key));
    assertFalse(Arrays.equals(data, Files.readAllBytes(enc.toPath())));
    assertEquals("", loader("d", enc.getPath(), dec.getPath(), key));
    assertArrayEquals(data, Files.readAllBytes(dec.toPath()));

    // Decrypting with a different key is expected to print an error message.
    assertTrue(loader("d", enc.getPath(), dec.getPath(), "ffeeddccbbaa99887766554433221100").contains("Decryption error!"));
    // e with two paths but no key gets the usage text, and so does a call with no arguments.
    assertTrue(loader("e", plain.getPath(), enc.getPath()).startsWith("Syntax:"));
    assertTrue(loader().startsWith("Syntax:"));
  }
}
