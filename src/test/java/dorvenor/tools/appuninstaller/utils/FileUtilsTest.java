/*
 * Checks FileUtils' directory and copy helpers inside JUnit's TemporaryFolder, which removes what
 * they write after each test.
 */
package dorvenor.tools.appuninstaller.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void makeDirMakesAMissingPathAndAcceptsAnExistingOne()
	{
		File dir = new File(tmp.getRoot(), "a/b/c");
		assertTrue(FileUtils.makeDir(dir.getPath()));
		assertTrue(dir.isDirectory());
		// An existing directory must still report true on a second call.
		assertTrue(FileUtils.makeDir(dir.getPath()));
	}

	@Test
	public void copyFileCopiesEveryByteAndFailsForAMissingSource() throws Exception
	{
		byte[] data = new byte[1300];
		// A fixed seed makes the bytes repeat across runs, and 1300 random bytes expose a copy
		// that loses, adds or reorders any of them.
		new Random(7).nextBytes(data);
		File from = tmp.newFile("from.apk");
		Files.write(from.toPath(), data);
		File to = new File(tmp.getRoot(), "to.apk");
		assertTrue(FileUtils.copyFile(from.getPath(), to.getPath()));
		assertArrayEquals(data, Files.readAllBytes(to.toPath()));
		assertFalse(FileUtils.copyFile(new File(tmp.getRoot(), "missing.apk").getPath(),
				new File(tmp.getRoot(), "copy.apk").getPath()));
	}
}
