package net.dradaro.seveninstall.panel;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Contains a readonly JTextArea containing a predefined text file.
 * 
 */
public class TextAreaPanel extends AbstractPanel {

	private JTextArea text = new JTextArea();
	
	/**
	 * Creates a TextAreaPanel.
	 */
	public TextAreaPanel() {
		
		/*
		 * Set the read only and other attributes of the text area.
		 */
		text.setEditable(false);
		text.setLineWrap(true);
		text.setOpaque(false);
		text.setWrapStyleWord(true);
		center.add(new JScrollPane(text), BorderLayout.CENTER);
		
	}
	
	@Override
	public void setContent(String filename) {
		try {
			// Reads from the system class loader using the platform charset. A missing resource
			// makes the reader throw, and the text is left unchanged.
			BufferedReader in = new BufferedReader(new InputStreamReader(ClassLoader.getSystemResourceAsStream(filename)));
			String line = in.readLine();
			while (line != null) {
				// readLine strips line endings, so each line gets "\n" back. Text is appended, so
				// repeated calls add to earlier content.
				text.append(line + "\n");
				line = in.readLine();
			}
			in.close();
		} catch (Exception ignore) {}
	}

}
