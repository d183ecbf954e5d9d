/*
 * Unpacks a zip archive entry by entry through one shared buffer.
 */
package com.mibevik.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzip {

	/**
	 * Unpacks zipPath into destDir (created when missing), keeping the folders of the archive.
	 * With deleteZip the archive is removed afterwards. Returns false when it could not be read.
	 */
	public static boolean unZip(String zipPath, String destDir, boolean deleteZip) {
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new FileInputStream(zipPath));
			byte[] buf = new byte[8192];
			ZipEntry entry;
			// getNextEntry moves the stream to each entry's data, so read returns -1 at the end of
			// that entry, not of the archive.
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parents are made for every file because an archive need not list folder entries
				// before their files.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					while ((n = zis.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
				} finally {
					// Each output file is closed even when a write fails.
					os.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the archive is kept, even with deleteZip.
			return false;
		} finally {
			close(zis);
		}
		if (deleteZip) {
			new File(zipPath).delete();
		}
		return true;
	}

	private static void close(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
