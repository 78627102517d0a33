/*
 * Captures the current page through TakesScreenshot and either saves it as a PNG under
 * user.dir/log/<date dd_MM_yyyy>/<env>/screenshot/ or returns it as bytes.
 */
package com.belbelio.framework;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.remote.Augmenter;

public class Screenshot {

	Selenium selenium = new Selenium();

	// augment the driver to add screenshot support to all drivers

	public void getScreenshot(String filename) throws Exception {


		String filePath = System.getProperty("user.dir");
		String newFile = filePath
				+ "/log/"
				+ selenium.utils().getCurrentDateTime("dd_MM_yyyy")
				+ "/"
				+ selenium.getEnv()
				+ "/screenshot/" + filename;

		File file = new File(newFile + ".png");

		if (file.exists()) {
			file.delete();
		}

		// The augmented driver is stored back in selenium.driver so the cast below works for
		// remote drivers too.
		selenium.driver = new Augmenter().augment(selenium.driver());

		File srcFile = ((TakesScreenshot) selenium.driver()).getScreenshotAs(OutputType.FILE);

		try {
			// Avoids a doubled suffix: "home.png" and "home" both save as home.png.
			if (filename.endsWith(".png")) {
				FileUtils.copyFile(srcFile, new File(newFile));
			} else {
				FileUtils.copyFile(srcFile, new File(newFile + ".png"));

			}
		} catch (IOException e) {
			// A failed copy is only printed, so the caller is not told.
			e.printStackTrace();
		}

	}

	public byte[] capture() throws Exception {
		return ((TakesScreenshot) selenium.driver()).getScreenshotAs(OutputType.BYTES);
	}

}
