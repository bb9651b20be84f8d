// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.goal.GoalSelector (host not served): priorities, flags, start/tick/stop as vanilla.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    /** A goal with its priority and running state. */
    public static class WrappedGoal {
        private final Goal goal;
        private final int priority;
        private boolean running;
        WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
        public Goal getGoal() { return goal; }
        public int getPriority() { return priority; }
        public boolean isRunning() { return running; }
        boolean canBeReplacedBy(WrappedGoal other) { return goal.isInterruptable() && other.priority < priority; }
        void start() { if (!running) { running = true; goal.start(); } }
        void stop() { if (running) { running = false; goal.stop(); } }
    }

    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }
    public void addGoal(int priority, Goal goal) { m_25352_(priority, goal); }

    public void removeGoal(Goal goal) {
        for (WrappedGoal w : new ArrayList<>(availableGoals)) if (w.goal == goal) { w.stop(); availableGoals.remove(w); }
        lockedFlags.values().removeIf(w -> w.goal == goal);
    }

    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }
    public void disableControlFlag(Goal.Flag flag) { disabledFlags.add(flag); }
    public void enableControlFlag(Goal.Flag flag) { disabledFlags.remove(flag); }

    /** Stops goals that can't go on, starts usable ones whose flags are free or held by lower-priority goals, ticks the running ones. */
    public void tick() {
        // Walks a snapshot, so a goal that adds or removes goals mid-tick does not throw
        // ConcurrentModificationException as vanilla's walk of the live set would.
        List<WrappedGoal> goals = new ArrayList<>(availableGoals);
        for (WrappedGoal w : goals) {
            if (w.running && (anyFlag(w, disabledFlags) || !w.goal.canContinueToUse())) w.stop();
        }
        lockedFlags.values().removeIf(w -> !w.running);
        for (WrappedGoal w : goals) {
            if (w.running || anyFlag(w, disabledFlags) || !availableGoals.contains(w)) continue;
            boolean free = true;
            for (Goal.Flag f : w.goal.getFlags()) {
                WrappedGoal holder = lockedFlags.get(f);
                if (holder != null && !holder.canBeReplacedBy(w)) { free = false; break; }
            }
            if (!free || !w.goal.canUse()) continue;
            for (Goal.Flag f : w.goal.getFlags()) {
                WrappedGoal holder = lockedFlags.get(f);
                if (holder != null) holder.stop();
                lockedFlags.put(f, w);
            }
            w.start();
        }
        for (WrappedGoal w : goals) if (w.running) w.goal.tick();
    }

    private static boolean anyFlag(WrappedGoal w, EnumSet<Goal.Flag> flags) {
        for (Goal.Flag f : w.goal.getFlags()) if (flags.contains(f)) return true;
        return false;
    }
}
