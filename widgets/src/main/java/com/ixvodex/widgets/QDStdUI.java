/*
 * Holds the widgets' shared look as static state: a colour palette, fonts, insets, two style
 * switches and lazily built borders and icons. Widgets read it when they are built, and some read
 * the public switches and icon fields again at paint time, so changing g_menuStyle or
 * g_useLargeMenus affects items built or painted afterwards. Each icon set stays null until its
 * load method has run. Borders, images and icons are created on first request, and that one object
 * is then handed to every later caller.
 */
package com.ixvodex.widgets;

import com.ixvodex.std.QDUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class QDStdUI
{
	/**
	 * Vertical padding in pixels, used both by the action insets and by getActionInset for
	 * large-menu borders.
	 */
	private static int MENU_INSET = 5;

    private static Color g_background = new Color(87, 89, 89);
    private static Color g_foreground = Color.white;
    private static Color g_actForegnd = new Color(253, 184, 36);
    private static Color g_actBackgnd = new Color(50, 51, 50);
    private static Color g_borderColor = new Color(232, 179, 62);
    private static Color g_focusColor = new Color(244, 221, 53);
    private static Color g_selectedColor = new Color(243, 216, 152);
    private static Color g_highlightInner = new Color(124, 127, 127);
    private static Color g_highlightOuter = new Color(177, 181, 181);
    private static Color g_shadowInner = new Color(60, 62, 62);
    private static Color g_shadowOuter = new Color(42, 43, 43);
    private static Color g_buttonLight = new Color(212, 214, 213);
    private static Color g_buttonDark = new Color(64, 65, 64);
    private static ImageIcon g_toolIcon = null;
    private static ImageIcon g_cmdIcon = null;
    private static Border g_raisedBorder = null;
    private static Border g_loweredBorder = null;
    private static Font g_actionFont = new Font("Serif", Font.BOLD, 16);
    private static Font g_smallActionFont = new Font("Serif", Font.BOLD, 12);
    private static Font g_titleFont = new Font("Serif", Font.BOLD, 12);
    /**
     * Top and bottom take MENU_INSET and left and right take zero; MENU_INSET is read here only
     * once, when the class is initialised.
     */
    private static Insets g_actionInsets = new Insets(MENU_INSET, 0, MENU_INSET, 0);

    /**
     * Check-box icon set, filled by loadCheckIcons and null until then.
     */
    public static Icon m_checkedIcon = null;
    public static Icon m_uncheckedIcon = null;
    public static Icon m_disabledIcon = null;
    public static Icon m_disabledCheckedIcon = null;
    public static Icon m_checkedROIcon = null;
    public static Icon m_uncheckedROIcon = null;
    
    /**
     * Radio icon set, filled by loadRadioIcons; radio menu items read these fields directly when
     * painting.
     */
    public static Icon m_checkedIconRB = null;
    public static Icon m_uncheckedIconRB = null;
    public static Icon m_disabledIconRB = null;
    public static Icon m_disabledCheckedIconRB = null;    
    public static Icon m_checkedROIconRB = null;
    public static Icon m_uncheckedROIconRB = null;
    
    /**
     * Frame decoration icons, filled by loadFrameIcons.
     */
    public static Icon m_frameCloseIcon = null;
    public static Icon m_frameMaximizeIcon = null;
    public static Icon m_frameMinimizeIcon = null;
    public static Icon m_frameLogoIcon = null;
    private static Image m_frameLogoImage = null; 
    
    /**
     * Menu colouring scheme: 0 paints a light-to-dark gradient with black text, 1 uses the action
     * foreground; any other value means the radio menu item never sets its foreground.
     */
    public static int g_menuStyle = 1;
    /**
     * When true, menu items get an italic action font and an extra empty margin inside their
     * bevel.
     */
    public static boolean g_useLargeMenus = true;

    public static Color getHighlight()
    {
        return g_highlightOuter;
    }
    public static Color getShadow()
    {
        return g_shadowOuter;
    }
    public static Color getActionBackground()
    {
        return g_actBackgnd;
    }
    public static Color getForeground()
    {
        return g_foreground;
    }
    public static Color getBackground()
    {
        return g_background;
    }
    public static Color getActionForeground()
    {
        return g_actForegnd;
    }
    public static Color getButtonLight()
    {
        return g_buttonLight;
    }
    public static Color getButtonDark()
    {
        return g_buttonDark;
    }
    public static Color getFocusColor()
    {
        return g_focusColor;
    }
    public static Color getSelectedColor()
    {
    	return g_selectedColor;
    }
    public static Font getActionFont()
    {
        return g_actionFont;
    }
    public static Font getSmallActionFont()
    {
        return g_smallActionFont;
    }
    public static Font getTitleFont()
    {
        return g_titleFont;
    }
    /**
     * The same Insets object goes to every caller, and Insets is mutable, so a change made by one
     * caller is seen by all.
     */
    public static Insets getActionInsets()
    {
        return g_actionInsets;
    }
    public static int getActionInset()
    {
    	return MENU_INSET;
    }
    /**
     * Loaded under whatever root resource path QDUtil holds at the first call, unlike the icon
     * sets below, which set the path themselves.
     */
    public static ImageIcon getToolIcon()
    {
        if(g_toolIcon == null)
        	g_toolIcon = QDUtil.loadIcon("tool.png");
        return g_toolIcon;
    }
    public static ImageIcon getCmdIcon()
    {
        if(g_cmdIcon == null)
        	g_cmdIcon = QDUtil.loadIcon("script.png");
        return g_cmdIcon;
    }
    public static Color getBorderColor()
    {
        return g_borderColor;
    }
    /**
     * Both bevels use the outer and inner highlight and shadow colours; each is built once and
     * then shared.
     */
    public static Border getRaisedBorder()
    {
    	if (g_raisedBorder == null)
            g_raisedBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, g_highlightOuter, g_highlightInner, g_shadowOuter, g_shadowInner);
    	return g_raisedBorder;
    }
    public static Border getLoweredBorder()
    {
    	if (g_loweredBorder == null)
            g_loweredBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, g_highlightOuter, g_highlightInner, g_shadowOuter, g_shadowInner);
    	return g_loweredBorder;
    }
    
    public static void loadCheckIcons()
    {
    	// Only m_disabledCheckedIcon is tested, so the whole set counts as loaded once that one
    	// field is non-null.
    	if (m_disabledCheckedIcon == null)
    	{
        	// The root resource path points at the widgets' image folder during these loads, and
        	// the caller's path is put back afterwards so other QDUtil users see it unchanged.
        	String restorePath = QDUtil.getRootResourcePath();
        	QDUtil.setRootResourcePath("com/ixvodex/widgets/images/");
        	m_checkedIcon = QDUtil.loadIcon("cbChecked.png");        
        	m_uncheckedIcon = QDUtil.loadIcon("cbUnChecked.png");
        	m_disabledCheckedIcon = QDUtil.loadIcon("cbDisabledChecked.png");
        	m_disabledIcon = QDUtil.loadIcon("cbDisabled.png");
        	m_checkedROIcon = QDUtil.loadIcon("cbCheckedRO.png");
        	m_uncheckedROIcon = QDUtil.loadIcon("cbUnCheckedRO.png");
        	QDUtil.setRootResourcePath(restorePath);
    	}
    }

    public static void loadRadioIcons()
    {
    	if (m_disabledCheckedIconRB == null)
    	{
        	String restorePath = QDUtil.getRootResourcePath();
        	QDUtil.setRootResourcePath("com/ixvodex/widgets/images/");
        	m_checkedIconRB = QDUtil.loadIcon("rbChecked.png");        
        	m_uncheckedIconRB = QDUtil.loadIcon("rbUnChecked.png");
        	m_disabledCheckedIconRB = QDUtil.loadIcon("rbDisabledChecked.png");
        	m_disabledIconRB = QDUtil.loadIcon("rbDisabled.png");
        	m_checkedROIconRB = QDUtil.loadIcon("rbCheckedRO.png");
        	m_uncheckedROIconRB = QDUtil.loadIcon("rbUnCheckedRO.png");
        	QDUtil.setRootResourcePath(restorePath);
    	}
    }

    public static void loadFrameIcons()
    {
    	// The logo field serves as the loaded flag for all four frame icons.
    	if (m_frameLogoIcon == null)
    	{
        	String restorePath = QDUtil.getRootResourcePath();
        	QDUtil.setRootResourcePath("com/ixvodex/widgets/images/");
        	m_frameLogoIcon = QDUtil.loadIcon("smalllogo.png");        
        	m_frameMaximizeIcon = QDUtil.loadIcon("maximize.png");        
        	m_frameMinimizeIcon = QDUtil.loadIcon("minimize.png");        
        	m_frameCloseIcon = QDUtil.loadIcon("close.png");        
        	QDUtil.setRootResourcePath(restorePath);
    	}    	
    }
    public static Image getFrameLogo()
    {
    	if (m_frameLogoImage == null)
    		m_frameLogoImage = Toolkit.getDefaultToolkit().createImage(QDStdUI.class.getResource("images/smalllogo.png"));
    	return m_frameLogoImage;
    }
}
