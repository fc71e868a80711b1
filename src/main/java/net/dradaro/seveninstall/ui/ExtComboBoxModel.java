/*
 * A combo box model that keeps a second string for each element, in a parallel list indexed like
 * the elements. The two lists stay in step only while elements are added through addExt, and
 * getExtOption returns null for an index outside that list.
 */
package net.dradaro.seveninstall.ui;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class ExtComboBoxModel extends DefaultComboBoxModel 
{
	private Vector<String> extData;
	
	public ExtComboBoxModel()
	{
		super();
		extData = new Vector<String>();
	}
	
	public void addExt(String element, String data)
	{
		addElement(element);
		extData.add(data);
	}
	
	public String getExtOption(int index)
	{
		if (index < 0 || index >= extData.size()) return null;
		
		return extData.get(index); 
	}
}
