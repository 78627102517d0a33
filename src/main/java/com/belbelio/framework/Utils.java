/*
 * Test helpers for output directories, timestamps, caller names, copying System.out into dated log
 * files, and line-by-line file comparison. Logs go under ./log/<dd_MM_yyyy>/ plus the Selenium
 * environment or a given folder. compareFiles diffs one file against a baseline and creates the
 * baseline when it is absent. compareFilesInDirectory lists both trees with filesInfolder and
 * diffs each shared relative path with compareAllFiles.
 */
package com.belbelio.framework;

import cucumber.deps.difflib.Delta;
import cucumber.deps.difflib.DiffUtils;
import cucumber.deps.difflib.Patch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.output.TeeOutputStream;
import org.testng.Assert;

public class Utils {

	/**
	 * Starts as "."; setDir and setScreenshotsDir overwrite it and create the directory if
	 * missing.
	 */
	public String curr_dir = ".";
	public String sub_dir = "screenshots";
	public boolean is_set = false;
	String filePath = System.getProperty("user.dir");
	public String BASE_PATH = filePath + "/src/test/resources/";
	
	Selenium selenium = new Selenium();

	public void setDir(String dirName) {
		this.curr_dir = dirName;
		File file = new File(this.curr_dir);
		if (!file.exists()) { file.mkdirs();}

	}

	public void setScreenshotsDir(String dirName) {
		// For example, setScreenshotsDir("out") gives "out/screenshots" and sets is_set, so
		// getSubDir then returns "screenshots".
		this.curr_dir = dirName + "/" + this.sub_dir;
		this.is_set = true;
		File file = new File(this.curr_dir);
		if (!file.exists()) { file.mkdirs();}
	}

	public String getDir() {
		return this.curr_dir;
	}

	public String getSubDir() {
		// Returns "." until setScreenshotsDir has run.
		return this.is_set ? this.sub_dir : ".";
	}

	public String getCurrentDateTime(String format) throws Exception {
		DateFormat dateFormat = new SimpleDateFormat(format);
		Date date = new Date();
		return dateFormat.format(date);
	}

	public String getClassMethodName() {
		// Index 0 is Thread.getStackTrace and index 1 is this method, so index 2 is the caller;
		// the trace is captured twice, once per part.
		return Thread.currentThread().getStackTrace()[2].getClassName() +"." + Thread.currentThread().getStackTrace()[2].getMethodName();
	}
	
	public String getClassName() {
		return Thread.currentThread().getStackTrace()[2].getClassName();
	}	
	
	public String getMethodName() {
		return Thread.currentThread().getStackTrace()[2].getMethodName();
	}
		
	public void createFileWithTimeStamp(String filename) {
		String filePath = System.getProperty("user.dir");   	
		// Colons and dots in the timestamp become underscores, so the name is filename plus
		// "yyyy-MM-dd HH_mm_ss_SSS" plus ".txt", with the space kept.
		File file = new File(filePath +"/"+filename+getCurrentTimeStamp().replace(":", "_").replace(".", "_")+".txt");
		try {
		   if (!file.exists()) {
		      file.createNewFile();
		      System.out.println("File is created; file name is " + file.getName());
		   }else {
		      System.out.println("File already exist");
		   }
		} catch (IOException e) {
		    e.printStackTrace();
		}
	}

	public String getCurrentTimeStamp() {
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		Date now = new Date();
		String strDate = sdfDate.format(now);
		return strDate;
	}

	public String getHostName() throws UnknownHostException {
		InetAddress localMachine = InetAddress.getLocalHost();
		String hostName = localMachine.getHostName();
		return hostName;
	}

	public String getUserName() {
		return System.getProperty("user.name");
	}
	
	public void outputToFile(String filename) throws Exception {
		// The directory path is rebuilt with a new date read each time, so calls spanning midnight
		// can differ between the mkdirs and the file open.
		File dir = new File("./log/"+this.getCurrentDateTime("dd_MM_yyyy")+"/"+selenium.getEnv());
		dir.mkdirs();
		// Names ending in .csv or .txt are used as given; any other name gets ".txt" appended, so
		// "run" becomes "run.txt" and "run.log" becomes "run.log.txt".
		if (filename.endsWith(".csv") || filename.endsWith(".txt"))
		{
			PrintStream out = new PrintStream(new FileOutputStream("./log/"+this.getCurrentDateTime("dd_MM_yyyy")+"/"+selenium.getEnv()+"/"+filename));		
			// Replaces System.out outright, so later prints reach only the file and the console
			// stream is not kept here.
			System.setOut(out);		
		}
		else
		{
			PrintStream out = new PrintStream(new FileOutputStream("./log/"+this.getCurrentDateTime("dd_MM_yyyy")+"/"+selenium.getEnv()+"/"+filename+".txt"));		
			System.setOut(out);		
		}
	}
	
	public void printToFile(String filename) throws Exception {
		File dir = new File("./log/"+this.getCurrentDateTime("dd_MM_yyyy")+"/"+selenium.getEnv());
		dir.mkdirs();
		FileOutputStream fos = null;  
		try {

			if (filename.endsWith(".csv") || filename.endsWith(".txt"))
			{
				fos = new FileOutputStream("./log/"+this.getCurrentDateTime("dd_MM_yyyy")+"/"+selenium.getEnv()+"/"+filename);  
				// Each write goes both to the current System.out and to the file. Calling this
				// again tees the previous tee, so earlier files keep receiving output.
				TeeOutputStream myOut =  new TeeOutputStream(System.out, fos);  
				PrintStream ps = new PrintStream(myOut);  
				System.setOut(ps);  
			}
			else
			{
				fos = new FileOutputStream("./log/"+this.getCurrentDateTime("dd_MM_yyyy")+"/"+selenium.getEnv()+"/"+filename+".txt");  
				TeeOutputStream myOut =  new TeeOutputStream(System.out, fos);  
				PrintStream ps = new PrintStream(myOut);  
				System.setOut(ps);  
			}
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
	}
	
	public void printToFile(String folder,String filename) throws Exception {
		// The folder argument takes the place of the environment in the path. The filename is used
		// as given, with no extension added.
		String folderPath = "./log/"+this.getCurrentDateTime("dd_MM_yyyy")+"/"+folder;
		File dir = new File(folderPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream fos = null;  
		try {
				fos = new FileOutputStream(folderPath+"/"+filename);  
				TeeOutputStream myOut =  new TeeOutputStream(System.out, fos);  
				PrintStream ps = new PrintStream(myOut);  
				System.setOut(ps);  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
	}
	
	public List<String> fileToLines(String filename)
	{
		List<String> lines = new LinkedList<String>();
		String line = "";
		BufferedReader in = null;
		try
		{
			in = new BufferedReader(new FileReader(filename));
			// A missing file or read error is printed, and the lines read so far are returned,
			// possibly an empty list.
			while ((line = in.readLine()) != null)
			{
				lines.add(line);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					// ignore
				}
			}
		}
		return lines;
	}

	public void compareFiles(String file1, String file2, boolean fail) throws Exception
	{

		File baseFile = new File(file1);
		File assertFile = new File(file2);
		// Takes the text after the last '/', or the whole string when there is none.
		String filename = file2.substring(file2.lastIndexOf("/")+1);
		String filename_base = file1.substring(file1.lastIndexOf("/")+1);

		// On the first run there is no baseline, so the current file is copied in as the new
		// baseline and no comparison or failure happens.
		if(!baseFile.exists()){
			FileUtils.copyFile(assertFile, baseFile);
			System.out.println(System.lineSeparator() + "Comparing: "+filename+"\n"+"BaseFile not found, creating new BaseFile with current assertion"+"\n");
		}else{
			//Compare files and check for differences
			List<String> original = fileToLines(file1);
			List<String> revised = fileToLines(file2);

			// A line-level diff, so an empty delta list means both files have identical line
			// sequences.
			Patch<String> patch = DiffUtils.diff(original, revised);

			if (!patch.getDeltas().isEmpty()){
				// Matching file names print "source vs destination"; different names print both
				// names.
				if(filename.equals(filename_base)) {
					System.out.println(System.lineSeparator() + "Comparing: "+filename+" in source vs destination"+"\n"+" ***Assertion FAIL - changes found on comparison***");
				}else {
					System.out.println(System.lineSeparator() + "Comparing: "+filename+" (v/s) "+filename_base+"\n"+" ***Assertion FAIL - changes found on comparison***");
				}
				
				for (Delta<String> delta: patch.getDeltas()) {
					System.out.println(System.lineSeparator()+delta);
				}
				
				// With fail false the differences are only printed; with true, TestNG's
				// Assert.fail throws an AssertionError after the deltas are listed.
				if(fail) {
					Assert.fail(System.lineSeparator() + "Comparing: "+filename +" (v/s) "+filename_base+"\n"+" ***Assertion FAIL - changes found on comparison***"+"\n");
				}
			}else {
				
				if(filename.equals(filename_base)) {
					System.out.println(System.lineSeparator() + "Comparing: "+filename+" in source vs destination"+"\n"+" ***Assertion PASS - no changes found on comparison***"+"\n");
				}else {
					System.out.println(System.lineSeparator() + "Comparing: "+filename +" (v/s) "+filename_base+"\n"+" ***Assertion PASS - no changes found on comparison***"+"\n");
				}
			}
		}

	}

	/**
	 * Unlike compareFiles, this creates no baseline and never fails the test. It prints only when
	 * deltas exist, so identical files produce no output.
	 */
	private void compareAllFiles(String file1, String file2) throws Exception
	{
		
		String filename = file2.substring(file2.lastIndexOf("/")+1);
		
		//Compare files and check for differences
		List<String> original = fileToLines(file1);
		List<String> revised = fileToLines(file2);

		Patch<String> patch = DiffUtils.diff(original, revised);

		if (!patch.getDeltas().isEmpty()){
			System.out.println(System.lineSeparator()+"*** Assertion FAILED *** - " + filename);
			for (Delta<String> delta: patch.getDeltas()) {
				System.out.println(delta+"\n");
			} 		
		}	
	}

	public void FileCounter(String baseDirPath, String destDirPath) throws Exception{

		File destDir = new File(destDirPath);
		// Counts files recursively through filesInfolder, so nested files count and directories
		// themselves do not.
		List<String> destFolder = filesInfolder(destDir);
		int destFilesTotal = destFolder.size();
		System.out.println(System.lineSeparator()+"Total Files Found: " + destFilesTotal + " in ("+destDirPath+")");

	}

	public void createTempFile(String file1, String file2) throws Exception{
		File baseFile = new File(file1);
		File assertFile = new File(file2);
		// Copies file2 over file1, replacing any existing content in file1.
		FileUtils.copyFile(assertFile, baseFile);
	}


	public List<String> filesInfolder(File folder) { 
		List<String> file = new ArrayList<String>(); 
		// File.listFiles returns null for a missing path or a non-directory, and iterating that
		// null throws NullPointerException.
		for (final File fileEntry : folder.listFiles()) { 
			if (fileEntry.isDirectory()) { 
				// nested files are named by their path under this folder
				for (String nested : filesInfolder(fileEntry)) { file.add(fileEntry.getName() + "/" + nested); }
			} else { 
				file.add(fileEntry.getName()); 
			} 

		} 
		return file; 
	}

	public void compareFilesInDirectory(String baseDirPath, String destDirPath) throws Exception{

		File destDir = new File(destDirPath);
		List<String> destFolder = filesInfolder(destDir);
		int destFilesTotal = destFolder.size();
		System.out.println(System.lineSeparator()+ "Total Files in ("+destDirPath+"): " + destFilesTotal);

		File baseDir = new File(baseDirPath);
		List<String> baseFolder = filesInfolder(baseDir);
		int baseFilesTotal = baseFolder.size();
		System.out.println("Total Files in ("+baseDirPath+"): " + baseFilesTotal);

		// Compare each destination file against its counterpart in the base directory
		for (String file : destFolder) {
			File baseFile = new File(baseDirPath+"/"+file);
			// Destination files with no base counterpart are reported and skipped instead of
			// compared.
			if(baseFile.exists()){
				selenium.utils().compareAllFiles(baseDirPath+"/"+file, destDirPath+"/"+file);
			}else{
				System.out.println(file+" not found in "+baseDirPath);
				continue;
			}
		}

		// Check for presence of source files in destination
		for(String file : baseFolder) {
			File destFile = new File(destDirPath+"/"+file);
			if(!(destFile.exists())) {
				System.out.println(file+" not found in "+destDirPath);
			}
		} 		
		// Printed on every run, even when differences or missing files were listed.
		System.out.println("\nAssertion passed for files other than any failures listed above.\n");
	}


	public Object[][] fileInDirectory(String dir) throws Exception{

		// Files.list is not recursive, so only regular files directly in dir are returned, one row
		// per file with its path string in a single column.
		Object[][] result = Files.list(Paths.get(dir)).filter(path->Files.isRegularFile(path)).map(path->new Object[] {path.toString()}).toArray(i->new Object[i][]);
		return result;

	}

}
