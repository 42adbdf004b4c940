package util;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Properties;

/**
 * The shared date format, the authority error definitions and the colour of a filled INFO_1
 * button.
 */
public final class TimeUtil {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static Properties definitions;

    /**
     * Error code to definition, read once from error-definitions.properties beside this class.
     */
    public static synchronized Map errorDefinitions() {
        if (definitions == null) {
            definitions = new Properties();
            try (InputStream in = TimeUtil.class.getResourceAsStream("error-definitions.properties")) {
                definitions.load(in);
            } catch (IOException | NullPointerException e) {
                System.err.println(" errorDefinitions " + e);
            }
        }
        return definitions;
    }

    public static Color statusColor() {
        return Color.GREEN;
    }
}
