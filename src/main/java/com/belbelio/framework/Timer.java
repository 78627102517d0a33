/*
 * Times a named step with Spring's StopWatch and reports it in milliseconds. startTimer stores the
 * task name with spaces removed and starts the watch; stopAndGetTime stops it, prints and returns
 * the last task's time. The timerWait and timerClickAndWait variants wrap the Selenium helper's
 * WaitForElement, or MoveAndClick then WaitForElement, between start and stop, with 60 as the
 * default timeout.
 */
package com.belbelio.framework;

import org.junit.Assert;
import org.springframework.util.StopWatch;

public class Timer extends StopWatch {

	public String name;
	boolean PassFail = true;

	private Selenium page = new Selenium();


	public void startTimer(String taskName) {
		this.name = taskName.replaceAll(" ", "");
		super.start(taskName);
	}

	public void stopTimer() throws Exception {
		if (super.isRunning()) {
			super.stop();
		}	
	}

	/**
	 * Fails the test whenever the watch was still running, whatever passFail holds; an already
	 * stopped watch leaves the test untouched.
	 */
	public void stopTimer(boolean passFail) throws Exception {
		this.PassFail = passFail;
		if (super.isRunning()) {
			super.stop();
			Assert.fail("Failure of "+this.name);
		}
	}

	public long stopAndGetTime() throws Exception {
		// StopWatch.stop throws IllegalStateException if no task is running, so startTimer must
		// come first.
		super.stop();
		System.out.println("\nTotal Time (ms) for '" + this.name + "': "+ getLastTaskTimeMillis());
		return getLastTaskTimeMillis();

	}

	public long timerWait(String taskName, long timeout, String elementToWait) throws Exception {
		startTimer(taskName);
		page.WaitForElement(timeout, elementToWait);
		return stopAndGetTime();

	}

	public long timerWait(String taskName, String elementToWait) throws Exception {
		return timerWait(taskName, 60L, elementToWait);
	}

	public long timerClickAndWait(String taskName, long timeout, String elementToClick, String elementToWait) throws Exception {
		startTimer(taskName);
		page.MoveAndClick(elementToClick);
		page.WaitForElement(timeout, elementToWait);
		return stopAndGetTime();

	}

	public long timerClickAndWait(String taskName, String elementToClick, String elementToWait) throws Exception {
		return timerClickAndWait(taskName, 60L, elementToClick,elementToWait);
	}

}
