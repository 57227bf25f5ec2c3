// Stand-in server (see stubs/pom.xml and README.md): not Paper or Minecraft, but enough of a host to load
// the plug-in from its plugin.yml, enable it and drive it from console lines, printing what players see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server {
    private final File folder;
    private final PrintStream echo;
    private final List<String> output = new ArrayList<>();
    private final StandinWorld world = new StandinWorld(this, "world");
    private final Map<String, StandinPlayer> players = new LinkedHashMap<>();
    private final StandinScheduler scheduler = new StandinScheduler();
    private final StandinPluginManager pluginManager = new StandinPluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] message: " + plain(message));
        }

        @Override
        public void sendMessage(Component message) {
            print("[console] message: " + plain(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private JavaPlugin plugin;
    private boolean stopped;

    /**
     * A server in the given folder; it opts out of bStats there. Lines printed go to echo too, when it is
     * not null.
     */
    public StandinServer(File folder, PrintStream echo) throws IOException {
        this.folder = folder;
        this.echo = echo;
        File bStats = new File(folder, "plugins/bStats/config.yml");
        if (!bStats.exists()) {
            bStats.getParentFile().mkdirs();
            Files.writeString(bStats.toPath(), "enabled: false\n");
        }
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: java -jar paper-standin-1.21.1-server.jar PLUGIN_JAR SERVER_FOLDER");
            System.exit(2);
        }
        StandinServer server = new StandinServer(new File(args[1]), System.out);
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                StandinServer.class.getClassLoader());
        server.loadPlugin(loader, loader.findResource("plugin.yml"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!server.stopped && (line = in.readLine()) != null) {
            server.runLine(line);
        }
        server.stop();
        System.exit(0);
    }

    /**
     * Loads the plug-in whose plugin.yml is on this class path, as the console loads it from its jar.
     */
    public JavaPlugin loadPlugin() throws Exception {
        ClassLoader loader = StandinServer.class.getClassLoader();
        return loadPlugin(loader, loader.getResource("plugin.yml"));
    }

    public JavaPlugin loadPlugin(ClassLoader loader, URL descriptor) throws Exception {
        Map<?, ?> yml;
        try (InputStream in = descriptor.openStream()) {
            yml = new Yaml().load(in);
        }
        PluginDescriptionFile description = new PluginDescriptionFile((String) yml.get("name"),
                String.valueOf(yml.get("version")), (String) yml.get("main"));
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()),
                logger(description.getName()));
        if (yml.get("commands") instanceof Map<?, ?> declared) {
            for (Object name : declared.keySet()) {
                commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString(), plugin));
            }
        }
        try {
            // No onLoad step comes first, as it does on Paper; the plug-in is enabled straight
            // after construction and init.
            plugin.setEnabled(true);
        } catch (Throwable e) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + description.getName(), e);
            disablePlugin();
        }
        return plugin;
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String level = record.getLevel() == Level.INFO ? "" : record.getLevel() + ": ";
                String thrown = record.getThrown() == null ? "" : " " + record.getThrown();
                print("[" + name + "] " + level + record.getMessage() + thrown);
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace();
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    private void disablePlugin() {
        try {
            plugin.setEnabled(false);
        } catch (Throwable e) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while disabling", e);
        }
        scheduler.cancelTasks(plugin);
        pluginManager.unregisterAll(plugin);
    }

    /**
     * Disables the plug-in and ends; later lines do nothing.
     */
    public void stop() {
        if (!stopped) {
            stopped = true;
            if (plugin != null) {
                disablePlugin();
            }
        }
    }

    synchronized void print(String line) {
        output.add(line);
        if (echo != null) {
            echo.println(line);
        }
    }

    static String plain(String text) {
        return text == null ? "" : text.replaceAll("§.", "");
    }

    static String plain(Component component) {
        return component == null ? "" : plain(PlainTextComponentSerializer.plainText().serialize(component));
    }

    /**
     * Runs one console line (see README.md) and returns what it printed.
     */
    public List<String> run(String line) {
        int start;
        synchronized (this) {
            start = output.size();
        }
        runLine(line);
        synchronized (this) {
            return new ArrayList<>(output.subList(start, output.size()));
        }
    }

    public void runLine(String line) {
        if (stopped) {
            return;
        }
        int comment = line.startsWith("#") ? 0 : line.indexOf(" #");
        String text = comment < 0 ? line : line.substring(0, comment);
        String[] words = text.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                }
                // No PlayerJoinEvent is called, unlike Paper, so listeners never see a join; a
                // name already joined is replaced by a new player with an empty inventory.
                case "join" -> players.put(words[1], new StandinPlayer(this, words[1], words.length > 2
                        ? location(words, 2) : new Location(world, 0, 64, 0)));
                case "move" -> {
                    StandinPlayer player = player(words[1]);
                    Location to = location(words, 2);
                    // Called for every move line, even to the same place; Paper calls it only when
                    // the position or look has changed.
                    pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
                    player.setLocation(to);
                }
                case "cmd" -> dispatch(player(words[1]), rest(text, 2).trim(), false);
                case "console" -> dispatch(console, rest(text, 1).trim(), false);
                case "tab" -> dispatch(player(words[1]), rest(text, 2), true);
                case "give" -> {
                    StandinPlayer player = player(words[1]);
                    int slot = player.getInventory().firstEmpty();
                    player.getInventory().setItem(slot, new ItemStack(material(words[2])));
                    print("[" + words[1] + "] give: " + material(words[2]) + " in slot " + slot);
                }
                case "place" -> {
                    StandinPlayer player = player(words[1]);
                    Block block = block(words, 3);
                    Material before = block.getType();
                    // No item is taken from the player and nothing checks what the block replaces,
                    // unlike a placement on Paper; only a cancelled event puts the old type back.
                    block.setType(material(words[2]));
                    BlockPlaceEvent event = new BlockPlaceEvent(block, player);
                    pluginManager.callEvent(event);
                    if (event.isCancelled()) {
                        block.setType(before);
                    }
                }
                case "setblock" -> block(words, 1).setType(material(words[4]));
                case "block" -> print("[world] block " + words[1] + " " + words[2] + " " + words[3] + ": "
                        + block(words, 1).getType());
                case "click" -> click(player(words[1]), Integer.parseInt(words[2]),
                        Arrays.copyOfRange(words, 3, words.length));
                case "inv" -> printMenu(player(words[1]));
                case "wait" -> tick(Math.round(Double.parseDouble(words[1]) * 20));
                case "tick" -> tick(Long.parseLong(words[1]));
                case "stop" -> stop();
                default -> print("[console] unknown line: " + line);
            }
        } catch (RuntimeException e) {
            print("[console] error: " + e);
        }
        flushParticles();
    }

    private static String rest(String text, int skip) {
        String rest = text.stripLeading();
        for (int i = 0; i < skip; i++) {
            int space = rest.indexOf(' ');
            rest = space < 0 ? "" : rest.substring(space + 1).stripLeading();
        }
        return rest;
    }

    private StandinPlayer player(String name) {
        StandinPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private Location location(String[] words, int from) {
        return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
                Double.parseDouble(words[from + 2]));
    }

    private Block block(String[] words, int from) {
        return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]),
                Integer.parseInt(words[from + 2]));
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase());
    }

    private void dispatch(CommandSender sender, String text, boolean complete) {
        String[] words = text.split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (complete) {
            print("[" + sender.getName() + "] tab: " + String.join(", ", command.tabComplete(sender, words[0], args)));
        } else {
            command.execute(sender, words[0], Arrays.stream(args).filter(arg -> !arg.isEmpty()).toArray(String[]::new));
        }
    }

    private void click(StandinPlayer player, int slot, String[] options) {
        Inventory menu = player.getOpenInventory();
        if (menu == null) {
            throw new IllegalStateException(player.getName() + " has no menu open");
        }
        Inventory clicked = menu;
        ClickType click = ClickType.LEFT;
        for (String option : options) {
            switch (option) {
                case "top" -> clicked = menu;
                case "bottom" -> clicked = player.getInventory();
                default -> click = ClickType.valueOf(option.toUpperCase());
            }
        }
        if (slot < 0 || slot >= clicked.getSize()) {
            throw new IllegalArgumentException("no slot " + slot);
        }
        // Nothing is done with the outcome: no item moves whether or not a handler cancels, where
        // Paper carries out an uncancelled click.
        pluginManager.callEvent(new InventoryClickEvent(player, menu, clicked, slot, click));
    }

    private void printMenu(StandinPlayer player) {
        StandinInventory menu = player.getOpenInventory();
        if (menu == null) {
            print("[" + player.getName() + "] inv: no menu open");
            return;
        }
        print("[" + player.getName() + "] inv: " + plain(menu.getTitle()));
        for (int slot = 0; slot < menu.getSize(); slot++) {
            ItemStack item = menu.getItem(slot);
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                StringBuilder line = new StringBuilder("[" + player.getName() + "]   " + slot + " " + item.getType()
                        + " " + plain(meta.displayName()));
                if (meta.lore() != null) {
                    meta.lore().forEach(lore -> line.append(" | ").append(plain(lore)));
                }
                print(line.toString());
            }
        }
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            scheduler.tick();
            flushParticles();
        }
    }

    private void flushParticles() {
        players.values().forEach(StandinPlayer::flushParticles);
    }

    public StandinWorld getWorld() {
        return world;
    }

    public synchronized List<String> getOutput() {
        return new ArrayList<>(output);
    }

    @Override
    public String getName() {
        return "Paper";
    }

    @Override
    public String getVersion() {
        return "standin (MC: 1.21.1)";
    }

    @Override
    public boolean getOnlineMode() {
        // Always false, which fits the name-based UUIDs StandinPlayer makes; Paper reads
        // online-mode from server.properties.
        return false;
    }

    @Override
    public Collection<StandinPlayer> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public StandinScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandinPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is accepted, where Paper throws unless the size is a multiple of 9 from 9 to
        // 54.
        return new StandinInventory(owner, size, title);
    }
}
