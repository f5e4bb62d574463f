/*
 * Drives Editor windows the way a user would, mostly by clicking menu items found by title through
 * pick, and sometimes by clicking its find buttons or calling its drop handler directly. Actions
 * that open dialogs go through Gui.shown, which answers the dialogs with the given strings in turn
 * and returns their texts for the assertions. Each test builds its own Editor from a start text,
 * and close disposes every window afterwards so open editors and leftover dialogs do not carry
 * into the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Font;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.After;
import org.junit.Test;

/** The editor that the window's Edit button opens, driven through its menus. */
public class EditorTest {

	@After
	public void close() {
		Gui.closeAll();
	}

	/** Picks item in the menu, as a user does. */
	static void pick(Editor editor, String menu, String item) {
		JMenuBar bar = editor.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			// The menu title is part of the loop condition, so items are scanned only in menus
			// whose title matches; the first item with the given text is clicked and the search
			// stops.
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
				if (m.getItem(j).getText().equals(item)) {
					m.getItem(j).doClick();
					return;
				}
			}
		}
		// Reached when no menu with that title holds the item, so a renamed menu entry fails the
		// test here instead of silently doing nothing.
		fail("no item " + item + " in the menu " + menu);
	}

	static int openEditors() {
		int n = 0;
		// Frame.getFrames also returns frames that were disposed, so only displayable Editors are
		// counted.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof Editor && f.isDisplayable()) n++;
		}
		return n;
	}

	@Test
	public void editing() {
		Editor editor = new Editor("one two three", false);
		// Offsets 4 to 8 select "two " with its trailing space, so Cut leaves "one three" and the
		// later Paste at the end gives "one threetwo ".
		editor.mainTA.select(4, 8);
		pick(editor, "Edit", "Cut");
		assertEquals("one three", editor.mainTA.getText());
		editor.mainTA.setCaretPosition(editor.mainTA.getText().length());
		pick(editor, "Edit", "Paste");
		assertEquals("one threetwo ", editor.mainTA.getText());
		editor.mainTA.select(0, 3);
		pick(editor, "Edit", "Copy");
		// Select All then Paste replaces the whole text with the "one" copied just before.
		pick(editor, "Edit", "Select All");
		pick(editor, "Edit", "Paste");
		assertEquals("one", editor.mainTA.getText());
		pick(editor, "Edit", "Clear");
		assertEquals("", editor.mainTA.getText());
		editor.mainTA.setText("more");
		editor.changed = true;
		// The File menu's Clear empties the text and also resets the changed flag set just above.
		pick(editor, "File", "Clear");
		assertEquals("", editor.mainTA.getText());
		assertFalse(editor.changed);
	}

	@Test
	public void files() throws Exception {
		Path file = Files.writeString(Files.createTempFile("edit", ".txt"), "line 1\nline 2");
		Editor editor = new Editor("", false);
		// An Editor started with no file name refuses to save and says so in a dialog.
		assertTrue(Gui.shown(() -> pick(editor, "File", "Save")).contains("You must enter a valid filename."));
		// The answer given to the Change Name dialog becomes the file name that ReLoad, Save and
		// Info then use.
		Gui.shown(() -> pick(editor, "File", "Change Name..."), file.toString());
		pick(editor, "File", "ReLoad");
		// ReLoad ends the last line with a newline even though the file has none.
		assertEquals("line 1\nline 2\n", editor.mainTA.getText());
		String info = Gui.shown(() -> pick(editor, "File", "Info"));
		assertTrue(info, info.contains("File name: " + file));
		assertTrue(Gui.shown(() -> pick(editor, "Edit", "View last message")).contains("File name: " + file));
		editor.mainTA.setText("saved");
		pick(editor, "File", "Save");
		// Save writes the text as it is, without the newline that ReLoad adds.
		assertEquals("saved", Files.readString(file));
		Gui.shown(() -> pick(editor, "File", "Change Name..."), file + ".missing");
		// A missing file gives an IO Error dialog and leaves the text area shown but empty.
		assertTrue(Gui.shown(() -> pick(editor, "File", "ReLoad")).contains("IO Error"));
		assertTrue(editor.mainTA.isVisible());
		assertEquals("", editor.mainTA.getText());
	}

	@Test
	public void windows() {
		Editor editor = new Editor("to clone", false);
		pick(editor, "File", "Clone Window");
		// Clone Window opens one more editor, so two are displayable; Open new window then makes
		// three.
		assertEquals(2, openEditors());
		pick(editor, "File", "Open new window");
		assertEquals(3, openEditors());
		int withText = 0;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof Editor && ((Editor) f).mainTA.getText().equals("to clone")) withText++;
		}
		// Only the original and its clone hold "to clone", so the new window starts without that
		// text.
		assertEquals(2, withText);
		pick(editor, "File", "Exit");
		assertFalse(editor.isDisplayable());
	}

	@Test
	public void findAndAgain() throws Exception {
		Editor editor = new Editor("abc abc abc", false);
		editor.findTF.setText("bc");
		editor.findB.doClick();
		// "bc" occurs in "abc abc abc" at offsets 1, 5 and 9.
		assertEquals(1, editor.mainTA.getSelectionStart());
		editor.findagainB.doClick();
		assertEquals(5, editor.mainTA.getSelectionStart());
		assertEquals("bc", editor.mainTA.getSelectedText());
		// The first of these two presses moves to 9; the second finds nothing further and leaves
		// the selection at 9 rather than wrapping back to 1.
		editor.findagainB.doClick();
		editor.findagainB.doClick();
		assertEquals(9, editor.mainTA.getSelectionStart());
		editor.findTF.setText("xyz");
		editor.findB.doClick();
		// A search text that does not occur keeps the previous selection.
		assertEquals(9, editor.mainTA.getSelectionStart());
	}

	@Test
	public void replaceAll() throws Exception {
		Editor editor = new Editor("\nfoo boo\nzoo\n", false);
		// The two answers are the text to find and its replacement; with nothing selected every
		// "o" in the text changes.
		Gui.shown(() -> pick(editor, "Edit", "Replace All"), "o", "0");
		assertEquals("\nf00 b00\nz00\n", editor.mainTA.getText());
		// Offsets 5 to 8 select "b00", so only those zeros become "u" while "f00" and "z00" stay.
		editor.mainTA.select(5, 8);
		Gui.shown(() -> pick(editor, "Edit", "Replace All"), "0", "u");
		assertEquals("\nf00 buu\nz00\n", editor.mainTA.getText());
		Thread emptyTarget = new Thread(() -> pick(editor, "Edit", "Replace All"));
		emptyTarget.setDaemon(true); // off the event thread, so that a hang fails this test alone
		Gui.shown(emptyTarget, "", "");
		// An empty target and replacement must finish within the five seconds Gui.shown waits and
		// leave the text unchanged.
		assertFalse(emptyTarget.isAlive());
		assertEquals("\nf00 buu\nz00\n", editor.mainTA.getText());
	}

	@Test
	public void tabsWarnOnceAndGo() throws Exception {
		Editor editor = new Editor("", false);
		// Putting a tab in shows the warning; the later append with another tab shows no dialog at
		// all, so the warning is not repeated.
		assertTrue(Gui.shown(() -> editor.mainTA.setText("a\tb")).contains("You cannot put tabs"));
		assertEquals("", Gui.shown(() -> editor.mainTA.append("\tc")));
		pick(editor, "Edit", "Remove tabs");
		// Each tab becomes five spaces, turning "a\tb\tc" into "a     b     c".
		assertEquals("a     b     c", editor.mainTA.getText());
	}

	@Test
	public void removeSecondLines() {
		Editor editor = new Editor("a\n\nb\n   \nc\nd", false);
		pick(editor, "Edit", "Remove 2nd lines");
		// Empty and whitespace-only lines are dropped, and every kept line, the last one included,
		// ends with a newline.
		assertEquals("a\nb\nc\nd\n", editor.mainTA.getText());
	}

	@Test
	public void fontAndSize() {
		Editor editor = new Editor("text", false);
		pick(editor, "Font", "Sans serif");
		// Choosing a font keeps the current size; choosing a size keeps the family and records it
		// in currentFontSize.
		assertEquals("SansSerif", editor.mainTA.getFont().getFamily());
		pick(editor, "Size", "16");
		assertEquals(new Font("SansSerif", Font.PLAIN, 16), editor.mainTA.getFont());
		assertEquals(16, editor.currentFontSize);
		pick(editor, "Font", "Times Roman");
		// The Times Roman item maps to the logical family Serif.
		assertEquals(new Font("Serif", Font.PLAIN, 16), editor.mainTA.getFont());
		pick(editor, "Font", "Monospaced");
		assertEquals(new Font("Monospaced", Font.PLAIN, 16), editor.mainTA.getFont());
	}

	@Test
	public void dropAppendsAFile() throws Exception {
		Path file = Files.writeString(Files.createTempFile("drop", ".txt"), "dropped");
		Editor editor = new Editor("", false);
		// Gui.drop builds a drop event carrying the file as the desktop would; the file's text is
		// appended with a newline and the window title becomes the file's bare name.
		editor.drop(Gui.drop(editor.dt, file.toFile()));
		assertEquals("dropped\n", editor.mainTA.getText());
		assertEquals(file.getFileName().toString(), editor.getTitle());
	}
}
