package us.bridelor.securetrade;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.Test;

public class SecureTradeTest {
	static final String ALL = " securetrade.overairrequest securetrade.allowtrade securetrade.denytrade securetrade.handtrade";
	/**
	 * Appending ALL to a join grants every securetrade permission; Server.run reads the words
	 * after the name as permissions.
	 */
	static final String ALICE = "join Alice" + ALL, BOB = "join Bob" + ALL;
	static final String SENT = lines("[Alice] §aTrading request sent to: Bob", "[Bob] §aYou have been requested to trade by: Alice",
			"[Bob] §aType /st allow to begin trading, type /st deny to deny the request");
	static final String REPEAT = lines("[Alice] §cYou already sent that person a request!");
	static final String OPENED = lines("[Bob] opens inventory \"Trade\" (54 slots) #1", "[Alice] opens inventory \"Trade\" (54 slots) #1");
	static final String NONE = lines("[Bob] §cNo request(s) pending");

	static String lines(String... lines) {
		return String.join("\n", lines) + "\n";
	}

	/**
	 * A UTF-8 autoflush stream is decoded as UTF-8 so the § colour codes come back unchanged.
	 */
	static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Server(new PrintStream(out, true, "UTF-8")).run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString("UTF-8");
	}

	@Test
	public void enableRegistersTheListenerAndDisableLogs() throws Exception {
		List<String> log = new ArrayList<String>();
		// This handler on the shared "Minecraft" logger records every message in order; it stays
		// attached after this test.
		Logger.getLogger("Minecraft").addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		assertEquals(SENT, run(ALICE, BOB, "Alice click Bob", "stop"));
		// List.toString joins the captured messages with ", " inside brackets, so enable logged
		// two messages and disable one.
		assertEquals("[SecureTrade v1.0 is now enabled! Version 1.0 Coded and owned by sampleauthor, SecureTrade v1.0 is now disabled!]",
				log.toString());
	}

	@Test
	public void request() throws Exception {
		// /securetrade reaches the same command as /st and gives the repeat error; a second name
		// after request gives Too many arguments.
		assertEquals(SENT + REPEAT + lines("[Alice] §cDave is not online!", "[Alice] §cToo many arguments!"),
				run(ALICE, BOB, "Alice /st request Bob", "Alice /securetrade request Bob", "Alice /st request Dave", "Alice /st request Bob Dave"));
		// Alice joined without permissions, so her request prints nothing and Bob has nothing
		// pending.
		assertEquals(NONE, run("join Alice", BOB, "Alice /st request Bob", "Bob /st allow"));
	}

	@Test
	public void rightClick() throws Exception {
		// A second click gives the repeat error and Bob's allow still opens the trade.
		assertEquals(SENT + REPEAT + OPENED, run(ALICE, BOB, "Alice click Bob", "Alice click Bob", "Bob /st allow"));
	}

	@Test
	public void allow() throws Exception {
		assertEquals(SENT + OPENED + NONE, run(ALICE, BOB, "Alice /st request Bob", "Bob /st allow", "Bob /st allow"));
	}

	@Test
	public void deny() throws Exception {
		assertEquals(SENT + lines("[Alice] §cRequest to trade is denied", "[Bob] §cRequest denied") + NONE,
				run(ALICE, BOB, "Alice /st request Bob", "Bob /st deny", "Bob /st deny"));
	}

	@Test
	public void wrongUse() throws Exception {
		// For bare /st the plugin returns false, so the server prints the plugin.yml usage with
		// <command> replaced by the typed label.
		assertEquals(lines("[Alice] /st request <name> | allow | deny", "[CONSOLE] All SecureTrade commands are only allowed to players"),
				run(ALICE, "Alice /st", "/st allow"));
	}
}
