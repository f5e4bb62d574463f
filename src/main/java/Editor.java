/*
 * A Swing editor window built around one JTextArea in a scroll pane, with File, Edit, Font and
 * Size menus and a find bar along the bottom. Every menu item, both buttons and the find field
 * register this instance as their listener, and actionPerformed matches the event source against
 * the stored fields to send it to file input and output, text rewrites, clipboard helpers, find,
 * or printing. These paths share the current file name, the last directory, the changed flag, the
 * copy buffer and the last find position. A document listener warns once when tabs appear, and a
 * drop target loads dragged files or text.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.TextComponent;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Implements five listener interfaces so that each window handles its own menu, key, resize,
 * drag-and-drop and document events, with no separate listener objects.
 */
public class Editor extends JFrame implements ActionListener, KeyListener, ComponentListener, DropTargetListener, DocumentListener {

	Container contentpane;
	JTextArea mainTA;
	JScrollPane jsp;
	public static int prognumber = 1, splprognumber = 1;
	/**
	 * Initial frame size, and also the basis of the layout arithmetic in setMaintextSize.
	 */
	int windowHeight = 300, windowWidth = 715;

	/**
	 * Font family and size are kept apart so that the Font and Size menus can each change one and
	 * rebuild the font from both; printing uses them too. The text area starts at 12 point, so the
	 * first Font choice also applies this 10.
	 */
	String currentFont = "Monospaced";
	int currentFontSize = 10;
	private JPanel mainP;

	private int mainWidth = 800, mainHeight = 600;
	JPanel botpanel;

	int orig_botpanelHeight = 27, orig_botpanelpadding = 8;  // these are the numbers if the window is big enough
	int botpanelHeight = 27, botpanelpadding = 8;
	
	JTextField findTF;
	JButton findB, findagainB;
	/**
	 * Stays -1 until a find succeeds; findNext checks it to refuse searching before any match.
	 */
	int foundLocation = -1;
	String foundTarget = "";

	DropTarget dt;
	JMenuBar menuBar;
	JMenu fileMenu, editMenu, fontMenu, fontSizeMenu;
	private JMenuItem newFileItem, cloneWindowItem, openFileItem, reloadFileItem, infoFileItem, openlistingFileItem, openInNewWindowItem,
	openCleanWindowItem, saveFileItem, saveAsFileItem, changeNameItem, printItem;

	private JMenuItem exitFileItem, clearItem, cutEditItem, copyEditItem, pasteEditItem, selectAllEditItem, replaceItem,
	codeHelpItem, detabItem, remove2ndlinesItem, seeLastMessageItem, monospacedFontItem, timesFontItem, sansFontItem;
	/**
	 * Each entry becomes a Size menu item labelled with its number, which actionPerformed parses
	 * back into the size.
	 */
	int[] fontSizes = new int[] {8, 9, 10, 11, 12, 14, 16, 28, 36, 48};

	private JMenuItem sampleItem, sample2Item;
	/**
	 * Full path that Save and ReLoad use; an empty string or "untitled.txt" means the window has
	 * no file yet.
	 */
	private String sourcefilename;
	private String latestDirectory;  // might have different value from source file name, if different program loaded into editor

	/**
	 * Set by typed keys and cleared by loading, opening and File > Clear.
	 */
	boolean changed;
	/**
	 * Internal clipboard that paste inserts from; it stays null until the first copy with a
	 * selection.
	 */
	String copyBuffer;  

	/**
	 * The tab warning pops up only while this is zero, so presetting it to 1 silences the warning.
	 */
	int tabWarningCount = 0;

	/**
	 * Builds the whole window, shows it, and only then loads the named file, unless the name is
	 * empty or "untitled.txt", the same test ReLoad and save apply.
	 */
	public Editor(String sourcefilename) {
		super("Editor");

		setLocation(100,100);
		setSize(windowWidth,windowHeight);
		setTitle("Remote Submitter Editor: " + U.getFileName(sourcefilename));
		contentpane = this.getContentPane();
		contentpane.setBackground(new Color(192,192,192));
		mainP = new JPanel();
		mainP.setBackground(new Color(230,230,230));
		mainP.setLayout(new BorderLayout());
		contentpane.add(mainP,BorderLayout.CENTER);

		mainTA = new JTextArea();
		mainTA.setVisible(true);
		mainTA.setFont(new Font("Monospaced",Font.PLAIN,12));
		// Registered before any text is set, so the lines loadFile appends also pass through the
		// tab check.
		mainTA.getDocument().addDocumentListener(this);

		jsp = new JScrollPane(mainTA);

		mainP.add(jsp,BorderLayout.CENTER);

		// Sends drops onto the text area to drop() below.
		dt = new DropTarget(mainTA, this);

		setJMenuBar(menuBar);

		addWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent event) {
						// Disposing closes only this window; other editor windows stay open.
						dispose();	
					}
				}
		);

		// Here comes all the menu stuff...
		menuBar = new JMenuBar(); 
		fileMenu = new JMenu("File");
		newFileItem = new JMenuItem("Clear");
		newFileItem.addActionListener(this);
		fileMenu.add(newFileItem);

		openFileItem = new JMenuItem("Open...");
		openFileItem.addActionListener(this);
		fileMenu.add(openFileItem);

		reloadFileItem = new JMenuItem("ReLoad");
		reloadFileItem.addActionListener(this);
		fileMenu.add(reloadFileItem);

		infoFileItem = new JMenuItem("Info");
		infoFileItem.addActionListener(this);
		fileMenu.add(infoFileItem);

		cloneWindowItem = new JMenuItem("Clone Window");
		cloneWindowItem.addActionListener(this);
		fileMenu.add(cloneWindowItem);

		openInNewWindowItem = new JMenuItem("Open in new window...");
		openInNewWindowItem.addActionListener(this);
		fileMenu.add(openInNewWindowItem);

		openCleanWindowItem = new JMenuItem("Open new window");
		openCleanWindowItem.addActionListener(this);
		fileMenu.add(openCleanWindowItem);

		saveFileItem = new JMenuItem("Save");
		saveFileItem.addActionListener(this);
		fileMenu.add(saveFileItem);

		saveAsFileItem = new JMenuItem("Save As...");
		saveAsFileItem.addActionListener(this);
		saveAsFileItem.setEnabled(true);
		fileMenu.add(saveAsFileItem);

		changeNameItem = new JMenuItem("Change Name...");
		changeNameItem.addActionListener(this);
		changeNameItem.setEnabled(true);
		fileMenu.add(changeNameItem);

		printItem = new JMenuItem("Print");
		printItem.addActionListener(this);
		printItem.setEnabled(true);
		fileMenu.add(printItem);

		exitFileItem = new JMenuItem("Exit");
		exitFileItem.addActionListener(this);
		fileMenu.add(exitFileItem);

		editMenu = new JMenu("Edit");

		clearItem = new JMenuItem("Clear");
		clearItem.addActionListener(this);
		clearItem.setEnabled(true);
		editMenu.add(clearItem);

		cutEditItem = new JMenuItem("Cut");
		cutEditItem.addActionListener(this);
		cutEditItem.setEnabled(true);
		editMenu.add(cutEditItem);

		copyEditItem = new JMenuItem("Copy");
		copyEditItem.addActionListener(this);
		copyEditItem.setEnabled(true);
		editMenu.add(copyEditItem);

		pasteEditItem = new JMenuItem("Paste");
		pasteEditItem.addActionListener(this);
		pasteEditItem.setEnabled(true);
		editMenu.add(pasteEditItem);

		selectAllEditItem = new JMenuItem("Select All");
		selectAllEditItem.addActionListener(this);
		selectAllEditItem.setEnabled(true);
		editMenu.add(selectAllEditItem);

		detabItem = new JMenuItem("Remove tabs");
		detabItem.addActionListener(this);
		detabItem.setEnabled(true);
		editMenu.add(detabItem);

		remove2ndlinesItem = new JMenuItem("Remove 2nd lines");
		remove2ndlinesItem.addActionListener(this);
		remove2ndlinesItem.setEnabled(true);
		editMenu.add(remove2ndlinesItem);

		replaceItem = new JMenuItem("Replace All");
		replaceItem.addActionListener(this);
		replaceItem.setEnabled(true);
		editMenu.add(replaceItem);

		seeLastMessageItem = new JMenuItem("View last message");
		seeLastMessageItem.addActionListener(this);
		seeLastMessageItem.setEnabled(true);
		editMenu.add(seeLastMessageItem);

		fontMenu = new JMenu("Font");

		monospacedFontItem = new JMenuItem("Monospaced");
		monospacedFontItem.addActionListener(this);
		monospacedFontItem.setEnabled(true);
		fontMenu.add(monospacedFontItem);

		timesFontItem = new JMenuItem("Times Roman");
		timesFontItem.addActionListener(this);
		timesFontItem.setEnabled(true);
		fontMenu.add(timesFontItem);

		sansFontItem = new JMenuItem("Sans serif");
		sansFontItem.addActionListener(this);
		sansFontItem.setEnabled(true);
		fontMenu.add(sansFontItem);
		fontSizeMenu = new JMenu("Size");
		// One Size item per entry of fontSizes, in array order.
		for (int i=0; i<fontSizes.length; i++) {
			makeFontItem(fontSizes[i]);
		}

		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(fontMenu);
		menuBar.add(fontSizeMenu);
		setJMenuBar(menuBar);

		botpanel = new JPanel();
		botpanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		mainP.add(botpanel, BorderLayout.SOUTH);
		findB = new JButton("Find");
		findB.addActionListener(this);
		botpanel.add(findB);
		findTF = new JTextField(50);
		findTF.addActionListener(this);
		botpanel.add(findTF);
		findagainB = new JButton("Again");
		findagainB.addActionListener(this);
		botpanel.add(findagainB);

		this.sourcefilename = sourcefilename;
		mainTA.addKeyListener(this);

		setVisible(true);
		// Loading after setVisible means the file's text appears in a window that is already on
		// screen.
		if (sourcefilename.length() > 0  && !sourcefilename.equals("untitled.txt"))
			loadFile(sourcefilename);

		changed = false;

		addComponentListener(this);
	}  // end constructor

	/**
	 * The flag is never read. Passing "" to this() skips loading.
	 */
	public Editor(String text, boolean blank) {  // opens an untitled editor window showing the given text
		// The empty name stops the delegated constructor from loading a file before the given text
		// is put in.
		this("");
		setText(text);
	}

	/**
	 * The label is the size as text, for example 14 becomes "14"; the last branch of
	 * actionPerformed turns it back into 14 with Integer.parseInt.
	 */
	private void makeFontItem(int s) {
		JMenuItem it = new JMenuItem(s+"");
		it.addActionListener(this);
		it.setEnabled(true);
		fontSizeMenu.add(it);
	}

	public void componentResized(ComponentEvent event) {
	}

	public void componentHidden(ComponentEvent event) {
		U.p("this component is hidden...");
	}

	public void componentMoved(ComponentEvent event) {
	}

	public void componentShown(ComponentEvent event) {
	}

	public void setWidth(int width) {
		setSize(width, getHeight());
	}

	public void move(int newX, int newY) { 
		setBounds(newX, newY, getSize().width, getSize().height);
	}

	/**
	 * With the defaults 715 by 300 and a bottom panel height of 27, the text area becomes 704 by
	 * 218 (300 - 55 - 27) and the bottom panel is moved to y = 265 (300 - 27 - 8).
	 */
	public void setMaintextSize() {
		mainTA.setSize(windowWidth-11, windowHeight-55-botpanelHeight);
		if (botpanel != null) {
			botpanel.setLocation(0, windowHeight - botpanelHeight - botpanelpadding);
		}
	}

	/**
	 * Sources are matched by reference to the stored fields. Size items have no fields, so they
	 * are recognised last, by being children of fontSizeMenu; that test casts the source to
	 * Component, which holds for every source registered here.
	 */
	public void actionPerformed(ActionEvent event) {

		if (event.getSource() == cloneWindowItem) {
			// The empty name keeps the clone from loading from disk; it then gets this text, a
			// 20-pixel offset and this file name, so Save in the clone writes the same file.
			Editor ed = new Editor("");
			ed.mainTA.setText(mainTA.getText());
			ed.setLocation(getLocation().x + 20, getLocation().y + 20);
			ed.setTitle("Remote Submitter Editor: " + sourcefilename);
			ed.sourcefilename = sourcefilename;
		}

		else if (event.getSource() == openInNewWindowItem) {
			Editor ed = new Editor("");
			ed.openFile();
		}

		else if (event.getSource() == openCleanWindowItem) {  // opens a new window - blank -- so can paste into it
			Editor ed = new Editor("");
		}

		else if (event.getSource() == openFileItem) {
				openFile();
		}

		else if (event.getSource() == reloadFileItem) {
			if (sourcefilename.length() > 0  && !sourcefilename.equals("untitled.txt")) {
				loadFile(sourcefilename);
			}
		}

		else if (event.getSource() == infoFileItem) {
			// latestDirectory is set only by openFile and drop, so until one of those runs it
			// shows as "null".
			new Popup("File name: " + sourcefilename + "\n" + "Directory:  " + latestDirectory);
		}

		else if (event.getSource() == saveFileItem) {
			// save refuses an empty name or "untitled.txt" and tells the user to use Save As.
			save(sourcefilename);
		}

		else if (event.getSource() == saveAsFileItem) {
			saveAs();
		}

		else if (event.getSource() == changeNameItem) {
			// Only the name and title change; no file on disk is renamed or written.
			String newName = JOptionPane.showInputDialog("Please enter new name");
			if (newName != null) {  // null when the dialog is cancelled
				sourcefilename = newName;
				setTitle("Remote Submitter Editor: " + sourcefilename);
			}
		}

		else if (event.getSource() == printItem) {
			printIt(mainTA.getText());
		}

		else if (event.getSource() == newFileItem) {
			// File > Clear also resets the changed flag, while Edit > Clear below leaves it as it
			// was.
			mainTA.setText("");
			changed = false;
		}

		else if (event.getSource() == exitFileItem) {
			dispose();
		}

		else if (event.getSource() == copyEditItem) {
			copy();
		}

		else if (event.getSource() == clearItem) {
			mainTA.setText("");
		}

		else if (event.getSource() == cutEditItem) {
			cut();
		}

		else if (event.getSource() == pasteEditItem) {
			paste();
		}

		else if (event.getSource() == seeLastMessageItem) {
			Popup.showLastMessage();
		}

		else if (event.getSource() == selectAllEditItem) {
			mainTA.selectAll();
		}

		else if (event.getSource() == detabItem) {
			detab();
		}

		else if (event.getSource() == remove2ndlinesItem) {
			remove2ndlines();
		}

		else if (event.getSource() == monospacedFontItem) {
			currentFont = "Monospaced";
			mainTA.setFont(new Font(currentFont, Font.PLAIN, currentFontSize));
			repaint();
		}

		else if (event.getSource() == timesFontItem) {
			currentFont = "Serif";
			mainTA.setFont(new Font(currentFont, Font.PLAIN, currentFontSize));
			repaint();
		}

		else if (event.getSource() == sansFontItem) {
			currentFont = "SansSerif";
			mainTA.setFont(new Font(currentFont, Font.PLAIN, currentFontSize));
			repaint();
		}

		else if (event.getSource() == findB || event.getSource() == findTF) {
			find(findTF.getText());
		}

		else if (event.getSource() == findagainB) {
			findNext();
		}

		else if (event.getSource() == replaceItem) {
			replace();
		}

		else if (fontSizeMenu.isMenuComponent((Component) event.getSource())) {
			currentFontSize = Integer.parseInt(event.getActionCommand());
			mainTA.setFont(new Font(currentFont, Font.PLAIN, currentFontSize));
			repaint();
		}


	}

	public void disableTabWarning() {
		tabWarningCount = 1;
	}

	/**
	 * Replaces the whole text with what U.detab returns for it.
	 */
	private void detab() {
		mainTA.setText(U.detab(mainTA.getText()));
	}

	/**
	 * For example, "a\n\nb\nc\n" splits into a, empty, b and c (split drops trailing empty
	 * strings); the blank odd line is dropped, giving "a\nb\nc\n". Every kept line gets "\n", so
	 * the result always ends with one.
	 */
	private void remove2ndlines() {  // keeps every even line, and odd lines only if they are not blank
		String newText = "";
		String allLines[] = mainTA.getText().split("\n");
		for (int i=0; i<allLines.length; i++) {
			if (i % 2 == 0)
				newText += allLines[i] + "\n";
			else if (allLines[i].trim().length() > 0)
				newText += allLines[i] + "\n";
		}
		mainTA.setText(newText);
	}

	/**
	 * Asks for a target and a replacement; a cancelled dialog or an empty target stops here. The
	 * empty-target check matters because indexOf("") always returns 0, so replace1 would never
	 * leave its loop.
	 */
	private void replace() {
		String targ = JOptionPane.showInputDialog(null, "Enter string to find and replace:\n", "");
		if (targ == null || targ.length() == 0)
			return;
		String repl = JOptionPane.showInputDialog(null, "Enter replacement string:\n", "");
		if (repl == null)
			return;

		String newText = "";
		String oldText = mainTA.getText();
		String oldPreText = "";  // will be if lines selection made
		String oldPostText = "";
		// With a selection, only the selected span is rewritten, and the text before and after it
		// is put back unchanged.
		if (lengthSelection(mainTA) > 0) {
			String[] parts = breakOutSelectedText(mainTA);
			oldPreText = parts[0];
			oldText = parts[1];
			oldPostText = parts[2];
		}
		// The -1 limit keeps trailing empty strings, so rejoining with "\n" restores every line
		// break exactly. Because text is split into lines first, a target containing "\n" never
		// matches.
		String allLines[] = oldText.split("\n", -1);
		for (int i=0; i<allLines.length; i++) {
			String line = replace1(allLines[i], targ, repl);
			if (i == 0)
				newText = line;
			else
				newText = newText + "\n" + line;
		}
		mainTA.setText(oldPreText + newText + oldPostText);
	}
	
	/**
	 * Replaces left to right without overlap. For "aXbX" with X to Y: the first match gives lead
	 * "a" and trail "bX"; the second gives lead "b" and trail ""; the result is "aYbY". With no
	 * match, trail is still the whole text and is returned as is.
	 */
	private String replace1(String text, String oldS, String newS) {
		int index;
		String newText = "";
		String line = text;
		String trail = text;
		while ((index = line.indexOf(oldS)) >= 0) {
			String lead = line.substring(0, index);
			trail = line.substring(index + oldS.length());
			line = trail;
			newText += lead + newS;
		}	
		newText += trail;
		return newText;
	}
		
	

	/**
	 * The three parts always join back into the full text; with no selection the whole text is the
	 * middle part.
	 */
	public static String[] breakOutSelectedText(JTextComponent tc) {
		if (lengthSelection(tc) == 0)
			return new String[] {"", tc.getText(), ""};
		int start = tc.getSelectionStart();
		int end = tc.getSelectionEnd();			
		String a = tc.getText().substring(0, start);
		String b = tc.getText().substring(start, end);
		String c = tc.getText().substring(end);
		return new String[] {a,b,c};
	}

	/**
	 * Works on an AWT TextComponent, reading the span between selection start and end.
	 */
	private String getSelectedText(TextComponent tc) {
		int start = tc.getSelectionStart();
		int end = tc.getSelectionEnd();
		return tc.getText().substring(start, end);
	}

	/**
	 * Gives 0 when nothing is selected, because start and end are then both the caret.
	 */
	private static int lengthSelection(JTextComponent ta) {
		int start = ta.getSelectionStart();
		int end = ta.getSelectionEnd();
		return end - start;
	}

	/**
	 * Always searches from the start of the text and is case-sensitive. A miss leaves
	 * foundLocation at its old value, so Again still continues from the previous match.
	 */
	private void find(String targ) {
		foundTarget = targ;
		int loc = mainTA.getText().indexOf(foundTarget);
		if (loc == -1) {
			Popup.timedMessage("Not found!");
		}
		else {
			mainTA.select(loc, loc + foundTarget.length());
			mainTA.requestFocus();
			foundLocation = loc;
		}
	}

	private void findNext() {
		if (foundLocation == -1)
			Popup.timedMessage("Find something first.");
		else {
			// Searching from one past the last match also finds overlapping matches: "aa" in "aaa"
			// is found at 0, then at 1. The search does not wrap back to the start.
			int loc = mainTA.getText().indexOf(foundTarget, foundLocation+1);
			if (loc == -1) {
				Popup.timedMessage("No more instances found!");
			}
			else {
				mainTA.select(loc, loc + foundTarget.length());
				mainTA.requestFocus();
				foundLocation = loc;
			}
		}
	}

	private boolean isLegalName(String nameString, String extension) {
		return nameString.endsWith(extension);
	}

	/**
	 * Cuts at the last period, so "a.b.txt" gives "a.b"; a name with no period comes back whole.
	 */
	public static String getPrefix(String filename) {
		int loc = filename.lastIndexOf(".");
		if (loc == -1)  // no period
			return filename;
		else
			return filename.substring(0, loc);
	}

	public boolean dialog(int option, String explanation) {
		MiscDialog md = new MiscDialog(option, explanation, this);
		return md.getResult();
	}

	/**
	 * The dialog blocks until it is closed; a cancel leaves the file, directory and text as they
	 * were. The name is stored before loadFile so that Save and ReLoad use the new file.
	 */
	public void openFile() {
		FileDialog fd = new FileDialog(this,"Load File",FileDialog.LOAD);
		fd.show();
		if (fd.getDirectory() == null ||  fd.getFile() == null) { 
			return;
		}
		else {
			String nameString = fd.getDirectory() +  fd.getFile();
			latestDirectory = fd.getDirectory();
			sourcefilename = nameString;
			loadFile(nameString);
			mainTA.setCaretPosition(0);
			changed=false;	
		}
	}

	/**
	 * Lines are read one at a time and each gets "\n" back, so any line ending becomes "\n" and
	 * the last line gains one even if the file had none. If an IOException occurs, what was read
	 * so far stays, the title already shows the new name, and changed is still cleared.
	 */
	public void loadFile(String filename) {     		// replaces the text with the file's contents
		String line;
		mainTA.setText("");
		mainTA.setVisible(false); 		// maybe less flicker this way (invisibly build TA instead of building dynamically; end it visibility)
		setTitle("Remote Submitter Editor: " + filename);

		try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
			while ((line = in.readLine()) != null)
				mainTA.append(line + "\n");   
			mainTA.setCaretPosition(0);
		}
		catch (IOException e) {
			log("IO Error " + e.getMessage());
		}
		mainTA.setVisible(true);
		changed = false;
	}

	/**
	 * Writes the text with FileWriter. The count in the message is text.length(), the number of
	 * characters written.
	 */
	public void save(String filename, boolean showMessage) {
		if (filename.length() == 0 || filename.equals("untitled.txt")) {
			log("You must enter a valid filename.  Use Save As...");
		}
		else
			try (FileWriter out = new FileWriter(new File(filename))) {
				String text = this.mainTA.getText();
				out.write(text,0,text.length());
				out.close();
				if (showMessage) {
					Popup.timedMessage("Wrote: " + text.length() + " bytes\n" + "to: "+ filename);
				}
			} catch (IOException e) {
				log("IO Error " + e.getMessage());
			}
	}

	public void save(String filename) {
		save(filename, true);
	}

	/**
	 * A name without ".txt" gets it added, so "notes" becomes "notes.txt" and "A.java" becomes
	 * "A.java.txt". The title is then set to the bare path.
	 */
	public void saveAs() {
		FileDialog saveFileDialog = new FileDialog(this,"Save File",FileDialog.SAVE);
		saveFileDialog.show();

		if ((saveFileDialog.getDirectory() == null) || (saveFileDialog.getFile() == null))	{
			return;
		} else {
			String nameString = saveFileDialog.getDirectory() + saveFileDialog.getFile();
			if (!nameString.endsWith(".txt"))
				nameString = nameString + ".txt";
			sourcefilename = nameString;
			setTitle(sourcefilename);
			save(nameString);
		}
	}

	/**
	 * With no selection the buffer keeps its old contents, which are sent to the system clipboard
	 * again.
	 */
	public void copy() {
		if (mainTA.getSelectionStart() != mainTA.getSelectionEnd())
			copyBuffer = mainTA.getSelectedText();
		StringSelection content = new StringSelection(copyBuffer);
		this.getToolkit().getSystemClipboard().setContents(content, content);
	}

	/**
	 * With no selection, copy keeps the old buffer and the empty range removes nothing.
	 */
	public void cut() {
		copy();
		mainTA.replaceRange("", mainTA.getSelectionStart(), mainTA.getSelectionEnd());
	}

	/**
	 * Pastes from copyBuffer, not the system clipboard, so text copied in other programs does not
	 * come in through this item.
	 */
	public void paste() {
		if (mainTA.getSelectionStart() != mainTA.getSelectionEnd()) 
			mainTA.replaceRange(copyBuffer, mainTA.getSelectionStart(), mainTA.getSelectionEnd());
		else
			mainTA.insert(copyBuffer, mainTA.getCaretPosition());
	}

	public void setText(String x) {
		mainTA.setText(x);
	}

	/**
	 * For text "abcd", caret 2 and x "XY", the result is "abXY\ncd".
	 */
	public void append(String x) {
		// inserts the text plus a newline at the caret position by rebuilding the whole text
		int caretPos = mainTA.getCaretPosition();
		String firstPart = mainTA.getText();
		String restPart = firstPart.substring(caretPos);
		firstPart = firstPart.substring(0, caretPos);
		setText(firstPart + x + "\n" + restPart);
	}


	/**
	 * Only typed keys set the flag; menu edits, paste and drops leave it unchanged.
	 */
	public void keyTyped(KeyEvent event) {
		if (event.getSource() == mainTA)
			changed = true;
	}

	public void keyPressed(KeyEvent event) {}

	public void keyReleased(KeyEvent event) {}

	/**
	 * getPrintJob returns null when the user cancels the print dialog. This method disposes the
	 * first page's graphics, and printLongString disposes any later pages.
	 */
	public void printIt(String outtext) {
		PrintJob pjob = getToolkit().getPrintJob(this, "Editor Printout", new Properties());
		if (pjob != null) {
			Graphics page = pjob.getGraphics();
			if (page != null) {
				printLongString(pjob, page, outtext);
				page.dispose();
			}
			pjob.end();
		}
	}

	/**
	 * Draws lines with 72-point margins on the left, top and bottom, moving down lineHeight - 3
	 * before each line. For a 792-point page with lineHeight 15, bottom is 720; the page breaks
	 * once y + 15 > 720, i.e. y > 705, so lines are drawn at y = 84, 96, ..., giving 53 lines per
	 * page.
	 */
	private void printLongString(PrintJob pjob, Graphics pg, String s) {
		int pageBreak = 72, pageNum = 1, lineNumberForPage = 0, totalLinesPrinted = 0;
		LineNumberReader lnr;

		if (!(pg instanceof PrintGraphics))
			throw new IllegalArgumentException("Graphics context not PrintGraphics");

		// parse the String argument into lines
		StringReader sr = new StringReader(s);
		lnr = new LineNumberReader(sr);

		// calculate position of first line
		int y = pageBreak;

		// height of one line in the print font
		int lineHeight;

		// get the document's bottom y-coordinate
		int bottom = pjob.getPageDimension().height - pageBreak;
		Font f = new Font(currentFont, Font.PLAIN, currentFontSize);

		pg.setFont(f);
		int descent;
		FontMetrics fm = pg.getFontMetrics(f);
		lineHeight = fm.getHeight();
		descent = fm.getDescent();

		try {
			// iterate over the lines in the document
			//  note that printed lines may either run off the right edge or get broken, based upon the drawString buffer
			String nextLine;
			do {
				// get next line of text
				nextLine = lnr.readLine();
				if (nextLine != null) {
					// if current y coordinate is past bottom of 
					// page, start a new page
					if (y + lineHeight > bottom) {
						System.out.println("" + lineNumberForPage + " lines printed for page " + pageNum);
						// Breaking before any line fits on the page means one line is taller than
						// the page area, so printing stops.
						if (lineNumberForPage == 0) {
							System.out.println("Font is too big for pages of this size; aborting...");
							break;
						}
						pageNum++;
						lineNumberForPage = 0;
						// A new page is started by disposing the current graphics and asking the
						// job for the next.
						pg.dispose();
						pg = pjob.getGraphics();
						if (pg != null)
							pg.setFont(f);

						y = pageBreak;
					} // end if
					y += lineHeight - 3;   // when doing the adjustment, note that you have to subtract a bit because cannot use the height availabale fully

					// draw the line if there is a graphics context
					if (pg != null) {
						pg.drawString(nextLine, pageBreak, y - descent);

						lineNumberForPage++;
						totalLinesPrinted++;
					}          
					else
						System.out.println("ERROR: pg is null");

				}
			}  // end do
			while (nextLine != null);
		}                // handle exception from readLine
		catch (EOFException eofException) {
		} catch (Throwable de) {
			de.printStackTrace();
		} // end catch
		if (pageNum > 1 && pg != null)
			pg.dispose();   // the last page; printIt disposes the first
	}

	public void setColor(Color c) {
		mainTA.setBackground(c);
	}

	public void removeSomeMenus() {
	}

	/**
	 * The one- and two-argument forms default to a yellow background, and the first also to the
	 * title "Popup".
	 */
	public static void newEditPopup(String text) {
		newEditPopup(text, Color.yellow, "Popup");
	}
	public static void newEditPopup(String text, String title) {
		newEditPopup(text, Color.yellow, title);
	}
	public static void newEditPopup(String text, Color pColor, String title) {
		// The empty name opens a window with no file, so the text shown comes only from the
		// caller.
		Editor v = new Editor("");
		v.setText(text);
		v.setColor(pColor);
		v.setTitle(title);
		v.removeSomeMenus();  // currently does nothing
	}

	public void dragEnter(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	/**
	 * Checks the offered flavors in order and handles the first one that is a file list, a
	 * serialized object or an input stream; if none matches, the drop is rejected. Any exception
	 * also rejects it.
	 */
	public void drop(DropTargetDropEvent event) {
		try {
			Transferable tr = event.getTransferable();
			DataFlavor[] flavors = tr.getTransferDataFlavors();
			for (int i = 0; i < flavors.length; i++) {
				if (flavors[i].isFlavorJavaFileListType()) {
					event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					// Get a useful list
					List list = (List) tr.getTransferData(flavors[i]);

					// Now get it to do the drag.
					for (int j = 0; j < list.size(); j++) {
						// Each dropped file's text is appended. Name, directory and title end up
						// set from the last file in the list that could be read.
						File f = (File) list.get(j);    // File dragged in
						// A directory or unreadable file gives null and is skipped, so the name
						// and title come from the last file that was read.
						String text = readFile(f);
						if (text == null)
							continue;   // a directory or a file that cannot be read
						mainTA.append(text + "\n");
						// The path is rebuilt from parent and name with "/".
						sourcefilename = f.getParent() + "/" + f.getName();
						latestDirectory = f.getParent();
						setTitle(f.getName());
					}
					// Tell the other end we succeeded
					event.dropComplete(true);
					mainTA.select(0, 0);
					return;
				} else if (flavors[i].isFlavorSerializedObjectType()) {
					// Accept it
					event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					// Call acceptDrop before getTransferData
					// Get it
					mainTA.setText("Successful text drop.\n\n");
					// acceptDrop must come before getTransferData, as the comment above notes.
					Object o = tr.getTransferData(flavors[i]);

					// Display it
					mainTA.append("Object: " + o);
					// Accept and reply
					event.dropComplete(true);
					return;
				} else if (flavors[i].isRepresentationClassInputStream()) {
					// Text was dropped in; read it
					event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					// Tell the other end we are good
					mainTA.setText("Successful text drop.\n\n");

					java.io.Reader reader =
							new InputStreamReader((InputStream) tr.getTransferData(flavors[i]));
					mainTA.read(reader, "from system clipboard");
					event.dropComplete(true);
					return;
				}
			}
			System.out.println("Drop failed: " + event);
			event.rejectDrop();
		} catch (Exception e) {
			e.printStackTrace();
			event.rejectDrop();
		}
	}

	/**
	 * Decodes with the platform default charset and returns null on any IOException, for example
	 * when the File is a directory.
	 */
	public static String readFile(File f) {      // return contents as a string
		try {
			return new String(Files.readAllBytes(f.toPath()));
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Only this window's document counts. Removals are ignored because deleting text cannot add a
	 * tab.
	 */
	public void changedUpdate(DocumentEvent e) {
		if (e.getDocument() == mainTA.getDocument()) {
			respondToDocChanges();
		}
	}

	public void insertUpdate(DocumentEvent e) {
		if (e.getDocument() == mainTA.getDocument()) {
			respondToDocChanges();
		}
	}

	public void removeUpdate(DocumentEvent e) {
	}

	/**
	 * Scans the whole text on each insert. The counter grows on every insert while a tab remains,
	 * so the popup appears only at the first one; disableTabWarning presets it to 1.
	 */
	public void respondToDocChanges() {
		if (mainTA.getText().contains("\t")) {
			if (tabWarningCount == 0) {
				new Popup("You cannot put tabs into your programs.\n" +
						"All tabs will be converted to 5 blanks\n" +
						"before assembling or compiling.\n" +
				"You will not see this message for future tabs.");
			}
			tabWarningCount++;
		}
	}

	/**
	 * Errors and notices go to a Popup window instead of the console.
	 */
	public void log(String message) {
		new Popup(message);
	}


}
