/*
 * Exercises the page-level actions of `Selenium` on one local test page in headless Chrome.
 * Covered areas are locators, mouse actions, forms, keys, frames, assertions, reading text,
 * screenshots, timers, console redirection and the shared timeout. Every test works through the
 * shared static `Selenium.selenium`, the same object `TestSupport.log` reads the event trace from.
 * The page is reloaded before each test so traces do not carry over. Tests that lower or raise the
 * timeout put it back to 5 in a finally block, because the value outlives the test.
 */
package com.belbelio.framework;

import static com.belbelio.framework.TestSupport.log;
import static com.belbelio.framework.TestSupport.printed;
import static com.belbelio.framework.TestSupport.url;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class PageTest {

	/**
	 * The first four bytes of the PNG file signature, used to check that screenshots are real PNG
	 * images.
	 */
	static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

	Selenium selenium = Selenium.selenium;
	/**
	 * Per-day output folder, for example `log/05_03_2024/`; screenshots and console files are
	 * looked for under it.
	 */
	String log = "log/" + new SimpleDateFormat("dd_MM_yyyy").format(new Date()) + "/";

	@BeforeClass
	public void open() throws Exception {
		selenium.OpenBrowser("chrome", true, url("page.html"));
	}

	/**
	 * `alwaysRun` quits the browser even when a test or configuration method failed.
	 */
	@AfterClass(alwaysRun = true)
	public void quit() throws Exception {
		selenium.browser().quit();
	}

	@BeforeMethod
	public void load() throws Exception {
		selenium.browser().getURL(url("page.html"));
	}

	WebElement element(String id) {
		return selenium.driver.findElement(By.id(id));
	}

	@Test
	public void locatorsOnThePage() throws Exception {
		assertEquals(selenium.FindElements("//li").size(), 3);
		assertEquals(selenium.ElementCounter("//li"), 3);
		assertEquals(selenium.TagCounter("li"), 3);
		selenium.AssertElementCount("//li", 3);
		expectThrows(AssertionError.class, () -> selenium.AssertElementCount("//li", 2));
	}

	@Test
	public void clicksAndTheMouse() throws Exception {
		selenium.Click("btn");
		selenium.ClickText("Press");
		selenium.ClickElement("btn");
		selenium.MoveAndClick("btn");
		// Each of the four click styles adds one `click` entry to the trace.
		assertEquals(log(), "click click click click");
		selenium.DoubleClick("btn");
		assertTrue(log().contains("dbl"));
		selenium.RightClick("btn");
		assertTrue(log().contains("right"));
		selenium.MoveToElement("hover");
		assertTrue(log().contains("hover"));
		selenium.DragAndDropElement("drag", "drop");
		assertTrue(log().contains("dropped"));
		selenium.MoveToElement("corner");
		selenium.ClickAtCoordinates(200, 200);
		assertTrue(log().contains("spot"));
		selenium.ScrollToElement("far");
		assertTrue(log().contains("scrolled"));
		// The text holds a single quote, which checks that the generated text locator still
		// matches.
		selenium.ClickText("It's");
		assertTrue(log().contains("quote"));
		selenium.ClickAndWait("wait1", "done1");
		assertEquals(element("done1").getText(), "done1");
		// The third argument shortens the wait, so the missing element fails quickly with an
		// `AssertionError`.
		expectThrows(AssertionError.class, () -> selenium.ClickAndWait("btn", "nothing", 1));
	}

	@Test
	public void forms() throws Exception {
		selenium.Input("name", "Ann");
		assertEquals(element("name").getAttribute("value"), "Ann");
		selenium.SelectElementByText("sel", "Two");
		assertEquals(new Select(element("sel")).getFirstSelectedOption().getText(), "Two");
		selenium.SelectCheckbox("chk");
		// Selecting twice still leaves the box checked, so `SelectCheckbox` does not toggle.
		selenium.SelectCheckbox("chk");
		assertTrue(element("chk").isSelected());
		selenium.UnSelectCheckbox("chk");
		assertFalse(element("chk").isSelected());
		selenium.FileUpload("file", new File("src/test/resources/second.html").getAbsolutePath());
		assertTrue(element("file").getAttribute("value").endsWith("second.html"));
	}

	@Test
	public void keys() throws Exception {
		// The trace accumulates in order, so the second check expects both keys.
		selenium.keypress().Return("name");
		assertEquals(log(), "Enter");
		selenium.keypress().Down();
		assertEquals(log(), "Enter ArrowDown");
	}

	@Test
	public void frames() throws Exception {
		IFrame frame = selenium.frame();
		frame.switchToFrame(0);
		assertEquals(element("second").getText(), "Second page");
		// Returning to the parent first lets the next lookup by `inn` start from the top page.
		frame.switchToParentFrame();
		frame.switchToFrame("inn");
		assertEquals(element("second").getText(), "Second page");
		frame.switchToDefaultContent();
		frame.switchToFrame("name", "innerf");
		assertEquals(element("second").getText(), "Second page");
		frame.switchToDefaultContent();
		frame.switchToFrameElement("inner");
		assertEquals(element("second").getText(), "Second page");
		frame.switchToParentFrame();
		assertEquals(element("text").getText(), "Hello world");
	}

	@Test
	public void assertions() throws Exception {
		selenium.Assert("title", "Test Page");
		selenium.Assert("text", "world");
		selenium.Assert("element", "btn");
		selenium.ElementShouldContainText("text", "Hello");
		selenium.ElementShouldNotContainText("text", "Bye");
		// The title check passes with different letter case.
		assertTrue(selenium.PageShouldContainTitle("TEST PAGE"));
		assertTrue(selenium.PageShouldContainText("It's"));
		expectThrows(AssertionError.class, () -> selenium.ElementShouldContainText("text", "Bye"));
		expectThrows(AssertionError.class, () -> selenium.ElementShouldNotContainText("text", "Hello"));

		// A one-unit timeout makes the failing waits below end quickly; the finally block restores
		// 5 even when an assertion fails.
		selenium.setTimeout(1);
		try {
			expectThrows(AssertionError.class, () -> selenium.Assert("title", "Test"));
			expectThrows(AssertionError.class, () -> selenium.Assert("text", "Goodbye"));
			expectThrows(AssertionError.class, () -> selenium.Assert("element", "nothing"));
			// A missing element yields false rather than an exception.
			assertFalse(selenium.PageShouldContainElement("nothing"));
		} finally {
			selenium.setTimeout(5);
		}
	}

	@Test
	public void readingThePage() throws Exception {
		assertEquals(selenium.PrintPageTitle(), "Test Page");
		assertTrue(selenium.PrintPageBody().contains("Hello world"));
		assertEquals(selenium.PrintPageElement("text"), "Hello world");
		// `printed` captures standard output, and splitting on any line break gives one line per
		// list item.
		assertEquals(printed(() -> selenium.PrintPageElements("//li")).split("\\R"), new String[] {"one", "two", "three"});
		assertEquals(selenium.PrintElementAttribute("text", "title"), "hello");
		assertTrue(printed(() -> selenium.PrintElementAttributes("//button", "id")).contains("wait2"));
	}

	@Test
	public void screenshots() throws Exception {
		Screenshot screenshot = selenium.screenshot();
		screenshot.getScreenshot("page");
		// Screenshots are written under the day folder, then the environment name, then
		// `screenshot/`.
		byte[] file = Files.readAllBytes(new File(log + selenium.getEnv() + "/screenshot/page.png").toPath());
		assertEquals(Arrays.copyOf(file, 4), PNG);
		// `capture` returns the image bytes directly instead of writing a file.
		assertEquals(Arrays.copyOf(screenshot.capture(), 4), PNG);
	}

	@Test
	public void timer() throws Exception {
		Timer timer = selenium.timer();
		selenium.Click("wait1");
		// The delay behind `wait1` makes the measured wait at least 200.
		assertTrue(timer.timerWait("wait", 5, "done1") >= 200);
		timer.stopTimer(true);
		assertTrue(timer.timerClickAndWait("click", 5, "wait2", "done2") >= 300);

		timer.startTimer("running");
		// A timer started with no wait behind it fails when stopped with `true`.
		expectThrows(AssertionError.class, () -> timer.stopTimer(true));
	}

	@Test
	public void consoleToFile() throws Exception {
		Utils utils = selenium.utils();
		// The console is saved because the `Utils` calls redirect `System.out`; restoring it keeps
		// later output out of the files.
		PrintStream console = System.out;
		try {
			utils.printToFile("printed");
			System.out.println("to printed");
			utils.printToFile("folder", "foldered.txt");
			System.out.println("to folder");
			utils.outputToFile("output");
			System.out.println("to output");
		} finally {
			System.setOut(console);
		}
		String env = log + selenium.getEnv() + "/";
		// `to folder` reaches both files, so the first file keeps receiving after the second
		// redirect; `to output` reaches only `output.txt`.
		assertEquals(Files.readAllLines(new File(env + "printed.txt").toPath()), Arrays.asList("to printed", "to folder"));
		// The named folder sits directly under the day folder, not under the environment folder.
		assertEquals(Files.readAllLines(new File(log + "folder/foldered.txt").toPath()), Arrays.asList("to folder"));
		assertEquals(Files.readAllLines(new File(env + "output.txt").toPath()), Arrays.asList("to output"));
	}

	@Test
	public void isElementVisibleIsFalseForAMissingOrHiddenElement() throws Exception {
		// The short timeout keeps the missing-element check from waiting long; both a missing and
		// a hidden element give false.
		selenium.setTimeout(1);
		try {
			assertFalse(selenium.IsElementVisible("nothing"));
			assertFalse(selenium.IsElementVisible("hidden"));
			assertTrue(selenium.IsElementVisible("btn"));
		} finally {
			selenium.setTimeout(5);
		}
	}

	@Test
	public void setTimeoutLastsPastHelperCalls() throws Exception {
		selenium.setTimeout(9);
		try {
			selenium.browser().refresh();
			// The static timeout keeps 9 after a `Browser` helper call.
			assertEquals(Selenium.timeout, 9);
		} finally {
			selenium.setTimeout(5);
		}
	}

	@Test
	public void switchToTagReturnsOnceTheTagCountChanges() throws Exception {
		// The timeout is set to 20, yet the call must return within 5000 ms, so it stops as soon
		// as the iframe count moves off 1 rather than waiting out the limit.
		selenium.setTimeout(20);
		try {
			selenium.Click("frames");
			long start = System.currentTimeMillis();
			selenium.switchToTag("iframe", 1);
			assertTrue(System.currentTimeMillis() - start < 5000);
			assertEquals(selenium.TagCounter("iframe"), 2);
		} finally {
			selenium.setTimeout(5);
		}
	}
}
