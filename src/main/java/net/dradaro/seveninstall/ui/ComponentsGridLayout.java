/*
 * A grid layout that, unlike plain GridLayout, sizes each column to its widest component and each
 * row to its tallest instead of making all cells equal. The preferred and minimum sizes add up
 * those per-column widths and per-row heights plus gaps and insets. layoutContainer calls
 * preferredLayoutSize to get scale factors, stretches or shrinks every preferred size by them, and
 * then places components row by row. All three methods hold the container's tree lock while
 * reading its components.
 */
package net.dradaro.seveninstall.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

public class ComponentsGridLayout extends GridLayout
{
    public ComponentsGridLayout() 
    { 
        // One row with zero columns means every component goes side by side in a single row.
        this(1, 0, 0, 0); 
    }

    public ComponentsGridLayout(int rows, int columns) 
    { 
        this(rows, columns, 0, 0); 
    }

    public ComponentsGridLayout(int rows, int columns, int hgap, int vgap) 
    {
        super(rows, columns, hgap, vgap);
    }

    public Dimension preferredLayoutSize(Container parent) 
    {
        synchronized (parent.getTreeLock()) 
        {
            Insets insets = parent.getInsets();
            int	ncomponents = parent.getComponentCount();
            int nrows = getRows();
            int ncols = getColumns();

            // As in GridLayout, a nonzero row count wins and the column count is the ceiling of
            // components over rows, e.g. 5 components in 2 rows gives 3 columns; when rows is
            // zero, columns must be nonzero, which GridLayout's constructor enforces.
            if (nrows > 0) 
            {
                ncols = (ncomponents + nrows - 1) / nrows;
            } 
            else 
            {
                nrows = (ncomponents + ncols - 1) / ncols;
            }

            int[] w = new int[ncols];
            int[] h = new int[nrows];
            // Component i sits in row i / ncols and column i % ncols, e.g. with 3 columns
            // component 4 is row 1, column 1; each column keeps its largest width and each row its
            // largest height.
            for (int i = 0; i < ncomponents; i ++) 
            {
                int r = i / ncols;
                int c = i % ncols;
                Component comp = parent.getComponent(i);
                Dimension d = comp.getPreferredSize();
                if (w[c] < d.width) 
                {
                    w[c] = d.width;
                }
                if (h[r] < d.height) 
                {
                    h[r] = d.height;
                }
            }

            int nw = 0;
            for (int j = 0; j < ncols; j ++) 
            {
                nw += w[j];
            }

            int nh = 0;
            for (int i = 0 ; i < nrows ; i ++) 
            {
                nh += h[i];
            }
            // Width is insets plus the column widths plus one gap between each pair of columns,
            // e.g. columns 50 and 80 with hgap 5 give 135 plus insets.
            return new Dimension(insets.left + insets.right + nw + (ncols - 1) * getHgap(),insets.top + insets.bottom + nh + (nrows - 1) * getVgap());
        }
    }

    /**
     * Same arithmetic as preferredLayoutSize, but using each component's minimum size.
     */
    public Dimension minimumLayoutSize(Container parent) 
    {
        synchronized (parent.getTreeLock()) 
        {
            Insets insets = parent.getInsets();
            int	ncomponents = parent.getComponentCount();
            int nrows = getRows();
            int ncols = getColumns();

            if (nrows > 0) 
            {
                ncols = (ncomponents + nrows - 1) / nrows;
            } 
            else 
            {
                nrows = (ncomponents + ncols - 1) / ncols;
            }

            int[] w = new int[ncols];
            int[] h = new int[nrows];
            for (int i = 0; i < ncomponents; i ++) 
            {
                int r = i / ncols;
                int c = i % ncols;
                Component comp = parent.getComponent(i);
                Dimension d = comp.getMinimumSize();
                if (w[c] < d.width) 
                {
                    w[c] = d.width;
                }
                
                if (h[r] < d.height) 
                {
                    h[r] = d.height;
                }
            }

            int nw = 0;
            for (int j = 0; j < ncols; j ++) 
            {
                nw += w[j];
            }

            int nh = 0;
            for (int i = 0 ; i < nrows ; i ++)
            {
                nh += h[i];
            }
            return new Dimension(insets.left + insets.right + nw + (ncols - 1) * getHgap(),insets.top + insets.bottom + nh + (nrows - 1) * getVgap());
        }
    }

    public void layoutContainer(Container parent) 
    {
        synchronized (parent.getTreeLock()) 
        {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
            int nrows = getRows();
            int ncols = getColumns();

            // An empty container returns early, before any grid arithmetic.
            if (ncomponents == 0) 
            {
                return;
            }
            
            if (nrows > 0) 
            {
                ncols = (ncomponents + nrows - 1) / nrows;
            }
            else 
            {
                nrows = (ncomponents + ncols - 1) / ncols;
            }
            
            int hgap = getHgap();
            int vgap = getVgap();

            Dimension pd = preferredLayoutSize(parent);
            // Scale factors are actual size over preferred size, e.g. a container 300 wide with
            // preferred width 200 gives 1.5, so a component preferring 40 gets 60.
            double sw = (1.0 * parent.getWidth()) / pd.width;
            double sh = (1.0 * parent.getHeight()) / pd.height;
            
            int[] w = new int[ncols];
            int[] h = new int[nrows];
            for (int i = 0; i < ncomponents; i ++) 
            {
                int r = i / ncols;
                int c = i % ncols;
                Component comp = parent.getComponent(i);
                Dimension d = comp.getPreferredSize();
                // The scaled size is truncated to an int before it competes for the column width
                // or row height.
                d.width = (int) (sw*d.width);
                d.height = (int) (sh*d.height);
                if (w[c] < d.width) 
                {
                    w[c] = d.width;
                }
                if (h[r] < d.height) 
                {
                    h[r] = d.height;
                }
            }
            
            // Walks column by column and down each column, advancing x by the column width plus
            // hgap and y by the row height plus vgap; cells past the last component in a short
            // final row stay empty.
            for (int c = 0, x = insets.left ; c < ncols ; c ++) 
            {
                for (int r = 0, y = insets.top ; r < nrows ; r ++) 
                {
                    int i = r * ncols + c;
                    if (i < ncomponents) 
                    {
                        parent.getComponent(i).setBounds(x, y, w[c], h[r]);
                    }
                    y += h[r] + vgap;
                }
                x += w[c] + hgap;
            }
        }
    }
}
