/*
 * Builds a wizard-style installer window whose cards come from a UI script that Resources hands
 * out one line at a time. For each line, the constructor substitutes variables, splits it into up
 * to four fields and dispatches on the first field. That can relabel a button, store a variable,
 * create a text or options card, add a widget to the latest card, or collect settings for the
 * install progress card. The progress card is always appended last. Back and Next move through the
 * cards with switchScreen, and reaching the last card disables both and starts the InstallThread.
 * Any exception during construction prints a message and exits with status 1.
 */
package net.dradaro.seveninstall;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import net.dradaro.seveninstall.panel.AbstractPanel;
import net.dradaro.seveninstall.panel.InstallProgressPanel;
import net.dradaro.seveninstall.panel.OptionsPanel;
import net.dradaro.seveninstall.panel.TextAreaPanel;
import net.dradaro.seveninstall.ui.MultiLineBorder;

/**
 * Main user interface window
 * 
 */
public class MainWindow extends JFrame {
	/**
	 * The card most recently created by a text or options panel line, which receives the title,
	 * comment, content and widget lines that follow it. It stays null until such a line appears,
	 * and those lines are dropped while it is null.
	 */
	private AbstractPanel currentScreen=null;
	/**
	 * While parsing, this counts the cards added so far and serves as the name of the next card;
	 * afterwards it is reset and holds the index of the card on show.
	 */
	private	int currentScreenIndex=0;
	private int maxScreenIndex=0;
	
	private AboutWindow aboutFrame;
	private JPanel screenPane=new JPanel(new CardLayout());
	private JButton about=new JButton("About");
	private JButton back=new JButton("Back");
	private JButton next=new JButton("Next");
	private JButton cancel=new JButton("Cancel");
	/**
	 * Created only after parsing, bound to the progress card; switchScreen starts it.
	 */
	private InstallThread install;
	
	/**
	 * Constructs a new instance
	 */
	public MainWindow() {
		super();

		try {							
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					goExit();
				}
			});
			setIconImage(Resources.getInstance().getIcon("icon.png").getImage());
			setLayout(new BorderLayout());
			setResizable(false);
			// A missing size key gives parseInt a null, which throws NumberFormatException and
			// ends in the configuration error exit below.
			setSize(Integer.parseInt(Resources.getInstance().getKey("frame.width")),Integer.parseInt(Resources.getInstance().getKey("frame.height")));
			// Centres the frame; e.g. a 1920x1080 screen and a 600x400 frame give 960-300=660,
			// 540-200=340.
			setLocation(Toolkit.getDefaultToolkit().getScreenSize().width/2-getWidth()/2,Toolkit.getDefaultToolkit().getScreenSize().height/2-getHeight()/2);

			JPanel bottomPane=new JPanel(new BorderLayout());
			bottomPane.setBorder(new TitledBorder(new MultiLineBorder(true,false,false,false),"SevenInstall"));
			JPanel usualPane=new JPanel(new FlowLayout(FlowLayout.LEFT));
			about.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showAbout();
				}
			});
			about.setIcon(Resources.getInstance().getIcon("about.png"));		
			usualPane.add(about);
			
			JPanel navPane=new JPanel(new FlowLayout(FlowLayout.RIGHT));
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					goExit();
				}
			});
			back.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					goBack();
				}
			});
			next.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					goNext();
				}
			});			
			cancel.setIcon(Resources.getInstance().getIcon("cancel.png"));		
			back.setIcon(Resources.getInstance().getIcon("back.png"));	
			next.setIcon(Resources.getInstance().getIcon("next.png"));	
			navPane.add(back);
			navPane.add(next);
			navPane.add(cancel);			
			
			bottomPane.add(usualPane,BorderLayout.WEST);
			bottomPane.add(navPane,BorderLayout.CENTER);
						
			this.getContentPane().add(screenPane, BorderLayout.CENTER);
			this.getContentPane().add(bottomPane, BorderLayout.SOUTH);
			
			// Parsing pages
			int mode=0;
			String browse="Browse";
			String exit="Exit";
			String title=" ";
			String comment=" ";
			// A single space marks an empty progress slot; the progress lines below fill these
			// slots in order.
			String progress1=" ";
			String progress2=" ";
			String more=" ";
			
			for (String i=Resources.getInstance().getNextPanelLine();i!=null;i=Resources.getInstance().getNextPanelLine()) {
				String[] vars=Resources.getInstance().getVars();
				if (vars!=null) {
					for (int q=0;q<vars.length;q++) {
						// Only variables stored by earlier set lines are substituted, so a set
						// line affects the lines after it and not the lines before it.
						i=i.replace("$"+vars[q], Resources.getInstance().getVar(vars[q])).replace("${"+vars[q]+"}", Resources.getInstance().getVar(vars[q]));
					}
				}
				// Built-in variable, so "$HOME/app" becomes the user's home directory followed by
				// "/app".
				String[][] varsLocal= {
					{"HOME",System.getProperty("user.home")}
				};
				if (varsLocal!=null) {
					for (int q=0;q<varsLocal.length;q++) {
						i=i.replace("$"+varsLocal[q][0], varsLocal[q][1]).replace("${"+varsLocal[q][0]+"}", varsLocal[q][1]);
					}
				}
				// Fields default to "" so that a short line compares cleanly and never yields null
				// arguments.
				String[] line=new String[4];
				for (int x=0;x<line.length;x++) {
					line[x]="";
				}
				if (i.contains(":")) {
					for (int k=0;k<i.split(Resources.FIELD_SEPARATOR).length;k++) {
						// Fields past the fourth are dropped; e.g. "checkbox:T:opt:Docs" gives
						// {checkbox, T, opt, Docs}, and "C:\" inside a field stays whole.
						if (k<line.length) line[k]=i.split(Resources.FIELD_SEPARATOR)[k];
					}
				}
				if (line[0].equals("set")) Resources.getInstance().setVar(line[1]);
				if (line[0].equals("header")) super.setTitle(line[1]);
				if (line[0].equals("about")) this.about.setText(line[1]);
				if (line[0].equals("cancel")) this.cancel.setText(line[1]);
				if (line[0].equals("exit")) exit=line[1];
				if (line[0].equals("back")) this.back.setText(line[1]);
				if (line[0].equals("next")) this.next.setText(line[1]);
				if (line[0].equals("browse")) browse=line[1];
				
				if (line[0].equals("panel")) {
					if (line[1].equals("text")) {
						TextAreaPanel panel=new TextAreaPanel();
						this.screenPane.add(String.valueOf(this.currentScreenIndex),panel);
						this.currentScreenIndex++;
						this.currentScreen=panel;
					}
					if (line[1].equals("options")) {
						OptionsPanel panel=new OptionsPanel();
						this.screenPane.add(String.valueOf(this.currentScreenIndex),panel);
						this.currentScreenIndex++;
						this.currentScreen=panel;
					}
					// An install line switches the following title and comment lines to the
					// progress card settings. Any other panel line resets this to mode 0, even a
					// type that creates no card. Content and widget lines after an install line
					// still go to the previous card.
					if (line[1].equals("install")) {
						mode=1;
					}
					else mode=0;
				}
				if (line[0].equals("title")) {
					if (mode!=0) title=line[1];
					else {
						if (this.currentScreen!=null) this.currentScreen.setTitle(line[1]);
					}
				}
				if (line[0].equals("comment")) {
					if (mode!=0) comment=line[1];
					else {
						if (this.currentScreen!=null) this.currentScreen.setComment(line[1]);
					}
				}
				if (line[0].equals("progress")) {
					if (progress1.equals(" ")) progress1=line[1];
					else if (progress2.equals(" ")) progress2=line[1];
				}
				if (line[0].equals("more")) {
					more=line[1];
				}
				if (line[0].equals("content")) {
					if (this.currentScreen!=null) {
						this.currentScreen.setContent(line[1]);
					}
				}				
				if (line[0].equals("checkbox")) {
					if (this.currentScreen!=null) {
						boolean checked=true;
						// Only exactly "T" checks the box. Field 3 is passed first and field 2
						// last.
						if (!line[1].equals("T")) checked=false;
						this.currentScreen.addCheckBox(line[3], checked, line[2]);
					}
				}
				if (line[0].equals("pathedit")) {
					if (this.currentScreen!=null) {
						// The value of browse is read at this point, so a browse line must come
						// before the pathedit lines it should label.
						this.currentScreen.addPathEdit(line[2],browse,Resources.getInstance().getIcon("browse.png"),line[1]);
					}
				}				
				if (line[0].equals("textedit")) {
					if (this.currentScreen!=null) {
						this.currentScreen.addTextEdit(line[2], line[1]);
					}
				}				
				if (line[0].equals("label")) {
					if (this.currentScreen!=null) {
						this.currentScreen.addLabel(line[1]);
					}
				}				
				if (line[0].equals("list")) {
					if (this.currentScreen!=null) {
						this.currentScreen.addList(line[1]);
					}
				}				
				if (line[0].equals("item")) {
					if (this.currentScreen!=null) {
						this.currentScreen.addItem(line[2],line[1]);
					}
				}				
			}
			
			InstallProgressPanel installProgressPanel=new InstallProgressPanel();
			installProgressPanel.setTitle(title);
			installProgressPanel.setComment(comment);
			installProgressPanel.addLabel(progress1);
			installProgressPanel.addLabel(progress2);
			installProgressPanel.addCheckBox(more);
			installProgressPanel.addExitButton(cancel, Resources.getInstance().getIcon("exit.png"), exit);
			// This must exist before switchScreen runs, because the last card starts it.
			this.install=new InstallThread(installProgressPanel);
			this.screenPane.add(String.valueOf(this.currentScreenIndex),installProgressPanel);
			this.currentScreenIndex++;
			
			// E.g. two script cards plus the progress card make the counter 3, so maxScreenIndex
			// is 2.
			this.maxScreenIndex=this.currentScreenIndex-1;
			this.currentScreenIndex=0;
			
			this.switchScreen(currentScreenIndex);
			
			super.setVisible(true);
		} catch (Exception e) {
			System.out.println("Configuration error!");
			System.exit(1);
		}
	}
	
	public void switchScreen(int index) {
		this.currentScreenIndex=index;
		if (currentScreenIndex<=0) this.back.setEnabled(false);
		else this.back.setEnabled(true);
		// E.g. with maxScreenIndex 2, pressing Next on card 1 shows card 2, disables both
		// navigation buttons and starts the install. If the script defines no cards,
		// maxScreenIndex is 0 and the constructor's first call starts it at once.
		if (currentScreenIndex>=this.maxScreenIndex) {
			this.back.setEnabled(false);
			this.next.setEnabled(false);
			this.install.start();
		}
		else this.next.setEnabled(true);
		CardLayout cl = (CardLayout)(screenPane.getLayout());
		cl.show(screenPane, String.valueOf(currentScreenIndex));      
	}
	
	public void showAbout() {
		// Each click builds a new AboutWindow and replaces the reference to the previous one.
		this.aboutFrame=new AboutWindow();
		this.aboutFrame.goOpen();
	}

	public void goExit() {
		// Used by both Cancel and the window close event, whatever state the install thread is in.
		System.exit(0);
	}
	
	public void goBack() {
		this.switchScreen(currentScreenIndex-1);
	}

	public void goNext() {
		this.switchScreen(currentScreenIndex+1);
	}
}
