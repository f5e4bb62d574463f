// A STAND-IN for the submission server that RemoteClientGL talks to, not the real server.
// It listens on port 12000 of this machine, keeps every submission it gets as a file in a folder
// and answers the client's messages from what that folder holds. Accounts come from
// stubs/accounts.txt, one "username password" a line.
// Run it from the project's root, with no build step:  java stubs/SubmissionServer.java [folder]
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SubmissionServer {

	static File folder;   // where the submissions are kept
	static int ticket;    // the number of the last stored submission

	public static void main(String[] args) throws IOException {
		folder = new File(args.length > 0 ? args[0] : "submissions");
		folder.mkdirs();
		ticket = storedFiles().size();
		ServerSocket ss = new ServerSocket(12000, 50, InetAddress.getLoopbackAddress());
		System.out.println("Stand-in submission server on port 12000, keeping submissions in " + folder);
		while(true) {
			Socket so = ss.accept();
			new Thread(() -> serve(so)).start();
		}
	}

	// one reply for each message, until the client goes away
	static void serve(Socket so) {
		TreeMap<Integer,String> parts = new TreeMap<Integer,String>(); // the chunks of an upload in parts
		try(so) {
			DataInputStream in = new DataInputStream(so.getInputStream());
			DataOutputStream out = new DataOutputStream(so.getOutputStream());
			while(true) {
				out.writeUTF(answer(in.readUTF(), parts) + "\n");
			}
		}catch(IOException ioe) {
			// the client closed the connection
		}
	}

	static String answer(String message, TreeMap<Integer,String> parts) throws IOException {
		String[] lines = message.split("\n", 3);
		if(message.startsWith("XDIR")) {
			String names = "";
			for(Path p : storedFiles()) {
				names += folder.toPath().relativize(p) + "\n";
			}
			return names.isEmpty() ? "" : names.substring(0, names.length() - 1);
		}
		if(message.startsWith("XGET;")) {
			File[] files = new File(folder, lines[0].substring(5)).listFiles(File::isFile);
			if(files == null || files.length == 0) return "RECV RANDOM";
			return "RECV RANDOM " + Files.readString(files[new Random().nextInt(files.length)].toPath());
		}
		if(!message.startsWith("LOGIN;") && !message.startsWith("XLOGIN;")) {
			return "FAILED: unknown message " + lines[0];
		}
		// LOGIN;user;password;class;assignment or XLOGIN;user;password;class;assignment
		String[] login = lines[0].split(";", -1);
		if(login.length < 5) return "FAILED: incomplete login " + lines[0];
		String refusal = checkAccount(login[1], login[2]);
		if(refusal != null) return refusal;
		if(login[0].equals("XLOGIN")) return "LOGIN GOOD for " + login[1];
		String command = lines.length > 1 ? lines[1] : "";
		String text = lines.length > 2 ? lines[2] : "";
		if(text.endsWith("\n")) text = text.substring(0, text.length() - 1);
		if(command.equals("UPLOAD")) {
			return "UPLOADED " + store(login, text);
		}else if(command.startsWith("UPLOADPARTS ")) {
			int n = Integer.parseInt(command.substring(12).trim());
			parts.put(n, text);
			return "GOT PART " + n;
		}else if(command.equals("UPLOADPARTSEND")) {
			String whole = String.join("\n", parts.values());
			parts.clear();
			return "UPLOAD DONE " + store(login, whole);
		}
		return "FAILED: unknown command " + command;
	}

	// null when the account is good, else the FAILED reply
	static String checkAccount(String user, String password) throws IOException {
		for(String line : Files.readAllLines(Path.of("stubs", "accounts.txt"))) {
			String[] account = line.trim().split("\\s+");
			if(account.length == 2 && account[0].equals(user)) {
				return account[1].equals(password) ? null : "FAILED: wrong password for " + user;
			}
		}
		return "FAILED: unknown user " + user;
	}

	// keeps the text as <folder>/<class>/<assignment>/<user>-<ticket>.txt and gives its ticket
	static synchronized int store(String[] login, String text) throws IOException {
		ticket++;
		File dir = new File(new File(folder, login[3]), login[4]);
		dir.mkdirs();
		Files.writeString(new File(dir, login[1] + "-" + ticket + ".txt").toPath(), text);
		return ticket;
	}

	static List<Path> storedFiles() throws IOException {
		try(Stream<Path> s = Files.walk(folder.toPath())) {
			return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}
	}
}
