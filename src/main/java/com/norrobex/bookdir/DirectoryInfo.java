package com.norrobex.bookdir;

/**
 * One row of the chapter list: chapter id, name (null while not loaded), fee state (1 free, 2 and
 * 3 the two paid states the adapter marks), whether the name is current, and for local books the
 * chapter's character offset (-1 none).
 */
public class DirectoryInfo {
	public int pid;
	public String chaptername;
	public int isfree;
	public boolean isUpdate;
	public int charIndex = -1;
}
