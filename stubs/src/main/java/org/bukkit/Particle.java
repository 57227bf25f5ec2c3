// Stand-in for Paper's API 1.21.1 (see stubs/pom.xml): only the members that are called.
package org.bukkit;

public enum Particle {
    FLAME
}
