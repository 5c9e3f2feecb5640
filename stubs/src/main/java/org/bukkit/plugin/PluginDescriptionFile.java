// Stand-in for Bukkit's PluginDescriptionFile: what the stand-in server reads of plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	public final String name;
	public final String main;
	public final String version;
	public final Map<String, Map<String, Object>> commands;

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		Map<String, Object> yml = new Yaml().load(stream);
		name = (String) yml.get("name");
		main = (String) yml.get("main");
		// A missing version becomes the text "null" here; Bukkit rejects a plugin.yml without one.
		version = String.valueOf(yml.get("version"));
		Object given = yml.get("commands");
		commands = given == null ? new HashMap<>() : (Map<String, Map<String, Object>>) given;
	}

	public String getVersion() {
		return version;
	}
}
