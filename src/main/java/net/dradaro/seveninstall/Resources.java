package net.dradaro.seveninstall;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.dradaro.seveninstall.resource.Loader;

/**
 * Container and interface for the resources.
 * 
 */
public class Resources {
	/**
	 * Created lazily and without synchronisation, so the first call should come from a single
	 * thread.
	 */
	protected static Resources instance=null;
	
	/**
	 * Path to resources
	 */
	public static String RESOURCE_PATH="net/dradaro/seveninstall/resource/";

	/**
	 * Splits a script line into its fields at the colons, but not at the colon of a drive letter such as C:\
	 */
	public static String FIELD_SEPARATOR="(?<!\\b[A-Za-z]):|:(?!\\\\)";

	private static String PROPERTIES_DEFAULTS=Resources.RESOURCE_PATH+"defaults.properties";

	/**
	 * Script files are looked up on the system classpath under this prefix, not on the file
	 * system.
	 */
	private static String DATA_PATH="data/";
	private static String PROPERTIES_PANELS=Resources.DATA_PATH+"ui.7i";
	private static String PROPERTIES_INSTALL=Resources.DATA_PATH+"install.7i";
	
	private Properties defaults=new Properties();
	private Vector<String> screens=new Vector<String>();
	private Vector<String> install=new Vector<String>();
	private Properties variables=new Properties();
	
	private int indexScreens=0;
	private int indexInstall=0;
	
	/**
	 * License names
	 */
	public static String GPL2="GPL2";
	public static String GPL3="GPL3";
	
	/**
	 * Gets the single instance of this class
	 * @return the singleton instance
	 */
	public static Resources getInstance() {
		if (instance==null) {
			instance=new Resources();
		}
		return instance;
	}
	
	/**
	 * Construct the singleton instance
	 */
	protected Resources() {
		BufferedReader reader;
		
		// Each source is loaded in its own try, so a missing file only leaves that list or the
		// defaults empty. Blank lines are dropped, so they never reach the script parsers.
		try {			
			reader=new BufferedReader(new InputStreamReader(ClassLoader.getSystemResourceAsStream(PROPERTIES_PANELS)));
			for (String line=reader.readLine();line!=null;line=reader.readLine()) {
				if (!line.equals("")) this.screens.add(line);
			}
			reader.close();			
		} catch (Exception e) {
		}
		try {			
			reader=new BufferedReader(new InputStreamReader(ClassLoader.getSystemResourceAsStream(PROPERTIES_INSTALL)));
			for (String line=reader.readLine();line!=null;line=reader.readLine()) {
				if (!line.equals("")) this.install.add(line);
			}
			reader.close();			
		} catch (Exception e) {
		}
		try {
			defaults.load(ClassLoader.getSystemResourceAsStream(PROPERTIES_DEFAULTS));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns null once every line has been handed out. The cursor is never reset.
	 */
	public String getNextPanelLine() {
		String ret=null;
		if (this.indexScreens<this.screens.size()) {
			ret=this.screens.get(this.indexScreens);
			this.indexScreens++;
		}
		return ret;
	}
	
	/**
	 * Total number of install lines, not the number still unread.
	 */
	public int availableInstallLines() {
		return this.install.size();
	}
	
	public String getNextInstallLine() {
		String ret=null;
		if (this.indexInstall<this.install.size()) {
			ret=this.install.get(this.indexInstall);
			this.indexInstall++;
		}
		return ret;
	}

	/**
	 * Gets a key from the configuration
	 * @param keyName
	 * @return key value or null if not found.
	 */
	public String getKey(String keyName) {
		return defaults.getProperty(keyName);
	}	

	/**
	 * Gets an imageIcon from resources
	 * @param iconName
	 * @return ImageIcon structure or null if failed to load
	 */
	public ImageIcon getIcon(String iconName) {
		ImageIcon icon=null;
		try {
			// Names ending in ".class" are decrypted with a key stored in the defaults under the
			// same name. Other names load as plain images.
			if (iconName.endsWith(".class")) {
				ByteArrayOutputStream dec=new ByteArrayOutputStream();
				Loader.decrypt(ClassLoader.getSystemResourceAsStream(RESOURCE_PATH+iconName), dec, getKey(iconName));				
				byte[] iconByte=dec.toByteArray();
				icon=new ImageIcon(iconByte);
			}
			else icon=new ImageIcon(ClassLoader.getSystemResource(RESOURCE_PATH+iconName));
		} catch (Exception e) {
			
		}
		// null on any failure, including a missing resource.
		return icon;
	}
	
	/**
	 * Gets a value for an assigned variable
	 * @param name Variable name
	 * @return Variable value or null if not assigned.
	 */
	public String getVar(String name) {
		return this.variables.getProperty(name);
	}
	
	/**
	 * Returns all the assigned variable names
	 * @return Array of assigned variable names or null if the set is empty.
	 */
	public String[] getVars() {
		// Returns null rather than an empty array, so callers must check before iterating.
		String[] ret=null;
		Vector<String> vars=new Vector<String>();
		Enumeration<?> en=variables.propertyNames();
		while (en.hasMoreElements()) vars.add((String)en.nextElement());
		if (vars.size()>0) {
			ret=new String[vars.size()];
			for (int i=0;i<ret.length;i++) {
				ret[i]=vars.get(i);
			}
		}
		return ret;
	}

	/**
	 * Sets a new variable (or updates an existing)
	 * @param line Format is "variable=value"
	 */
	public void setVar(String line) {
		if (line!=null) {
			String var=line;
			String value="";
			// The name ends at the first "=", and the value keeps any later ones, e.g. "a=b=c"
			// sets a to "b=c". A line without "=" sets the variable to "".
			if (line.contains("=")) {
				var=line.split("=")[0];
				if (line.split("=", 2).length>=2) value=line.split("=", 2)[1];
			}
			variables.setProperty(var, value);
		}
	}
	
	/**
	 * Removes a variable from the assigned variable set
	 * @param line Format may be "variable=value" as well as just the name "variable". In both cases only the variable name is important and used for removal.
	 */
	public void removeVar(String line) {
		if (line!=null) {
			String var=line;
			// Only the name before the first "=" is used, so "a" and "a=x" both remove a.
			if (line.contains("=")) {
				var=line.split("=")[0];
			}
			variables.remove(var);
		}
	}
}
