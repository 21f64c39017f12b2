// Stand-in for a Bukkit command sender, console or player; only operators hold permissions.
package org.bukkit.command;

public class CommandSender
{
	private final boolean op;

	public CommandSender(boolean op)
	{
		this.op = op;
	}

	public boolean isOp()
	{
		return op;
	}

	public boolean hasPermission(String permission)
	{
		return op;
	}

	public void sendMessage(String message)
	{
		System.out.println(message);
	}
}
