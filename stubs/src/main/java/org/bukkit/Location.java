package org.bukkit;

/**
 * Stand-in for the Bukkit API's location; the stand-in server has no world to place it in.
 */
public class Location {
}
