/*
 * Wraps a Selenium WebDriver session behind string locators for test scripts. It starts a local or
 * remote browser, waits for pages and elements, acts on elements, asserts on page state and prints
 * what it reads. Nearly every method goes through the static singleton selenium. Its driver,
 * element and elements fields carry the open browser and the last lookup from one call to the
 * next. A browser must be opened first, through OpenBrowser or driver(...) on the singleton,
 * because lookups and actions read the driver stored there. Most lookups end in FindElement, which
 * turns a miss into a JUnit assertion failure, while action methods wrap other exceptions in
 * FrameworkException.
 */
package com.belbelio.framework;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.openqa.selenium.By;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.ElementNotVisibleException;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.Platform;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.edge.EdgeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.ie.InternetExplorerOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.Select;
import org.openqa.selenium.support.ui.WebDriverWait;
import org.testng.Reporter;

public class Selenium {

	/**
	 * Seconds; copied into the shared timeout only while the singleton itself is being built.
	 */
	public int DEFAULT_TIMEOUT = 5;
	/**
	 * Shared wait in seconds for element lookups and clickability waits; the retry loops below
	 * also use it as their pass limit. It starts at 5 and setTimeout replaces it.
	 */
	static public int timeout;
	/**
	 * Built at class load; while its constructor runs, this field is still null, which is how the
	 * constructor knows to apply the default.
	 */
	public static Selenium selenium = new Selenium();
	
	/**
	 * Turns a locator string into a By for FindElement; FindElements picks its strategy by its own
	 * prefix rules instead.
	 */
	Find find = new Find();
	/**
	 * Set by driver(...); the singleton's copy is the one the other methods read.
	 */
	public WebDriver driver;
	/**
	 * Last element found; Input relies on ClickElement having left its target here.
	 */
	public WebElement element;
	/**
	 * Last list from FindElements, reused by the count and print methods.
	 */
	public List<WebElement> elements;

	public Selenium() {
		// the default belongs to the first construction, later ones keep what setTimeout gave
		if (selenium == null)
			timeout = DEFAULT_TIMEOUT;
	}

	//////////////////////////////////////
	// Core functions
	/////////////////////////////////////

	public Selenium initialise() {
		// Returns the shared instance rather than this, so a caller holding a fresh Selenium still
		// reaches the session that owns the driver.
		return selenium;
	}

	/**
	 * Each helper accessor here builds a new object on every call, so none of them keep state
	 * between calls.
	 */
	public Utils utils() {
		return new Utils();
	}

	public Browser browser() {
		return new Browser();
	}
	
	public KeyPress keypress() {
		return new KeyPress();
	}
	
	public IFrame frame() {
		return new IFrame();
	}

	public Timer timer() {
		return new Timer();
	}

	public Reporter report() {
		return new Reporter();
	}

	public Screenshot screenshot() {
		return new Screenshot();
	}

	/**
	 * Sets the value for all instances and returns the old one as a decimal string; changing 5 to
	 * 10 returns "5.0".
	 */
	public String setTimeout(int timeout) {
		int oldTimeout = Selenium.timeout;
		Selenium.timeout = timeout;
		return Double.toString(oldTimeout);
	}

	//////////////////////////////////////
	// Open/Close Browser
	/////////////////////////////////////
	public WebDriver driver() throws Exception {
		// The singleton's driver, null until a browser has been opened.
		return selenium.driver;
	}

	/**
	 * Starts a browser and stores it in driver. The name is checked case-sensitively against the
	 * list, so "Chrome" fails even though later comparisons ignore case. "ie" and "edge" are then
	 * mapped to the capability names. A non-empty node connects to a hub at node:port with the
	 * fixed path /wd/hub; otherwise a local driver binary from the drivers folder is launched.
	 */
	public WebDriver driver(String browser, Boolean headlessOption, String node, String port) throws Exception {
		String web_browser = "null";
		String[] valid_browsers = {"internet explorer", "ie", "chrome", "firefox", "edge", "MicrosoftEdge"};
		List<String> browser_list = Arrays.asList(valid_browsers);
	
		if (!browser_list.contains(browser)) {
			String message = "Invalid browser selection, choose from (ie, chrome, firefox, edge)";
			System.out.println(message);
			// Assert.fail throws, so an invalid name never reaches the mapping below.
			Assert.fail(message);
		}
		else {
			web_browser = browser;
		}
		
		if(browser.equalsIgnoreCase("ie")) {
			web_browser = "internet explorer";
		}
		
		if(browser.equalsIgnoreCase("edge")) {
			web_browser = "MicrosoftEdge";
		}
		
		// Driver binaries are looked up relative to the working directory.
		String drivers = "./src/main/resources/drivers";
		
		// set location of all drivers
		selenium.utils().setDir(drivers);
		
		DesiredCapabilities capabilities = browser().capabilities(web_browser);
		
		// All four executable paths are set whichever browser is chosen; only the chosen browser's
		// options object is used later.
		ChromeOptions chrome_opts = new ChromeOptions();
		System.setProperty("webdriver.chrome.driver", drivers + "/chromedriver.exe");
		
		FirefoxOptions firefox_opts = new FirefoxOptions();
		System.setProperty("webdriver.gecko.driver", drivers + "/geckodriver.exe");
		firefox_opts.setCapability("marionette",true);
		
		InternetExplorerOptions ie_opts = new InternetExplorerOptions();
		System.setProperty("webdriver.ie.driver", drivers + "/IEDriverServer.exe");
		
		EdgeOptions edge_opts = new EdgeOptions();							
		System.setProperty("webdriver.edge.driver", drivers + "/MicrosoftWebDriver.exe");
		
		// set headless modes
		if(headlessOption) {
			// Both option objects get the headless flag whichever of the two browsers is chosen;
			// Assert.fail stops any other browser here.
			if(web_browser.equalsIgnoreCase("chrome") || web_browser.equalsIgnoreCase("firefox")) {
				firefox_opts.setHeadless(true);
				chrome_opts.setHeadless(true);
			}
			else {
				Assert.fail("headless option is only available on Chrome/Firefox");
			}
		}
							
		// For a remote session only Chrome and Firefox options are attached; IE and Edge run
		// remotely on the capabilities alone.
		try {				
			// start new remote driver instance
			if (!node.equals("")) {
				// attach the Options to the desired capabilities object
				if(web_browser.equalsIgnoreCase("chrome"))
					capabilities.setCapability("goog:chromeOptions", chrome_opts);
				
				if(web_browser.equalsIgnoreCase("firefox"))
					capabilities.setCapability("moz:firefoxOptions", firefox_opts);
				
				// Platform.ANY lets the hub pick a node on any operating system.
				capabilities.setPlatform(Platform.ANY);
				
				driver = new RemoteWebDriver(new URL("http://" + node + ":" + port + "/wd/hub"), capabilities);
			} else {
				// Exactly one of these checks matches, because the name was validated and mapped
				// above.
				if(web_browser.equalsIgnoreCase("chrome"))
					driver = new ChromeDriver(chrome_opts);
		
				if(web_browser.equalsIgnoreCase("firefox"))
					driver = new FirefoxDriver(firefox_opts);
				
				if(web_browser.equalsIgnoreCase("internet explorer"))
					driver = new InternetExplorerDriver(ie_opts);
				
				if(web_browser.equalsIgnoreCase("MicrosoftEdge"))
					driver = new EdgeDriver(edge_opts);
			}
			
			// getEnv reads the singleton's driver, so this line expects driver(...) to have run on
			// the singleton, as OpenBrowser does.
			System.out.println(System.lineSeparator() + "Browser Environment: " + selenium.getEnv());
			
			if(headlessOption)
				System.out.println("(running in --headless mode)");
			
		} catch (Throwable webDriverException) {
			// kill the leftover driver process when the connection was refused, then report the failure
			if (webDriverException.getMessage() != null && webDriverException.getMessage().contains("Connection refused")) {
				// The original browser argument is passed on, and killDriver has no case for Edge.
				this.killDriver(browser);
			}
			// Any throwable, errors included, comes out as a FrameworkException carrying the
			// cause.
			throw new FrameworkException(utils().getMethodName() + " failed " + webDriverException.getMessage(), webDriverException);
		}	
		return driver;
	}

	/**
	 * Uses the Windows taskkill command, which force-ends every process with the given image name,
	 * not only the one this session started.
	 */
	private void killDriver(String browser) throws IOException {
		
		if(browser.equalsIgnoreCase("ie") || browser.equalsIgnoreCase("internet explorer"))
			Runtime.getRuntime().exec("taskkill /F /IM IEDriverServer.exe");
		
		if(browser.equalsIgnoreCase("firefox"))
			Runtime.getRuntime().exec("taskkill /F /IM geckodriver.exe");
		
		if(browser.equalsIgnoreCase("chrome"))
			Runtime.getRuntime().exec("taskkill /F /IM chromedriver.exe");
	}

	/**
	 * The shorter overloads fill in defaults and end at the five-argument form: not headless, an
	 * empty node for a local run, and port "5555".
	 */
	public void OpenBrowser(String browser, String url) throws Exception {
		selenium.OpenBrowser(browser, false, "", url);
	}
	
	public void OpenBrowser(String browser, Boolean headless, String url) throws Exception {
		// A null headless flag counts as true, since !Boolean.FALSE.equals(null) is true.
		selenium.OpenBrowser(browser, !Boolean.FALSE.equals(headless), "", url);
	}
	
	public void OpenBrowser(String browser, String node, String url) throws Exception {
		selenium.OpenBrowser(browser, false, node, url);
	}

	public void OpenBrowser(String browser, Boolean headlessOption, String node, String url) throws Exception {
		selenium.OpenBrowser(browser, headlessOption, node, "5555", url);
	}
	
	/**
	 * The driver must exist before the window is maximised and the URL is loaded.
	 */
	public void OpenBrowser(String browser, Boolean headlessOption, String node, String port, String url) throws Exception {
		selenium.driver(browser, headlessOption, node, port);
		selenium.browser().maximiseBrowser();
		selenium.browser().getURL(url);
	}

	public String getEnv() throws Exception {
		Capabilities caps = ((RemoteWebDriver) selenium.driver).getCapabilities();
		// Gives a string like chrome_<version>_<platform>, built from whatever the driver reports.
		String info = caps.getBrowserName() + "_" + caps.getVersion() + "_" + caps.getPlatform();
		return info;
	}
	


	////////////////////////////////
	// Wait
	/////////////////////////////
	public void WaitForPageToLoad() throws InterruptedException {
		// The default page wait is 15 seconds, separate from timeout.
		WaitForPageToLoad(15);
	}

	public void WaitForPageToLoad(long time) throws InterruptedException{
		try {
			// Polls document.readyState until it reads "complete" or time seconds pass. Every
			// exception, the timeout included, is swallowed, so callers carry on without knowing
			// whether the page finished loading.
			WebDriverWait wait = new WebDriverWait(selenium.driver,time);
			wait.until(new ExpectedCondition<Boolean>() {
				public Boolean apply(WebDriver driver) {
					return ((JavascriptExecutor) driver).executeScript("return document.readyState").equals("complete");
				} 
			});
		} catch (Exception e) {}
	}
	
	/**
	 * Gives false when the lookup fails by assertion, when the element goes stale, or when it is
	 * present but not displayed. A missing element still costs up to timeout seconds of waiting
	 * before it counts as not visible.
	 */
	public boolean IsElementVisible(String locator) throws Exception {
		// a hidden element is not visible
		try {
			element = selenium.FindElement(locator);
			if(!element.isDisplayed()) { return false; }
		} catch (NoSuchElementException | StaleElementReferenceException | AssertionError e) {
			return false;
		}
		return true;
	}

	public WebElement FindElement(String locator) throws Exception {
		return selenium.FindElement(locator, timeout);
	}
	
	/**
	 * Waits for the element to be present in the DOM, not necessarily visible, resolving the
	 * locator through find.findStrategy. Any failure calls Assert.fail, so callers see an
	 * AssertionError, which catch (Exception) blocks elsewhere do not stop.
	 */
	public WebElement FindElement(String locator, long time) throws Exception {
		
		try {
			element = new WebDriverWait(driver, time)
					.until(ExpectedConditions.presenceOfElementLocated(find.findStrategy(locator)));
			
		} catch (Exception e) {
			Assert.fail("Find Element Failed, cannot find element " + locator + " in " + time + "seconds");
		}
		return element;
	}
	
	/**
	 * Waits up to time seconds for the page and then up to time seconds more for the element, so
	 * the worst case is about twice time. A missing element surfaces as FindElement's own
	 * AssertionError, since the catch here takes only Exception.
	 */
	public void WaitForElement(long time, String locator) throws Exception  {
		selenium.WaitForPageToLoad(time);
		try {
			selenium.FindElement(locator, time);
		}catch (Exception e) {
			Assert.fail("Could not find locator: " + locator + " in " + time + " seconds");
		}
	}
	
	/**
	 * Uses the shared timeout for both the page wait and the lookup.
	 */
	public void WaitForElement(String locator) throws Exception  {
		WaitForElement(timeout, locator);
	}
	
	/**
	 * Fails through WaitForElement when nothing matches, so a missing locator never yields an
	 * empty list. The prefix then picks the strategy: "#menu a" is CSS, "//div" is XPath, and a
	 * bare "login" is looked up as an id.
	 */
	public List<WebElement> FindElements(String locator) throws Exception {
		try {
			selenium.WaitForElement(timeout, locator);
			
			if (locator.startsWith("#") || locator.startsWith("body >") || locator.startsWith("*")) {
					selenium.elements = driver.findElements(By.cssSelector(locator));
			}

			else if (locator.startsWith("//") || locator.startsWith("/html")) {
					selenium.elements = driver.findElements(By.xpath(locator));
			}

			else
				selenium.elements = driver.findElements(By.id(locator));

		} catch (NoSuchElementException | ElementNotVisibleException e) {
			// After these errors it returns whatever list the field held before.
			e.printStackTrace();
		}
		return elements;
	}
	
	/**
	 * Sending the path to a file input element chooses the file to upload; the method then pauses
	 * one second before returning.
	 */
	public void FileUpload(String locator, String absolutePathToMyFile) throws Exception {
		element = selenium.FindElement(locator);
		element.sendKeys(absolutePathToMyFile);
		Thread.sleep(1000);
  	}
	
	//////////////////////////
	// Assert Functions
	/////////////////////////
	
	public boolean PageShouldContainTitle(String title) throws Exception {
		// Compares the whole title ignoring case, not a substring; a FrameworkException while
		// reading the title counts as false.
		boolean assertion = false;
		try {
			if (title.equalsIgnoreCase(selenium.PrintPageTitle())) {
				assertion = true;
			}
			else 
				assertion = false;
		} catch (FrameworkException e) {
			assertion = false;
		}
		return assertion;
	}
	
	public boolean PageShouldContainElement(String locator) throws Exception {
		boolean assertion = false;
		try {
			// A missing element ends FindElement with an AssertionError, caught here as false; a
			// present but hidden element also gives false.
			if (selenium.FindElement(locator).isDisplayed()) {
				assertion = true;
			}
			else 
				assertion = false;
		} catch (AssertionError e) {
			assertion = false;
		}
		return assertion;
	}
	
	public boolean PageShouldContainText(String text) throws Exception {
		boolean assertion = false;
		try {
			// Matches the first element that has a text node containing the text, after it passes
			// through find.xpathLiteral; only that first match's visibility decides the result.
			if (selenium.FindElement("//*[text()[contains(.," + find.xpathLiteral(text) + ")]]").isDisplayed()) {
				assertion = true;
			}
			else 
				assertion = false;
		} catch (AssertionError e) {
			assertion = false;
		}
		return assertion;
	}
	
	public void ElementShouldContainText(String locator, String text) throws Exception {
		// PrintPageElement retries the read; the check is a plain case-sensitive substring test,
		// and the assertTrue(true) branch does nothing.
		if (selenium.PrintPageElement(locator).contains(text)) {
			Assert.assertTrue(true);
		}
		else {
			Assert.fail("ElementShouldContainText failed - text(" + text + ") is expected, but not found");
		}
	}
	
	public void ElementShouldNotContainText(String locator, String text) throws Exception {
		if (!selenium.PrintPageElement(locator).contains(text)) {
			Assert.assertTrue(true);
		}
		else {
			Assert.fail("ElementShouldNotContainText failed - text (" + text + ") is not expected, but found");
		}
	}
	
	/**
	 * assert_type picks the check: "title" and "text" by name, ignoring case. Any other value
	 * treats value as a locator, so Assert("element", "#submit") checks that #submit is displayed.
	 */
	public void Assert(String assert_type, String value) throws Exception {
		
		// This 10-second page wait runs first and, like every WaitForPageToLoad, never fails.
		selenium.WaitForPageToLoad(10);
		WebDriverWait wait;
		String message = System.lineSeparator() + "***Assertion FAILED for " + assert_type + ": " + value + "\n";
		
		if(assert_type.equalsIgnoreCase("title")) {
			wait = new WebDriverWait(selenium.driver, timeout);
			// Waits until the title contains value, then requires an equal title ignoring case. If
			// the wait runs out, WebDriverWait's timeout exception is thrown instead of the
			// message below.
			wait.until(ExpectedConditions.titleContains(value));
			if(!selenium.PageShouldContainTitle(value)){
				Assert.fail(message);
			}
		}
		
		else if (assert_type.equalsIgnoreCase("text")) {
			if(!selenium.PageShouldContainText(value)){
				Assert.fail(message);
			}
		}
		
		else {
			if(!selenium.PageShouldContainElement(value)){
				Assert.fail(message);
			}
		}
	}
	
	public void AssertElementCount(String locator, int size) throws Exception {
		// A size of zero never reaches this comparison, because FindElements fails when nothing is
		// found.
		elements = selenium.FindElements(locator);
		if(size != elements.size()){
			Assert.fail("Total elements found: " + elements.size() + ", Excepted: " + size);
		}
	}

	///////////////////////////
	// Handle Elements
	///////////////////////////

	public void Click(String locator) throws Exception {
		try {
			element = selenium.FindElement(locator, timeout);
			// A hidden element is skipped with no click and no error; a visible one is clicked
			// once the wait sees it clickable.
			if(element.isDisplayed()){
				new WebDriverWait(selenium.driver,timeout).until(ExpectedConditions.elementToBeClickable(element)).click();
    		}
		} catch (Exception e) {
			// Wraps whatever is caught as Exception; an AssertionError from FindElement passes
			// through unwrapped.
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
	
	public void ClickText(String locator) throws Exception {
		// The '@' prefix is handed on to find.findStrategy, which decides how the locator is read.
		ClickElement('@' + locator);
	}
	
	public void ClickAtCoordinates(int x, int y) throws Exception {
		try {
			// moveByOffset moves relative to the pointer's current position, so x and y are page
			// coordinates only when the pointer starts at the origin.
			new Actions(selenium.driver).moveByOffset(x, y).click().build().perform();
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
 	}
	
	public void SelectElementByText(String locator, String text) throws Exception {
		try {
			element = selenium.FindElement(locator);
			Select select = new Select(element);
			// Matches an option's displayed text exactly, not its value attribute.
			select.selectByVisibleText(text);
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
	
	public void SelectCheckbox(String locator) throws Exception {
		try {
			element = selenium.FindElement(locator);
			// Clicks only when the box is unchecked, so a second call leaves it checked.
			if(!element.isSelected()) {
				element.click();
			}
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
	
	public void UnSelectCheckbox(String locator) throws Exception {
		try {
			element = selenium.FindElement(locator);
			// Clicks only when the box is checked, so a second call leaves it unchecked.
			if(element.isSelected()) {
				element.click();
			}
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
	
	public void Input(String locator, String text) throws Exception {
		// ClickElement leaves the target in selenium.element through MoveAndClick, and the next
		// three lines reuse that field, so ClickElement must run first.
		selenium.ClickElement(locator);
		selenium.element.clear();
		// Up to 15 seconds can pass between clearing and typing.
		selenium.WaitForPageToLoad();
		selenium.element.sendKeys(text);
	}
	
	public void DragAndDropElement(String locator1, String locator2) throws Exception {
		try {
			Actions actions = new Actions(selenium.driver);
			// Both elements are found before the drag starts, so a missing target fails before any
			// mouse action.
			actions.dragAndDrop(selenium.FindElement(locator1), selenium.FindElement(locator2)).perform();
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
	
	public void MoveToElement(String locator) throws Exception {
		try {
			element = selenium.FindElement(locator);
			Actions actions = new Actions(selenium.driver);
			actions.moveToElement(element).perform();
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
	
	public void MoveToElement(String locator, int x, int y) throws Exception {
		try {
			element = selenium.FindElement(locator);
			Actions actions = new Actions(selenium.driver);
			actions.moveToElement(element, x, y).perform();
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
	
	public void DoubleClick(String locator) throws Exception {
		try {
			element = selenium.FindElement(locator);
			// Hidden elements are skipped silently, as in Click.
			if(element.isDisplayed()){
				Actions actions = new Actions(selenium.driver);
				actions.doubleClick(element).build().perform();
			}
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
	
	public void RightClick(String locator) throws Exception {
		try {
			element = selenium.FindElement(locator);
			if(element.isDisplayed()){
				Actions actions = new Actions(selenium.driver);
				actions.contextClick(element).build().perform();
			}
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
	
	public void MoveAndClick(String locator) throws Exception {
		try {
			element = selenium.FindElement(locator, timeout);
			// Same visible-only rule as Click, but the click goes through a mouse move.
			if(element.isDisplayed()){
				Actions actions = new Actions(selenium.driver);
				actions.moveToElement(element).click().build().perform();
			}
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
	
	public void MoveAndClick(String locator, int x, int y) throws Exception {
		try {
			// Unlike the one-argument form, this clicks at the offset without checking that the
			// element is displayed.
			element = selenium.FindElement(locator);
				Actions actions = new Actions(selenium.driver);
				actions.moveToElement(element, x, y).click().build().perform();
			
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
	
	public void ScrollToElement(String locator) throws Exception {
		try {
			// scrollIntoView(true) aligns the element's top with the top of its visible scroll
			// area.
			element = selenium.FindElement(locator);
			((JavascriptExecutor) selenium.driver).executeScript("arguments[0].scrollIntoView(true);", element);
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}

	//////////////////////
	// Print/Store 
	////////////////////////
	public String PrintPageTitle() throws Exception {
		// Reads the title as it is now, with no wait.
		String title = selenium.driver.getTitle();
		System.out.println("Page Title: " + title);
		return title;
	}
	
	public String PrintPageBody() throws Exception {
		try {
			// Waits up to timeout seconds for the body, then returns its rendered text.
			String print = selenium.FindElement("/html/body").getText();
			System.out.println("Page Body: " + print);
			return print;
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
	
	/**
	 * Reads the text twice, printing the first read and returning the second; only
	 * PrintPageElement calls it, inside its retry loop.
	 */
	private String printPageElement(String locator) throws Exception {
		try {	
			element = selenium.FindElement(locator);
			System.out.println(element.getText());
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed " + e.getMessage(), e);
		}
		return element.getText();
	}
	
	public String PrintElementAttribute(String locator, String attribute) throws Exception {
		String str = null;
		try {
			element = selenium.FindElement(locator);
			// getAttribute can give null for an absent attribute, and that null is printed and
			// returned.
			str = element.getAttribute(attribute);
			System.out.println(str);
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed for (" + locator + ")" + e.getMessage(), e);
		}
		return str;
	}

	
	/**
	 * Prints each match's text on its own line; only PrintPageElements calls it.
	 */
	private void printPageElements(String locator) throws Exception {
		try {
			elements = selenium.FindElements(locator);
			for (int i = 0; i < elements.size(); i++) {
				String str = elements.get(i).getText();
				System.out.println(str);
			}
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed for (" + locator + ")" + e.getMessage(), e);
		}
	}
	
	/**
	 * Prints one attribute value per match, in document order.
	 */
	public void PrintElementAttributes(String locator, String attribute) throws Exception {
		try {
			elements = selenium.FindElements(locator);
			for (int i = 0; i < elements.size(); i++) {
				String str = elements.get(i).getAttribute(attribute);
				System.out.println(str);
			}
		} catch (Exception e) {
			throw new FrameworkException(utils().getMethodName() + " failed for (" + locator + ")" + e.getMessage(), e);
		}
	}

	//////////////////////////////
	// Switch To elements
	////////////////////////////
	
	public int ElementCounter(String locator) throws Exception {
		// Sleeps one second before counting; as with AssertElementCount, a locator that matches
		// nothing fails instead of returning 0.
		Thread.sleep(1000);
		elements = selenium.FindElements(locator);
		return(elements.size());
	}
	
	public int TagCounter(String tagName) throws Exception {
		// Counts with no wait, so zero is possible; the query runs twice, once for the printed
		// count and once for the returned one.
		System.out.println(System.lineSeparator() + "Total " + tagName + " found: " + selenium.driver.findElements(By.tagName(tagName)).size());
		return selenium.driver.findElements(By.tagName(tagName)).size();
	}
	
	public void switchToTag(String tagName, int tagCounter) throws Exception {
		// Polls the tag count up to timeout times, 500 ms apart, and stops once it differs from
		// tagCounter in either direction. With timeout 5 that is at most 5 checks over about 2.5
		// seconds.
		for ( int i = 0; i < timeout; i++ ) {
			int curCount = selenium.TagCounter(tagName);
			if ( curCount > tagCounter ) {
				break;
			} else if ( curCount < tagCounter ) {
				break;
			}
			Thread.sleep(500);
		}
	}

	//////////////////////
	// Combined Keywords
	/////////////////////
	
	public void ClickElement(String locator) throws Exception {
		// The shared timeout serves both as the per-pass wait and as the pass limit.
		ClickElement(timeout, locator);
	}
	
	/**
	 * Each pass waits up to time seconds for the page and as long again for the element, then
	 * moves to it and clicks. An Exception from a pass is dropped and the pass repeats; after
	 * timeout passes (the shared value, not time) it fails with "timeout". With timeout 5 and time
	 * 10 that is up to 5 passes. An AssertionError from the lookup is an Error and leaves at once.
	 */
	public void ClickElement(int time, String locator) throws Exception {
		int attempts = 0;
		while (attempts < 2) {
			try {
				for ( int second = 0;; second++ ) {
					if (second >= timeout) Assert.fail("timeout");
						try {
							selenium.WaitForElement(time, locator);
							selenium.MoveAndClick(locator);
							break;
						} catch (Exception e) {}
				}
				break;
			} catch (StaleElementReferenceException e) {
				attempts++;
			}
		}
	}
	
	/**
	 * Waits for the page, pauses 500 ms, clicks elementToClick, then waits for elementToWait, all
	 * with waitTime as the limit. Any Exception or Error restarts the whole sequence once, and a
	 * second failure is rethrown as is.
	 */
	public void ClickAndWait(String elementToClick, String elementToWait, int waitTime) throws Exception {
		int attempts = 0;
		while(attempts < 2) {
			try {
				selenium.WaitForPageToLoad(waitTime);
				for ( int second = 0;; second++ ) {
					if (second >= timeout) Assert.fail("timeout");
					Thread.sleep(500);
					selenium.ClickElement(waitTime, elementToClick);
					selenium.WaitForElement(waitTime, elementToWait);
					break;
				}
			} catch (Exception | Error e) {
				attempts++;
				if (attempts >= 2) throw e;
				continue;
			}
			break;
		}
	}
	
	public void ClickAndWait(String elementToClick, String elementToWait) throws Exception {
		ClickAndWait(elementToClick, elementToWait, timeout);
	}
	
	/**
	 * Repeats a 10-second page wait and a text read after each Exception until a read succeeds or
	 * timeout passes are used up. An AssertionError from the lookup is not caught here and ends
	 * the call.
	 */
	public String PrintPageElement(String locator) throws Exception { 
		String element_text = null;
		int attempts = 0;
		
		while (attempts < 2) {
			try {
				for ( int second = 0;; second++ ) {
					if ( second >= timeout ) {
						Assert.fail("timeout");
					}
					
					try {
						selenium.WaitForPageToLoad(10);
						element_text = selenium.printPageElement(locator);
						break;
					} catch ( Exception e) {}
				}
				break;
			} catch (StaleElementReferenceException e) {
				attempts ++;
			}
		}
		return element_text;
	}
	
	/**
	 * Same retry pattern as PrintPageElement, around printing the text of every match.
	 */
	public void PrintPageElements(String locator) throws Exception {
		int attempts = 0;
		while (attempts < 2) {
			try {
				for ( int second = 0;; second++ ) {
					if ( second >= timeout ) {
						Assert.fail("timeout");
					}
					try {
						selenium.WaitForPageToLoad(10);
						selenium.printPageElements(locator);
						break;
					} catch ( Exception e) {}
				}
				break;
			} catch (StaleElementReferenceException e) {
				attempts ++;
			}
		}
	}
}
