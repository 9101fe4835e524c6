/*
 * Drives the plugin through the stub server, checking what it writes to config.yml and prints.
 * Before each test, setUp captures standard output, starts a server in a new temp folder and, as
 * the player at 0 64 0, sets the warp /spawn, which is stored closed. Tests then type commands,
 * advance ticks and inspect the file or the captured output.
 */
package main;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Bukkit;
import org.junit.*;

public class TimedWarpsTest{

	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Bukkit server;
	private Path file;

	@Before
	public void setUp() throws Exception{
		System.setOut(new PrintStream(out));
		server = new Bukkit(Files.createTempDirectory(null).toFile());
		file = server.dataFolder.toPath().resolve("config.yml");
		server.type("/cw set /spawn 0 0");
	}

	private String config() throws IOException{
		return new String(Files.readAllBytes(file));
	}

	@Test
	public void setStoresClosedWarp() throws Exception{
		assertTrue(config().matches("(?s).*location: 0:64:0:world.*isOpen: false.*"));
		server.type("/spawn");
		assertTrue(out.toString().contains("That warp is closed!"));
	}

	@Test
	public void timerOpensAndClosesWarp() throws Exception{
		// Moves the stored warp on disk from 0:64:0 to 5:70:0, so the teleport checked below
		// proves that the reload read the file.
		Files.write(file, config().replace("0:64", "5:70").getBytes());
		server.type("cw reload");
		server.tick(100);
		server.type("/spawn");
		assertEquals("5 70 0 world", server.player.getLocation().toString());
		server.tick(100);
		assertTrue(config().contains("isOpen: false"));
	}

	@Test
	public void removeDropsWarp() throws Exception{
		server.type("/cw remove /spawn");
		assertFalse(config().contains("/spawn"));
	}

	@Test
	public void refusesBadCommands() throws Exception{
		// Without a leading slash the stub sends this line from the console, not the player.
		server.type("cw set /x 1 1");
		server.type("/cw set /x a 1");
		assertTrue(out.toString().matches("(?s).*only be run by a player.*Wrong command!.*"));
	}
}
