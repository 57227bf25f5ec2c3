// Stand-in for Paper's API 1.21.1 (see stubs/pom.xml): only the members that are called.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
