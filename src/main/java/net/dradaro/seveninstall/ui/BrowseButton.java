package net.dradaro.seveninstall.ui;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Button that keeps a reference to a text field, which getTextField returns.
 */
public class BrowseButton extends JButton
{
	private JTextField textEdit;

	public BrowseButton(JTextField textEdit)
	{
		super();
		this.textEdit = textEdit;
	}

	public BrowseButton(JTextField textEdit, String text)
	{
		super(text);
		this.textEdit = textEdit;
	}
	
	public JTextField getTextField()
	{
		return textEdit;
	}
}
