// Stand-in for the device manager program (outside program): speaks its loopback protocol to the whiteboard program, with made-up devices and scripted pen streams.
package standin.devicemanager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain stand-in for the device manager, on 127.0.0.1 only:
 * <ul>
 * <li>holds the liveness port 30101 while it runs and serves the programs that connect on port 9998;</li>
 * <li>answers the status request (one status record per device) and each tablet info request;</li>
 * <li>on a hijack request [1, id] opens a loopback port, answers [id, port] and plays a small script of pen
 * packets on it (device id in every packet); [0, id] ends that stream. A dual board's second pen is asked for
 * with SECONDARY_DEVICE_ID_REQUEST [-1, id] and streams with id + 1000;</li>
 * <li>echoes a locale sent by the program, turns a tablet-app connect into a virtual tablet device;</li>
 * <li>pushes a tablet command, a locale change or a pen (transducer) change to the connected programs when
 * told to: lines on stdin (see HELP) or the push methods;</li>
 * <li>with --text-port N it also serves the old text link on 127.0.0.1:N (one command name a line).</li>
 * </ul>
 * Run: java -cp target/classes standin.devicemanager.DeviceManagerStandIn [--text-port N]
 */
public class DeviceManagerStandIn {

	public static final String HELP = "commands: command <deviceId> <commandOrdinal> | locale <localeOrdinal> | "
			+ "pen <deviceId> <transducer> | presenter <deviceId> <0|1> | draw (replay the pen scripts) | "
			+ "line <text> (on the text link) | list | quit";

	static final String ADDRESS = "127.0.0.1";
	public static final int DM_PORT = 9998;
	public static final int LIVENESS_PORT = 30101;

	// message ids of the protocol
	static final int INIT = 0, TABLET_STATUS = 1, TABLET_INFO = 2, TABLET_CONNECT = 3, TABLET_DISCONNECT = 4,
			LOCALE = 17, HIJACK = 21, TABLET_COMMAND = 23, SECONDARY_DEVICE_ID_REQUEST = 26, TABLET_CHANGED = 28,
			REMOTE_TABLET_CONNECT = 50, REMOTE_TABLET_DISCONNECT = 53;

	// tablet types of the made-up devices
	public static final int TYPE_PAD = 201, TYPE_DUAL_BOARD = 205, TYPE_TABLET_APP = 214;

	/** The second pen of a dual board streams with this added to the board id. */
	public static final int SECONDARY_ID_OFFSET = 1000;

	/** Device coordinate range of every made-up device. */
	public static final int MAX_X = 4000, MAX_Y = 3000;

	/** One made-up device. */
	public static class Device {
		public final int id;
		public final String name;
		public final int type;
		public volatile int presenter;

		public Device(int id, String name, int type, int presenter) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.presenter = presenter;
		}
	}

	/** One connected program with its hijacked pen streams. */
	private class Client {
		final Socket socket;
		final OutputStream out;
		/** Listening pen stream ports and connected pen streams, by the device id their packets carry. */
		final Map<Integer, ServerSocket> streams = new ConcurrentHashMap<Integer, ServerSocket>();
		final Map<Integer, Socket> streamSockets = new ConcurrentHashMap<Integer, Socket>();
		/** The virtual tablet this program's tablet app connection made, if any. */
		volatile Device tabletApp;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		void send(int id, byte[] payload) throws IOException {
			ByteBuffer b = ByteBuffer.allocate(8 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
			b.putInt(id);
			b.putInt(payload.length);
			b.put(payload);
			synchronized (this) {
				out.write(b.array());
				out.flush();
			}
		}

		void close() {
			closeQuietly(socket);
			for (ServerSocket s : streams.values()) {
				closeQuietly(s);
			}
			streams.clear();
			for (Socket s : streamSockets.values()) {
				closeQuietly(s);
			}
			streamSockets.clear();
		}
	}

	private final List<Device> devices = new CopyOnWriteArrayList<Device>();
	/** The connected programs. */
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	/** Messages received from the program: {id, first int, second int} (ints -1 when absent). */
	private final List<int[]> received = new CopyOnWriteArrayList<int[]>();
	private ServerSocket textServer;
	private volatile PrintWriter textOut;
	private ServerSocket livenessSocket;
	private ServerSocket dmSocket;
	private volatile boolean running;
	private Thread acceptThread;
	/** Delay between two pen packets of the script, ms. */
	private final int packetDelay;

	/** The default made-up devices: two pads, a dual board and the presenter's pad. */
	public DeviceManagerStandIn() {
		this(5);
		devices.add(new Device(1, "Pad 1", TYPE_PAD, 0));
		devices.add(new Device(2, "Pad 2", TYPE_PAD, 0));
		devices.add(new Device(3, "Dual Board", TYPE_DUAL_BOARD, 0));
		devices.add(new Device(4, "Presenter Pad", TYPE_PAD, 1));
	}

	public DeviceManagerStandIn(int packetDelay) {
		this.packetDelay = packetDelay;
	}

	public List<Device> getDevices() {
		return devices;
	}

	public static void main(String[] args) throws Exception {
		DeviceManagerStandIn dm = new DeviceManagerStandIn();
		dm.start();
		if (args.length == 2 && args[0].equals("--text-port")) {
			System.out.println("text link on " + ADDRESS + ":" + dm.startTextLink(Integer.parseInt(args[1])));
		}
		System.out.println("device manager stand-in on " + ADDRESS + ":" + DM_PORT + "; " + HELP);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (!dm.handleLine(line.trim())) {
				break;
			}
		}
		if (!dm.isRunning()) {
			return;
		}
		if (line == null) {
			// stdin closed (e.g. started in the background): keep serving until killed
			Thread.currentThread().join();
		}
		dm.stop();
	}

	/** Runs one stdin command; false on quit. */
	public boolean handleLine(String line) throws IOException {
		String[] w = line.split("\\s+");
		if (w[0].equals("command") && w.length == 3) {
			pushTabletCommand(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
		} else if (w[0].equals("locale") && w.length == 2) {
			pushLocale(Integer.parseInt(w[1]));
		} else if (w[0].equals("pen") && w.length == 3) {
			pushTabletChanged(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
		} else if (w[0].equals("presenter") && w.length == 3) {
			Device d = find(Integer.parseInt(w[1]));
			if (d != null) {
				d.presenter = Integer.parseInt(w[2]);
				broadcast(TABLET_STATUS, status(d, 1));
			}
		} else if (w[0].equals("draw")) {
			replayScripts();
		} else if (w[0].equals("line") && w.length > 1) {
			sendLine(line.substring(4).trim());
		} else if (w[0].equals("list")) {
			for (Device d : devices) {
				System.out.println(d.id + " " + d.name + " type " + d.type + " presenter " + d.presenter);
			}
		} else if (w[0].equals("quit")) {
			stop();
			return false;
		} else if (line.length() > 0) {
			System.out.println(HELP);
		}
		return true;
	}

	/** Plays the pen script again on every hijacked stream. */
	public void replayScripts() {
		for (Client c : clients) {
			for (Map.Entry<Integer, Socket> e : c.streamSockets.entrySet()) {
				int board = e.getKey() >= SECONDARY_ID_OFFSET ? e.getKey() - SECONDARY_ID_OFFSET : e.getKey();
				playScript(e.getValue(), e.getKey(), script(board, board != e.getKey()));
			}
		}
	}

	public List<int[]> getReceived() {
		return received;
	}

	/**
	 * Serves the old text link on 127.0.0.1:port (0 = any free port) for one program; returns the port.
	 */
	public int startTextLink(int port) throws IOException {
		textServer = new ServerSocket();
		textServer.bind(new InetSocketAddress(InetAddress.getByName(ADDRESS), port));
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					Socket s = textServer.accept();
					textOut = new PrintWriter(s.getOutputStream(), true);
					log("text link: program connected");
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
					String line;
					while ((line = in.readLine()) != null) {
						log("text link received: " + line);
					}
				} catch (IOException e) {
					// stopped
				}
				textOut = null;
			}
		}, "text link");
		t.setDaemon(true);
		t.start();
		return textServer.getLocalPort();
	}

	public boolean isTextLinkConnected() {
		return textOut != null;
	}

	/** Sends one line (a command name) on the text link. */
	public void sendLine(String line) {
		PrintWriter out = textOut;
		if (out == null) {
			log("no program on the text link; line not sent");
		} else {
			out.print(line + "\n");
			out.flush();
		}
	}

	public synchronized void start() throws IOException {
		livenessSocket = new ServerSocket();
		livenessSocket.bind(new InetSocketAddress(InetAddress.getByName(ADDRESS), LIVENESS_PORT));
		dmSocket = new ServerSocket();
		dmSocket.bind(new InetSocketAddress(InetAddress.getByName(ADDRESS), DM_PORT));
		running = true;
		acceptThread = new Thread(new Runnable() {
			public void run() {
				serve();
			}
		}, "DeviceManagerStandIn");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public boolean isRunning() {
		return running;
	}

	/** Stops serving: the program sees the liveness port free and drops its link. */
	public synchronized void stop() {
		running = false;
		closeQuietly(textServer);
		PrintWriter text = textOut;
		if (text != null) {
			text.close();
		}
		closeQuietly(dmSocket);
		closeQuietly(livenessSocket);
		for (Client c : clients) {
			c.close();
		}
		clients.clear();
		if (acceptThread != null) {
			try {
				acceptThread.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void serve() {
		while (running) {
			try {
				final Client c = new Client(dmSocket.accept());
				clients.add(c);
				log("program connected");
				Thread t = new Thread(new Runnable() {
					public void run() {
						try {
							readMessages(c, new DataInputStream(c.socket.getInputStream()));
						} catch (IOException e) {
							// the program went away or stop() closed the sockets
						} finally {
							clients.remove(c);
							c.close();
							if (c.tabletApp != null) {
								devices.remove(c.tabletApp);
							}
							if (running) {
								log("program disconnected");
							}
						}
					}
				}, "DeviceManagerStandIn client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// stop() closed the port
			}
		}
	}

	private void readMessages(Client c, DataInputStream in) throws IOException {
		byte[] header = new byte[8];
		while (running) {
			in.readFully(header);
			ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
			int id = h.getInt();
			int size = h.getInt();
			byte[] payload = new byte[size];
			in.readFully(payload);
			ByteBuffer p = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
			handleMessage(c, id, payload, p);
		}
	}

	private void handleMessage(Client c, int id, byte[] payload, ByteBuffer p) throws IOException {
		received.add(new int[] { id, payload.length >= 4 ? p.getInt(0) : -1, payload.length >= 8 ? p.getInt(4) : -1 });
		switch (id) {
		case INIT:
			log("INIT " + new String(payload, StandardCharsets.US_ASCII).trim());
			break;
		case TABLET_STATUS:
			log("TABLET_STATUS request: " + devices.size() + " devices");
			for (Device d : devices) {
				c.send(TABLET_STATUS, status(d, 1));
			}
			break;
		case TABLET_INFO: {
			p.getInt();
			Device d = find(p.getInt());
			if (d != null) {
				log("TABLET_INFO request " + d.id);
				c.send(TABLET_INFO, info(d));
			}
			break;
		}
		case HIJACK: {
			int flag = p.getInt();
			int deviceId = p.getInt();
			if (flag == 1) {
				Device d = find(deviceId);
				if (d != null && d.type == TYPE_TABLET_APP) {
					// the tablet app's pen events reach the program through its own link
					c.send(HIJACK, ints(deviceId, 0));
				} else if (d != null) {
					c.send(HIJACK, ints(deviceId, openStream(c, deviceId, deviceId)));
				}
			} else {
				closeStream(c, deviceId);
				closeStream(c, deviceId + SECONDARY_ID_OFFSET);
			}
			log("HIJACK " + (flag == 1 ? "request " : "release ") + deviceId);
			break;
		}
		case SECONDARY_DEVICE_ID_REQUEST: {
			p.getInt();
			int deviceId = p.getInt();
			Device d = find(deviceId);
			if (d != null && d.type == TYPE_DUAL_BOARD) {
				c.send(SECONDARY_DEVICE_ID_REQUEST, ints(deviceId, openStream(c, deviceId + SECONDARY_ID_OFFSET, deviceId)));
			}
			break;
		}
		case LOCALE: {
			p.getInt();
			int locale = p.getInt();
			log("LOCALE " + locale + " (echoed)");
			c.send(LOCALE, ints(0, locale));
			break;
		}
		case REMOTE_TABLET_CONNECT: {
			Device d = find(deviceIdOfTabletApp());
			if (d == null) {
				d = new Device(deviceIdOfTabletApp(), "Tablet App", TYPE_TABLET_APP, 0);
				devices.add(d);
			}
			c.tabletApp = d;
			log("REMOTE_TABLET_CONNECT " + new String(payload, StandardCharsets.US_ASCII).trim());
			c.send(TABLET_CONNECT, status(d, 1));
			break;
		}
		case REMOTE_TABLET_DISCONNECT: {
			Device d = find(deviceIdOfTabletApp());
			if (d != null) {
				devices.remove(d);
				c.send(TABLET_DISCONNECT, status(d, 0));
			}
			log("REMOTE_TABLET_DISCONNECT");
			break;
		}
		default:
			log("message " + id + " (" + payload.length + " bytes)");
		}
	}

	private int deviceIdOfTabletApp() {
		return 50;
	}

	//
	// pushes
	//

	/** TABLET_COMMAND [deviceId, commandOrdinal, rawDataId 0]. */
	public void pushTabletCommand(int deviceId, int commandOrdinal) throws IOException {
		broadcast(TABLET_COMMAND, ints(deviceId, commandOrdinal, 0));
	}

	/** LOCALE [0, localeOrdinal]. */
	public void pushLocale(int localeOrdinal) throws IOException {
		broadcast(LOCALE, ints(0, localeOrdinal));
	}

	/** TABLET_CHANGED [deviceId, transducer]: the pen (colour) or eraser picked up on the device. */
	public void pushTabletChanged(int deviceId, int transducer) throws IOException {
		broadcast(TABLET_CHANGED, ints(deviceId, transducer));
	}

	//
	// pen streams
	//

	/**
	 * Opens a loopback port for a pen stream and plays the script on it once the program connects.
	 */
	private int openStream(final Client c, final int packetDeviceId, int scriptIndex) throws IOException {
		closeStream(c, packetDeviceId);
		final ServerSocket server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getByName(ADDRESS), 0));
		c.streams.put(packetDeviceId, server);
		final int[][] script = script(scriptIndex, packetDeviceId != scriptIndex);
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					Socket s = server.accept();
					c.streamSockets.put(packetDeviceId, s);
					Thread.sleep(200);
					playScript(s, packetDeviceId, script);
				} catch (IOException e) {
					// released or stopped
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}, "pen stream " + packetDeviceId);
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	/** Plays a pen script on a connected stream. */
	private void playScript(Socket s, int packetDeviceId, int[][] script) {
		try {
			OutputStream out = s.getOutputStream();
			for (int[] step : script) {
				out.write(packet(packetDeviceId, step[1], step[2], step[0]));
				out.flush();
				Thread.sleep(packetDelay);
			}
			log("pen stream " + packetDeviceId + ": script played (" + script.length + " packets)");
		} catch (IOException e) {
			// released or stopped
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void closeStream(Client c, int packetDeviceId) {
		closeQuietly(c.streams.remove(packetDeviceId));
		closeQuietly(c.streamSockets.remove(packetDeviceId));
	}

	/**
	 * The pen script of a device: a hover move, then two strokes (button 1 = tip down, 0 = up): a
	 * horizontal line and a zigzag in the lower part of the device (its toolbar sits at the top),
	 * placed by the device's number; the second pen of a dual board writes lower. Steps are
	 * {button, x, y} in device coordinates.
	 */
	static int[][] script(int deviceNumber, boolean secondPen) {
		List<int[]> steps = new ArrayList<int[]>();
		int top = secondPen ? MAX_Y * 78 / 100 : MAX_Y * 45 / 100 + (deviceNumber % 3) * MAX_Y / 20;
		int amplitude = MAX_Y * 8 / 100;
		int left = MAX_X * 3 / 10;
		int right = MAX_X * 9 / 10;
		steps.add(new int[] { 0, left, top });
		for (int x = left; x <= right; x += (right - left) / 20) {
			steps.add(new int[] { 1, x, top });
		}
		steps.add(new int[] { 0, right, top });
		int zig = top + amplitude;
		steps.add(new int[] { 0, left, zig });
		for (int i = 0; i <= 10; i++) {
			steps.add(new int[] { 1, left + i * (right - left) / 10, zig + ((i % 2 == 0) ? 0 : amplitude) });
		}
		steps.add(new int[] { 0, right, zig });
		return steps.toArray(new int[steps.size()][]);
	}

	/** One 40-byte pen packet: deviceID, x, y, pressure, transducer, button, proximity, command, battery, menu. */
	static byte[] packet(int deviceId, int x, int y, int button) {
		return ints(deviceId, x, y, button == 1 ? 512 : 0, 1, button, 1, 0, 100, 0);
	}

	//
	// records
	//

	/** 612-byte status record. */
	static byte[] status(Device d, int connected) {
		ByteBuffer b = ByteBuffer.allocate(612).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(connected);
		b.putInt(d.id);
		putString(b, "/dev/standin" + d.id, 256);
		putString(b, "", 256);
		putString(b, "loopback", 32);
		putString(b, d.name, 32);
		b.putInt(d.type);
		b.putInt(1); // interface type
		b.putInt(0); // can calibrate (0 = yes)
		b.putInt(1); // can beep
		b.putInt(d.presenter);
		b.putInt(0); // locked
		b.putInt(1); // auto connect
		return b.array();
	}

	/** 1064-byte tablet info record; connected is 0 in this record. */
	static byte[] info(Device d) {
		ByteBuffer b = ByteBuffer.allocate(1064).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0);
		b.putInt(d.id);
		putString(b, "", 256); // preferences directory
		putString(b, "/dev/standin" + d.id, 256);
		putString(b, "Stand-in", 32);
		putString(b, d.name, 32);
		putString(b, "1.0", 32);
		putString(b, "SN" + d.id, 32);
		putString(b, "loopback", 32);
		b.putInt(1); // interface type
		b.putInt(d.type);
		b.putInt(0); // vendor
		b.putInt(0); // product
		b.putInt(MAX_X);
		b.putInt(MAX_Y);
		b.putInt(0); // sleep increment
		b.putInt(1000); // resolution x
		b.putInt(1000); // resolution y
		b.putInt(0); // screen
		putString(b, "", 256); // log file
		b.putInt(0); // log level
		b.putInt(0); // can calibrate
		b.putInt(1); // can beep
		b.putInt(d.presenter);
		b.putInt(0); // locked
		b.putInt(1); // auto connect
		putString(b, d.name, 32);
		for (int i = 0; i < 8; i++) {
			b.putInt(0);
		}
		return b.array();
	}

	private static void putString(ByteBuffer b, String s, int size) {
		byte[] bytes = s.getBytes(StandardCharsets.US_ASCII);
		byte[] field = new byte[size];
		System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, size - 1));
		b.put(field);
	}

	static byte[] ints(int... values) {
		ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : values) {
			b.putInt(v);
		}
		return b.array();
	}

	/** Sends a message to every connected program. */
	private void broadcast(int id, byte[] payload) throws IOException {
		if (clients.isEmpty()) {
			log("no program connected; message " + id + " not sent");
		}
		for (Client c : clients) {
			c.send(id, payload);
		}
	}

	private Device find(int id) {
		for (Device d : devices) {
			if (d.id == id) {
				return d;
			}
		}
		return null;
	}

	private static void log(String s) {
		System.out.println("[dm stand-in] " + s);
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
