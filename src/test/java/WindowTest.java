/*
 * Exercises the window's jobs that work without a server: checks on empty fields and their red
 * backgrounds, a submission kept off the event thread, the suggestion lists, viewing and saving a
 * file, the field switching of the where-to-get list, help dialogs, drops, the Edit button and the
 * output of U.main. Dialogs are answered and closed through Gui.shown, and close disposes every
 * window after each test so later frame searches find only the current test's windows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;

/** The window's jobs that need no server; nothing listens on port 12000 here. */
public class WindowTest {

	@After
	public void close() {
		Gui.closeAll();
	}

	@Test
	public void noServerListeningAfterTheFieldsTurnedRed() throws Exception {
		RemoteSubmitterWindow w = Gui.window();
		w.classNameTF.setText("");
		Gui.shown(w.submitB::doClick);
		// An empty class name turns its field red before any connection is tried.
		assertEquals(Color.red, w.classNameTF.getBackground());
		w.classNameTF.setText("CSC112");
		Gui.shown(w.submitB::doClick);
		// With nothing listening the login fails, and this second attempt sets both the class and
		// assignment fields back to white.
		assertTrue(w.msgTA.getText(), w.msgTA.getText().endsWith("Remote client failed to login"));
		assertEquals(Color.white, w.classNameTF.getBackground());
		assertEquals(Color.white, w.assignmentTF.getBackground());
	}

	@Test(timeout = 10000)
	public void theWindowKeepsWorkingWhileTheServerIsSilent() throws Exception {
		// The socket is bound but never answers, so the client's connection sits in the backlog
		// waiting for a reply.
		try (ServerSocket silent = new ServerSocket(12000, 50, InetAddress.getLoopbackAddress())) {
			RemoteSubmitterWindow w = Gui.window();
			EventQueue.invokeAndWait(w.submitB::doClick);
			// This call returns only if the event thread is free, so the submission must be
			// waiting on another thread; the timeout fails the test if it is not.
			EventQueue.invokeAndWait(() -> w.notesTF.setText("typed while waiting"));
			assertFalse(w.submitB.isEnabled());
			// Accepting and closing the connection ends the client's wait, after which Submit is
			// enabled again.
			silent.accept().close();
			while (!w.submitB.isEnabled()) Thread.sleep(50);
		}
	}

	@Test
	public void suggestionBoxesFillClassAndAssignment() {
		RemoteSubmitterWindow w = new RemoteSubmitterWindow();
		w.suggestedClassesCH.setSelectedItem("CSC112");
		// Picking from a suggestion list copies the choice into its text field; picking an
		// assignment leaves the class as it was.
		assertEquals("CSC112", w.classNameTF.getText());
		w.suggestedAssignmentsCH.setSelectedItem("4.3");
		assertEquals("4.3", w.assignmentTF.getText());
		assertEquals("CSC112", w.classNameTF.getText());
	}

	@Test
	public void viewAndSave() throws Exception {
		Path file = Files.writeString(Files.createTempFile("view", ".txt"), "café\n");
		RemoteSubmitterWindow w = new RemoteSubmitterWindow();
		w.whereGetCH.setSelectedItem("A file");
		w.filenameTF.setText(file.toString());
		w.viewB.doClick();
		// The é, two bytes in the UTF-8 that Files.writeString uses, must come back as one
		// character.
		assertEquals("café\n", w.mainTA.getText());
		w.mainTA.setText("saved");
		// "saved" is five bytes, so the reported count is the number of bytes written.
		assertTrue(Gui.shown(w.saveB::doClick).contains("Wrote 5 bytes."));
		assertEquals("saved", Files.readString(file));
		w.filenameTF.setText(file + ".missing");
		assertTrue(Gui.shown(w.viewB::doClick).contains("Could not read the file"));
		// A failed view leaves the text area as it was.
		assertEquals("saved", w.mainTA.getText());
		w.filenameTF.setText(" ");
		assertTrue(Gui.shown(w.saveB::doClick).contains("Enter a name first."));
		// A blank name is refused and its field turned red.
		assertEquals(Color.red, w.filenameTF.getBackground());
	}

	@Test
	public void wheresTheFileSwitchesTheFields() {
		RemoteSubmitterWindow w = new RemoteSubmitterWindow();
		w.whereGetCH.setSelectedItem("A whole directory");
		assertTrue(w.filenameTF.isEnabled() && w.browseB.isEnabled());
		// Directory mode enables the name field and Browse button while disabling mainTA.jta, and
		// the contents mode reverses both.
		assertFalse(w.mainTA.jta.isEnabled());
		w.whereGetCH.setSelectedItem("The contents below");
		assertFalse(w.filenameTF.isEnabled() || w.browseB.isEnabled());
		assertTrue(w.mainTA.jta.isEnabled());
	}

	@Test
	public void helpTexts() throws Exception {
		RemoteSubmitterWindow w = new RemoteSubmitterWindow();
		assertTrue(Gui.shown(w.helpB::doClick).contains("submit text files"));
		assertTrue(Gui.shown(w.help1B::doClick).contains("machine.domain.edu"));
		assertTrue(Gui.shown(w.help2B::doClick).contains("drag that file into the field"));
	}

	@Test
	public void dropAppendsFilesAndDirectories() throws Exception {
		Path dir = Files.createTempDirectory("drop");
		Files.writeString(dir.resolve("a.txt"), "from the directory");
		Path file = Files.writeString(Files.createTempFile("drop", ".txt"), "from a file");
		RemoteSubmitterWindow w = new RemoteSubmitterWindow();
		w.mainTA.setText("typed\n");
		w.drop(Gui.drop(w.dt, file.toFile(), dir.toFile()));
		// Dropped items are appended in the order given: the file's text with one newline, then
		// the directory's a.txt with a newline and one more after it.
		assertEquals("typed\nfrom a file\nfrom the directory\n\n", w.mainTA.getText());
	}

	@Test
	public void editOpensTheEditorWithTheText() {
		RemoteSubmitterWindow w = new RemoteSubmitterWindow();
		w.mainTA.setText("to edit");
		w.editB.doClick();
		Editor editor = null;
		for (Frame f : Frame.getFrames()) {
			// The last displayable Editor found is the one the button opened, since close left
			// none from earlier tests.
			if (f instanceof Editor && f.isDisplayable()) editor = (Editor) f;
		}
		assertEquals("to edit", editor.mainTA.getText());
	}

	@Test
	public void uMainPrintsAPaddedZero() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, so a throw from U.main
		// cannot leave later tests printing into it.
		System.setOut(new PrintStream(printed));
		try {
			U.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The output must be exactly six spaces, 0 and the platform's line separator.
		assertEquals("      0" + System.lineSeparator(), printed.toString());
	}
}
