package VelviNor.Logix.decayZone.listener;

import VelviNor.Logix.decayZone.manager.ZoneManager;
import VelviNor.Logix.decayZone.model.Zone;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Shows a zone's exit title when a player leaves it and its entry title when they enter it.
 */
public class ZoneListener implements Listener {
    private final ZoneManager zoneManager;

    public ZoneListener(ZoneManager zoneManager) {
        this.zoneManager = zoneManager;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Location from = event.getFrom();
        Location to = event.getTo();
        // Moves within one block (turning the head, small steps) cannot change the zone.
        if (from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY()
                && from.getBlockZ() == to.getBlockZ() && from.getWorld() == to.getWorld()) {
            return;
        }

        Zone fromZone = zoneManager.getZoneAt(from);
        Zone toZone = zoneManager.getZoneAt(to);
        // Identity compare. It also covers moving between two places outside any zone, where both
        // are null.
        if (fromZone == toZone) {
            return;
        }
        // The exit title is sent first. When stepping straight from one zone into another, the
        // entry title replaces it.
        if (fromZone != null) {
            showTitle(event.getPlayer(), fromZone, fromZone.getExitTitle(), fromZone.getExitSubtitle());
        }
        if (toZone != null) {
            showTitle(event.getPlayer(), toZone, toZone.getEntryTitle(), toZone.getEntrySubtitle());
        }
    }

    /**
     * The texts are MiniMessage; an unset line shows empty, and with neither set nothing shows.
     */
    private void showTitle(Player player, Zone zone, String title, String subtitle) {
        // Each zone's own flag decides. Leaving a titled zone into an untitled one shows only the
        // exit title.
        if (!zone.isShowTitle() || (title == null && subtitle == null)) {
            return;
        }
        player.showTitle(Title.title(parse(title), parse(subtitle)));
    }

    private Component parse(String text) {
        return text == null ? Component.empty() : MiniMessage.miniMessage().deserialize(text);
    }
}
