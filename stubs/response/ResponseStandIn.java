// Stand-in for the outside response program (classroom clickers): a plain text-line server on 127.0.0.1:14555 that runs one scripted session per connection and logs what it gets.
package response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens on 127.0.0.1:14555 like the response program. Per connection: answers PRS_GET_VERSION
 * with its version; after PRS_HELLO it says PRS_READY and asks for the question data; after
 * PRS_QUESTION_DATA_DONE it starts the presentation; every question it is given is polled at once
 * (PRS_START_QUESTION, PRS_QUESTION_DONE); on PRS_CLOSE_SESSION it asks for the snapshots of the
 * question pages into its snapshot folder and ends the session with PRS_OK. A connection that
 * sends nothing is a presence probe. Lines typed on standard input (or given to send) go to the
 * connected program as they are, e.g. PRS_CANCEL or PRS_PROMPT_INSERT.
 *
 * Run: java stubs/response/ResponseStandIn.java [version [snapshot-folder [log-file]]]
 */
public class ResponseStandIn implements Runnable
{
	public static final String ADDRESS = "127.0.0.1";
	public static final int PORT = 14555;

	private final String version;
	private final File snapshotDir;
	private final File logFile;
	private final List<String> received = new ArrayList<String>();

	private ServerSocket server;
	private Thread thread;
	private Socket client;
	private PrintWriter out;
	private volatile boolean running;

	public ResponseStandIn(String version, File snapshotDir, File logFile)
	{
		this.version = version;
		this.snapshotDir = snapshotDir;
		this.logFile = logFile;
	}

	/** Binds the port and serves connections on a daemon thread. */
	public void start() throws IOException
	{
		server = new ServerSocket(PORT, 5, InetAddress.getByName(ADDRESS));
		running = true;
		thread = new Thread(this, "response-stand-in");
		thread.setDaemon(true);
		thread.start();
		log("listening on " + ADDRESS + ":" + PORT + ", version " + version);
	}

	/** Closes the port and the connection; returns once the serving thread has ended (at most 5 s). */
	public void stop() throws InterruptedException
	{
		running = false;
		try
		{
			server.close();
			synchronized (this)
			{
				if (client != null)
					client.close();
			}
		}
		catch (IOException e)
		{
			log("stop: " + e);
		}
		thread.join(5000);
	}

	public void run()
	{
		while (running)
		{
			try
			{
				Socket s = server.accept();
				serve(s);
			}
			catch (IOException e)
			{
				if (running)
					log("connection: " + e);
			}
		}
	}

	private void serve(Socket s) throws IOException
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
		synchronized (this)
		{
			client = s;
			out = new PrintWriter(s.getOutputStream(), true);
		}
		boolean presentationStarted = false;
		int lines = 0;
		String line;

		try
		{
			while ((line = in.readLine()) != null)
			{
				lines++;
				receivedLine(line);
				String command = line.split("[, ]", 2)[0].trim();

				if (command.equals("PRS_GET_VERSION"))
					send("PRS_VERSION," + version);
				else if (command.equals("PRS_HELLO"))
				{
					send("PRS_READY");
					send("PRS_GET_QUESTION_DATA");
				}
				else if (command.equals("PRS_QUESTION_DATA_DONE") && !presentationStarted)
				{
					presentationStarted = true;
					send("PRS_Start_Presentation");
				}
				else if (command.equals("PRS_NEW_QUESTION") || command.equals("PRS_INSERT_QUESTION"))
				{
					send("PRS_START_QUESTION");
					send("PRS_QUESTION_DONE");
				}
				else if (command.equals("PRS_CLOSE_SESSION"))
				{
					snapshotDir.mkdirs();
					send("PRS_SNAPSHOT_VOTES," + snapshotDir.getAbsolutePath());
				}
				else if (command.equals("PRS_SNAPSHOT_DONE"))
					send("PRS_OK");
				else if (command.equals("PRS_GOODBYE") || command.equals("PRS_PRESENTATION_STOPPED"))
					break;
			}
		}
		finally
		{
			synchronized (this)
			{
				out = null;
				client = null;
			}
			s.close();
			log(lines == 0 ? "probe connection closed" : "session closed");
		}
	}

	/** Sends a line to the connected program; false when none is connected. */
	public synchronized boolean send(String line)
	{
		if (out == null)
			return false;
		out.println(line);
		log("-> " + line);
		return true;
	}

	private void receivedLine(String line)
	{
		synchronized (received)
		{
			received.add(line);
			received.notifyAll();
		}
		log("<- " + line);
	}

	/** True while a program is connected. */
	public synchronized boolean isConnected()
	{
		return out != null;
	}

	/** The lines received so far. */
	public List<String> received()
	{
		synchronized (received)
		{
			return new ArrayList<String>(received);
		}
	}

	/** Waits at most timeoutMs for a received line starting with prefix; returns it or null. */
	public String waitFor(String prefix, long timeoutMs) throws InterruptedException
	{
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (received)
		{
			while (true)
			{
				for (String line : received)
					if (line.startsWith(prefix))
						return line;
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					return null;
				received.wait(left);
			}
		}
	}

	private synchronized void log(String text)
	{
		try (FileWriter w = new FileWriter(logFile, true))
		{
			w.write(System.currentTimeMillis() + " " + text + System.lineSeparator());
		}
		catch (IOException e)
		{
			System.err.println("log: " + e);
		}
		System.out.println(text);
	}

	public static void main(String[] args) throws IOException
	{
		String version = args.length > 0 ? args[0] : "4.30.0";
		File snapshots = new File(args.length > 1 ? args[1] : "response-snapshots");
		File log = new File(args.length > 2 ? args[2] : "response-stand-in.log");
		ResponseStandIn standIn = new ResponseStandIn(version, snapshots, log);
		standIn.start();

		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = console.readLine()) != null)
			if (line.trim().length() > 0 && !standIn.send(line.trim()))
				System.out.println("no program connected");

		// Standard input closed (e.g. started in the background): keep serving until killed.
		while (true)
		{
			try
			{
				Thread.sleep(60000);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}
}
