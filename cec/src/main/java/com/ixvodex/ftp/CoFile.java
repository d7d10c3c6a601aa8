package com.ixvodex.ftp;

/**
 * A file of a file system that may be remote.
 */
public interface CoFile
{
	String getName();
}
