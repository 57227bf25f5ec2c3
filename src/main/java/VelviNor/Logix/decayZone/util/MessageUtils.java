/*
 * Builds Adventure text components and sends them to a player as chat lines, and builds gradient
 * item names. The three prefixed senders share one bold "DECAY ZONE" prefix and separator and
 * differ only in the message color. Headers and item names go through createGradientText, which
 * colors each character on its own by linear interpolation in interpolateColor. The only shared
 * state is the static color constants.
 */
package VelviNor.Logix.decayZone.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;

public class MessageUtils {

    private static final String PREFIX_TEXT = "DECAY ZONE";
    private static final TextColor PREFIX_COLOR = TextColor.fromHexString("#F4EFFA");
    private static final TextColor SEPARATOR_COLOR = TextColor.fromHexString("#2F184B");

    private static final TextColor START_COLOR = TextColor.fromHexString("#532B88");
    private static final TextColor END_COLOR = TextColor.fromHexString("#9B72CF");

    private static final TextColor SUCCESS_COLOR = TextColor.fromHexString("#91FF1C");
    private static final TextColor ERROR_COLOR = TextColor.fromHexString("#FF4444");

    private static final TextColor TEXT_COLOR_LIGHT = TextColor.fromHexString("#F4EFFA");
    private static final TextColor TEXT_COLOR_DIM = TextColor.fromHexString("#C8B1E4");

    public static void sendMessage(Player player, String message) {
        // Bold is set on the prefix and turned off again on the separator, because appended
        // children inherit the parent's style. The message text is a child of the prefix, not of
        // the separator, so it turns bold off itself.
        Component prefix = Component.text(PREFIX_TEXT, PREFIX_COLOR)
                .decoration(TextDecoration.BOLD, true)
                .append(Component.text(" » ", SEPARATOR_COLOR)
                        .decoration(TextDecoration.BOLD, false));

        Component fullMessage = prefix.append(Component.text(message, TEXT_COLOR_DIM)
                .decoration(TextDecoration.BOLD, false));
        player.sendMessage(fullMessage);
    }

    public static void sendError(Player player, String message) {
        // Same prefix as sendMessage; only the message color changes, to the error color.
        Component prefix = Component.text(PREFIX_TEXT, PREFIX_COLOR)
                .decoration(TextDecoration.BOLD, true)
                .append(Component.text(" » ", SEPARATOR_COLOR)
                        .decoration(TextDecoration.BOLD, false));

        Component fullMessage = prefix.append(Component.text(message, ERROR_COLOR)
                .decoration(TextDecoration.BOLD, false));
        player.sendMessage(fullMessage);
    }

    public static void sendSuccess(Player player, String message) {
        // Same prefix as sendMessage, with the message shown in the success color.
        Component prefix = Component.text(PREFIX_TEXT, PREFIX_COLOR)
                .decoration(TextDecoration.BOLD, true)
                .append(Component.text(" » ", SEPARATOR_COLOR)
                        .decoration(TextDecoration.BOLD, false));

        Component fullMessage = prefix.append(Component.text(message, SUCCESS_COLOR)
                .decoration(TextDecoration.BOLD, false));
        player.sendMessage(fullMessage);
    }

    public static void sendHeader(Player player, String title) {
        // Bold is set on the gradient container, so every character appended inside it shows bold.
        // The closing separator is a child of the opening "» " instead, so it stays plain.
        Component header = Component.text("» ", SEPARATOR_COLOR)
                .append(createGradientText(title.toUpperCase(), START_COLOR, END_COLOR)
                        .decoration(TextDecoration.BOLD, true));
        header = header.append(Component.text(" «", SEPARATOR_COLOR));
        player.sendMessage(header);
    }

    public static void sendHelpLine(Player player, String cmd, String desc) {
        // The two leading spaces indent the line under a header.
        Component line = Component.text("  ", SEPARATOR_COLOR)
                .append(Component.text("/" + cmd, TEXT_COLOR_LIGHT))
                .append(Component.text(" - ", SEPARATOR_COLOR))
                .append(Component.text(desc, TEXT_COLOR_DIM));
        player.sendMessage(line);
    }

    public static Component createGradientText(String text, TextColor startColor, TextColor endColor) {
        // Empty text returns an empty component at once, so the loop and the ratio division never
        // run on length zero.
        if (text.isEmpty()) return Component.empty();

        Component result = Component.empty();
        int length = text.length();

        for (int i = 0; i < length; i++) {
            // Math.max keeps one-character text from dividing by zero, which gives it ratio 0 and
            // the start color. For "ABC" the ratios are 0, 0.5 and 1, so the first and last
            // characters get exactly the two end colors.
            float ratio = (float) i / Math.max(1, length - 1);
            TextColor color = interpolateColor(startColor, endColor, ratio);
            // Each character becomes a child of the empty root, with italic turned off one by one.
            result = result.append(
                    Component.text(text.charAt(i), color)
                            .decoration(TextDecoration.ITALIC, false)
            );
        }
        return result;
    }

    private static TextColor interpolateColor(TextColor start, TextColor end, float ratio) {
        // The int cast truncates toward zero. For a red channel going from 83 to 155 at ratio 0.5,
        // the result is 83 + 72 × 0.5 = 119. Since the ratio stays between 0 and 1, each channel
        // stays between its two end values.
        int r = (int) (start.red() + (end.red() - start.red()) * ratio);
        int g = (int) (start.green() + (end.green() - start.green()) * ratio);
        int b = (int) (start.blue() + (end.blue() - start.blue()) * ratio);
        return TextColor.color(r, g, b);
    }

    /**
     * Italic is turned off on the container as well as on each character, so the whole name
     * renders upright.
     */
    public static Component createItemName(String name) {
        return createGradientText(name, START_COLOR, END_COLOR)
                .decoration(TextDecoration.ITALIC, false);
    }
}
