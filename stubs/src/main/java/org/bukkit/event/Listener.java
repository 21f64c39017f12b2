// Stand-in for Bukkit's marker for event listeners.
package org.bukkit.event;

public interface Listener
{
}
