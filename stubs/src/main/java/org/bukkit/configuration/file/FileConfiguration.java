// Stand-in for the host: only what this plug-in calls.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A flat YAML file: top-level keys only. */
public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();

    public static FileConfiguration load(Path file) {
        var config = new FileConfiguration();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                Map<String, Object> loaded = new Yaml().load(reader);
                if (loaded != null) {
                    config.values.putAll(loaded);
                }
            } catch (IOException e) {
                // An unreadable file throws here, unlike Bukkit's
                // YamlConfiguration.loadConfiguration, which logs the error and returns an empty
                // configuration.
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public boolean getBoolean(String path, boolean def) {
        return values.get(path) instanceof Boolean value ? value : def;
    }

    public Options options() {
        return options;
    }

    /** With copyDefaults, defaults of missing keys are written too. */
    public void save(Path file) {
        if (options.copyDefaults) {
            defaults.forEach(values::putIfAbsent);
        }
        var dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                new Yaml(dumperOptions).dump(values, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static final class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }
}
