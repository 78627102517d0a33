package com.belbelio.framework;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.openqa.selenium.By;

/**
 * Pages and console capture shared by the tests
 */
class TestSupport {

	/**
	 * Unlike Runnable, this lets the lambdas throw checked exceptions.
	 */
	interface Job {
		void run() throws Exception;
	}

	static String url(String page) {
		// A file URI, so pages load from disk without a server.
		return new File("src/test/resources/" + page).toURI().toString();
	}

	// the trace the test page writes for its events
	static String log() {
		return Selenium.selenium.driver.findElement(By.id("log")).getText();
	}

	static String printed(Job job) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The console is put back even if the job throws. The buffer is read only after that,
		// using the default charset.
		System.setOut(new PrintStream(buffer, true));
		try {
			job.run();
		} finally {
			System.setOut(console);
		}
		return buffer.toString();
	}
}
