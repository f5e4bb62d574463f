import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Test helper: opens the window as a user fills it, and answers and closes the dialogs and
 * popups that an action shows, so that no modal dialog blocks a test.
 */
class Gui {

	/** The window filled in for the sample account of stubs/accounts.txt and the server "local". */
	static RemoteSubmitterWindow window() {
		RemoteSubmitterWindow w = new RemoteSubmitterWindow();
		w.serverTF.setText("local");
		w.usernameTF.setText("student");
		w.passwordTF.setText("secret");
		w.classNameTF.setText("CSC112");
		w.assignmentTF.setText("4.1");
		return w;
	}

	/**
	 * Runs action on the event thread, as a user's click runs, answering the dialogs it opens with answers in turn (null once they run out).
	 * Gives the texts of those dialogs and of the popups left open, one a line, and closes them.
	 * An action that is a Thread runs on its own instead, and is given five seconds.
	 */
	static String shown(Runnable action, String... answers) throws Exception {
		StringBuffer seen = new StringBuffer();
		int[] answered = {0};
		Thread closer = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						seen.append(pane.getMessage()).append('\n');
						pane.setInputValue(answered[0] < answers.length ? answers[answered[0]++] : null);
						w.dispose();
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();
		try {
			if (action instanceof Thread) {
				((Thread) action).start();
				((Thread) action).join(5000);
			} else EventQueue.invokeAndWait(action);
			for (Frame f : Frame.getFrames()) { // a submission goes on after the click, on its own thread
				while (f instanceof RemoteSubmitterWindow && !((RemoteSubmitterWindow) f).submitB.isEnabled()) Thread.sleep(50);
			}
		} finally {
			closer.interrupt();
			closer.join();
		}
		for (Frame f : Frame.getFrames()) {
			if (f instanceof Popup && f.isDisplayable()) {
				seen.append(((Popup) f).ta.getText()).append('\n');
				f.dispose();
			}
		}
		return seen.toString();
	}

	static void closeAll() {
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	/** A drop of these files onto the drop target, as the desktop hands it over. */
	static DropTargetDropEvent drop(DropTarget target, File... files) {
		Transferable list = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {DataFlavor.javaFileListFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return flavor.isFlavorJavaFileListType();
			}

			public Object getTransferData(DataFlavor flavor) {
				return Arrays.asList(files);
			}
		};
		return new DropTargetDropEvent(target.getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY,
				DnDConstants.ACTION_COPY) {
			public Transferable getTransferable() {
				return list;
			}
		};
	}
}
