import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The window's jobs that need no server; nothing listens on port 12000 here. */
public class WindowTest {

	@After
	public void close() {
		Gui.closeAll();
	}

	@Test
	public void noServerListening() throws Exception {
		RemoteSubmitterWindow w = Gui.window();
		Gui.shown(w.submitB::doClick);
		assertTrue(w.msgTA.getText(), w.msgTA.getText().endsWith("Remote client failed to login"));
	}
}
