/*
 * Builds an options page whose controls write installer variables into the shared Resources store
 * as the user changes them. Each add method wraps one control in a row, adds one row to the grid
 * layout and appends the row to content, so rows appear in call order. Text and path edits store
 * "name=value" strings, checkboxes swap between two names packed into their name, and lists swap
 * among option strings held in an ExtComboBoxModel. addItem fills the most recently added list, so
 * it needs addList to have run first.
 */
package net.dradaro.seveninstall.panel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import net.dradaro.seveninstall.Resources;
import net.dradaro.seveninstall.ui.BrowseButton;
import net.dradaro.seveninstall.ui.ComponentsGridLayout;
import net.dradaro.seveninstall.ui.ExtComboBoxModel;

/**
 * Contains a list of options.
 * 
 */
public class OptionsPanel extends AbstractPanel {

	/**
	 * Each add method raises the row count by one before adding its row, keeping one grid row per
	 * added control.
	 */
	private ComponentsGridLayout layout = new ComponentsGridLayout();
	/**
	 * Target of addItem; while it is null, addItem does nothing.
	 */
	private JComboBox lastList = null;
	
	public OptionsPanel() {
		content.setLayout(layout);
		center.add(content, BorderLayout.NORTH);
	}
	
	@Override
	public void addCheckBox(String label, boolean checked, String variable) {
		JCheckBox check = new JCheckBox(label);
		check.setSelected(checked);
		check.setName(variable);
		check.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JCheckBox check = (JCheckBox)e.getSource();
				// A variable such as "on&off" sets "on" and removes "off" when selected, and the
				// reverse when cleared; a name without "&", or one like "on&" that splits into
				// fewer than two parts, changes nothing.
				if (check.getName().contains("&")) {
					if (check.getName().split("&").length >= 2) {
						String onVal = check.getName().split("&")[0];
						String offVal = check.getName().split("&")[1];
						if (check.isSelected()) {
							Resources.getInstance().removeVar(offVal);
							Resources.getInstance().setVar(onVal);
						} else {
							Resources.getInstance().removeVar(onVal);
							Resources.getInstance().setVar(offVal);
						}
					}
				}
			}
			
		});
		// Two clicks leave the box in its given state but run the listener twice, so the variable
		// for that state is stored now; with checked true the first click sets off and the second
		// sets on and removes off.
		check.doClick();
		check.doClick();
		layout.setRows(layout.getRows() + 1);
		content.add(check);
	}
	
	@Override
	public void addLabel(String text) {
		// A non-editable, wrapping, transparent text area shows long text over several lines on
		// the panel background.
		JTextArea area = new JTextArea();
		area.setEditable(false);
		area.setLineWrap(true);
		area.setOpaque(false);
		area.setWrapStyleWord(true);
		area.setText(text);
		layout.setRows(layout.getRows() + 1);
		content.add(area);
	}
	
	@Override
	public void addPathEdit(String label, String browseTitle, Icon browseImage, String defaultValue) {
		JPanel edit = new JPanel(new BorderLayout());
		JLabel lbl = new JLabel(label);
		lbl.setBorder(new EmptyBorder(0, 0, 0, 10));
		JTextField path = new JTextField();
		path.setEditable(false);
		// For "dir=/opt/app" the name becomes "dir" and the text "/opt/app"; the limit of 2 keeps
		// any later "=" inside the value, and "dir=" splits into one part, so only the name is
		// set.
		if (defaultValue.contains("=")) {
			switch(defaultValue.split("=").length) {
			case 1:
				path.setName(defaultValue.split("=")[0]);
				break;
			default:
				path.setName(defaultValue.split("=")[0]);
				path.setText(defaultValue.split("=", 2)[1]);
				break;
			}
		}
		// Stores the starting value at once, so the variable exists even if the user never
		// browses.
		Resources.getInstance().setVar(path.getName() + "=" + path.getText());
		BrowseButton btn = new BrowseButton(path, browseTitle);
		btn.setIcon(browseImage);
		btn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JTextField field = ((BrowseButton)e.getSource()).getTextField();
				// The chooser opens at the current path and allows only one directory; if the
				// canonical path fails, the old text stays and is stored again.
				JFileChooser dialog = new JFileChooser(field.getText());
				dialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				dialog.setMultiSelectionEnabled(false);
				if (dialog.showOpenDialog(field) == JFileChooser.APPROVE_OPTION) {
					try {
						field.setText(dialog.getSelectedFile().getCanonicalPath());
					} catch (Exception e1) {}
					Resources.getInstance().setVar(field.getName() + "=" + field.getText());
				}
			}
			
		});
		edit.add(lbl, BorderLayout.WEST);
		edit.add(path, BorderLayout.CENTER);
		edit.add(btn, BorderLayout.EAST);
		layout.setRows(layout.getRows() + 1);
		content.add(edit);
	}
	
	@Override
	public void addTextEdit(String label, String defaultValue) {
		JPanel edit = new JPanel(new BorderLayout());
		JLabel lbl = new JLabel(label);
		lbl.setBorder(new EmptyBorder(0, 0, 0, 10));
		JTextField text = new JTextField();
		if (defaultValue.contains("=")) {
			switch(defaultValue.split("=").length) {
			case 1:
				text.setName(defaultValue.split("=")[0]);
				break;
			default:
				text.setName(defaultValue.split("=")[0]);
				text.setText(defaultValue.split("=", 2)[1]);
				break;
			}
		}
		// Stores the starting value at once, so the variable exists even if the user never types.
		Resources.getInstance().setVar(text.getName() + "=" + text.getText());
		text.addKeyListener(new KeyListener() {
			
			@Override
			public void keyPressed(KeyEvent e) {
				
			}
			
			@Override
			public void keyReleased(KeyEvent e) {
				JTextField field = (JTextField)e.getSource();
				Resources.getInstance().setVar(field.getName() + "=" + field.getText());
			}

			@Override
			public void keyTyped(KeyEvent e) {
				
			}
			
		});
		edit.add(lbl, BorderLayout.WEST);
		edit.add(text, BorderLayout.CENTER);
		layout.setRows(layout.getRows() + 1);
		content.add(edit);
	}
	
	@Override
	public void addList(String text) {
		JPanel panel = new JPanel(new BorderLayout());
		JLabel lbl = new JLabel(text);
		lbl.setBorder(new EmptyBorder(0, 0, 0, 10));
		JComboBox list = new JComboBox();
		list.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JComboBox combo = (JComboBox)e.getSource();
				ExtComboBoxModel model = (ExtComboBoxModel)combo.getModel();
				// Every option string of the list is removed before the selected one is set, so
				// only one of them stays stored.
				for (int i = 0; i < model.getSize(); i++) {
					Resources.getInstance().removeVar(model.getExtOption(i));
				}
				Resources.getInstance().setVar(model.getExtOption(combo.getSelectedIndex()));
			}
			
		});
		list.setEditable(false);
		list.setModel(new ExtComboBoxModel());
		lastList = list;
		panel.add(lbl, BorderLayout.WEST);
		panel.add(list, BorderLayout.CENTER);
		layout.setRows(layout.getRows() + 1);
		content.add(panel);
	}
	
	@Override
	public void addItem(String label, String resource) {
		if (lastList != null) {
			ExtComboBoxModel model = (ExtComboBoxModel)lastList.getModel();
			model.addExt(label, resource);
			lastList.setModel(model);
			// Selecting index 0 after each added item makes the first item the current selection.
			lastList.setSelectedIndex(0);
		}
	}

}
