/*
 * Builds a fixed-position Swing window for sending text to a remote server and shows the server's
 * reply. The constructor lays out every control by absolute coordinates, and a single listener,
 * the window itself, routes button, combo-box, key, mouse and drag-and-drop events to its helper
 * methods. The text to send can come from the main text area, one file, or every .txt file in a
 * directory; it can also come from the notes field when that starts with "%". Pressing Submit runs
 * submit() on a new thread. That method checks the required fields, builds the payload, hands it
 * to a RemoteClientGL, and polls for up to about twenty seconds for a reply. The reply then goes
 * into a popup, the message area or the main text area. The combo-box item texts are matched by
 * substring in three methods, so they must keep containing "contents below", "file" and
 * "directory".
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * The window is its own listener for every control, so each handler tells the controls apart by
 * comparing the event source against these fields.
 */
public class RemoteSubmitterWindow extends JFrame implements
   ActionListener,ComponentListener,MouseListener,ItemListener,MouseMotionListener,KeyListener,AdjustmentListener,TextListener,DropTargetListener
{ JPanel _background_panel;
  JLabel usernameL;
  JTextField usernameTF;		JTextField passwordXTF;JLabel passwordL;
  JTextField assignmentTF;JLabel assignmentL;
  JTextField filenameTF;JLabel filenameL;JButton browseB;MyTextArea msgTA;
  JButton helpB;JComboBox<String> whereGetCH;JLabel whereGetL;JButton submitB;
  JTextField serverTF;		JLabel serverL;
  JLabel messagesL;		JButton help1B;MyTextArea mainTA;
  JTextField classNameTF;		JLabel classL;
  JButton viewB;
  JButton saveB;		JButton help2B;
  JLabel requiredL;		JCheckBox includeCB;
  JLabel notesL;		JTextField notesTF; JButton editB;
  JComboBox<String> suggestedClassesCH;JComboBox<String> suggestedAssignmentsCH;
  /**
   * Lookup arrays are filled once at the end of the constructor; only _allComponents is read
   * elsewhere, by _mouseWithin.
   */
  Component[] _allComponents;JTextField[] _allTextFields;
  MyTextArea[] _allTextAreas;		JButton[] _allButtons;
  JLabel[] _allLabels; Color myBgColor = new Color(153,204,255);
  /**
   * Both offsets are zero, so every "n - X" and "n - Y" in the constructor is simply the absolute
   * coordinate n.
   */
  static final int X = 0;    static final int Y = 0;    
  ThePanel mypanel;
  /**
   * Holds the client for the submission in progress; submit() creates it and sets it back to null
   * on every exit after a login attempt.
   */
  RemoteClientGL remoteClient;
  DropTarget dt; // this is for drag and drop capability

  /**
   * Builds and shows the window. Every control is placed on mypanel with setBounds, so a control's
   * size and position change only by editing its numbers here.
   */
  public RemoteSubmitterWindow()
  { super("Remote submission"); 
    setSize(992,647);
    Container contentPane = getContentPane();
    // With a null layout the preferred sizes are ignored; only the setBounds rectangles below
    // decide placement.
    contentPane.setLayout(null);
    // The panel is the same size as the frame, and its paintComponent fills it with myBgColor,
    // which is what shows behind the controls.
    mypanel = new ThePanel(); mypanel.setLayout(null);mypanel.setBounds(0,0,992,647);
    contentPane.add(mypanel);
    
    messagesL = new JLabel("Messages from the server:");
    messagesL.setBackground(myBgColor);
    messagesL.setFont(new Font("SansSerif", Font.PLAIN, 12));
    messagesL.setBounds(540 - X,34 - Y,201,16);
  	mypanel.add(messagesL);messagesL.setForeground(new Color(0,0,0));
  
  	serverL = new JLabel("Server*");
  	serverL.setBackground(myBgColor);serverL.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	serverL.setBounds(43 - X,35 - Y,44,23);
  	mypanel.add(serverL);	serverL.setForeground(new Color(0,0,0));
  
  	serverTF = new JTextField(40);serverTF.setText("server.example");
  	serverTF.addActionListener(this);
  	serverTF.setBackground(new Color(255,255,255));
  	serverTF.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	serverTF.setBounds(89 - X,35 - Y,248,23);
  	mypanel.add(serverTF);		serverTF.setForeground(new Color(0,0,0));
  
  	help1B = new JButton("?");
  	help1B.addActionListener(this);help1B.setBackground(new Color(230,230,230));
  	help1B.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	help1B.setBounds(339 - X,35 - Y,28,23);
  	mypanel.add(help1B);		help1B.setForeground(new Color(0,0,0));
  
  	msgTA = new MyTextArea(5,40);
  	msgTA.setBackground(new Color(255,255,255));
  	msgTA.setFont(new Font("SansSerif", Font.PLAIN,9));
  	msgTA.setBounds(540 - X,50 - Y,433,164);
  	mypanel.add(msgTA);    msgTA.setForeground(new Color(0,0,0));
  
  	usernameL = new JLabel("Username*");
  	usernameL.setBackground(myBgColor);usernameL.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	usernameL.setBounds(20,61,68,23);
  	mypanel.add(usernameL);	usernameL.setForeground(new Color(0,0,0));
  
  	usernameTF = new JTextField(40);usernameTF.setText("");
  	usernameTF.addActionListener(this);
  	usernameTF.setBackground(new Color(255,255,255));
  	usernameTF.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	usernameTF.setBounds(89 - X,62 - Y,278,23);
  	mypanel.add(usernameTF);		usernameTF.setForeground(new Color(0,0,0));
  
  	passwordL = new JLabel("Password*");
  	passwordL.setBackground(myBgColor);passwordL.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	passwordL.setBounds(22 - X,89 - Y,66,23);
  	mypanel.add(passwordL);	passwordL.setForeground(new Color(0,0,0));
  
  	passwordXTF = new JTextField(40);passwordXTF.setText("");
  	passwordXTF.addActionListener(this);
  	passwordXTF.setBackground(new Color(255,255,255));
  	passwordXTF.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	passwordXTF.setBounds(89 - X,89 - Y,278,23);
  	mypanel.add(passwordXTF); passwordXTF.setForeground(new Color(0,0,0));
  
  	classL = new JLabel("Class*");
  	classL.setBackground(myBgColor);classL.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	classL.setBounds(44 - X,114 - Y,44,23);
  	mypanel.add(classL);	classL.setForeground(new Color(0,0,0));
  
  	classNameTF = new JTextField(40);classNameTF.setText("");
  	classNameTF.addActionListener(this);
  	classNameTF.setBackground(new Color(255,255,255));
  	classNameTF.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	classNameTF.setBounds(89 - X,114 - Y,208,23);
  	mypanel.add(classNameTF);		classNameTF.setForeground(new Color(0,0,0));
  
  	// Choosing an entry fires actionPerformed, which copies the entry into classNameTF; the text
  	// field stays free for other class names.
  	suggestedClassesCH = new JComboBox<String>();suggestedClassesCH.addItem("CSC112");
  	suggestedClassesCH.setBackground(new Color(255,255,255));
  	suggestedClassesCH.addActionListener(this);suggestedClassesCH.setFont(new Font("SansSerif", Font.PLAIN, 9));
  	suggestedClassesCH.setBounds(298 - X,114 - Y,69,23);
  	mypanel.add(suggestedClassesCH);suggestedClassesCH.setForeground(new Color(0,0,0));
  
  	assignmentL = new JLabel("Assignment*");
  	assignmentL.setBackground(myBgColor);assignmentL.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	assignmentL.setBounds(12 - X,140 - Y,76,23);
  	mypanel.add(assignmentL);	assignmentL.setForeground(new Color(0,0,0));
  
  	assignmentTF = new JTextField(40);assignmentTF.setText("");
  	assignmentTF.addActionListener(this);
  	assignmentTF.setBackground(new Color(255,255,255));
  	assignmentTF.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	assignmentTF.setBounds(89 - X,140 - Y,208,23);
  	mypanel.add(assignmentTF);assignmentTF.setForeground(new Color(0,0,0));
  
  	// Each suggestion, when picked, is copied into assignmentTF by actionPerformed.
  	suggestedAssignmentsCH = new JComboBox<String>();suggestedAssignmentsCH.addItem("4.1");suggestedAssignmentsCH.addItem("4.2");suggestedAssignmentsCH.addItem("4.3");suggestedAssignmentsCH.addItem("4.4");suggestedAssignmentsCH.addItem("4.5");suggestedAssignmentsCH.addItem("4.6");
  	suggestedAssignmentsCH.setBackground(new Color(255,255,255));
  	suggestedAssignmentsCH.addActionListener(this);
  	suggestedAssignmentsCH.setFont(new Font("SansSerif", Font.PLAIN, 9));
  	suggestedAssignmentsCH.setBounds(298 - X,140 - Y,69,23);
  	mypanel.add(suggestedAssignmentsCH);	 suggestedAssignmentsCH.setForeground(new Color(0,0,0));
  
  	notesL = new JLabel("Your notes");
  	notesL.setBackground(myBgColor);notesL.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	notesL.setBounds(22 - X,165 - Y,66,23);
  	mypanel.add(notesL);notesL.setForeground(new Color(0,0,0));
  
  	notesTF = new JTextField(40);notesTF.setText("");
  	notesTF.addActionListener(this);
  	notesTF.setBackground(new Color(255,255,255));
  	notesTF.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	notesTF.setBounds(89 - X,165 - Y,446,23);
  	mypanel.add(notesTF);notesTF.setForeground(new Color(0,0,0));
  
  	requiredL = new JLabel("* required fields");
  	requiredL.setBackground(myBgColor);
  	requiredL.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	requiredL.setBounds(88 - X,191 - Y,103,21);
  	mypanel.add(requiredL);	requiredL.setForeground(new Color(0,0,0));
  
  	whereGetL = new JLabel("Where's the file:");
  	whereGetL.setBackground(myBgColor);whereGetL.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	whereGetL.setBounds(10 - X,222 - Y,89,23);
  	mypanel.add(whereGetL);	whereGetL.setForeground(new Color(0,0,0));

  	help2B = new JButton("Help");
  	help2B.addActionListener(this);	help2B.setBackground(new Color(230,230,230));
  	help2B.setFont(new Font("SansSerif", Font.PLAIN, 8));
  	help2B.setBounds(100 - X,222 - Y,42,23);
  	mypanel.add(help2B);		help2B.setForeground(new Color(0,0,0));

  	// The order and wording of these three items matter: itemStateChanged, actionPerformed and
  	// submit pick their branch by checking whether the selected text contains "contents",
  	// "directory" or "file".
  	whereGetCH = new JComboBox<String>();
  	whereGetCH.addItem("The contents below");whereGetCH.addItem("A file");whereGetCH.addItem("A whole directory");
  	whereGetCH.setBackground(new Color(255,255,255));
  	whereGetCH.addItemListener(this);whereGetCH.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	whereGetCH.setBounds(144 - X,222 - Y,139,23);
  	mypanel.add(whereGetCH);		whereGetCH.setForeground(new Color(0,0,0));

  	filenameL = new JLabel("File to submit:");
  	filenameL.setBackground(myBgColor);filenameL.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	filenameL.setBounds(285 - X,222 - Y,81,23);
  	mypanel.add(filenameL);	filenameL.setForeground(new Color(0,0,0));

  	filenameTF = new JTextField(40);filenameTF.setText("");
  	filenameTF.addActionListener(this);filenameTF.setBackground(new Color(255,255,255));
  	filenameTF.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	filenameTF.setBounds(371 - X,222 - Y,402,23);
  	mypanel.add(filenameTF);	filenameTF.setForeground(new Color(0,0,0));

  	browseB = new JButton("Browse");
  	browseB.addActionListener(this);browseB.setBackground(new Color(255,255,255));
  	browseB.setFont(new Font("SansSerif", Font.PLAIN, 9));
  	browseB.setBounds(775 - X,222 - Y,51,23);
  	mypanel.add(browseB);
  	browseB.setForeground(new Color(0,0,0));
  
  	viewB = new JButton("View");
  	viewB.addActionListener(this);
  	viewB.setBackground(new Color(230,230,230));
  	viewB.setFont(new Font("SansSerif", Font.PLAIN, 9));
  	viewB.setBounds(827,222,45,23);
  	mypanel.add(viewB);	
  	viewB.setForeground(new Color(0,0,0));

  	saveB = new JButton("Save");
  	saveB.addActionListener(this);
  	saveB.setBackground(new Color(230,230,230));
  	saveB.setFont(new Font("SansSerif", Font.PLAIN, 9));
  	saveB.setBounds(873,222,51,23);
  	mypanel.add(saveB);	
  	saveB.setForeground(new Color(0,0,0));
  
  	editB = new JButton("Edit");
  	editB.addActionListener(this);
  	editB.setBackground(new Color(230,230,230));
  	editB.setFont(new Font("SansSerif", Font.PLAIN, 9));
  	editB.setBounds(925,222,51,23);
  	mypanel.add(editB);	
  	editB.setForeground(new Color(0,0,0));
  
  	mainTA = new MyTextArea(5,40);mainTA.setBackground(new Color(255,255,255));
  	mainTA.setFont(new Font("SansSerif", Font.PLAIN,12));
  	mainTA.setBounds(10 - X,248 - Y,909,340);
  	mypanel.add(mainTA);	mainTA.setForeground(new Color(0,0,0));
  
  	// This is listened to as an item source, but itemStateChanged has no branch for it; submit
  	// only reads isSelected().
  	includeCB = new JCheckBox("Include above in submitted file");
  	includeCB.addItemListener(this);includeCB.setBackground(myBgColor);
  	includeCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	includeCB.setBounds(200 - X,191 - Y,230,21);
  	mypanel.add(includeCB);	includeCB.setForeground(new Color(0,0,0));
  
  	helpB = new JButton("Help");
  	helpB.addActionListener(this);helpB.setBackground(new Color(230,230,230));
  	helpB.setFont(new Font("SansSerif", Font.PLAIN, 9));
  	helpB.setBounds(921 - X,533 - Y,53,27);
  	mypanel.add(helpB);		helpB.setForeground(new Color(0,0,0));
  	submitB = new JButton("Submit");
  	submitB.addActionListener(this);submitB.setBackground(new Color(0,255,0));
  	submitB.setFont(new Font("SansSerif", Font.PLAIN, 9));
  	submitB.setBounds(921 - X,562 - Y,53,27);
  	mypanel.add(submitB);
  	submitB.setForeground(new Color(0,0,0));
  	// This panel goes into the content pane after mypanel, so it lies beneath mypanel in painting
  	// order and only shows where mypanel does not cover.
  	_background_panel = new JPanel();_background_panel.setBackground(myBgColor);
  	_background_panel.setBounds(0,0,getWidth(),getHeight());
  	add(_background_panel);
  
  	// passwordXTF is listed here, although it is removed from the panel a few lines later and
  	// passwordTF takes its place.
  	_allComponents = new Component[]{usernameL,usernameTF,passwordXTF,passwordL,assignmentTF,
    assignmentL,filenameTF,filenameL,browseB,msgTA,helpB,whereGetCH,whereGetL,submitB,serverTF,
    serverL,messagesL,help1B,mainTA,classNameTF,classL,viewB,saveB,help2B,requiredL,includeCB,
    notesL,notesTF,editB,suggestedClassesCH,suggestedAssignmentsCH};
  	_allTextFields = new JTextField[]{usernameTF,passwordXTF,assignmentTF,filenameTF,
    serverTF,classNameTF,notesTF};
  	_allTextAreas = new MyTextArea[]{msgTA,mainTA};	
  	_allButtons = new JButton[]{browseB,helpB,submitB,help1B,viewB,saveB,help2B,editB};
  	_allLabels = new JLabel[]{usernameL,passwordL,assignmentL,filenameL,whereGetL,serverL,messagesL,classL,requiredL,notesL};
  	setLocation(10,10);
  	// The header block in submit() is therefore prepended by default.
  	includeCB.setSelected(true);
  	// Dropping files onto the inner text component of mainTA calls drop() below, which appends
  	// their contents.
  	dt = new DropTarget(mainTA.jta, this); // drag and drop listener
  
  	// Zero margins let the short captions fit inside the narrow buttons set above.
  	viewB.setMargin(new Insets(0,0,0,0));
  	browseB.setMargin(new Insets(0,0,0,0));
  	submitB.setMargin(new Insets(0,0,0,0));
  	helpB.setMargin(new Insets(0,0,0,0));
  	help1B.setMargin(new Insets(0,0,0,0));
  	help2B.setMargin(new Insets(0,0,0,0));
  	saveB.setMargin(new Insets(0,0,0,0));
  	editB.setMargin(new Insets(0,0,0,0));


  	// These key events reach keyTyped, which only reacts for filenameTF; the red highlights on the
  	// other fields are cleared by submit() once validation passes.
  	usernameTF.addKeyListener(this); classNameTF.addKeyListener(this);
  	assignmentTF.addKeyListener(this); filenameTF.addKeyListener(this);
  	// sansSerif11 and sansSerif12 are instance field initializers, so they are already set when
  	// this constructor body runs.
  	msgTA.setFont(sansSerif11);msgTA.jta.setEditable(false); // text area where messages arrive from the server
  	mainTA.jta.setFont(sansSerif12);
  	msgTA.jta.setFont(sansSerif11);

  	// replace the plain text field with a password field
  	mypanel.remove(passwordXTF);
  	// Takes the same bounds as the removed plain field, so the layout does not change while the
  	// typed characters are masked.
  	passwordTF = new JPasswordField(40);passwordTF.setText("");
  	passwordTF.addActionListener(this);passwordTF.addKeyListener(this);
  	passwordTF.setBackground(new Color(255,255,255));
  	passwordTF.setFont(new Font("SansSerif", Font.PLAIN, 12));
  	passwordTF.setBounds(89 - X,89 - Y,278,23);
  	mypanel.add(passwordTF);passwordTF.setForeground(new Color(0,0,0));
  
  
  	// This initial state matches the first combo item, "The contents below": no file name is
  	// needed and the main text area is the source.
  	filenameTF.setEnabled(false);
  	filenameTF.setBackground(Color.gray);
  	browseB.setEnabled(false);
  
  	// Shown only after every control has been added and configured.
  	setVisible(true);
  	addMouseListener(this);addMouseMotionListener(this);addComponentListener(this);addKeyListener(this);
  	// Closing the window disposes only this frame; the process keeps running if other windows or
  	// threads are still alive.
  	setBackground(myBgColor);repaint(); addWindowListener(new WindowAdapter()
      { public void windowClosing(WindowEvent e)  { dispose(); }
      });
   } // end constructor  
   
  /**
   * Repaints the whole panel in myBgColor and resets each label's background on every paint, so
   * the window color comes from myBgColor alone.
   */
  class ThePanel extends JPanel
  { public void paintComponent(Graphics g)
    { super.paintComponent(g);
      g.setColor(myBgColor);
      g.fillRect(0,0,getWidth(),getHeight());
      
      usernameL.setBackground(myBgColor);
      passwordL.setBackground(myBgColor);
      assignmentL.setBackground(myBgColor);
      filenameL.setBackground(myBgColor);
      whereGetL.setBackground(myBgColor);
      serverL.setBackground(myBgColor);
      messagesL.setBackground(myBgColor);
      classL.setBackground(myBgColor);
      requiredL.setBackground(myBgColor);
      notesL.setBackground(myBgColor);
    }
  }  // end ThePanel class
  
  /**
   * Dispatches every ActionEvent by identity of its source. Enter in a text field also arrives
   * here but matches no branch, so nothing happens.
   */
  public void actionPerformed(ActionEvent e)
  { if (e.getSource() == browseB)
    { if (((String)whereGetCH.getSelectedItem()).contains("directory"))
      { String dir = browseForDirectory();
        if (dir != null)
        { filenameTF.setText(dir); }
      }
      else browse();
    }
    if (e.getSource() == helpB)
    { help("general"); }
    // The message area is cleared before each submission, so appendMsg shows only the current
    // attempt.
    if (e.getSource() == submitB)
    { msgTA.setText("");
      // one submission at a time, on its own thread, so that the window keeps painting while it waits
      submitB.setEnabled(false);
      // The finally block re-enables Submit on every exit from submit(), including its early
      // returns for missing fields and exceptions.
      new Thread(() -> { try { submit(); } finally { submitB.setEnabled(true); } }).start();
    }
    if (e.getSource() == help1B)
    { help("server"); }
    if (e.getSource() == viewB)
    { view(); }
    if (e.getSource() == saveB)
    { save(); }
    if (e.getSource() == help2B)
    { help("drag and drop"); }
    if (e.getSource() == editB)
    { new Editor(mainTA.getText(),false); }
    // Copies the picked suggestion into the editable field that submit() actually reads.
    if (e.getSource() == suggestedClassesCH)
    { String val = (String) suggestedClassesCH.getSelectedItem();
      classNameTF.setText(val);
    }
    if (e.getSource() == suggestedAssignmentsCH) // hw assignment suggestions
    { String val = (String) suggestedAssignmentsCH.getSelectedItem();
      assignmentTF.setText(val);
    }
  }
  
  /**
   * Switches between the two input modes. "contents" disables the file name and Browse and enables
   * mainTA; a file or directory mode does the reverse and greys mainTA. A combo box sends one
   * event for deselection and one for selection, and since both read the current item, running
   * twice gives the same result.
   */
  public void itemStateChanged(ItemEvent e)
  { if (e.getSource() == whereGetCH)
    { if (((String) whereGetCH.getSelectedItem()).contains("contents"))
      { filenameTF.setEnabled(false);
        filenameTF.setBackground(Color.gray);
        browseB.setEnabled(false);
        mainTA.setEnabled(true);
        mainTA.mySetBackground(Color.white);
      }
      else
      { System.out.println("We are here!");
        filenameTF.setEnabled(true);
        filenameTF.setBackground(Color.white);
        browseB.setEnabled(true);
        mainTA.setEnabled(false);
        mainTA.mySetBackground(Color.gray);
      }
    }
  } 
  
  public void textValueChanged(TextEvent e)
  { 
  }  
  
  public void adjustmentValueChanged(AdjustmentEvent e) { }
  
  public void componentHidden(ComponentEvent e) { }  
  
  public void componentMoved(ComponentEvent e) { }  
  
  public void componentResized(ComponentEvent e) { }  
  
  public void componentShown(ComponentEvent e) { } 
  
  public void windowActivated(WindowEvent e) { }  
  
  public void windowClosed(WindowEvent e) { }  
  
  public void windowClosing(WindowEvent e) { }  
  
  public void windowDeactivated(WindowEvent e) { }  
  
  public void windowDeiconified(WindowEvent e) { }  
  
  public void windowIconified(WindowEvent e) { }  
  
  public void windowOpened(WindowEvent e) { }
  
  public void mouseEntered(MouseEvent e) { }
  
  public void mouseExited(MouseEvent e) { }
  
  public void mousePressed(MouseEvent e) { requestFocus(); }
  
  public void mouseReleased(MouseEvent e) { }
  
  /**
   * isMetaDown is true for the right button, so only a plain double click reaches the doubleClick
   * hook.
   */
  public void mouseClicked(MouseEvent e) { if (!e.isMetaDown() && e.getClickCount() == 2) doubleClick(e); }

  /**
   * The empty body makes double clicks do nothing unless a subclass supplies a body.
   */
  public void doubleClick(MouseEvent e) { } // subclass may override this

  public void mouseMoved(MouseEvent e) { }
  
  public void mouseDragged(MouseEvent e) { }
  
  public void keyPressed(KeyEvent e) { } 
  
  public void keyReleased(KeyEvent e) { }
  
  /**
   * Clears the red "name missing" highlight set by view, save or submit as soon as the user types
   * into the file name.
   */
  public void keyTyped(KeyEvent e) 
  { if (e.getSource() == filenameTF) filenameTF.setBackground(Color.white);
  }
  
  /**
   * Returns the first component in _allComponents whose rectangle, widened by one pixel on each
   * side, contains the mouse point, or null if none does. When the loop reaches the component that
   * sent the event, the point is shifted by that component's location to put it in panel
   * coordinates; components earlier in the array are tested against the unshifted point.
   */
  public Component _mouseWithin(MouseEvent e)
  { int x = e.getX(); int y = e.getY();
    for (Component c : _allComponents)
    { if (e.getSource() == c) { x += c.getLocation().x; y += c.getLocation().y; }
      int xc = c.getLocation().x;
      int yc = c.getLocation().y;
      int xco = c.getWidth();
      int yco = c.getHeight();
      // For a label at x 20 with width 68, x values from 19 through 88 count as inside.
      if (x >= xc-1 && x <= xc+xco-1+1 && y >= yc-1 && y <= yc+yco-1+1)
      { return c;
      }
    }
    return null;
  }
  
  public boolean _isTextField(Component c) { return c instanceof TextField; }
  
  public boolean _isTextArea(Component c) { return c instanceof TextArea; }
  
  public boolean _isButton(Component c) { return c instanceof Button; }
  
  public boolean _isLabel(Component c) { return c instanceof Label; }
  
  /**
   * Full path of the last dropped file or directory, built by drop() and also shown as the window
   * title.
   */
  String sourcefilename = ""; // starts empty
  String latestDirectory = ""; // default setting
  
  Font sansSerif11 = new Font("SansSerif", Font.PLAIN, 11);
  Font sansSerif12 = new Font("SansSerif", Font.PLAIN, 12);
  
  JPasswordField passwordTF;
  

  /**
   * Shows a modal AWT file dialog and writes directory plus "/" plus file name into filenameTF;
   * nothing changes when the dialog is cancelled.
   */
  public void browse()
  { // open up a file dialog
    FileDialog fd = new FileDialog(this,"Where is the file to upload?",FileDialog.LOAD);
    fd.setFile("*.*");
    fd.show();
    String s = fd.getFile();
    String whereIsFile = fd.getDirectory();
    // Either value is null when the user cancels, and then the field keeps its old text.
    if (s == null || whereIsFile == null) return; // dialog was cancelled
    if (whereIsFile.length() > 0)
       filenameTF.setText(whereIsFile + "/" + s);
    else filenameTF.setText(s);
  }

  /**
   * Loads the named file into mainTA, replacing its text. An empty name turns the field red, and
   * an unreadable file leaves mainTA unchanged.
   */
  public void view()
  { String filename = filenameTF.getText();
    if (filename.trim().length() == 0)
    { popup("Enter a name first.");
      filenameTF.setBackground(Color.red);
      return;
    }
    String s = readFile(filename);
    if (s == null) { popup("Could not read the file " + filename); return; }
    mainTA.setText(s);
  }


  /**
   * Writes mainTA's full text to the named file, replacing any file already there. writeFile
   * returns "OK" only on success, and any other result gives the error popup.
   */
  public void save()
  { String filename = filenameTF.getText();
    if (filename.trim().length() == 0)
    { popup("Enter a name first.");
      filenameTF.setBackground(Color.red);
      return;
    }
    String s = writeFile(filename,mainTA.getText());
    if ("OK".equals(s))
    { popup("Wrote " + mainTA.getText().length() + " bytes.");
    }
    else popup("There was an error.  File not written!");
  }
  
  /**
   * Runs on the thread started by the Submit button. It validates the required fields, builds the
   * payload string s, sends it, and then polls the client once a second for up to 20 seconds. Each
   * failed check shows a popup, marks the offending fields red and returns before any connection
   * is made.
   */
  public void submit()
  { if (usernameTF.getText().trim().length() == 0 ||
        passwordTF.getText().trim().length() == 0)
     { popup("You must type in a username and password!");
       usernameTF.setBackground(Color.red);
       passwordTF.setBackground(Color.red);
       return;
     }
     if (classNameTF.getText().trim().length() == 0 ||
         assignmentTF.getText().trim().length() == 0)
     { popup("You must enter both a class and an assignment.");
       classNameTF.setBackground(Color.red);
       assignmentTF.setBackground(Color.red);
       return;
     }
     // Clears the red highlights left by an earlier failed attempt, now that all four required
     // fields are filled.
     usernameTF.setBackground(Color.white);
     passwordTF.setBackground(Color.white);
     classNameTF.setBackground(Color.white);
     assignmentTF.setBackground(Color.white);
     // now read the file that the operator specifies and remember contents as String s
     String s = ""; // contents of whatever
     // A notes field starting with "%" switches to command mode: the notes text itself is the
     // whole payload, and the file source, header and size message are skipped.
     boolean specialCommand = false;
     if (notesTF.getText().startsWith("%"))
     { s = notesTF.getText(); // just send this
       specialCommand = true;
     }
     else
     { String val = (String)whereGetCH.getSelectedItem();
       // activity     Comments
       //------------------
       // File         Filename to read from
       //
       // Directory    Directory to read from
       
       // Contents     Contents here
       
        if (val.contains("contents below"))
        { s = mainTA.getText(); }
        else if (val.contains("file"))
        { if (filenameTF.getText().trim().length() == 0)
          { popup("You must type in a file name here!");
            filenameTF.setBackground(Color.red);
            return;
          }
          s = readFile(filenameTF.getText());
          if (s == null) { popup("Could not read the file " + filenameTF.getText()); return; }
        }
        else if (val.contains("directory"))
        { if (filenameTF.getText().trim().length() == 0)
          { popup("You must type in a directory name here!");
            filenameTF.setBackground(Color.red);
            return;
          }
          s = concatDirectory(filenameTF.getText(),true);
          if (s == null) return;
        }
        // Prepends a header with name, class, assignment, current date and time, and notes,
        // followed by a dashed line, ahead of the content.
        if (includeCB.isSelected())
        { s = "Name: " + usernameTF.getText() + "\n" +
                 "Class: " + classNameTF.getText() + "   Assignment: " + assignmentTF.getText() + "\n" +
                 "Date and time: " + new Date() + "\n" +
                 "Notes: " + notesTF.getText() + "\n" +
                 "------------------------------------------------------\n" +
                 s;
         }

         appendMsg("Initiated sending a file that is " + s.length() + " bytes long.");
         U.p("going to send: " + s);
    }

     // now connect onto the server specified and send them the stuff
     // and expect a response of some sort
     remoteClient = new RemoteClientGL(serverTF.getText(),12000,
        usernameTF.getText(),passwordTF.getText(),classNameTF.getText(),assignmentTF.getText(),filenameTF.getText());
     
     // The client is built with the server text, port 12000 and the form fields; its failed field
     // is checked right after construction, before anything is sent.
     if (remoteClient.failed)
     { appendMsg("Remote client failed to login");
       remoteClient = null;
       return;
     }
     // The same "%" test as above picks the send method, so command mode and the payload built for
     // it stay in step.
     if (notesTF.getText().startsWith("%"))
     { remoteClient.sendSpecialCommand(s); }
     else remoteClient.sendRegularFile(s);
     // Gives the client half a second before polling starts; the loop then allows at most 20
     // one-second waits, counting 20 down to 1 in the message area.
     pause(500);
     int ctr = 20;
     appendMsg("Waiting for the other side to acknowledge that it got the file...");
    
     while (!remoteClient.done() && ctr > 0)
     { pause(1000); appendMsg("Waiting for response..." + (ctr) + " seconds left before quitting.");
       ctr--;
       timedMessage("Still waiting for response from server");
     }
     
     // If the client is still not done when the count reaches zero, the attempt is abandoned and
     // no reply is shown.
     if (!remoteClient.done())
     { appendMsg("Remote client handler says it is not done yet.");
       remoteClient = null;
       return;
     }
     
     if (remoteClient.failed())
     { appendMsg("Connection failed!  Server is probably down.");
       remoteClient = null;
       return;
     }
     else
     { String msgs = remoteClient.getMessages();
       U.p("remoteClient, getmessages = " + msgs);
       // The text after the keyword is the server's returned value: "UPLOADED 42" gives "42", and
       // a bare "UPLOADED" gives the plain success popup. Because the RECV RANDOM test below is a
       // separate if, an upload reply is afterwards also appended to msgTA, or put in mainTA in
       // command mode.
       if (msgs.startsWith("UPLOADED") || msgs.startsWith("UPLOAD DONE"))
       { // server sends UPLOADED <ticket#>
         String ticket = "";
         if (msgs.startsWith("UPLOADED") && msgs.length() > 9) ticket = msgs.substring(9);
         if (msgs.startsWith("UPLOAD DONE") && msgs.length() > 11) ticket = msgs.substring(11);
         if (ticket.length() == 0) new Popup("Your file uploaded okay.");
         else new Popup("Your file uploaded okay.\nThe return ticket was " + ticket);
         remoteClient = null;
       }
       // The 12 characters "RECV RANDOM " are dropped: "RECV RANDOM abc" puts "abc" into mainTA,
       // replacing its text, and a reply of 11 characters or fewer puts the placeholder text there
       // instead.
       if (msgs.startsWith("RECV RANDOM"))
       { U.p("recv random = " + msgs);
         U.p("length=" + msgs.length());
         String msgRandom = "";
         if (msgs.length() > 11)
            msgRandom = msgs.substring(12);
         else msgRandom = "(The message was empty!)";
         mainTA.setText(msgRandom);
         remoteClient = null;
       }
       else if (specialCommand)
       { mainTA.setText(msgs); // reply to a special command goes into the main area
         remoteClient = null;
       }
       else
       { appendMsg(msgs);
         remoteClient = null;
       }
    
     }
  }

  /**
   * Adds a line to the message area, with a newline only between messages, so the first message
   * has no leading blank line.
   */
  private void appendMsg(String s)
  { String curr = msgTA.getText();
    String neww = curr;
    if (curr.length() == 0) neww = s;
    else neww = curr  + "\n" + s;
    msgTA.setText(neww);
  }
  
  /**
   * An interrupt ends the sleep early and stays set in the thread's interrupted status.
   */
  public static void pause(int ms) // sleep for this many milliseconds
  { try
    { Thread.sleep(ms);
    } 
    catch(InterruptedException ex) { Thread.currentThread().interrupt(); }
  }
  

  /**
   * Reads the whole file into a String using the platform default charset. It returns null on any
   * IOException, and every caller checks that null except concatDirectory.
   */
  public static String readFile(String sfname)
  { try
    { File x = new File(sfname);
      return new String(Files.readAllBytes(x.toPath()));
    }
    catch(IOException e)
    { System.out.println(e.getMessage());
      return null;
    }
  }

  /**
   * Returns "OK" after writing the whole string, or null on an IOException; the try-with-resources
   * closes the writer on both paths.
   */
  public static String writeFile(String sfname,String s)
  { File x = new File(sfname);
    try (FileWriter fw = new FileWriter(x))
    { fw.write(s,0,s.length());
      fw.close();
      return "OK";
    }
    catch(IOException e) { return null; }
  }
  
  /**
   * Joins every file in dirname that ends in .txt but not .lis.txt, in the order File.list gives,
   * which is not guaranteed to be sorted. With hide true, each file is preceded by a
   * "$$$$FILENAME: name" line, a dashed line and a blank line and followed by an extra newline. A
   * directory holding a.txt containing "hi", b.lis.txt and c.java gives "$$$$FILENAME: a.txt\n",
   * the dashes, "\n\nhi\n\n". With hide false it gives "hi\n". An empty directory gives "", and a
   * path that is not a directory gives null after a popup.
   */
  public String concatDirectory(String dirname,boolean hide)
  { File dir = new File(dirname); // reference to the directory name provided
    if (!dir.isDirectory())
    { filenameTF.setBackground(Color.red);
      popup("You must enter a directory name here");
      return null;
    }
    String text = ""; // total text collected from this directory
    // now we must go through this directory
    // and combine all .txt files (except .lis.txt) into one big string
    String[] filenames = dir.list(); // list of all files in current dir
    for (String filename : filenames)
    { if (filename.endsWith(".txt") && !filename.endsWith(".lis.txt"))
      { if (hide) text = text + "$$$$FILENAME: " + filename + "\n";
        if (hide) text += "-------------------------------------------------------\n\n";
        text += readFile(dirname + "/" + filename);
        text = text + "\n";
        if (hide) text += "\n";
      }
    }
    return text;
  }  
  
  public String browseForDirectory()
  { JFileChooser fc = new JFileChooser();
    fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    int returnVal = fc.showOpenDialog(this);
    if (returnVal == JFileChooser.APPROVE_OPTION)
    { String s = "" + fc.getCurrentDirectory() + "/" +
         fc.getSelectedFile().getName();
      // Backslashes become slashes, so "C:\work" plus "/hw" is stored as "C:/work/hw", matching
      // the "/" used when concatDirectory builds file paths.
      return s.replace('\\','/');
    }
    else
    { return null; }
  }
  
  
  /**
   * Picks one fixed help text by key; a key other than the three handled here shows an empty
   * popup.
   */
  public void help(String type)
  { String s = "";
    if (type.equals("general"))
    { s += "This is a facility to submit text files to a\n";
      s += "server.  You must already have a username and password\n";
      s += "and know the Internet name of the server.";
      s += "Your teacher will assign you passwords, so do not use\n";
      s += "your Northfield passwords.";
    } 
    else if (type.equals("server"))
    { s += "The server is a computer on the Internet that is able to\n";
      s += "accept uploaded files.  If the server is not running,\n";
      s += "you will get a message saying it is down.  You should\n";
      s += "consult your professor or system administrator for the\n";
      s += "name of the server and ask them to turn on the server software.\n\n";
      s += "The format of the name is something like the following:\n\n";
      s += "     machine.domain.edu\n\n";
      s += "For testing purposes you may use the following if you turned\n";
      s += "the server on the same computer that the Remote Submitter\n";
      s += "software is running on:\n\n";
      s += "     local\n";
    }
    else if (type.equals("drag and drop"))
    { s += "You can either type something into the field below,\n";
      s += "or you can copy from another field and paste into it\n";
      s += "by dropping your cursor and typing CONTROL-V,\n";
      s += "or you can locate a file on your desktop (or anywhere)\n";
      s += "and simply drag that file into the field.\n";
      s += "You can drag 2 or more files at the same time and their\n";
      s += "contents will be concatenated.\n";
      s += "You can even drag a whole directory and the contents\n";
      s += "of the files inside it will be concatenated and placed\n";
      s += "into this field.\n";
    }
    popup(s);
  }
  
   /**
    * Modal, so the calling thread waits here until the user closes the dialog.
    */
   public void popup(String str)
   { JOptionPane.showMessageDialog(this, str); }
  
  /**
   * Sends the waiting notice through Popup during each poll of submit's wait loop.
   */
  public void timedMessage(String msg)
  { Popup.timedMessage(msg); }

  public void dragEnter(DropTargetDragEvent event) { }

  public void dragExit(DropTargetEvent event) { }

  public void dragOver(DropTargetDragEvent event) { }

  public void dropActionChanged(DropTargetDragEvent event) { }

  /**
   * Only file-list drops are accepted. Each readable file's text is appended to mainTA followed by
   * a newline, and a directory goes through concatDirectory without headers. Any other flavor, or
   * any exception, rejects the drop.
   */
  public void drop(DropTargetDropEvent event) 
  { try 
    { Transferable tr = event.getTransferable();
      DataFlavor[] flavors = tr.getTransferDataFlavors();
      for (int i = 0; i < flavors.length; i++) 
      { if (flavors[i].isFlavorJavaFileListType()) 
        { // Say we'll take it.
          // The drop is accepted before the file list is read, so a later exception has to reject
          // it explicitly in the catch block below.
          event.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
          List files = (List)tr.getTransferData(flavors[i]);
          for (int j = 0; j < files.size(); j++) 
          { // Get filename of file or directory that has been dropped.
            File f = (File) files.get(j);
            // Each path is rebuilt as parent plus "/" plus name. The window title and
            // latestDirectory end up describing the last item in the list.
            sourcefilename = f.getParent() + "/" + f.getName();
            latestDirectory = f.getParent();
            System.out.println("name is " + f.getName());
            System.out.println(f.isDirectory());
            // Files are appended only when readable. Directories go through concatDirectory with
            // hide false, so their files are joined without the $$$$FILENAME headers.
            if (!f.isDirectory())
            { String text = readFile(sourcefilename);
              if (text != null) mainTA.append(text + "\n");
            }
            else
            { mainTA.append(concatDirectory(sourcefilename,false) + "\n"); }
            setTitle(sourcefilename);
          }
          // Mark that drop is completed.
          event.dropComplete(true);
          // Now rewind caret to beginning of text window
          mainTA.jta.select(0,0);
          return;
        }
      }
      // Drop type not supported.
      System.out.println("Drop failed: " + event);
      // Reached only when none of the offered flavors is a Java file list, such as dragged plain
      // text.
      event.rejectDrop();
    } 
    catch (Exception e) 
    { e.printStackTrace();
      event.rejectDrop();
    }
  }

  /**
   * Tries the Windows look and feel and quietly keeps the default when it cannot be loaded, for
   * example on other platforms. The constructor then builds the window and makes it visible
   * itself.
   */
  public static void main(String[] args)
   {
    try
    { UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch(Exception e)
    {
    }
     new RemoteSubmitterWindow();
   }
}
