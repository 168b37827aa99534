/*
 * Loads settings.properties from the configuration folder once, on first use, and answers each
 * SettingKeys switch from that cache, so later edits to the file go unseen.
 */
package appsettings;

import com.bratania.project.ProjectFolders;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The on/off settings of SettingKeys, kept in settings.properties of the configuration folder. */
public final class Settings {

    public static final String FILE = "settings.properties";

    private static Properties sProps;

    private Settings() {
    }

    private static synchronized Properties props() {
        // A missing or unreadable file still leaves an empty cache, so every key reads as off and
        // no second load is tried.
        if (sProps == null) {
            sProps = new Properties();
            File f = new File(ProjectFolders.getConfigFolder(), FILE);
            if (f.isFile()) {
                try (InputStream in = new FileInputStream(f)) {
                    sProps.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sProps;
    }

    public static boolean isEnabled(SettingKeys key) {
        // Only "true", in any case, turns a key on; "yes" reads as off.
        return Boolean.parseBoolean(props().getProperty(key.name(), "false"));
    }
}
