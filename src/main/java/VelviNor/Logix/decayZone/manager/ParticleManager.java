/*
 * Draws a selection frame in particles that only the given player sees. showSelection turns two
 * corner locations into one fixed list of points, either along straight edges through addLine or
 * around an ellipse. It then schedules ten draws of that same list, ten ticks apart, with the
 * first at once. Nothing is kept between calls, so a second call adds its own draws alongside any
 * still scheduled.
 */
package VelviNor.Logix.decayZone.manager;

import VelviNor.Logix.decayZone.DecayZone;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Shows one player the frame of a region with particles, redrawn every half second for five
 * seconds.
 */
public class ParticleManager {
    private static final int DRAWS = 10;
    private static final long PERIOD_TICKS = 10L;
    private static final double STEP = 0.5;

    private final DecayZone plugin;

    public ParticleManager(DecayZone plugin) {
        this.plugin = plugin;
    }

    /**
     * The frame runs along the outer faces of the corner blocks: the twelve edges of a cuboid, or
     * for a cylinder the rim of the ellipse that Zone.contains uses, at the bottom and the top.
     */
    public void showSelection(Player player, Location pos1, Location pos2, boolean circular) {
        World world = pos1.getWorld();
        double minX = Math.min(pos1.getBlockX(), pos2.getBlockX());
        double minY = Math.min(pos1.getBlockY(), pos2.getBlockY());
        double minZ = Math.min(pos1.getBlockZ(), pos2.getBlockZ());
        // The +1 moves each upper bound to the far face of the highest block, so corners 0 and 9
        // give a frame from 0 to 10. It also makes every edge at least one block long, which keeps
        // addLine from dividing by zero.
        double maxX = Math.max(pos1.getBlockX(), pos2.getBlockX()) + 1;
        double maxY = Math.max(pos1.getBlockY(), pos2.getBlockY()) + 1;
        double maxZ = Math.max(pos1.getBlockZ(), pos2.getBlockZ()) + 1;

        List<Location> points = new ArrayList<>();
        if (circular) {
            double centerX = (minX + maxX) / 2;
            double centerZ = (minZ + maxZ) / 2;
            double radiusX = (maxX - minX) / 2;
            double radiusZ = (maxZ - minZ) / 2;
            // Points are spaced about STEP apart along the longer radius. A 10-block-wide
            // selection has radius 5, which gives ceil(2π·5 / 0.5) = 63 points on each of the two
            // layers.
            int count = (int) Math.ceil(2 * Math.PI * Math.max(radiusX, radiusZ) / STEP);
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                double x = centerX + radiusX * Math.cos(angle);
                double z = centerZ + radiusZ * Math.sin(angle);
                points.add(new Location(world, x, minY, z));
                points.add(new Location(world, x, maxY, z));
            }
        } else {
            for (double y : new double[] {minY, maxY}) {
                for (double z : new double[] {minZ, maxZ}) {
                    addLine(points, world, minX, y, z, maxX - minX, 0, 0);
                }
                for (double x : new double[] {minX, maxX}) {
                    addLine(points, world, x, y, minZ, 0, 0, maxZ - minZ);
                }
            }
            for (double x : new double[] {minX, maxX}) {
                for (double z : new double[] {minZ, maxZ}) {
                    addLine(points, world, x, minY, z, 0, maxY - minY, 0);
                }
            }
        }

        // All ten tasks share the one list. At 20 ticks a second, the draws land at ticks 0, 10, …
        // 90.
        for (int draw = 0; draw < DRAWS; draw++) {
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                for (Location point : points) {
                    player.spawnParticle(Particle.FLAME, point, 1);
                }
            }, draw * PERIOD_TICKS);
        }
    }

    private void addLine(List<Location> points, World world, double x, double y, double z,
                         double dx, double dy, double dz) {
        // Only one of dx, dy and dz is non-zero, so their sum is the edge length. Stepping by 0.5
        // up to and including that length gives 21 points for a 10-block edge, both ends included.
        double length = dx + dy + dz;
        for (double along = 0; along <= length; along += STEP) {
            points.add(new Location(world, x + dx * along / length, y + dy * along / length, z + dz * along / length));
        }
    }
}
