/*
 * A thread that moves a chain of cells across a LabelPanel one step every 100 milliseconds,
 * wrapping at the edges. The chain is the point list w with its head at index 0, and every cell in
 * it is painted with colour index cW. Each step computes the next head cell: onto cW the chain
 * stops, onto c0 the tail cell is cleared and removed, and onto any other colour the chain grows
 * by one. redir changes direction from other threads, and the volatile lock flag lets only one
 * change through per step.
 */
package net.dradaro.seveninstall.ui;

import java.awt.Point;
import java.util.ArrayList;

public class LabelThread extends Thread
{
	private LabelPanel lp;
	private ArrayList<Point> w;
	private volatile boolean term;
	private volatile boolean lock;
	
	/**
	 * Opposite directions are negatives of each other, which redir uses to reject a reversal.
	 */
	public static final int UP = 1;
	public static final int DOWN = -1;
	public static final int RIGHT = 2;
	public static final int LEFT = -2;
	public static final int STOP = 0;
	
	private volatile int dir;
	private int c0;
	private int c1;
	private int cW;

	public LabelThread(LabelPanel lp, ArrayList<Point> w, int c0, int c1, int cW)
	{
		this.term = false;
		this.lock = false;
		this.dir = LabelThread.RIGHT;
		this.lp = lp;
		this.w = w;
		this.c0 = c0;
		this.c1 = c1;
		this.cW = cW;
		
		for (int i=w.size()-1; i>=0; i--)
			this.lp.setPoint(w.get(i).x, w.get(i).y, cW);
	}
	
	public void redir(int newDir)
	{
		if (lock) return;
		
		if (newDir != LabelThread.UP && newDir != LabelThread.DOWN && 
				newDir != LabelThread.LEFT && newDir != LabelThread.RIGHT && 
				newDir != LabelThread.STOP) return;
		
		// A turn straight back onto the chain is refused, and once the direction is STOP it can no
		// longer change; lock is set even when the direction stays the same.
		if (newDir != -dir && dir != LabelThread.STOP) dir = newDir;
		
		lock = true;
	}
	
	public void term()
	{
		term = true;
	}
	
	public void run()
	{
		try
		{
			// The volatile term flag is read each pass, so term() ends the loop within about one
			// step.
			while (true != term)
			{
				sleep(100);
				if (LabelThread.STOP != dir)
				{
					Point head = w.get(0);
					Point tail = w.get(w.size()-1);
					Point p = new Point(0, 0);
					
					switch (dir)
					{
					case LabelThread.LEFT:
						if (head.x == 0)
							p = new Point(lp.getDataWidth()-1, head.y);
						else
							p = new Point(head.x-1, head.y);
						break;
					case LabelThread.DOWN:
						if (head.y == lp.getDataHeight()-1)
							p = new Point(head.x, 0);
						else
							p = new Point(head.x, head.y+1);
						break;
					case LabelThread.RIGHT:
						if (head.x == lp.getDataWidth()-1)
							p = new Point(0, head.y);
						else
							p = new Point(head.x+1, head.y);
						break;
					// The default branch handles UP, decreasing y and wrapping from 0 to the
					// bottom row.
					default:
						if (head.y == 0)
							p = new Point(head.x, lp.getDataHeight()-1);
						else
							p = new Point(head.x, head.y-1);
						break;
					}
					
					// The tail is cleared only when the head moves onto a c0 cell, which keeps the
					// chain length fixed on such moves.
					if (lp.getPoint(p.x, p.y) == c0)
					{
						w.remove(w.size()-1);
						lp.setPoint(tail.x, tail.y, c0);
					}
					
					// Moving onto any cW cell, the chain's own body included, halts movement for
					// good.
					if (lp.getPoint(p.x, p.y) == cW)
						dir = LabelThread.STOP;
					else
					{
						w.add(0, p);
						lp.setPoint(p.x, p.y, cW);
					}
					
					lp.repaint();
					// Clearing lock here allows the next redir to take effect before the following
					// step.
					lock = false;
				}
			}
		}
		catch (Exception e) {}
	}
	
	private void reverse()
	{
		ArrayList<Point> r = new ArrayList<Point>();
		
		for (int i=w.size()-1; i>=0; i--)
			r.add(w.get(i));
		
		w = r;
	}
}
