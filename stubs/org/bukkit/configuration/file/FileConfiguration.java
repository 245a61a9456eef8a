// Stand-in for the Bukkit API: a config read from and written to a YAML file with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Path;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

	public FileConfiguration(InputStream in) {
		// An empty file gives null values here; Bukkit gives an empty config.
		super(new Yaml().load(in));
	}

	public void save(Path file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file.toFile())) {
			new Yaml(options).dump(values, out);
		}
	}
}
