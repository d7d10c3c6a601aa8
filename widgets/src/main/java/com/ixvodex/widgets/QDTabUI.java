/*
 * Tab delegate that draws each tab as a filled polygon with a slanted trailing edge, outlines it
 * in palette colours and fills the content area with the action background. Tabs are widened to
 * make room for the slant, and the label is laid out in the tab minus that edge. For each tab the
 * background step builds the polygon into a field and the border step outlines that same polygon,
 * so a tab's background must be painted before its border. Gradients are cached per instance and
 * rebuilt when the tab row moves.
 */
package com.ixvodex.widgets;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class QDTabUI extends BasicTabbedPaneUI
{
    /**
     * Width in pixels of the slanted edge, used by the width calculation, the label layout, the
     * polygon and the tab-area right inset.
     */
    private int tabEdgeLength = 8;
    /**
     * Last tab polygon built by paintTabBackground; paintTabBorder reads it.
     */
    private Polygon shape;
    private GradientPaint gradientShadow = null;
    private GradientPaint gradientGray = null;

    public static ComponentUI createUI( JComponent c )
    {
        // Each pane gets a new instance, since the shape, the gradients and the copied insets
        // belong to one pane.
        return new QDTabUI();
    }

    protected void installDefaults()
    {
        super.installDefaults();
        // Leaves room after the last tab so its slant isn't clipped. The insets come shared from
        // the UI defaults, so this pane changes its own copy.
        tabAreaInsets = (Insets) tabAreaInsets.clone();
        tabAreaInsets.right = tabEdgeLength;
    }

    protected void layoutLabel(int tabPlacement, FontMetrics metrics,
                                int tabIndex, String title, Icon icon,
                                Rectangle tabRect, Rectangle iconRect,
                                Rectangle textRect, boolean isSelected )
    {
        // A copy keeps the caller's tab rectangle whole; only the label sees the narrower box, so
        // a 76-pixel tab lays out its label in 68.
        Rectangle newRect = new Rectangle(tabRect);
        newRect.width -= tabEdgeLength;
        super.layoutLabel(tabPlacement, metrics, tabIndex, title, icon, newRect, iconRect, textRect, isSelected);
    }

    protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex)
    {
        super.paintTabArea(g, tabPlacement, selectedIndex);
    }

    protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected )
    {
        Graphics2D g2d = (Graphics2D)g;
        // Built from the painted tab's y and height, and built again when a tab in another run or
        // after a resize lies elsewhere, so the gradient always spans the tab.
        if (gradientShadow == null || gradientShadow.getPoint1().getY() != y || gradientShadow.getPoint2().getY() != y + h)
        {
            gradientShadow = new GradientPaint(x, y, QDStdUI.getButtonDark().brighter(),
                    x, y + h, QDStdUI.getButtonDark().darker());
            gradientGray = new GradientPaint(x, y, QDStdUI.getButtonLight().darker(),
                    x, y + h, QDStdUI.getButtonDark());
        }
        Color lightClr = null;
        Color darkClr = null;
        int[] xPoints = null;
        int[] yPoints = null;
        // Only top and bottom tabs get the chamfered, slanted outline; left and right tabs are
        // plain rectangles 3 pixels shorter than the tab, and right tabs are also 2 pixels
        // narrower.
        switch(tabPlacement)
        {
        case LEFT:
            xPoints = new int[]{x, x, x + w, x + w, x};
            yPoints = new int[]{y, y + h - 3, y + h - 3, y, y};
            break;
        case BOTTOM:
            xPoints = new int[]{x, x, x + 3, x + w - tabEdgeLength - 6, x + w - tabEdgeLength - 2, x + w - tabEdgeLength, x + w - 3, x};
            // The top outline mirrored vertically, except that the closing vertex sits 3 pixels in
            // from the right edge instead of at it.
            yPoints = new int[]{y, y + h - 3, y + h, y + h, y + h - 1, y + h - 3, y, y};
            break;
        case RIGHT:
            xPoints = new int[]{x, x, x + w - 2, x + w - 2, x};
            yPoints = new int[]{y, y + h - 3, y + h - 3, y, y};
            break;
        case TOP:
        default:            
            // Goes from bottom-left up to a 3-pixel corner cut, along the top to w-14, curves down
            // through w-10 and w-8, then slants to the bottom-right corner; with x=0 and w=76 the
            // slant runs from (68, y+3) to (76, y+h).
            xPoints = new int[]{x, x, x + 3, x + w - tabEdgeLength - 6, x + w - tabEdgeLength - 2, x + w - tabEdgeLength, x + w, x};
            yPoints = new int[]{y + h, y + 3, y, y, y + 1, y + 3, y + h, y + h};
        }
        shape = new Polygon(xPoints, yPoints, xPoints.length);        
        // Selected tabs use the lighter gray gradient and all others the darker shadow one.
        if (isSelected)
        {        	
            g2d.setPaint(gradientGray);
            g2d.fill(shape);            
        }
        else
        {
            g2d.setPaint(gradientShadow);
            g2d.fill(shape);            
        }
        // Drawn over the opaque gradient, so the darkening shows.
        if (runCount > 1)
        {
        	// darken tabs further back in multi-run layouts
        	int runForTab = getRunForTab(tabPane.getTabCount(), tabIndex);
        	// Alpha is 50 plus 10 per run past the first, so run 0 gives 40, run 1 gives 50 and
        	// run 3 gives 70 out of 255.
        	int clrIndex = (runForTab - 1) * 10;
        	g2d.setColor(new Color(0, 0, 0, 50+clrIndex));
        	g2d.fill(shape);
        }
    }

    protected void paintText( Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect, boolean isSelected )
    {
        g.setFont( font );
        // An enabled tab in an enabled pane gets white text, or the action foreground when it is
        // selected.
        if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex))
        {
            Color clr = Color.white;
            if(isSelected)
                clr = QDStdUI.getActionForeground();
            g.setColor(clr);
            g.drawString(title, textRect.x, textRect.y + metrics.getAscent());
        }
        else
        {
            // Disabled text is drawn twice, with the darker copy one pixel up and left of the
            // light one, giving an engraved look.
            g.setColor( QDStdUI.getButtonLight() );
            g.drawString( title, textRect.x, textRect.y + metrics.getAscent() );
            g.setColor( QDStdUI.getButtonLight().darker() );
            g.drawString( title, textRect.x - 1, textRect.y + metrics.getAscent() - 1 );
        }
    }

    protected int calculateTabWidth( int tabPlacement, int tabIndex, FontMetrics metrics )
    {
        // Adds 8 pixels of padding plus the slanted edge, so a tab the superclass sizes at 60
        // becomes 76.
        return 8 + tabEdgeLength + super.calculateTabWidth(tabPlacement, tabIndex, metrics);
    }

    protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight)
    {
        // Top and bottom tabs get 2 more pixels of height; side tabs keep the superclass height.
        if(tabPlacement == LEFT || tabPlacement == RIGHT)
            return super.calculateTabHeight(tabPlacement, tabIndex, fontHeight);
        else            
            return 2 + super.calculateTabHeight(tabPlacement, tabIndex, fontHeight);
    }

    protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected)
    {
        Graphics2D g2d = (Graphics2D)g;
        // Outlines the polygon built for this tab in paintTabBackground, using the action
        // foreground when selected.
        if (isSelected)
        {
            g2d.setColor(QDStdUI.getActionForeground());
            g2d.draw(shape);
        }
        else
        {
            g2d.setColor(QDStdUI.getButtonLight());
            g2d.draw(shape);
        }
    }

    /**
     * Left empty, so no focus rectangle is drawn on tabs.
     */
    protected void paintFocusIndicator( Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect, boolean isSelected ) {}

    /**
     * Instead of drawing a border, fills the pane's inner area with the action background, minus
     * the tab area on the placement side.
     */
    public void paintContentBorder( Graphics g, int tabPlacement, int selectedIndex )
    {
        // When the look-and-feel makes tabs overlap the border, the fill reaches back under the
        // tab area by the facing tab-area inset.
        boolean tabOverlap = UIManager.getBoolean( "TabbedPane.tabsOverlapBorder" );
        int width = tabPane.getWidth();
        int height = tabPane.getHeight();
        Insets insets = tabPane.getInsets();
        Insets tabAreaInsets = getTabAreaInsets( tabPlacement );
        int x = insets.left;
        int y = insets.top;
        int w = width - insets.right - insets.left;
        int h = height - insets.top - insets.bottom;        
        switch( tabPlacement )
        {
        case LEFT:
            x += calculateTabAreaWidth( tabPlacement, runCount, maxTabWidth );
            if( tabOverlap )
                x -= tabAreaInsets.right;
            w -= (x - insets.left);
            break;
        case RIGHT:
            w -= calculateTabAreaWidth( tabPlacement, runCount, maxTabWidth );
            if( tabOverlap )
                w += tabAreaInsets.left;
            break;
        case BOTTOM:
            h -= calculateTabAreaHeight( tabPlacement, runCount, maxTabHeight );
            if( tabOverlap )
                h += tabAreaInsets.top;
            break;
        case TOP:
        default:
            // With top insets of 0 and a 30-pixel tab area, the fill starts at y=30 and its height
            // shrinks by 30.
            y += calculateTabAreaHeight( tabPlacement, runCount, maxTabHeight );
            if( tabOverlap )
                y -= tabAreaInsets.bottom;
            h -= ( y - insets.top );
        }
        g.setColor( QDStdUI.getActionBackground() );
        g.fillRect( x, y, w, h );
    }
}
