/*
 * Loads settings from a properties stream into static fields shared across the app. The
 * comma-separated "url" value names devices: each trimmed name is appended to deviceNames, and
 * deviceSettings maps "<name>.site" to that key's value, or "" when the key is absent.
 */
package com.Zenrilio.Management.KrishTracking;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class ReadPropertiesFile {

	public static Properties properties;
	public static String urlName;
	public static String urlSite;
	public static Map<String, String> deviceSettings;
	public static List<String> deviceNames = new ArrayList<String>();

	// Read properties files from here

	public static void makeSettings(InputStream is) {

		properties = new Properties();

		try {
			properties.load(is);

			String str = properties.getProperty("url", "");

			if (str != null) {
				deviceSettings = new HashMap<String, String>();
				// For example, url = "a, b" yields deviceNames "a", "b" and keys "a.site",
				// "b.site". An empty url gives no tokens and an empty map. deviceSettings is
				// replaced on each call, while deviceNames keeps earlier entries.
				StringTokenizer st = new StringTokenizer(str, ",");

				while (st.hasMoreTokens()) {
					urlName = st.nextToken().trim();
					deviceNames.add(urlName);
					urlSite = urlName + ".site";
					deviceSettings.put(urlSite,
							properties.getProperty(urlSite, ""));

				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
