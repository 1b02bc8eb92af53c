package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API's plugin manager: event handlers in the order they were registered,
 * and disabling a plugin.
 */
public class PluginManager {

    private final List<Object[]> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
                handlers.add(new Object[]{listener, method, plugin});
    }

    /**
     * Calls each handler whose parameter type the event is.
     */
    public void callEvent(Object event) {
        for (Object[] handler : new ArrayList<>(handlers)) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(handler[0], event);
            } catch (InvocationTargetException e) {
                // A handler's exception ends the dispatch and reaches the caller here, while a
                // real server logs it and goes on with the remaining handlers.
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (!plugin.isEnabled()) return;
        plugin.getLogger().info("Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        plugin.setEnabled(false);
        handlers.removeIf(handler -> handler[2] == plugin);
    }
}
