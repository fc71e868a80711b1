/*
 * Program entry: it loads the Resources singleton, picks a Swing look and feel from the
 * command-line flags and opens the MainWindow. Any exception on that path prints a message and a
 * stack trace and exits with status 1.
 */
package net.dradaro.seveninstall;

import javax.swing.UIManager;

public class Application {
  
  public static final String NAME = "SevenInstall";
  public static final String VERSION = "0.1.1";
  public static final String COPYRIGHT = "http://project.example/seveninstall\n"
      + "Copyright (C) 2008-2010 Jane Doe <jane.doe@mail.example>\n"
      + "All rights reserved. Licensed under the GNU General Public License version 3.";
  public static final String NIMBUS_LNF = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
  public static final String NIMBUS_VERSION = "snapshot-20090514";
  public static final String NIMBUS_COPYRIGHT = "Copyright (C) 2009 Sun Microsystems, Inc.\n"
      + "All rights reserved. Licensed under the GNU General Public License version 2.";
  
  public static void main(final String[] args) {
    try {
      Resources.getInstance();
      String lookAndFeel = NIMBUS_LNF;
      // Nimbus is the default; "-default-lnf" keeps Swing's built-in look and "-system-lnf" picks
      // the platform's, and when both are given the later one wins because each match overwrites
      // lookAndFeel.
      if (args != null) {
        for (final String arg : args) {
          if (arg.equals("-default-lnf") || arg.equals("--default-lnf")) lookAndFeel = null;
          if (arg.equals("-system-lnf") || arg.equals("--system-lnf")) lookAndFeel = UIManager.getSystemLookAndFeelClassName();
        }
      }
      if (lookAndFeel != null) UIManager.setLookAndFeel(lookAndFeel);
      new MainWindow();
    } catch (final Exception e) {
      System.out.println("Core application error!");
      e.printStackTrace();
      System.exit(1);
    }
  }
  
}
