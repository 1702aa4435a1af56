// Stand-in for Minecraft's TickTask: work the server runs once its tick counter reaches the given tick.
package net.minecraft.server;

public class TickTask implements Runnable {
    private final int tick;
    private final Runnable work;

    public TickTask(int tick, Runnable work) {
        this.tick = tick;
        this.work = work;
    }

    public int tick() { return tick; }

    @Override public void run() { work.run(); }
}
