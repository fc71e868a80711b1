/*
 * Runs the install script on a background thread. It pulls lines from Resources one at a time,
 * substitutes variables, and splits each line into a command and up to two arguments. It then
 * dispatches to export, exec, mkdir, rm or echo, each of which reports success as a boolean, and
 * the first failure ends the loop. The panel p gets log text, overall progress through
 * setProgress, per-step progress through setProgress2, and finally doFinish with the outcome.
 */
package net.dradaro.seveninstall;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.dradaro.seveninstall.panel.InstallProgressPanel;

public class InstallThread extends Thread implements Runnable {
  private InstallProgressPanel p;
  
  public InstallThread(final InstallProgressPanel p) {
    this.p = p;
  }
  
  @Override
  public void run() {
    try {
      // Line total for the overall bar; progress uses integer division, so 3 of 8 lines done gives
      // 37.
      final int installLinesMax = Resources.getInstance().availableInstallLines();
      int installLinesCurr = 0;
      p.setProgress(installLinesCurr * 100 / installLinesMax);
      boolean result = true;
      String installLine = Resources.getInstance().getNextInstallLine();
      // Stops at the end of the script or after the first failing line, and later lines are then
      // not run.
      while (installLine != null && (result == true)) {
        boolean logResult = false;
        
        // process environment substitutions
        final String[] envRegVars = Resources.getInstance().getVars();
        // Registered variables are replaced before the HOME alias, so a registered HOME wins; the
        // bare "$name" form is replaced first, so "$HOMEDIR" also becomes the value followed by
        // "DIR".
        if (envRegVars != null) for (int n = 0; n < envRegVars.length; n++) {
          final String var = envRegVars[n];
          final String val = Resources.getInstance().getVar(var);
          installLine = installLine.replace("$" + var, val);
          installLine = installLine.replace("${" + var + "}", val);
        }
        // Example: with user.home "/home/u", "mkdir:${HOME}/app" becomes "mkdir:/home/u/app".
        final String[][] envAliasVars = new String[][]{ // var = val
        {"HOME", System.getProperty("user.home")},};
        if (envAliasVars != null) for (int n = 0; n < envAliasVars.length; n++) {
          final String var = envAliasVars[n][0];
          final String val = envAliasVars[n][1];
          installLine = installLine.replace("$" + var, val);
          installLine = installLine.replace("${" + var + "}", val);
        }
        
        // process install commands
        String installCmd = "";
        String installArg1 = "";
        String installArg2 = "";
        // Only lines containing ':' are split, and fields past the third are ignored; a line
        // without ':' leaves the command empty, runs nothing and still counts as done because
        // result stays true.
        if (installLine.contains(":")) {
          for (int i = 0; i < installLine.split(Resources.FIELD_SEPARATOR).length; i++) {
            switch (i) {
              case 0:
                installCmd = installLine.split(Resources.FIELD_SEPARATOR)[i];
                break;
              case 1:
                installArg1 = installLine.split(Resources.FIELD_SEPARATOR)[i];
                break;
              case 2:
                installArg2 = installLine.split(Resources.FIELD_SEPARATOR)[i];
                break;
              default:
                break;
            }
          }
        }
        
        // process install command #1: export file:to
        if (installCmd.equals("export")) {
          logResult = true;
          p.logMessage("export '" + installArg1 + "' -> '" + installArg2 + "' ... ");
          final Vector<String> entries = match(installArg1);
          if (entries.isEmpty()) result = false;
          else for (final Enumeration<String> entriesEnum = entries.elements(); entriesEnum.hasMoreElements() && result == true;) {
            final String entry = entriesEnum.nextElement();
            result = export(entry, installArg2);
          }
        }
        
        // process install command #2: exec cmd
        if (installCmd.equals("exec")) {
          logResult = true;
          p.logMessage("exec '" + installArg1 + "' ... ");
          result = exec(installArg1);
        }
        
        // process install command #3: mkdir dir
        if (installCmd.equals("mkdir")) {
          logResult = true;
          p.logMessage("mkdir '" + installArg1 + "' ... ");
          result = mkdir(installArg1);
        }
        
        // process install command #4: rm file
        if (installCmd.equals("rm")) {
          logResult = true;
          p.logMessage("rm '" + installArg1 + "' ... ");
          result = rm(installArg1);
        }
        
        // process install command #5: echo "content":to
        if (installCmd.equals("echo")) {
          logResult = true;
          p.logMessage("echo '" + installArg1 + "' > '" + installArg2 + "' ... ");
          result = echo(installArg1, installArg2);
        }
        
        if (logResult) {
          if (result) p.logMessage("[OK]\n");
          else p.logMessage("[ERROR]\n");
        }
        // A failed line is not counted, so after a failure the bar stays at the share of lines
        // finished before it.
        if (result) installLinesCurr++;
        p.setProgress(installLinesCurr * 100 / installLinesMax);
        installLine = Resources.getInstance().getNextInstallLine();
      }
      if (result) p.logMessage("\nINSTALLATION SUCCESSFUL!\n");
      else p.logMessage("\n *** INSTALLATION FAILED! ***\n");
      p.doFinish(result);
    } catch (final Exception e) {
      // An exception anywhere in the loop, including from Resources, reports failure the same way
      // as a failed line.
      p.logMessage("\n *** INSTALLATION FAILED! ***\n");
      p.doFinish(false);
    }
  }
  
  /**
   * Lists the entries of the jar this class was loaded from whose names equal the argument or
   * match it as a regular expression; if that location can't be opened as a jar, the list is
   * empty.
   */
  private Vector<String> match(final String regex) {
    final Vector<String> result = new Vector<String>();
    try (final JarFile jar = new JarFile(new File(InstallThread.class.getProtectionDomain().getCodeSource().getLocation().toURI()))) {
      final Enumeration<JarEntry> entriesEnum = jar.entries();
      while (entriesEnum.hasMoreElements()) {
        final JarEntry entry = entriesEnum.nextElement();
        // The exact-name test lets names containing regex symbols such as '+' match themselves,
        // and continue keeps such a name from being added twice.
        if (entry.getName().equals(regex)) {
          result.add(entry.getName());
          continue;
        }
        if (entry.getName().matches(regex)) {
          result.add(entry.getName());
        }
      }
    } catch (final Exception e) {
    }
    return result;
  }
  
  /**
   * Copies a classpath resource to a file; when toFile is an existing directory, the entry's last
   * path segment is appended, so "data/bin/tool.sh" into "/opt/x" writes "/opt/x/tool.sh".
   */
  private boolean export(final String fromFile, final String toFile) {
    try {
      p.setProgress2(0);
      final BufferedInputStream is = new BufferedInputStream(ClassLoader.getSystemResourceAsStream(fromFile));
      String targetFile = toFile;
      final File targetFileFile = new File(targetFile);
      if (targetFileFile.exists() && targetFileFile.isDirectory()) {
        String sourceFile = fromFile;
        // jar entry names always use '/' as separator
        final String[] splitSourceFile = sourceFile.split("/");
        sourceFile = splitSourceFile[splitSourceFile.length - 1];
        targetFile = targetFileFile.getCanonicalPath() + File.separator + sourceFile;
      }
      final BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(targetFile));
      long written = 0;
      // available() only estimates the remaining bytes; the percentage is written / total, so 512
      // KiB of 2 MiB gives 25.
      long total = is.available();
      // When zero bytes are reported, nothing is read and the target stays the empty file the
      // output stream just created.
      if (total != 0) {
        p.setProgress2((int) (written * 100 / total));
        final byte[] buffer = new byte[1024 * 1024];
        int read = is.read(buffer);
        while (read != -1) {
          os.write(buffer, 0, read);
          written += read;
          p.setProgress2((int) (written * 100 / total));
          read = is.read(buffer);
        }
      } else {
        (new File(targetFile)).createNewFile();
        p.setProgress2(100);
      }
      is.close();
      os.close();
      return true;
    } catch (final Exception e) {
      return false;
    }
  }
  
  /**
   * Runs one command without a shell: it splits arguments on whitespace, so no argument can
   * contain spaces, and drains the merged stdout and stderr; a non-zero exit code fails the line.
   */
  private boolean exec(final String cmd) {
    try {
      p.setProgress2(0);
      // the output is read to its end, so that a full pipe can't block the command
      final Process pr = new ProcessBuilder(cmd.trim().split("\\s+")).redirectErrorStream(true).start();
      // Closing stdin makes a command that reads input see end of file instead of waiting for
      // input.
      pr.getOutputStream().close();
      final InputStream out = pr.getInputStream();
      for (final byte[] buffer = new byte[4096]; out.read(buffer) != -1;);
      out.close();
      if (pr.waitFor() != 0) return false;
      p.setProgress2(100);
      return true;
    } catch (final Exception e) {
      return false;
    }
  }
  
  private boolean mkdir(final String dir) {
    try {
      p.setProgress2(0);
      final File mkdirDir = new File(dir);
      // An existing directory counts as success and an existing non-directory as failure;
      // otherwise mkdirs also creates any missing parents.
      if (mkdirDir.exists()) if (mkdirDir.isDirectory()) {
        p.setProgress2(100);
        return true;
      } else return false;
      if (mkdirDir.mkdirs()) {
        p.setProgress2(100);
        return true;
      } else return false;
    } catch (final Exception e) {
      return false;
    }
  }
  
  private boolean rm(final String file) {
    try {
      p.setProgress2(0);
      final File rmFile = new File(file);
      // File.delete returns false for a missing file or a non-empty directory, which fails the
      // line and ends the install.
      if (rmFile.delete()) {
        p.setProgress2(100);
        return true;
      } else return false;
    } catch (final Exception e) {
      return false;
    }
  }
  
  private boolean echo(final String content, final String file) {
    try {
      p.setProgress2(0);
      final PrintWriter pw = new PrintWriter(new FileWriter(file));
      // The regex matches the two characters backslash and n, so content "a\nb" written with those
      // literal characters becomes two lines; FileWriter replaces any existing file, and println
      // ends every line, the last included, with the platform separator.
      final String[] lines = content.split("\\\\n");
      for (final String line : lines) {
        pw.println(line);
      }
      pw.flush();
      pw.close();
      p.setProgress2(100);
      return true;
    } catch (final Exception e) {
      return false;
    }
  }
  
}
