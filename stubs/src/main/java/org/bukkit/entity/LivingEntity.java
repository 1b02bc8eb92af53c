package org.bukkit.entity;

/**
 * Stand-in for the Bukkit API's living entity; players are the only ones the stand-in server has.
 */
public interface LivingEntity {
}
