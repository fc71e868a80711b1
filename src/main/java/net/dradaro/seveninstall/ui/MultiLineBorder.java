/*
 * An etched border whose four sides can each be switched on or off. The constructors pass etch
 * type and colours through to EtchedBorder and record which sides to draw. paintBorder draws each
 * enabled side as two lines one pixel apart: for a lowered etch the first line in the shadow
 * colour and the second in the highlight colour, and for any other etch type the reverse.
 */
package net.dradaro.seveninstall.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EtchedBorder;

public class MultiLineBorder extends EtchedBorder
{
	private boolean topLine;
	private boolean bottomLine;
	private boolean leftLine;
	private boolean rightLine;
	
	public MultiLineBorder()
	{
		// All four sides drawn, with EtchedBorder's default etch type and colours.
		this(true, true, true, true);
	}
	
	public MultiLineBorder(Color hltHighlight, Color hltShadow)
	{
		this (hltHighlight, hltShadow, true, true, true, true);
	}
	
	public MultiLineBorder(int etchType)
	{
		this(etchType, true, true, true, true);
	}
	
	public MultiLineBorder(int etchType, Color hltHighlight, Color hltShadow)
	{
		this (etchType, hltHighlight, hltShadow, true, true, true, true);
	}
	
	public MultiLineBorder(boolean topLine, boolean bottomLine, boolean leftLine, boolean rightLine)
	{
		super();
		this.topLine = topLine;
		this.bottomLine = bottomLine;
		this.leftLine = leftLine;
		this.rightLine = rightLine;
	}
	
	public MultiLineBorder(Color hltHighlight, Color hltShadow, boolean topLine, boolean bottomLine, boolean leftLine, boolean rightLine)
	{
		super(hltHighlight, hltShadow);
		this.topLine = topLine;
		this.bottomLine = bottomLine;
		this.leftLine = leftLine;
		this.rightLine = rightLine;
	}
	
	public MultiLineBorder(int etchType, Color hltHighlight, Color hltShadow, boolean topLine, boolean bottomLine, boolean leftLine, boolean rightLine)
	{
		super(etchType, hltHighlight, hltShadow);
		this.topLine = topLine;
		this.bottomLine = bottomLine;
		this.leftLine = leftLine;
		this.rightLine = rightLine;
	}
	
	public MultiLineBorder(int etchType, boolean topLine, boolean bottomLine, boolean leftLine, boolean rightLine)
	{
		super(etchType);
		this.topLine = topLine;
		this.bottomLine = bottomLine;
		this.leftLine = leftLine;
		this.rightLine = rightLine;
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color tmp;
		int w = width;
		int h = height;
		
		// Translating makes the border's own corner the origin, and the translate at the end
		// restores the caller's coordinates.
		g.translate(x, y);
		
		if (etchType == LOWERED)
		{
			tmp = getShadowColor(c);
			g.setColor(tmp);
		}
		else
			g.setColor(getHighlightColor(c));
		
		// The first pass stops at w-2 and h-2, so the bottom and right lines of the second pass,
		// at h-1 and w-1, lie just outside it; e.g. with width 100 the first top line spans x 0 to
		// 98.
		if (topLine) g.drawLine(0, 0, w-2, 0);
		if (bottomLine) g.drawLine(0, h-2, w-2, h-2);
		if (leftLine) g.drawLine(0, 0, 0, h-2);
		if (rightLine) g.drawLine(w-2, 0, w-2, h-2);
		
		if (etchType == LOWERED)
		{
			tmp = getHighlightColor(c);
			g.setColor(tmp);
		}
		else
			g.setColor(getShadowColor(c));
		
		// The top and left lines of the second pass sit one pixel inside the first, which gives
		// the etched double edge.
		if (topLine) g.drawLine(1, 1, w-3, 1);
		if (bottomLine) g.drawLine(0, h-1, w-1, h-1);
		if (leftLine) g.drawLine(1, h-3, 1, 1);
		if (rightLine) g.drawLine(w-1, h-1, w-1, 0);
		
		g.translate(-x, -y);
	}
}
