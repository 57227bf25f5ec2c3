/*
 * Checks that crossing a zone boundary prints its entry or exit title and subtitle with the
 * MiniMessage-style tags stripped. Moving within a zone prints nothing, and the menu toggle or a
 * cleared title suppresses output.
 */
package VelviNor.Logix.decayZone;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TitleTest {
    @TempDir
    File folder;

    /**
     * Arena gets an entry title and subtitle and an exit title but no exit subtitle, so exits
     * print an empty part after the bar.
     */
    private Host arenaWithTitles() throws Exception {
        Host host = new Host(folder);
        host.arena();
        host.run("cmd Steve decay settitle Arena entrytitle <red>Welcome</red>",
                "cmd Steve decay settitle Arena entrysubtitle <gray>to the arena",
                "cmd Steve decay settitle Arena exittitle Goodbye");
        return host;
    }

    @Test
    void movingInAndOutShowsEntryAndExitTitles() throws Exception {
        Host host = arenaWithTitles();
        assertEquals("[Steve] title: Welcome | to the arena\n", host.run("move Steve 5 64 5"));
        // Both moves stay inside Arena, and the second stays on the same block, so no boundary is
        // crossed.
        assertEquals("", host.run("move Steve 6 64 5", "move Steve 6.5 64 5.5"));
        assertEquals("[Steve] title: Goodbye | \n", host.run("move Steve 20 64 5"));
    }

    @Test
    void movingStraightIntoAnotherZoneShowsExitThenEntry() throws Exception {
        Host host = arenaWithTitles();
        // Next spans x 10 to 20 and so borders Arena at x 10; the last move puts Steve back inside
        // Arena at x 9.
        host.run("move Steve 10 64 0", "cmd Steve decay pos1", "move Steve 20 68 9", "cmd Steve decay pos2",
                "cmd Steve decay create Next",
                "cmd Steve decay settitle Next entrytitle Next one", "move Steve 9 64 5");
        // One step from x 9 to x 10 leaves Arena and enters Next, and the exit title must print
        // before the entry title.
        assertEquals("[Steve] title: Goodbye | \n[Steve] title: Next one | \n", host.run("move Steve 10 64 5"));
    }

    @Test
    void titlesOffOrClearedShowNothing() throws Exception {
        Host host = arenaWithTitles();
        // Slot 0 opens Arena's page and slot 15 turns its titles off, so neither crossing prints.
        host.run("cmd Steve decay", "click Steve 0", "click Steve 15");
        assertEquals("", host.run("move Steve 5 64 5", "move Steve 20 64 5"));

        // Slot 15 is clicked again to turn titles back on. Only the entry parts are cleared, so
        // entering stays silent while leaving still prints Goodbye.
        host.run("click Steve 15", "cmd Steve decay settitle Arena entrytitle clear",
                "cmd Steve decay settitle Arena entrysubtitle clear");
        assertEquals("", host.run("move Steve 5 64 5"));
        assertEquals("[Steve] title: Goodbye | \n", host.run("move Steve 20 64 5"));
    }
}
