package net.dradaro.seveninstall.panel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultBoundedRangeModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.dradaro.seveninstall.ui.ComponentsGridLayout;

/**
 * Contains a progress bar and a terminal like logger.
 * 
 */
public class InstallProgressPanel extends AbstractPanel {

	/**
	 * The exit button is kept but not changed until doFinish applies the stored icon and label.
	 */
	private JButton exit = null;
	private Icon exitIcon = null;
	private String exitLabel = " ";
	
	/**
	 * " " marks a label as unused; addLabel fills the first unused one and ignores calls once both
	 * are set.
	 */
	private JLabel progressLabel = new JLabel(" ");
	private JLabel progress2Label = new JLabel(" ");
	private JProgressBar progress = new JProgressBar();
	private JProgressBar progress2 = new JProgressBar();
	/**
	 * Card "0" is an empty placeholder and card "1" the log. The first card added is shown first,
	 * so the log starts hidden to match the unchecked box.
	 */
	private JPanel panel = new JPanel(new CardLayout());
	private JCheckBox checkbox = new JCheckBox();
	private JTextArea log = new JTextArea();
	
	/**
	 * Creates an InstallProgressPanel.
	 */
	public InstallProgressPanel() {
		
		/*
		 * Set the layout of the content.
		 */
		content.setLayout(new ComponentsGridLayout(5, 1));
		
		/*
		 * Set the minimum and maximum values of both progress bars.
		 */
		progress.setMinimum(0);
		// DefaultBoundedRangeModel clamps values to this range, so setProgress(150) shows 100 and
		// setProgress(-5) shows 0.
		progress.setMaximum(100);
		progress2.setMinimum(0);
		progress2.setMaximum(100);
		
		/*
		 * Add the "console" action listener to the checkbox.
		 */
		checkbox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (((JCheckBox) e.getSource()).isSelected()) {
					/*
					 * Set the visibility of the console log on.
					 */
					setConsoleVisible(true);
				} else {				
					/*
					 * Set the visibility of the console log off.
					 */
					setConsoleVisible(false);
				}
			}
			
		});
		
		/*
		 * Add the label and progress bars to the content.
		 */
		content.add(progressLabel);
		content.add(progress);
		content.add(progress2Label);
		content.add(progress2);
		// Five components are added, matching the five rows given to the layout.
		content.add(checkbox);
		
		/*
		 * Create a container that will hold the log.
		 */
		Container console = new Container();
		
		/*
		 * Set the layout to a border layout.
		 */
		console.setLayout(new BorderLayout());
		
		/*
		 * Set the attributes of the log and add it to the container.
		 */
		log.setEditable(false);
		log.setOpaque(false);
		log.setSize(100, 100);
		console.add(new JScrollPane(log), BorderLayout.CENTER);
		
		/*
		 * Add the containers to the panel.
		 */
		panel.add("0", new Container());
		panel.add("1", console);
		
		/*
		 * Finally, add the content and panel to the center.
		 */
		center.add(content, BorderLayout.NORTH);
		center.add(panel, BorderLayout.CENTER);
		
	}
	
	/**
	 * Turns the log panel on.
	 * 
	 * @param visible true if turned on, otherwise false
	 */
	private void setConsoleVisible(boolean visible) {
		if (visible) {
			((CardLayout) panel.getLayout()).show(panel, "1");
		} else {
			((CardLayout) panel.getLayout()).show(panel, "0");
		}
	}
	
	@Override
	public void addLabel(String title) {
		if (progressLabel.getText().equals(" ")) {
			progressLabel.setText(title);
		} else {
			if (progress2Label.getText().equals(" ")) {
				progress2Label.setText(title);
			}
		}
	}
	
	/**
	 * This overloads rather than overrides the three-argument version, and only sets the caption.
	 */
	public void addCheckBox(String title) {
		checkbox.setText(title);
	}
	
	public void addExitButton(JButton btn, Icon icon, String text) {
		exit = btn;
		exitIcon = icon;
		exitLabel = text;
	}
	
	public void setProgress(int value) {
		DefaultBoundedRangeModel model = (DefaultBoundedRangeModel)progress.getModel();
		model.setValue(value);
		progress.setModel(model);
	}
	
	public void setProgress2(int value) {
		DefaultBoundedRangeModel model = (DefaultBoundedRangeModel)progress2.getModel();
		model.setValue(value);
		progress2.setModel(model);
	}
	
	public void logMessage(String message) {
		// append adds no line break, so callers must end each message with one.
		log.append(message);
	}
	
	public void doFinish(boolean success) {
		// Without an earlier addExitButton, nothing happens here, even on failure.
		if (exit != null) {
			exit.setIcon(exitIcon);
			exit.setText(exitLabel);
			if (!success) {
				setConsoleVisible(true);
				// setSelected fires no ActionEvent, so the log is shown directly and the box is
				// only synced to match.
				checkbox.setSelected(true);
			}
		}
	}

}
