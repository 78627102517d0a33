/*
 * Checks the file helpers in `Utils`: file and directory comparison, file counting,
 * `EnvironmentProperties` lookup and timestamped file creation. Each comparison builds its own
 * files in fresh temporary directories, so runs do not share state.
 */
package com.belbelio.framework;

import static com.belbelio.framework.TestSupport.printed;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertThrows;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.testng.annotations.Test;

public class UtilsTest {

	Utils utils = new Utils();

	@Test
	public void compareFilesMakesTheBaseAndFailsOnAChangeOnlyWhenAsked() throws Exception {
		Path dir = Files.createTempDirectory("compare");
		String base = dir + "/base.txt", current = dir + "/current.txt";
		Files.write(dir.resolve("current.txt"), Arrays.asList("a", "b"));
		// The base file does not exist yet, so the call creates it from the current file's
		// contents instead of failing.
		utils.compareFiles(base, current, true);
		assertEquals(Files.readAllLines(dir.resolve("base.txt")), Arrays.asList("a", "b"));

		Files.write(dir.resolve("current.txt"), Arrays.asList("a", "c"));
		// With `false` a difference is only printed as `changes found`; with `true` the same
		// difference raises an `AssertionError`.
		assertTrue(printed(() -> utils.compareFiles(base, current, false)).contains("changes found"));
		assertThrows(AssertionError.class, () -> utils.compareFiles(base, current, true));
	}

	@Test
	public void directoriesAreComparedAndCounted() throws Exception {
		// Both trees hold a differing `same.txt`, a differing `sub/deep.txt` and one file found
		// only on its own side.
		Path base = Files.createTempDirectory("base"), dest = Files.createTempDirectory("dest");
		Files.write(base.resolve("same.txt"), Arrays.asList("a"));
		Files.write(dest.resolve("same.txt"), Arrays.asList("b"));
		Files.write(base.resolve("onlyBase.txt"), Arrays.asList("a"));
		Files.write(dest.resolve("onlyDest.txt"), Arrays.asList("a"));
		Files.write(Files.createDirectory(base.resolve("sub")).resolve("deep.txt"), Arrays.asList("a"));
		Files.write(Files.createDirectory(dest.resolve("sub")).resolve("deep.txt"), Arrays.asList("b"));

		String out = printed(() -> utils.compareFilesInDirectory(base.toString(), dest.toString()));
		assertTrue(out.contains("*** Assertion FAILED *** - same.txt"), out);
		// The `deep.txt` report shows the comparison descends into subfolders.
		assertTrue(out.contains("*** Assertion FAILED *** - deep.txt"), out);
		assertTrue(out.contains("onlyDest.txt not found in " + base), out);
		assertTrue(out.contains("onlyBase.txt not found in " + dest), out);
		// Each tree holds three files once the one in `sub` is counted.
		assertTrue(printed(() -> utils.FileCounter(base.toString(), dest.toString())).contains("Total Files Found: 3"));
		// Only the two top-level files of `dest` are returned, not the `sub` folder.
		assertEquals(utils.fileInDirectory(dest.toString()).length, 2);
	}

	@Test
	public void environmentPropertiesAreSavedAndASystemPropertyWins() throws Exception {
		EnvironmentProperties properties = new EnvironmentProperties();
		properties.setParam("test.given", "given");
		assertEquals(properties.getParam("test.given"), "given");

		System.setProperty("test.system", "system");
		try {
			properties.setParam("test.system", "given");
			// The system property wins over the value given to `setParam`.
			assertEquals(properties.getParam("test.system"), "system");
		} finally {
			// The property is cleared so it cannot affect other tests in the same JVM.
			System.clearProperty("test.system");
		}
	}

	@Test
	public void createFileWithTimeStampMakesTheFileInTheWorkingFolder() throws Exception {
		utils.createFileWithTimeStamp("stamp");
		// The file is made in the working folder; a leftover from an earlier run would raise the
		// count above 1.
		File[] made = new File(System.getProperty("user.dir")).listFiles((dir, name) -> name.startsWith("stamp") && name.endsWith(".txt"));
		assertEquals(made.length, 1);
		// Deleting the file keeps the next run's count at 1.
		made[0].delete();
	}
}
