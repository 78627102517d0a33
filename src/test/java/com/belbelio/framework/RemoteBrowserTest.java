/*
 * Starts a Selenium Grid server in-process and checks that opening a browser with a host name but
 * no port sends the session through that grid. The browser is quit before the server is stopped so
 * the session ends while the grid is still up.
 */
package com.belbelio.framework;

import static com.belbelio.framework.TestSupport.url;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;

import org.openqa.grid.selenium.GridLauncherV3;
import org.openqa.grid.shared.Stoppable;
import org.openqa.selenium.chrome.ChromeDriver;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class RemoteBrowserTest {

	Selenium selenium = new Selenium().initialise();
	Stoppable server;

	@BeforeClass
	public void startServer() {
		// The grid listens on 5555, which the test relies on being the port `OpenBrowser` uses
		// when none is given.
		server = new GridLauncherV3().launch(new String[] {"-port", "5555"});
	}

	@AfterClass(alwaysRun = true)
	public void stopServer() throws Exception {
		selenium.browser().quit();
		server.stop();
	}

	@Test
	public void openBrowserReachesTheGridOnTheDefaultPort() throws Exception {
		selenium.OpenBrowser("chrome", true, "localhost", url("page.html"));
		// A grid session yields a remote driver, not a local `ChromeDriver`.
		assertFalse(selenium.driver instanceof ChromeDriver);
		assertEquals(selenium.driver.getTitle(), "Test Page");
	}
}
