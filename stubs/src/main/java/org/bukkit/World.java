// Stand-in for a Minecraft world: only its loaded chunks.
package org.bukkit;

import java.util.*;

public class World
{
	private final String name;
	final List<Chunk> chunks = new ArrayList<>();

	World(String name)
	{
		this.name = name;
		load(9);
	}

	void load(int count)
	{
		for (int i = 0; i < count; i++)
			chunks.add(new Chunk(this));
	}

	public Chunk[] getLoadedChunks()
	{
		return chunks.toArray(new Chunk[0]);
	}

	/**
	 * This only prints a line, whereas Bukkit's World.save writes the world to disk.
	 */
	public void save()
	{
		System.out.println("Saved world " + name);
	}
}
