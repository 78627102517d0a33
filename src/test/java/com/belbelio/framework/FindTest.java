/*
 * Pins down how `findStrategy` turns locator strings into Selenium `By` objects, with one worked
 * case per rule.
 */
package com.belbelio.framework;

import static org.testng.Assert.assertEquals;

import org.openqa.selenium.By;
import org.testng.annotations.Test;

public class FindTest {

	Find find = new Find();

	@Test
	public void findStrategyFollowsTheLocatorRules() throws Exception {
		// An `xpath=` locator is always wrapped and indexed, so `//li` becomes `(//li)[1]`; a
		// trailing `{2}` picks `[2]` instead.
		assertEquals(find.findStrategy("xpath=//li"), By.xpath("(//li)[1]"));
		assertEquals(find.findStrategy("xpath=//li{2}"), By.xpath("(//li)[2]"));
		// A bare `//` path passes through unchanged unless a `{n}` index is appended.
		assertEquals(find.findStrategy("//li"), By.xpath("//li"));
		assertEquals(find.findStrategy("//li{3}"), By.xpath("(//li)[3]"));
		// `@attribute=value` becomes an equality match on that attribute for any element.
		assertEquals(find.findStrategy("@name=press"), By.xpath("//*[@name='press']"));
		assertEquals(find.findStrategy("@class=greeting"), By.xpath("//*[@class='greeting']"));
		assertEquals(find.findStrategy("@value=v"), By.xpath("//*[@value='v']"));
		assertEquals(find.findStrategy("@title=hello"), By.xpath("//*[@title='hello']"));
		// `@` text with no `=` matches elements whose text contains it, taking match 1 unless
		// `{n}` is given.
		assertEquals(find.findStrategy("@Hello"), By.xpath("(//*[text()[contains(.,'Hello')]])[1]"));
		assertEquals(find.findStrategy("@Hello{2}"), By.xpath("(//*[text()[contains(., 'Hello')]])[2]"));
		// `css=` is stripped to a CSS selector, and `#log` and `body > ul` also become CSS;
		// `id=log` and a bare `log` both become an id lookup.
		assertEquals(find.findStrategy("css=ul > li"), By.cssSelector("ul > li"));
		assertEquals(find.findStrategy("#log"), By.cssSelector("#log"));
		assertEquals(find.findStrategy("body > ul"), By.cssSelector("body > ul"));
		assertEquals(find.findStrategy("id=log"), By.id("log"));
		assertEquals(find.findStrategy("log"), By.id("log"));
	}
}
