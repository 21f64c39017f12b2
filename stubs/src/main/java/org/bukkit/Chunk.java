// Stand-in for a Minecraft chunk; it holds no blocks to save.
package org.bukkit;

public class Chunk
{
	private final World world;

	Chunk(World world)
	{
		this.world = world;
	}

	public boolean unload(boolean save)
	{
		return world.chunks.remove(this);
	}
}
