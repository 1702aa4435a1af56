// Stand-in for Minecraft's DifficultyInstance: the local difficulty handed to finalizeSpawn (no content).
package net.minecraft.world;

public class DifficultyInstance {
}
