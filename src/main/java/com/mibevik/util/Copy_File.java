/*
 * Deletes a file or a whole folder tree.
 */
package com.mibevik.util;

import java.io.File;

public class Copy_File {

	/** Deletes a file, or a folder with everything in it. */
	public static void delectFile(String path) {
		delete(new File(path));
	}

	/**
	 * Children go first because a folder must be empty before File.delete can remove it; failed
	 * deletes are ignored.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
