/*
 * File-system helpers that create a directory path or copy one file to another in 512-byte chunks,
 * and report success as a boolean.
 */
package dorvenor.tools.appuninstaller.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	public static boolean makeDir(String path) {
		if (path == null)
			return false;
		File file = new File(path);
		if (file.exists()) {
			// An existing path counts as success even when it is a plain file.
			return true;
		} else {
			file.mkdirs();
			return file.exists();
		}
	}

	public static boolean copyFile(String fileFrom, String fileTo) {
		try {
			File f = new File(fileTo);
			// Creates the target if it is missing; the output stream then overwrites any existing
			// content from the start.
			f.createNewFile();
			// create both streams; they are closed when this try ends, on failure too
			try (FileInputStream in = new FileInputStream(fileFrom);
					FileOutputStream out = new FileOutputStream(f)) {
				byte bt[] = new byte[512];
				int count;
				while ((count = in.read(bt)) > 0) {
					out.write(bt, 0, count);
				}
			}
			return true;
		} catch (IOException ex) {
			return false;
		}

	}
}
