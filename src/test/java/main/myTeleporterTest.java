/*
 * Every test builds its own Server on a fresh temp folder, loads the plug-in, feeds it console
 * lines through type and then reads back everything the server printed from out. No ticks pass on
 * their own; only calls to the scheduler's tick move time on, so a test can pin a teleport to the
 * exact tick its delay ends. Under the bundled config the tests expect 60 ticks for home and warp
 * and 100 for spawn.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plug-in from plugin.yml on the stand-in server and types the console's lines. Each test
 * has its own players, as the commands keep their cooldowns per player name for the whole run.
 */
class myTeleporterTest {
	/**
	 * JUnit fills this with a new empty folder for each test and it serves as the plugins folder,
	 * so a config written by one test never reaches another.
	 */
	@TempDir
	Path dir;
	/**
	 * Holds all output of the test so far, and the checks search the whole text, so a line printed
	 * earlier in the test still matches.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	// Starts the server; a config other than null is written first, as the server's admin would.
	void start(String config) throws Exception {
		// Written before load because onEnable's saveDefaultConfig keeps a config.yml that already
		// exists and copies the bundled one only where none is there.
		if (config != null) {
			Files.createDirectories(dir.resolve("myTeleporter"));
			Files.writeString(dir.resolve("myTeleporter/config.yml"), config);
		}
		server = new Server(dir, new PrintStream(out, true));
		server.load();
	}

	/**
	 * Bundled config.yml text with extra appended, so a test gets the defaults plus its own spawn
	 * or warps section.
	 */
	static String defaults(String extra) throws Exception {
		return new String(myTeleporterTest.class.getResourceAsStream("/config.yml").readAllBytes()) + extra;
	}

	void type(String... lines) {
		for (String line : lines) {
			server.line(line);
		}
	}

	// Checks that nothing moved the player before the last tick of the delay, and then that they stand there.
	void assertTeleportedAfter(int ticks, String teleport) {
		// For 60 ticks, the teleport line must still be absent after 59, and the 60th tick runs
		// the task that is due at 60.
		server.getScheduler().tick(ticks - 1);
		assertFalse(out.toString().contains(teleport), out.toString());
		server.getScheduler().tick(1);
		assertTrue(out.toString().contains(teleport), out.toString());
	}

	void assertPrinted(String text) {
		assertTrue(out.toString().contains(text), out.toString());
	}

	@Test
	void singleHome() throws Exception {
		start(null);
		type("join Alex myTeleporter.singlehome", "Alex move 10 64 10", "Alex /sethome", "Alex move 0 64 0", "Alex /home");
		assertTeleportedAfter(60, "Alex teleported to world 10.0 64.0 10.0");
		assertPrinted("[Alex] Teleported to your home.");
	}

	@Test
	void multiHome() throws Exception {
		start(null);
		type("join Sam myTeleporter.multihome", "Sam move 10 64 10", "Sam /sethome base", "Sam move 0 64 0", "Sam /home base");
		assertTeleportedAfter(60, "Sam teleported to world 10.0 64.0 10.0");
		assertPrinted("[Sam] Teleported to your home base.");
	}

	@Test
	void spawn() throws Exception {
		start(defaults("spawn:\n  world: world\n  x: 100.5\n  y: 70\n  z: -20.5\n  yaw: 90\n  pitch: 0\n"));
		type("join Ann myTeleporter.spawn", "Ann /spawn");
		assertTeleportedAfter(100, "Ann teleported to world 100.5 70.0 -20.5");
	}

	@Test
	void warp() throws Exception {
		start(defaults("warps:\n  shop:\n    world: world\n    x: 5\n    y: 60\n    z: 7\n"));
		type("join Wes myTeleporter.warp", "Wes /warp shop");
		assertTeleportedAfter(60, "Wes teleported to world 5.0 60.0 7.0");
		assertPrinted("[Wes] Warped to shop.");
	}

	@Test
	void cooldownRefusesSecondUse() throws Exception {
		start(null);
		type("join Cole myTeleporter.singlehome", "Cole /sethome", "Cole /home");
		// The first teleport has run by now, yet a second /home still falls inside the cooldown.
		server.getScheduler().tick(60);
		type("Cole /home");
		assertPrinted("[Cole] Please wait another ");
	}

	@Test
	void starPermissionTeleportsAtOnce() throws Exception {
		start(null);
		type("join Stella myTeleporter.multihome myTeleporter.*", "Stella move 3 64 3", "Stella /sethome a", "Stella move 0 64 0", "Stella /home a");
		// No tick is run here, so the teleport happened at once, without the delay.
		assertPrinted("Stella teleported to world 3.0 64.0 3.0");
	}

	@Test
	void homeLimitRefusesNewNameButTakesOverwrite() throws Exception {
		start(null);
		// Under the bundled config a fourth new name is refused after three homes, while setting b
		// again replaces an existing home and so is accepted.
		type("join Lim myTeleporter.multihome", "Lim /sethome a", "Lim /sethome b", "Lim /sethome c", "Lim /sethome d");
		assertPrinted("[Lim] Too many homes!");
		assertPrinted("[Lim] Your homes: a, b, c.");
		type("Lim /sethome b");
		assertPrinted("[Lim] Home b successfully created.");
	}

	@Test
	void missingHomeSpawnAndWarp() throws Exception {
		start(null);
		type("join Mia myTeleporter.multihome myTeleporter.spawn myTeleporter.warp", "Mia /home nowhere", "Mia /spawn", "Mia /warp nowhere",
				"join Max myTeleporter.singlehome", "Max /home");
		assertPrinted("[Mia] Home nowhere don't exists.");
		assertPrinted("[Mia] There is no spawn-point set.");
		assertPrinted("[Mia] Warp nowhere don't exists.\n[Mia] /warp <warpname>");
		assertPrinted("[Max] There is no home-point set.");
	}

	@Test
	void usageErrorsNoPermissionAndConsole() throws Exception {
		start(null);
		// /spawn now has an extra argument, /home lacks the name a multihome player needs, Nia
		// joined with no permissions, and the bare /sethome comes from the console.
		type("join Uma myTeleporter.spawn myTeleporter.multihome", "Uma /spawn now", "Uma /home", "join Nia", "Nia /home", "/sethome");
		assertPrinted("[Uma] /spawn");
		assertPrinted("[Uma] /home <homename>");
		assertPrinted("[Nia] You don't have the permission to perform this command.");
		assertPrinted("[console] This command can only be run by a player.");
	}

	@Test
	void moveCancelsPendingTeleportOnlyWhenSet() throws Exception {
		start(null);
		type("join Mo myTeleporter.multihome", "Mo /sethome base", "Mo move 10 64 10", "Mo /home base", "Mo move 10 64 10");
		// Walking to the spot where /home was typed changes no coordinate, so nothing is cancelled
		// yet.
		assertFalse(out.toString().contains("cancelled"), out.toString());
		type("Mo move 12 64 10");
		server.getScheduler().tick(60);
		assertPrinted("[Mo] Teleportation cancelled, because you moved.");
		assertFalse(out.toString().contains("Mo teleported"), out.toString());

		out.reset();
		// Same flow with the config's move check set to false: Ned's home is the join point 0 64
		// 0, and the walk to x 12 no longer stops the teleport.
		start(defaults("").replace("Move: true", "Move: false"));
		type("join Ned myTeleporter.multihome", "Ned /sethome base", "Ned move 10 64 10", "Ned /home base", "Ned move 12 64 10");
		assertTeleportedAfter(60, "Ned teleported to world 0.0 64.0 0.0");
	}
}
