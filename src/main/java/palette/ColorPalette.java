/*
 * Holds fixed, shared java.awt.Color constants in one final class, mostly built from RGB
 * components between 0 and 255.
 */
package palette;

import java.awt.Color;

public final class ColorPalette {
    public static final Color GREEN = new Color(0, 128, 0);
    public static final Color BLACK_PRIMARY = Color.BLACK;
    /**
     * All three BLACK_ constants hold the same Color.BLACK object, so even == between them is
     * true.
     */
    public static final Color BLACK_SECONDARY = Color.BLACK;
    public static final Color NAVY = new Color(0, 0, 128);
    public static final Color TEAL = new Color(0, 128, 128);
    public static final Color MAROON = new Color(128, 0, 0);
    public static final Color GRAY = new Color(80, 80, 80);
    public static final Color BLACK_TERTIARY = Color.BLACK;
    /**
     * Equal to NAVY under equals, but a separate instance, so == between the two is false.
     */
    public static final Color NAVY_ALT = new Color(0, 0, 128);
    public static final Color RED = Color.RED;
}
