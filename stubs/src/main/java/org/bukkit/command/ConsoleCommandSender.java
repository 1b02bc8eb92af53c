package org.bukkit.command;

import org.bukkit.Server;

/**
 * Stand-in for the Bukkit API's console sender: it holds every permission and prints what it is sent.
 */
public class ConsoleCommandSender implements CommandSender {

    @Override
    public void sendMessage(String message) {
        Server.print(message);
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
