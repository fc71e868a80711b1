/*
 * A panel showing a grid of cells, each holding a palette index, painted as solid squares whose
 * side is the pixel size given at construction. Cells start at index 0 and every palette entry
 * starts black until setColor replaces it. Reads and writes outside the grid or the palette are
 * ignored or return -1 or null, so callers may pass coordinates that fall off the edge.
 */
package net.dradaro.seveninstall.ui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class LabelPanel extends JPanel
{
	private int dataWidth;
	private int dataHeight;
	private int dataPixels;
    /**
     * Indexed as data[x][y], each value a palette index.
     */
    private int [] [] data; 
    private Color [] pal;
    
	public LabelPanel(int dataWidth, int dataHeight, int dataPixels, int colors)
    {
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.dataPixels = dataPixels;
        data = new int[getDataWidth()][getDataHeight()];
        
        pal = new Color[colors];
        for (int i=0; i<getColors(); i++)
        	pal[i] = new Color(0, 0, 0);
        
        // The pixel size is cell count times cell side, e.g. 40 by 10 cells at 4 pixels each gives
        // 160 by 40.
        setSize(getDataWidth()*getPixels(), getDataHeight()*getPixels());
        setPreferredSize(getSize());
    }

	public int getDataWidth()
	{
		return dataWidth;
	}
	
	public int getDataHeight()
	{
		return dataHeight;
	}
	
	public int getPixels()
	{
		return dataPixels;
	}
	
	public int getColors()
	{
		return pal.length;
	}
	
	public Color getColor(int index)
	{
		if (index < 0 || index >= getColors()) return null;
		
		return pal[index];
	}
	
	public void setColor(int index, Color color)
	{
		if (index < 0 || index >= getColors()) return;

		pal[index] = color;
	}
	
    public int getPoint(int x, int y)
    {
    	if (x < 0 || x >= getDataWidth()) return -1;
    	if (y < 0 || y >= getDataHeight()) return -1;
    	
    	return data[x][y];
    }
    
    public void setPoint(int x, int y, int clr)
    {
    	if (x < 0 || x >= getDataWidth()) return;
    	if (y < 0 || y >= getDataHeight()) return;
    	if (clr < 0 || clr >= getColors()) return;
    	
    	data[x][y] = clr;
    }
    
    /**
     * Parts of the rectangle outside the grid are clipped, since setPoint drops out-of-range
     * cells.
     */
    public void setRect(int x, int y, int w, int h, int clr)
    {
    	for (int xx=0; xx<w; xx++)
    		for (int yy=0; yy<h; yy++)
    			setPoint(x+xx, y+yy, clr);
    }
    
    public void paint(Graphics g)
    {
    	for (int x=0; x<getDataWidth(); x++)
    		for (int y=0; y<getDataHeight(); y++)
    		{
    			g.setColor(getColor(getPoint(x, y)));
    			g.fillRect(x*getPixels(), y*getPixels(), getPixels(), getPixels());
    		}
    }
}
