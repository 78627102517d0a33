/*
 * Drives the `Browser` helper against a local test page in headless Chrome. It covers navigation,
 * window sizing, the speed delay, cache clearing, alerts, window switching and ending the session.
 * The page is opened once for the class and reloaded before each test, so each test starts on the
 * test page with an empty event trace. The quit test has priority 1, so TestNG runs it after the
 * others, which all need a live session.
 */
package com.belbelio.framework;

import static com.belbelio.framework.TestSupport.log;
import static com.belbelio.framework.TestSupport.url;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.util.Set;

import org.openqa.selenium.By;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.WebDriverException;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class BrowserTest {

	/**
	 * The `Browser` comes from this same `Selenium` object, so quitting through it ends the
	 * session behind `selenium.driver`.
	 */
	Selenium selenium = new Selenium().initialise();
	Browser browser = selenium.browser();

	@BeforeClass
	public void open() throws Exception {
		selenium.OpenBrowser("chrome", true, url("page.html"));
	}

	@BeforeMethod
	public void load() throws Exception {
		browser.getURL(url("page.html"));
	}

	@Test
	public void openBrowserOpensThePage() throws Exception {
		assertEquals(selenium.driver.getTitle(), "Test Page");
	}

	@Test
	public void openBrowserRejectsUnknownBrowsersHeadlessIeAndADriverThatCannotStart() {
		// Each rejected choice surfaces as an `AssertionError`, and the test matches a substring
		// of its message to tell the reasons apart.
		AssertionError e = expectThrows(AssertionError.class, () -> selenium.OpenBrowser("opera", true, url("page.html")));
		assertTrue(e.getMessage().contains("Invalid browser selection"));
		e = expectThrows(AssertionError.class, () -> selenium.OpenBrowser("ie", true, url("page.html")));
		assertTrue(e.getMessage().contains("headless option is only available on Chrome/Firefox"));
		// there is no geckodriver in the drivers folder
		expectThrows(FrameworkException.class, () -> selenium.OpenBrowser("firefox", true, url("page.html")));
	}

	@Test
	public void capabilitiesKeepThePresetBrowserName() throws Exception {
		assertEquals(browser.capabilities("ie").getBrowserName(), "internet explorer");
		assertEquals(browser.capabilities("opera").getBrowserName(), "opera");
	}

	@Test
	public void browserControl() throws Exception {
		browser.getURL(url("second.html"));
		assertEquals(selenium.driver.getTitle(), "Second");
		browser.getURL(url("page.html"));

		selenium.Click("btn");
		browser.refresh();
		// Refreshing reloads the page and wipes the trace the click wrote, so an empty trace shows
		// the reload took place.
		assertEquals(log(), "");

		browser.resizeBrowser(700, 500);
		assertEquals(selenium.driver.manage().window().getSize(), new Dimension(700, 500));

		// With speed 1, even a lookup that finds nothing takes at least 1000 ms; speed goes back
		// to 0 so the rest of the test runs without the delay.
		browser.setSpeed(1);
		long start = System.currentTimeMillis();
		selenium.driver.findElements(By.id("nothing"));
		assertTrue(System.currentTimeMillis() - start >= 1000);
		browser.setSpeed(0);

		selenium.Click("btn");
		browser.clearCache();
		assertEquals(log(), "");
	}

	@Test
	public void alerts() throws Exception {
		selenium.Click("alert");
		assertEquals(browser.getAlertText(), "Hello");
		browser.confirm();
		selenium.Click("confirm");
		browser.dismiss();
		selenium.Click("prompt");
		browser.alertInput("Ann");
		browser.confirm();
		assertEquals(log(), "false Ann");
	}

	@Test
	public void windows() throws Exception {
		selenium.Click("open");
		browser.switchToNewWindow();
		assertEquals(selenium.driver.getTitle(), "Second");
		browser.switchToParentWindow();
		assertEquals(selenium.driver.getTitle(), "Test Page");
		// With the parent and the opened window both present, index 2 selects the opened one.
		browser.switchToWindow(2);
		assertEquals(selenium.driver.getTitle(), "Second");

		// After close the driver has no current window, so the test switches to the one remaining
		// handle to leave a usable window for later tests.
		browser.close();
		Set<String> handles = selenium.driver.getWindowHandles();
		assertEquals(handles.size(), 1);
		selenium.driver.switchTo().window(handles.iterator().next());
	}

	@Test(priority = 1)
	public void quitEndsTheSession() throws Exception {
		browser.quit();
		// Any call on the driver after quit throws `WebDriverException`.
		expectThrows(WebDriverException.class, () -> selenium.driver.getTitle());
	}
}
