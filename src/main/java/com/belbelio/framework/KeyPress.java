/*
 * Sends single keystrokes (Return and the four arrows) in two ways: to the element found by
 * passing a locator to selenium.FindElement, or, with no argument, through an Actions chain to
 * whatever currently has focus. Every method catches any failure and rethrows a FrameworkException
 * naming the method, plus the locator for the element forms.
 */
package com.belbelio.framework;

import org.openqa.selenium.Keys;
import org.openqa.selenium.interactions.Actions;

public class KeyPress {

	Selenium selenium = new Selenium();

	/**
	 * Return command in specified web element
	 */
	public void Return(String locator) throws Exception {
		try {
			// The key goes only to the located element, so that element must accept keyboard
			// input; a failed lookup ends up in the catch below.
			selenium.FindElement(locator).sendKeys(Keys.RETURN);
		} catch (Exception e) {
			// Locator and cause are joined without a separator, so locator id=q and cause
			// "timeout" give "... failed for (id=q)timeout".
			throw new FrameworkException(selenium.utils().getMethodName() + " failed for ("
					+ locator + ")" + e.getMessage(), e);
		}
	}

	/**
	 * Down arrow press command in specified web element
	 */
	public void Down(String locator) throws Exception {
		try {
			selenium.FindElement(locator).sendKeys(Keys.ARROW_DOWN);
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed for ("
					+ locator + ")" + e.getMessage(), e);
		}
	}

	/**
	 * Up arrow press command in specified web element
	 */
	public void Up(String locator) throws Exception {
		try {
			selenium.FindElement(locator).sendKeys(Keys.ARROW_UP);
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed for ("
					+ locator + ")" + e.getMessage(), e);
		}
	}

	/**
	 * Right arrow press command in specified web element
	 */
	public void Right(String locator) throws Exception {
		try {
			selenium.FindElement(locator).sendKeys(Keys.ARROW_RIGHT);
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed for ("
					+ locator + ")" + e.getMessage(), e);
		}
	}


	/**
	 * Left arrow key press command in specified web element
	 */
	public void Left(String locator) throws Exception {
		try {
			selenium.FindElement(locator).sendKeys(Keys.ARROW_LEFT);
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed for ("
					+ locator + ")" + e.getMessage(), e);
		}
	}

	/**
	 * Down arrow key press
	 */
	public void Down() throws Exception {
		try {
			// No element is targeted: the keystroke goes to the focused element of the driver's
			// current window or frame.
			Actions builder = new Actions(selenium.driver());
			// perform() is what actually sends the key; building the chain alone sends nothing.
			builder.sendKeys(Keys.ARROW_DOWN).perform();
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}

	/**
	 * Up arrow key press
	 */
	public void Up() throws Exception {
		try {
			Actions builder = new Actions(selenium.driver());
			// Follows the same focus-based path as Down(); a fresh Actions is built on each call,
			// so no earlier keys are replayed.
			builder.sendKeys(Keys.ARROW_UP).perform();

		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}

	/**
	 * Right arrow key press
	 */
	public void Right() throws Exception {
		try {
			Actions builder = new Actions(selenium.driver());
			builder.sendKeys(Keys.ARROW_RIGHT).perform();
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}

	/**
	 * Left arrow key press
	 */
	public void Left() throws Exception {
		try {
			// Each no-argument method sends exactly one keystroke.
			Actions builder = new Actions(selenium.driver());
			builder.sendKeys(Keys.ARROW_LEFT).perform();
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}

	/**
	 * Return key press
	 */
	public void Return() throws Exception {
		try {
			Actions builder = new Actions(selenium.driver());
			builder.sendKeys(Keys.RETURN).perform();
		} catch (Exception e) {
			throw new FrameworkException(selenium.utils().getMethodName() + " failed " + e.getMessage(), e);
		}
	}
}
