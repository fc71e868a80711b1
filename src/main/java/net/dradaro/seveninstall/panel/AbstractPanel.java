package net.dradaro.seveninstall.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.dradaro.seveninstall.Resources;
import net.dradaro.seveninstall.ui.MultiLineBorder;

/**
 * An abstract class that extends Container and used as a base class for all
 * other panels in this application.
 * 
 */
public abstract class AbstractPanel extends Container {

	/**
	 * A single space rather than an empty string keeps the label at a full line's height before a
	 * title is set, so the header does not collapse.
	 */
	protected JLabel header = new JLabel(" ");
	protected JLabel subheader = new JLabel(" ");
	/**
	 * Subclasses place their own components into center, which is already padded and fills the
	 * space below the header.
	 */
	protected JPanel center = new JPanel(new BorderLayout());
	/**
	 * Starts with the default JPanel layout; subclasses replace the layout to suit what they add.
	 */
	protected JPanel content = new JPanel();
	
	/**
	 * Creates an abstract panel.
	 * 
	 */
	public AbstractPanel() {
		
		/*
		 * Set the main layout of this panel.
		 */
		this.setLayout(new BorderLayout());
		
		/*
		 * Create the panel that will be the header of this panel. This part
		 * will contain the title of the panel, subheader and 7 icon.
		 */
		JPanel north = new JPanel(new BorderLayout());
		
		/*
		 * Set the background color of the header to white and add a line border
		 * to the bottom of it.
		 */
		north.setBackground(Color.white);
		north.setBorder(new MultiLineBorder(false, true, false, false));

		/*
		 * Create a panel that will contain the title and subheader as labels.
		 */
		JPanel headerLabels = new JPanel(new GridLayout(2, 1));
		// Copying the header's white background stops the label panel from painting the default
		// gray over it.
		headerLabels.setBackground(north.getBackground());
		
		/*
		 * Set the border for the header title to an empty border that only has
		 * padding on the left side and add a padding offset for the subheader.
		 */
		header.setBorder(new EmptyBorder(0, 10, 0, 0));
		// deriveFont keeps the current font family and size and changes only the style.
		header.setFont(header.getFont().deriveFont(Font.BOLD));
		// A 20 pixel left padding against the title's 10 indents the subheader under the title.
		subheader.setBorder(new EmptyBorder(0, 20, 0, 0));
		
		/*
		 * Add the title and subheader labels to the headerLabels.
		 */
		headerLabels.add(header);
		headerLabels.add(subheader);
		
		/*
		 * Create a label that will hold the icon of the headers and set empty
		 * padding to 5 pixels all around it.
		 */
		JLabel headerImage = new JLabel();
		headerImage.setBorder(new EmptyBorder(5, 5, 5, 5));
		headerImage.setIcon(Resources.getInstance().getIcon("icon.png"));
		
		/*
		 * Add the headerLabels to the main header and the headerImage to the
		 * right side of the header.
		 */
		north.add(headerLabels, BorderLayout.CENTER);
		north.add(headerImage, BorderLayout.EAST);
		
		/*
		 * Set padding to the center of this panel.
		 */
		center.setBorder(new EmptyBorder(10, 20, 20, 20));
		
		/*
		 * Add the header and center to this panel.
		 */
		this.add(north, BorderLayout.NORTH);
		// BorderLayout gives north its preferred height and hands all remaining space to center.
		this.add(center, BorderLayout.CENTER);
		
	}
	
	/**
	 * Sets the title of this panel.
	 * 
	 * @param text text of the title
	 */
	public void setTitle(String text) {
		// GridLayout sizes both header rows to the taller label, so an empty title shrinks the
		// header only if the subheader is empty too.
		header.setText(text);
	}
	
	/**
	 * Sets the comment of this panel.
	 * 
	 * @param text content of the comment
	 */
	public void setComment(String text) {
		subheader.setText(text);
	}
	
	/**
	 * Adds a label to this panel.
	 * 
	 * @param text label's text content
	 */
	public void addLabel(String text) {}

	/**
	 * Adds a checkbox to this panel.
	 * 
	 * @param label label of the checkbox
	 * @param checked current state of the checkbox
	 * @param variable name of the variable to set when the checkbox is
	 * switched on
	 */
	public void addCheckBox(String label, boolean checked, String variable) {}

	/**
	 * Adds a text editing area to this panel.
	 * 
	 * @param label label of the text edit
	 * @param defaultValue default string value of the text edit 
	 */
	public void addTextEdit(String label, String defaultValue) {}

	/**
	 * Adds a file browsing area to this panel.
	 * 
	 * @param label label of the browse text edit
	 * @param browseTitle title of the browse dialog
	 * @param browseImage image of the browser button
	 * @param defaultValue default path
	 */
	public void addPathEdit(String label, String browseTitle, Icon browseImage, String defaultValue) {}

	/**
	 * Formats the string content of the given resource path
	 * to this panel as a text area.
	 * 
	 * @param resource resource path of the text
	 */
	public void setContent(String resource) {}

	/**
	 * Adds a list to this panel.
	 * 
	 * @param label label of the list
	 */
	public void addList(String label) {}
	
	/**
	 * Adds a list item to the last addded list.
	 * 
	 * @param label name of the item
	 * @param resource description of the item
	 */
	public void addItem(String label, String resource) {}

}
