package us.bridelor.securetrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.junit.Test;

public class SecureTradeTest {
	/**
	 * The leading space lets ALL be appended to a join line; Server.run takes every word after the
	 * name as a permission.
	 */
	static final String ALL = " securetrade.overairrequest securetrade.allowtrade securetrade.denytrade securetrade.handtrade";
	static final String ALICE = "join Alice" + ALL, BOB = "join Bob" + ALL, CAROL = "join Carol" + ALL;
	static final String SENT = lines("[Alice] §aTrading request sent to: Bob", "[Bob] §aYou have been requested to trade by: Alice",
			"[Bob] §aType /st allow to begin trading, type /st deny to deny the request");
	/**
	 * Both players see inventory #1, so one inventory is shared; each run's server counts
	 * inventories from zero.
	 */
	static final String OPENED = lines("[Bob] opens inventory \"Trade\" (54 slots) #1", "[Alice] opens inventory \"Trade\" (54 slots) #1");
	static final String NONE = lines("[Bob] §cNo request(s) pending");
	static final String WRONG = lines("[Alice] §cIncorrect Usage.", "[Alice] §c - /st ? for help");
	Server server;

	static String lines(String... lines) {
		return String.join("\n", lines) + "\n";
	}

	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush and UTF-8 matter because the § colour codes must survive the decode in the
		// return line below.
		server = new Server(new PrintStream(out, true, "UTF-8"));
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString("UTF-8");
	}

	@Test
	public void enableRegistersTheListenerAndDisableClearsRequests() throws Exception {
		assertEquals(SENT, run(ALICE, BOB, "Alice click Bob", "stop"));
		// Alice's request to Bob was still pending at stop, yet after onDisable the plugin's
		// traders must be empty.
		assertTrue(((SecureTrade) server.plugin).traders.isEmpty());
	}

	@Test
	public void request() throws Exception {
		// Carol's request to Bob is accepted despite Alice's, Dave never joined, and Bob's allow
		// opens the trade with Carol, the latest requester, not Alice.
		assertEquals(SENT + lines("[Alice] §cYou already sent that person a request!", "[Carol] §aTrading request sent to: Bob",
				"[Bob] §aYou have been requested to trade by: Carol", "[Bob] §aType /st allow to begin trading, type /st deny to deny the request",
				"[Alice] §cDave is not online!", "[Bob] opens inventory \"Trade\" (54 slots) #1", "[Carol] opens inventory \"Trade\" (54 slots) #1"),
				run(ALICE, BOB, CAROL, "Alice /st request Bob", "Alice /st request Bob", "Carol /st request Bob", "Alice /st request Dave", "Bob /st allow"));
		// Alice joined without permissions, so her request prints nothing at all and Bob has
		// nothing pending.
		assertEquals(NONE, run("join Alice", BOB, "Alice /st request Bob", "Bob /st allow"));
	}

	@Test
	public void rightClick() throws Exception {
		// A right-click on Bob sends the same messages as /st request Bob, including the repeat
		// error.
		assertEquals(SENT + lines("[Alice] §cYou already sent that person a request!") + OPENED,
				run(ALICE, BOB, "Alice click Bob", "Alice click Bob", "Bob /st allow"));
		assertEquals(NONE, run("join Alice", BOB, "Alice click Bob", "Bob /st allow"));
	}

	@Test
	public void allow() throws Exception {
		assertEquals(SENT + OPENED + NONE, run(ALICE, BOB, "Alice /st request Bob", "Bob /st allow", "Bob /st allow"));
		// An allow while Alice is offline reports it but keeps the request, so after she rejoins
		// the second allow opens the trade.
		assertEquals(SENT + lines("[Bob] §cThe player that requested to trade is offline!") + OPENED,
				run(ALICE, BOB, "Alice /st request Bob", "quit Alice", "Bob /st allow", ALICE, "Bob /st allow"));
	}

	@Test
	public void deny() throws Exception {
		assertEquals(SENT + lines("[Alice] §cRequest to trade is denied", "[Bob] §cRequest denied") + NONE,
				run(ALICE, BOB, "Alice /st request Bob", "Bob /st deny", "Bob /st deny"));
		// A deny while Alice is offline messages only Bob and removes the request, so the later
		// allow finds none.
		assertEquals(SENT + lines("[Bob] §cRequest denied") + NONE,
				run(ALICE, BOB, "Alice /st request Bob", "quit Alice", "Bob /st deny", ALICE, "Bob /st allow"));
	}

	@Test
	public void help() throws Exception {
		String help = lines("[Alice] §a ----- SecureTrade -----", "[Alice] §a /st request <name> §f- Request a trade with another player",
				"[Alice] §a /st allow §f- Allows and opens up the trading inventory", "[Alice] §a /st deny §f- Denies the trade request");
		assertEquals(help + help, run(ALICE, "Alice /st ?", "Alice /st help"));
	}

	@Test
	public void wrongUse() throws Exception {
		// Bare /st, an unknown subcommand, request with no name and request with an extra word
		// each give the two-line usage error; a line starting with / is sent as the console and
		// refused.
		assertEquals(WRONG + WRONG + WRONG + WRONG + lines("[CONSOLE] All SecureTrade commands are only allowed to players"),
				run(ALICE, "Alice /st", "Alice /st trade", "Alice /st trade Bob", "Alice /st request Bob now", "/st help"));
	}
}
