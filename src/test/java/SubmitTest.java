import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The window submits to the stand-in server of stubs/, started here on port 12000. */
public class SubmitTest {
	static Process server;
	static File folder;
	/**
	 * The start of every stored submission that keeps its header, built from the values Gui.window
	 * types in; the date and time that follow vary, so only this prefix is compared.
	 */
	static final String HEADER = "Name: student\nClass: CSC112   Assignment: 4.1\nDate and time: ";

	@BeforeClass
	public static void startServer() throws Exception {
		folder = Files.createTempDirectory("submissions").toFile();
		// Launching the server's source file with the running JVM's own java binary needs no build
		// step, and inheritIO lets the server's printed lines show in the test output.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/SubmissionServer.java", folder.getPath()).inheritIO().start();
		// Polls the port up to 200 times, 100 ms apart, so the tests wait at most about 20 seconds
		// for the server to accept connections.
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("localhost", 12000).close();
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		fail("the stand-in server did not start");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.destroy();
		// Waiting for the process to exit means port 12000 is free once the class finishes.
		server.waitFor();
	}

	@After
	public void close() {
		Gui.closeAll();
	}

	/** Clicks Submit; gives the submission stored under the ticket that the popup shows. */
	static String submit(RemoteSubmitterWindow w) throws Exception {
		String shown = Gui.shown(w.submitB::doClick);
		// The pattern allows one or more spaces before the number; when no ticket appears the
		// assertion fails with the full dialog text as its message.
		Matcher m = Pattern.compile("The return ticket was +(\\d+)").matcher(shown);
		assertTrue(shown, m.find());
		try (Stream<Path> s = Files.walk(folder.toPath())) {
			// The server stores each submission as <user>-<ticket>.txt under class and assignment
			// folders, so walking the whole folder finds it whatever the class; get throws if no
			// file matches.
			return Files.readString(s.filter(p -> p.toString().endsWith("-" + m.group(1) + ".txt")).findFirst().get());
		}
	}

	static void assertHeaderThen(String stored, String ending) {
		// Both checks go in one assertion, which prints the whole stored text when either fails.
		assertTrue(stored, stored.startsWith(HEADER) && stored.endsWith(ending));
	}

	static Path write(Path dir, String name, String text) throws IOException {
		Files.createDirectories(dir);
		return Files.writeString(dir.resolve(name), text);
	}

	@Test
	public void typedTextGoesBehindTheHeader() throws Exception {
		RemoteSubmitterWindow w = Gui.window();
		w.notesTF.setText("first try");
		w.mainTA.setText("my answer");
		String stored = submit(w);
		// With the header included, the notes line and a dashed row separate the header from the
		// typed text, which ends the file unchanged.
		assertHeaderThen(stored, "\nNotes: first try\n"
				+ "------------------------------------------------------\nmy answer");
	}

	@Test
	public void aFile() throws Exception {
		RemoteSubmitterWindow w = Gui.window();
		w.whereGetCH.setSelectedItem("A file");
		w.filenameTF.setText(folder + "/in/missing.txt");
		String shown = Gui.shown(w.submitB::doClick);
		// A missing file is reported and nothing is uploaded; the same window is then reused for a
		// readable file.
		assertTrue(shown, shown.contains("Could not read the file"));
		assertFalse(shown, shown.contains("uploaded okay"));
		w.filenameTF.setText(write(folder.toPath().resolve("in"), "prog.txt", "print 1\n").toString());
		String stored = submit(w);
		// The stored text ends with the dashed row's last dash, a newline and the file's content.
		assertHeaderThen(stored, "-\nprint 1\n");
	}

	@Test
	public void aDirectoryGivesItsTxtFilesOnly() throws Exception {
		Path dir = Files.createTempDirectory("work");
		write(dir, "a.txt", "alpha");
		write(dir, "b.lis.txt", "listing");
		write(dir, "c.java", "class C {}");
		RemoteSubmitterWindow w = Gui.window();
		w.whereGetCH.setSelectedItem("A whole directory");
		w.filenameTF.setText(dir.resolve("a.txt").toString());
		String shown = Gui.shown(w.submitB::doClick);
		// A file name where a directory is expected is refused before any sending starts, as the
		// message area shows.
		assertTrue(shown, shown.contains("You must enter a directory name here"));
		assertFalse(shown, shown.contains("uploaded okay"));
		assertFalse(w.msgTA.getText().contains("Initiated sending"));
		w.filenameTF.setText(dir.toString());
		String stored = submit(w);
		// The stored text ends with a.txt's block right after the header's dashed row: a
		// $$$$FILENAME line, its own dashed row, a blank line, the content and two newlines, with
		// nothing from b.lis.txt or c.java after it.
		assertHeaderThen(stored, "-\n$$$$FILENAME: a.txt\n"
				+ "-------------------------------------------------------\n\nalpha\n\n");
	}

	@Test
	public void headerLeftOut() throws Exception {
		RemoteSubmitterWindow w = Gui.window();
		// Checks that the checkbox lies within the content pane's area, so a user can see it,
		// before unticking it.
		assertTrue(new Rectangle(w.getContentPane().getSize()).contains(w.includeCB.getBounds()));
		w.includeCB.setSelected(false);
		w.mainTA.setText("just this");
		// Without the header the stored file is exactly the typed text.
		assertEquals("just this", submit(w));
	}

	@Test
	public void aLongTextGoesInParts() throws Exception {
		String text = "";
		// 1500 lines of about 55 characters make over 80,000 characters, more than the 65,535
		// bytes one writeUTF message can carry, so the text has to go in parts.
		for (int i = 0; i < 1500; i++) {
			text += "line " + i + " of a long text that needs more than one part\n";
		}
		RemoteSubmitterWindow w = Gui.window();
		w.mainTA.setText(text + "end");
		String stored = submit(w);
		assertHeaderThen(stored, "-\n" + text + "end");
		// UPLOAD DONE is the server's reply to the end of a parted upload, so its presence in the
		// message area shows the parts path was taken.
		assertTrue(w.msgTA.getText(), w.msgTA.getText().contains("UPLOAD DONE"));
	}

	@Test
	public void serverCommands() throws Exception {
		// x.txt is the only file in Assignments, so the server's random pick from that folder
		// always returns it.
		write(folder.toPath().resolve("Assignments"), "x.txt", "a random file");
		Files.createDirectories(folder.toPath().resolve("Empty"));
		RemoteSubmitterWindow w = Gui.window();
		w.notesTF.setText("%login");
		Gui.shown(w.submitB::doClick);
		// Notes starting with % are sent as commands, and the server's reply replaces the text
		// area.
		assertEquals("LOGIN GOOD for student", w.mainTA.getText());
		w.notesTF.setText("%dir");
		Gui.shown(w.submitB::doClick);
		assertTrue(w.mainTA.getText(), w.mainTA.getText().contains("Assignments/x.txt"));
		w.notesTF.setText("%get CASS* Assignments");
		Gui.shown(w.submitB::doClick);
		assertEquals("a random file", w.mainTA.getText());
		w.notesTF.setText("%get CASS* Empty");
		Gui.shown(w.submitB::doClick);
		// An empty folder gets a reply with no file text, which the window shows as this
		// placeholder.
		assertEquals("(The message was empty!)", w.mainTA.getText());
		w.notesTF.setText("%what");
		String shown = Gui.shown(w.submitB::doClick);
		assertTrue(shown, shown.contains("Unrecognized command: %what"));
		// An unknown command is reported as unrecognized rather than as a FAILED reply.
		assertFalse(shown, shown.contains("FAILED"));
	}

	@Test
	public void refusals() throws Exception {
		RemoteSubmitterWindow w = Gui.window();
		// A password of only a space counts as missing, and the username field is the one turned
		// red.
		w.passwordTF.setText(" ");
		assertTrue(Gui.shown(w.submitB::doClick).contains("You must type in a username and password!"));
		assertEquals(Color.red, w.usernameTF.getBackground());
		w.passwordTF.setText("wrong");
		// The password is set to a wrong one now so that, once the other fields are fixed, the
		// last click reaches the server.
		w.assignmentTF.setText("");
		assertTrue(Gui.shown(w.submitB::doClick).contains("You must enter both a class and an assignment."));
		assertEquals(Color.red, w.assignmentTF.getBackground());
		w.assignmentTF.setText("4.1");
		w.whereGetCH.setSelectedItem("A file");
		assertTrue(Gui.shown(w.submitB::doClick).contains("You must type in a file name here!"));
		assertEquals(Color.red, w.filenameTF.getBackground());
		w.whereGetCH.setSelectedItem("The contents below");
		// With every field filled, the click gets through to the server, whose refusal shows in a
		// dialog, and nothing is uploaded.
		assertTrue(Gui.shown(w.submitB::doClick).contains("FAILED: wrong password for student"));
		assertFalse(w.msgTA.getText().contains("UPLOADED"));
	}
}
