// Stand-in for Minecraft's GoalSelector: keeps a mob's goals with their priorities.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalSelector {
    private final List<Goal> goals = new ArrayList<>();
    private final List<Integer> priorities = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(goal);
        priorities.add(priority);
    }

    // Host: the goals in the order they were added.
    public List<Goal> goals() { return Collections.unmodifiableList(goals); }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < goals.size(); i++) out.append(i > 0 ? ", " : "").append(priorities.get(i)).append(' ').append(goals.get(i));
        return out.toString();
    }
}
