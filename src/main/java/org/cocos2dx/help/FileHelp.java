package org.cocos2dx.help;

import android.util.Log;

import java.io.File;

/**
 * File helpers for the game shell.
 */
public class FileHelp {

	private static final String TAG = "FileHelp";

	/**
	 * Deletes the file, or the folder with everything in it. Returns true when nothing is left at
	 * the path afterwards, which includes a path that did not exist.
	 */
	public static boolean DeleteFile(String path) {
		File file = new File(path);
		deleteTree(file);
		boolean gone = !file.exists();
		Log.d(TAG, "DeleteFile " + path + " gone=" + gone);
		return gone;
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		// listFiles is null for a plain file or a missing path.
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
