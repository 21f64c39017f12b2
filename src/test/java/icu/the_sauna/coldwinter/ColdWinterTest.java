/*
 * Drives the ColdWinter plug-in through the stub server and judges it by three things: captured
 * standard output, the text of the config file and the count of loaded chunks. Each test starts
 * with a config that holds only sleepMillis: 1, and with a fresh server of three nine-chunk worlds
 * where the plug-in is already enabled.
 */
package icu.the_sauna.coldwinter;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class ColdWinterTest
{
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private JavaPlugin plugin;
	private File config;

	@Before
	public void start() throws Exception
	{
		System.setProperty("bstats.relocatecheck", "false");
		// The file is written before loading, so the plug-in finds an existing file and keeps its
		// keys.
		config = new File(plugins.newFolder("ColdWinter"), "config.yml");
		Files.writeString(config.toPath(), "sleepMillis: 1\n");
		// Output is captured before the server starts, since messages and world saves print to
		// System.out.
		System.setOut(new PrintStream(out, true));
		server = new Server();
		plugin = server.load(getClass().getClassLoader(), plugins.getRoot());
	}

	private String run(boolean op, String line)
	{
		out.reset();
		server.dispatch(new CommandSender(op), line);
		return out.toString();
	}

	// Runs the task once, then counts the loaded chunks.
	private int cycle()
	{
		int loaded = 0;
		for (int i = 0; i < 20; i++)
			server.getScheduler().tick();
		for (World world : Bukkit.getWorlds())
			loaded += world.getLoadedChunks().length;
		return loaded;
	}

	@Test
	public void enableKeepsKeysAddsDefaultsAndFreezesAnEmptyServer() throws Exception
	{
		assertEquals("sleepMillis: 1\nenabled: true\nunloadChunks: true\n", Files.readString(config.toPath()));
		assertTrue(new File(plugins.getRoot(), "bStats/config.yml").exists());
		// No player is online, so all 27 chunks are unloaded.
		assertEquals(0, cycle());
	}

	@Test
	public void worldsAreSavedOnceWhenTheLastPlayerQuits()
	{
		cycle();
		server.join();
		// The first cycle emptied every world. Join then adds nine chunks to the first world, and
		// with a player online none of them are unloaded.
		assertEquals(9, cycle());
		server.quit();
		cycle();
		cycle();
		// Output is never reset in this test, so four pieces mean three "Saved world" lines in
		// all, one for each of the three worlds' worth of saves.
		assertEquals(4, out.toString().split("Saved world").length);
	}

	@Test
	public void toggleIsSavedAndStopsFreezing() throws Exception
	{
		assertEquals("[ColdWinter] has been disabled\n", run(true, "coldwinter"));
		assertEquals("sleepMillis: 1\nenabled: false\nunloadChunks: true\n", Files.readString(config.toPath()));
		// While disabled, nothing is unloaded, so the count stays at 3 worlds × 9 chunks.
		assertEquals(27, cycle());
	}

	@Test
	public void reloadAppliesTheEditedFile() throws Exception
	{
		Files.writeString(config.toPath(), "unloadChunks: false\nsleepMillis: 300\n");
		run(true, "coldwinter reload");
		long began = System.currentTimeMillis();
		assertEquals(27, cycle());
		// The cycle takes at least the 300 ms sleep set in the edited file.
		assertTrue(System.currentTimeMillis() - began >= 300);
		run(true, "coldwinter");
		// The edited keys keep their order, and the toggle appends enabled after them.
		assertEquals("unloadChunks: false\nsleepMillis: 300\nenabled: false\n", Files.readString(config.toPath()));
	}

	@Test
	public void statusAnswersOpsAndOthersGetTheUsage()
	{
		assertEquals("[ColdWinter] Freezing currently enabled\n[ColdWinter] 27 chunks are currently loaded.\n", run(true, "coldwinter status"));
		// In the stub a non-op holds no permission, so it gets the usage line.
		assertEquals("/coldwinter [reload|status]\n", run(false, "coldwinter"));
		assertEquals("/coldwinter [reload|status]\n", run(true, "coldwinter foo"));
	}

	@Test
	public void disableCancelsTheTask()
	{
		plugin.setEnabled(false);
		assertEquals(27, cycle());
	}
}
