package com.belbelio.framework;

import org.openqa.selenium.By;

public class Find {

	By strategy = null;

	/**
	 * Searching the element in Webpage
	 * xpath=, css=, id= is supported.
	 */
	public By findStrategy(String locator) throws Exception {

		// if the locator starts with "xpath=" take out "xpath=" from locator
		if (locator.startsWith("xpath=")) {
			// If the locator does not contain "{})"
			if (!locator.endsWith("}")) {
				// With no {n} suffix the expression is wrapped as (xpath)[1], so only the first
				// match is used.
				String nth_element = "1";
				strategy = By.xpath("("
						+ locator.substring("xpath=".length()) + ")["
						+ nth_element + "]");
			}

			// If the locator contains "{})"
			if (locator.endsWith("}")) {

				// @text={1}
				String[] xpaths = locator.split("[{}]");
				// For example, "xpath=//a{2}" splits into "xpath=//a" and "2", giving (//a)[2].
				// XPath positions start at 1.
				String xpath_split = xpaths[0];
				String nth_element = xpaths[1];
				strategy = By.xpath("(" + xpath_split.substring("xpath="
						.length()) + ")[" + nth_element + "]");

			}

		} else if (locator.startsWith("//") || locator.startsWith("/html")) {

			if (!locator.endsWith("}")) {

				// Bare XPath without a suffix is passed through unwrapped, unlike the "xpath="
				// form.
				strategy = By.xpath(locator);

			}
			if (locator.endsWith("}")) {

				// @text={1}
				String[] xpaths = locator.split("[{}]");
				String xpath_split = xpaths[0];
				String nth_element = xpaths[1];
				strategy = By.xpath("(" + xpath_split + ")["
						+ nth_element + "]");

			}
			// else locator starts with @
		} else if (locator.startsWith("@")) {

			if (locator.startsWith("@name=")) {

				// The value goes between single quotes without xpathLiteral, so it must not
				// contain an apostrophe.
				strategy = By.xpath("//*[@name='"
						+ locator.substring("@name=".length())
						+ "']");

			} else if (locator.startsWith("@class=")) {

				strategy = By.xpath("//*[@class='"
						+ locator.substring("@class=".length())
						+ "']");

			} else if (locator.startsWith("@value=")) {

				strategy = By.xpath("//*[@value='"
						+ locator.substring("@value=".length())
						+ "']");
			} else if (locator.startsWith("@title=")) {

				strategy = By.xpath("//*[@title='"
						+ locator.substring("@title=".length())
						+ "']");

			} else {
				if (!locator.endsWith("}")) {
					String nth_element = "1";
					// Any other "@" prefix matches on text content. For example, "@Save{2}"
					// selects the second element whose text contains Save.
					strategy = By.xpath("(//*[text()[contains(.,"
							+ xpathLiteral(locator.substring("@".length()))
							+ ")]])[" + nth_element + "]");
				}

				// If the locator contains "{})"
				if (locator.endsWith("}")) {
					String[] xpaths = locator.split("[{}]");
					String xpath_split = xpaths[0];
					String nth_element = xpaths[1];

					strategy = By.xpath("(//*[text()[contains(., "
							+ xpathLiteral(xpath_split.substring("@".length()))
							+ ")]])["
							+ nth_element + "]");

				}
			}

		} else if (locator.startsWith("css=")) {
			strategy = By.cssSelector(locator
					.substring("css=".length()));

		} else if (locator.startsWith("#") || locator.startsWith("body >")) {
			strategy = By.cssSelector(locator);
			// locator starts with id=
		} else if (locator.startsWith("id=")) {
			strategy = By.id(locator.substring("id=".length()));
		} else {
			// without any prefix
			strategy = By.id(locator);
		}

		return strategy;
	}

	/**
	 * Quote text as an XPath string, joining the parts around any apostrophe with concat()
	 */
	public String xpathLiteral(String text) {
		if (!text.contains("'")) {
			return "'" + text + "'";
		}
		// For example, O'Neil becomes concat('O', "'", 'Neil').
		return "concat('" + text.replace("'", "', \"'\", '") + "')";
	}
}
