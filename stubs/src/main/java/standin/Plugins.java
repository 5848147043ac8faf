// Stand-in server for TrashChest (see the README): loads plug-ins with their plugin.yml, enables
// and disables them, keeps their commands and permission defaults, and runs the event bus
// (handlers by priority, ignoreCancelled honoured).
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugins implements PluginManager {
    private record Handler(Plugin owner, Object listener, Method method, EventHandler info) {
    }

    private final StandInServer server;
    private final Map<String, JavaPlugin> plugins = new ConcurrentHashMap<>();
    private final List<JavaPlugin> order = new CopyOnWriteArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
    private final Map<String, String> permissionDefaults = new ConcurrentHashMap<>();

    public Plugins(StandInServer server) {
        this.server = server;
    }

    /** Loads a plug-in jar in its own class loader and calls onLoad. */
    public JavaPlugin loadJar(File jar) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
            return load(loader, new PluginDescriptionFile(yml));
        }
    }

    /** Loads the plug-in whose plugin.yml and classes the class loader has, and calls onLoad. */
    public JavaPlugin load(ClassLoader loader, PluginDescriptionFile description) throws ReflectiveOperationException {
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File("plugins", description.getName()));
        plugins.put(description.getName(), plugin);
        order.add(plugin);
        description.getCommands().forEach((name, settings) -> {
            PluginCommand command = new PluginCommand(name);
            commands.put(name.toLowerCase(), command);
            Object aliases = settings == null ? null : settings.get("aliases");
            if (aliases instanceof List<?> list) {
                list.forEach(alias -> commands.put(String.valueOf(alias).toLowerCase(), command));
            }
        });
        description.getPermissions().forEach((node, settings) ->
                permissionDefaults.put(node, String.valueOf(settings == null ? "op" : settings.getOrDefault("default", "op"))));
        plugin.onLoad();
        return plugin;
    }

    /** Enables a loaded plug-in; an exception in onEnable disables it again, as a server does. */
    public void enable(JavaPlugin plugin) {
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
            disable(plugin);
            return;
        }
        callEvent(new PluginEnableEvent(plugin));
    }

    public void disable(JavaPlugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        plugin.setEnabled(false);
        try {
            plugin.onDisable();
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
        }
        server.getScheduler().cancelTasks(plugin);
        unregisterAll(plugin);
    }

    /** Disables every plug-in, the last loaded first. */
    public void disableAll() {
        List<JavaPlugin> reversed = new ArrayList<>(order);
        java.util.Collections.reverse(reversed);
        reversed.forEach(this::disable);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public PluginCommand getCommand(String label) {
        return commands.get(label.toLowerCase());
    }

    /** Ops hold every node but those defaulting to false; others hold those defaulting to true. */
    public boolean hasPermission(String node, boolean op) {
        String def = permissionDefaults.getOrDefault(node, "op").toLowerCase();
        return switch (def) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        }
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method, info));
            }
        }
    }

    public void unregisterAll(Plugin plugin) {
        handlers.removeIf(handler -> handler.owner() == plugin);
    }

    public void unregisterAll(Listener listener) {
        handlers.removeIf(handler -> handler.listener() == listener);
    }

    @Override
    public void callEvent(Event event) {
        List<Handler> sorted = new ArrayList<>(handlers);
        sorted.sort(Comparator.comparing(handler -> handler.info().priority()));
        for (Handler handler : sorted) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)
                    || handler.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + handler.owner().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
