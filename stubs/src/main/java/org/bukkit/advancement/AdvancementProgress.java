package org.bukkit.advancement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API's advancement progress of one player. Holding every criterion of an
 * advancement prints the toast a client would show.
 */
public class AdvancementProgress {

    private final Player player;
    private final Advancement advancement;
    private final Set<String> awarded = new LinkedHashSet<>();

    public AdvancementProgress(Player player, Advancement advancement) {
        this.player = player;
        this.advancement = advancement;
    }

    public boolean awardCriteria(String criteria) {
        if (!advancement.getCriteria().contains(criteria) || !awarded.add(criteria)) return false;
        // Completing the advancement here only prints a line, while a real server also gives the
        // advancement's rewards.
        if (awarded.size() == advancement.getCriteria().size())
            Server.print("[" + player.getName() + "] advancement \"" + advancement.getTitle() + "\": " + advancement.getDescription());
        return true;
    }

    public boolean revokeCriteria(String criteria) {
        return awarded.remove(criteria);
    }

    public Collection<String> getRemainingCriteria() {
        Collection<String> remaining = new ArrayList<>(advancement.getCriteria());
        remaining.removeAll(awarded);
        return remaining;
    }

    public Collection<String> getAwardedCriteria() {
        return new ArrayList<>(awarded);
    }
}
