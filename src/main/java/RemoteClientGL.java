import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.swing.JOptionPane;

public class RemoteClientGL {
	
	// Server stuff
	Socket so;
	int port = 12000;
	
	DataOutputStream toServerStream;	
	DataInputStream fromServerStream;
	
	// Info about this user to send to server.
	String servername;
	String username;
	String password;
	String className;
	String assignment;
	String xfilename;

	// string together messages as they arrive so they can be shown all at once
	String allmsg = ""; 
	
	boolean 	done = false;
	boolean     failed = false;
	String directoryPath = "";
	
	public RemoteClientGL(String clserver,int clport, String xuser, String xpassword, String xclass, String xassignment, String xfn){		
		servername = clserver;
		port = clport;
		username = xuser;
		password = xpassword;
		className = xclass;
		assignment = xassignment;
		xfilename = xfn;
		
		try{		
			// "local" means connect to this machine
			if(clserver.equals("local")){
				clserver = null;
			}
			InetAddress serverAddr = InetAddress.getByName(clserver);
						 
			msg("Trying to connect to server " + serverAddr.getHostName() + " at port " + clport + "\n");
			msg("serverAddr = " + serverAddr.getHostName());
			so = new Socket(serverAddr.getHostName(), clport);
			msg("Connected.");      	
			
			toServerStream = new DataOutputStream(so.getOutputStream());
			fromServerStream = new DataInputStream(so.getInputStream());
						
		}catch(IOException ioe){
			msg("Could not connect to server.\n");
			failed = true;
		}
	}
	
	public void sendRegularFile(String fileContents) {
		if(!failed) { // if the constructor failed, then failed=true so we don't even try
			try {
				U.p("in send Regular file: " + fileContents);
				sendLongString(fileContents);			
			}catch(IOException ioe){
				msg("Lost connection while uploading file\n");
			}
		}
		done = true;
	}
	
	public void sendSpecialCommand(String fileContents) {
		if(!failed) { // if the constructor failed, then failed=true so we don't even try
			try {
				String argus = fileContents + "\n" + "$$$$$" + "\n" + xfilename;	
				sendLongString(argus);			
			}catch(IOException ioe){
				msg("Lost connection while sending special command\n");
			}
		}
		done = true;
	}		

	private void sendLongString(String fileContents) throws IOException {
		String argus = "";
		msg("Sending string: contents length=" + fileContents.length());
		U.p("in sendLongString, fileContents=" + fileContents);
		// if they want to do a special command like %dir, %get, %login,...
		if(fileContents.startsWith("%")) {
			String msg="";
			if(fileContents.startsWith("%login")) {
				msg = "XLOGIN;" + username + ";" + password + ";" + className + ";" + assignment;
			}else if(fileContents.startsWith("%dir")) {
				msg = "X" + fileContents.substring(1);   // %dir => XDIR
				msg = msg.toUpperCase(); // %dIR => XDIR
			}else if(fileContents.startsWith("%get")) {
				//e.g., input: "%get CASS* Assignments"
				msg = "XGET;" +  fileContents.substring(11); // Calling the directory Assignments
			}else{
				new Popup("Unrecognized command: " + fileContents); 
				return;   // nothing to send
			}	
			// keep the password out of the console
			System.out.println("sending command to the other side: " + (msg.startsWith("XLOGIN;") ? "XLOGIN" : msg));   
			toServerStream.writeUTF(msg);
			receiveReply();
			return;
		}
		
		// if the file is short enough to send all in one go.
		else if(fileContents.length() < 60000) {
			argus = "LOGIN;" + username + ";" + password + ";" + className + ";" + assignment + "\n";
			argus += "UPLOAD" + "\n";
			argus += fileContents + "\n";
			toServerStream.writeUTF(argus);
			receiveReply();
		}else {
			// if the file is too long to send all in one go, we are stuck sending it in chunks:
			msg("Doing the longer version");
			int maxLineLength = 50000; // start a new chunk once this many chars are collected.
			int curPart = 0;
			String[] lines = fileContents.split("\n");
			int numLines = lines.length;
			int i = 0;
			while(i < numLines) {
				String chunk = ""; // This variable will hold the next chunk of data. 
				while(chunk.length() < maxLineLength && i < numLines) {
					if(chunk.length() == 0) {
						chunk = lines[i];
					}else{
						chunk = chunk + "\n" + lines[i];
					}			
					i++;
				}
				String msg = "LOGIN;" + username + ";" + password + ";" + className + ";" + assignment ;
				if(directoryPath.length() > 0) msg += "," + directoryPath;  // e.g., msg = LOGIN;user;pass;class;assignment,directory
				msg += "\n";
				msg += "UPLOADPARTS " + curPart + "\n";				
				msg += chunk + "\n";
				toServerStream.writeUTF(msg);
				receiveReply();
				curPart++;
			}
			// now we've sent them all, tell the server the upload is finished:
			String msg = "LOGIN;" + username + ";" + password + ";" + className + ";" + assignment + "\n";
			msg += "UPLOADPARTSEND" + "\n";
			toServerStream.writeUTF(msg);
			receiveReply();
			msg("ALLDONE!");
		}	
	}

	public void receiveReply(){
		try{
			String curLine = fromServerStream.readUTF();
			msg("From the server: " + curLine);
			if(curLine.startsWith("FAILED:")){
				showMessage(curLine);
			}else{
				allmsg = curLine;
			}
		} catch(IOException ioe){
			msg("Lost connection in Talk's run\n");
		}
	}

	private void msg(String msg) {
		allmsg += msg + "\n";
	}
	
	public String getMessages() {
		if(allmsg.length() > 0) {
			if(allmsg.endsWith("\n")) {
				return allmsg.substring(0,allmsg.length()-1);
			}
		}
		return allmsg;
	}

	public boolean done() {
		return done;
	}
	
	public boolean failed() {
		return failed;
	}
	
	public void cleanup(){
		try{
			so.close();
			toServerStream.close();
			fromServerStream.close();
		}catch(Exception e){
			showMessage("Exception while trying to close everything..." + e.getMessage());
		}
	}
	
	private void showMessage(String msg){
		JOptionPane.showMessageDialog(null, msg,
		       "Important Message!",
		       JOptionPane.INFORMATION_MESSAGE);
	}
}
