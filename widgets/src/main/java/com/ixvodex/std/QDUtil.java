package com.ixvodex.std;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images from the class path, below a root resource path that callers may change.
 */
public class QDUtil
{
	/**
	 * Global, so a caller that changes it must restore it (see QDStdUI.loadCheckIcons).
	 */
	private static String g_rootResourcePath = "";

	public static String getRootResourcePath()
	{
		return g_rootResourcePath;
	}

	public static void setRootResourcePath(String path)
	{
		g_rootResourcePath = path;
	}

	/**
	 * Returns null when there is no such resource, so callers that cache the result ask again.
	 */
	public static ImageIcon loadIcon(String name)
	{
		URL url = QDUtil.class.getClassLoader().getResource(g_rootResourcePath + name);
		if (url == null)
			return null;
		return new ImageIcon(url);
	}
}
