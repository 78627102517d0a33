/*
 * Turns a browser name into Selenium DesiredCapabilities and wraps common WebDriver actions:
 * implicit wait, navigation, alerts, cookies, window size and switching between windows. Every
 * method except capabilities goes through selenium.driver(), so a driver must be available first;
 * only clearCache and quit skip their work when it is null.
 */
package com.belbelio.framework;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.Dimension;
import org.openqa.selenium.remote.DesiredCapabilities;

public class Browser {

	Selenium selenium = new Selenium();
	/**
	 * Kept across calls, so a name with no match has its browserName set on whatever object the
	 * previous call left here; for example, capabilities("chrome") then capabilities("opera")
	 * yields the chrome object renamed to opera.
	 */
	private  DesiredCapabilities capabilities = new DesiredCapabilities();

	/**
	 * Set DesiredCapabilities for browser
	 */
	public  DesiredCapabilities capabilities(String browser) throws Exception {

		try {
			// Matching ignores case; a null name throws here and leaves through the catch below as
			// a FrameworkException.
			if (browser.equalsIgnoreCase("chrome")) {
				capabilities = DesiredCapabilities.chrome();
			} else if ((browser.equalsIgnoreCase("ie"))|| (browser.equalsIgnoreCase("internet explorer"))) {
				capabilities = DesiredCapabilities.internetExplorer();

			} else if (browser.equalsIgnoreCase("firefox")) {
				capabilities = DesiredCapabilities.firefox();
			} else if ((browser.equalsIgnoreCase("edge"))||(browser.equalsIgnoreCase("MicrosoftEdge"))) {
				capabilities = DesiredCapabilities.edge();
			}else if (browser.equalsIgnoreCase("safari")) {
				capabilities = DesiredCapabilities.safari();
			}else {
				capabilities.setBrowserName(browser);
			}

		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed " + e.getMessage(), e);
		}
		return capabilities;
	}

	public void setSpeed(int timeout) throws Exception {
		// The timeout is in seconds, and the implicit wait applies to every later element lookup
		// on this driver until it is changed.
		selenium.driver().manage().timeouts().implicitlyWait(timeout, TimeUnit.SECONDS);

	}

	public void getURL(String url) throws Exception {

		selenium.driver().get(url);
	}

	/**
	 * Maximise the browser window
	 */
	public void maximiseBrowser() throws Exception {
		selenium.driver().manage().window().maximize();

	}

	/**
	 * Refresh the current page
	 */
	public  void refresh() throws Exception {
		selenium.driver().navigate().refresh();

	}

	/**
	 * Dismiss the alert 
	 */
	public  void dismiss() throws Exception {
		selenium.driver().switchTo().alert()
		.dismiss();

	}

	/**
	 * Confirm the alert
	 */
	public  void confirm() throws Exception {
		selenium.driver().switchTo().alert()
		.accept();

	}

	/**
	 * Get text from the alert
	 */
	public  String getAlertText() throws Exception {
		String text= selenium.driver().switchTo().alert()
				.getText();
		return text;
	}

	/**
	 * Enter value in alert input field
	 */
	public  void alertInput(String text) throws Exception {
		selenium.driver().switchTo().alert()
		.sendKeys(text);

	}

	/**
	 * Delete all cookies and refresh the page
	 */
	public  void clearCache() throws Exception {
		// Deleting cookies and then refreshing reloads the page without them; with no driver,
		// nothing happens.
		if (!(selenium.driver() == null)) {
			selenium.driver().manage().deleteAllCookies();
			refresh();
		}
	}

	/**
	 * Resize the browser to the given width and height
	 */
	public  void resizeBrowser(int x, int y) throws Exception {
		Dimension targetSize = new Dimension(x, y);
		selenium.driver().manage().window().setSize(targetSize);

	}

	/**
	 * Close the browser
	 */
	public void close() throws Exception {
		selenium.driver().close();
	}

	/**
	 * Quit the browser
	 */
	public  void quit() throws Exception {
		if (!(selenium.driver() == null)) {
			selenium.driver().quit();
		}
	}

	/**
	 * Switch to the last opened browser window
	 */
	public void switchToNewWindow() throws Exception {
		// The newest window is taken to be the last handle in the order the driver's handle set
		// iterates.
		ArrayList<String> tabs2 = new ArrayList<String> (selenium.driver().getWindowHandles());
		selenium.WaitForPageToLoad(10);
		selenium.driver().switchTo().window(tabs2.get(tabs2.size()-1)).manage().window().maximize() ;
	}

	/**
	 * Switch to browser window by number
	 */
	public void switchToWindow(int value) throws Exception {
		ArrayList<String> tabs2 = new ArrayList<String> (selenium.driver().getWindowHandles());
		selenium.WaitForPageToLoad(10);
		// value is 1-based: switchToWindow(2) takes list index 1, and 0 or a value above the
		// window count throws IndexOutOfBoundsException.
		selenium.driver().switchTo().window(tabs2.get(value-1));
	}

	/**
	 * Switch back to the parent browser window
	 */
	public void switchToParentWindow() throws Exception {
		
		ArrayList<String> tabs2 = new ArrayList<String> (selenium.driver().getWindowHandles());
		selenium.WaitForPageToLoad(10);
		// The first handle in iteration order is treated as the parent window.
		selenium.driver().switchTo().window(tabs2.get(0));

	}

}
