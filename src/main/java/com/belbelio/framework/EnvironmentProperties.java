/*
 * Reads and writes keys in src/main/resources/environment.properties through Commons
 * Configuration; each call reopens the file, and setParam creates it first if it is absent.
 */
package com.belbelio.framework;

import java.io.File;

import org.apache.commons.configuration.PropertiesConfiguration;

public class EnvironmentProperties {

	Utils util = new Utils();


	// default parameters

	String cur_dir = "src/main/resources";


	// create default properties

	public void createDefaultProperties() throws Exception {
		util.setDir(cur_dir);
		File file = new File(cur_dir + "/environment.properties");

		if (!file.exists()) {

			file.createNewFile();
		} 
	}


	public String getParam(String key) throws Exception {
		PropertiesConfiguration config = new PropertiesConfiguration(cur_dir + "/environment.properties");
		// Returns null when the key is not in the file.
		return (String) config.getProperty(key);
	}


	public void setParam(String key, String value) throws Exception {
		createDefaultProperties();
		// A JVM system property with the same key wins, so -Denv=qa stores qa whatever value was
		// passed.
		if (System.getProperty(key) != null){
			value = System.getProperty(key);
		}
		PropertiesConfiguration config = new PropertiesConfiguration(cur_dir + "/environment.properties");
		config.setProperty(key, value);
		config.save();
	}
}
