package com.belbelio.framework;

import org.openqa.selenium.NoSuchFrameException;

public class IFrame {

	Selenium selenium = new Selenium();


	/**
	 * Switching to another i-frame by index
	 */
	public void switchToFrame(int frame) throws Exception {
		// A missing frame is only printed, so the caller carries on in the current frame. Other
		// failures are rethrown.
		try {
			selenium.driver().switchTo()
			.frame(frame);
		} catch (NoSuchFrameException e) {
			System.out.println("Unable to locate frame with id " + frame + e.getStackTrace());
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}

	/**
	 * Switching to another i-frame whose id contains the given value
	 */
	public void switchToFrame(String frame) throws Exception {
		try {
			// The value goes between single quotes unescaped, so it must not contain an
			// apostrophe. Matching is by substring of the iframe id.
			selenium.WaitForElement(10, "//*[name()='iframe' and contains(@id, '"+frame+"')]");
			selenium.element = selenium.FindElement("//*[name()='iframe' and contains(@id, '"+frame+"')]");
			selenium.driver().switchTo().frame(selenium.element);
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}

	
	/**
	 * Wait until the frame is available OR found and switches to it
	 */
	public void switchToFrame(String attributetype, String attributename) throws Exception {
		try {
			selenium.WaitForElement(10, "//*[name()='iframe' and contains(@" + attributetype +",'"+attributename+"')]");
			selenium.element = selenium.FindElement("//*[name()='iframe' and contains(@" + attributetype +",'"+attributename+"')]");
			selenium.driver().switchTo().frame(selenium.element);
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}

	/**
	 * Switching to another i-frame with Webelement
	 */
	public void switchToFrameElement(String locator) throws Exception {
		try {
			// There is no WaitForElement here, unlike the string overloads, so the frame must
			// already be present.
			selenium.element = selenium.FindElement(locator);
			selenium.driver().switchTo().frame(selenium.element);
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}

	/**
	 * Switching back to parent frame from current frame
	 */
	public void switchToParentFrame() throws Exception {
		try {
			// This moves up one level only. switchToDefaultContent returns to the top document.
			selenium.driver().switchTo().parentFrame();
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}

	/**
	 * Switching back to main frame from current frame
	 */
	public void switchToDefaultContent() throws Exception {
		try {
			selenium.driver().switchTo().defaultContent();
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
}
