// Stand-in for the tablet/phone app (outside program): a plain loopback client of the whiteboard program's tablet app server.
package standin.tabletapp;

import com.zalrivo.interwrite.tabletapp.QuickLZ;
import com.zalrivo.interwrite.tabletapp.TABLET_AUTH_STATUS_ID;
import com.zalrivo.interwrite.tabletapp.TABLET_MESSAGE_ID;
import com.zalrivo.interwrite.tabletapp.TabletMouseCommands;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A plain stand-in for the tablet app, on 127.0.0.1 only. It speaks the program's framing (id and size as
 * little-endian ints, then the payload) with the ids and statuses of TABLET_MESSAGE_ID / TABLET_AUTH_STATUS_ID:
 * <ul>
 * <li>login: [int 0] + "password,osVersion,deviceOs,appVersion", answer [int status] + host name;</li>
 * <li>screen data: answer 9 ints (mu mode, width, height, ...); frames: the same 9 ints (..., uncompressed and
 * compressed length) then a QuickLZ frame holding a JPEG;</li>
 * <li>workspace command: [int WorkspaceCommandID ordinal], both ways; mouse command: [command, button, x, y].</li>
 * </ul>
 * A reader thread files each message it receives by id; every wait is bounded.
 * Run: java -cp target/classes standin.tabletapp.TabletAppStandIn &lt;password&gt; [port]
 */
public class TabletAppStandIn {

	/** One received screen frame: its header fields and the JPEG unpacked from the QuickLZ frame. */
	public static class Frame {
		public int muMode, width, height, maxX, maxY;
		public byte[] jpeg;

		public boolean isJpeg() {
			return jpeg.length > 3 && (jpeg[0] & 0xff) == 0xFF && (jpeg[1] & 0xff) == 0xD8
					&& (jpeg[jpeg.length - 2] & 0xff) == 0xFF && (jpeg[jpeg.length - 1] & 0xff) == 0xD9;
		}
	}

	private final Socket socket;
	private final OutputStream out;
	private final Map<Integer, BlockingQueue<byte[]>> received = new ConcurrentHashMap<>();
	private volatile boolean open = true;

	public TabletAppStandIn(int port) throws IOException {
		socket = new Socket("127.0.0.1", port);
		out = socket.getOutputStream();
		for (TABLET_MESSAGE_ID id : TABLET_MESSAGE_ID.values()) {
			received.put(id.getMessageID(), new LinkedBlockingQueue<byte[]>());
		}
		Thread reader = new Thread(this::readLoop, "TabletAppStandIn reader");
		reader.setDaemon(true);
		reader.start();
	}

	private void readLoop() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] header = new byte[8];
			while (open) {
				in.readFully(header);
				ByteBuffer h = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
				int id = h.getInt();
				byte[] payload = new byte[h.getInt()];
				in.readFully(payload);
				BlockingQueue<byte[]> queue = received.get(id);
				if (queue == null) {
					System.out.println("unknown message id " + id);
					continue;
				}
				if (id == TABLET_MESSAGE_ID.TABLET_SCREEN_CAPTURE_DATA.getMessageID() && queue.size() >= 4) {
					queue.poll(); // keep only the latest frames
				}
				queue.add(payload);
			}
		} catch (IOException e) {
			// the program closed the connection, or close() did
		}
		open = false;
	}

	/** True while the program keeps the connection. */
	public boolean isOpen() {
		return open;
	}

	public void send(TABLET_MESSAGE_ID id, byte[] payload) throws IOException {
		ByteBuffer b = ByteBuffer.allocate(8 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(id.getMessageID()).putInt(payload.length).put(payload);
		synchronized (out) {
			out.write(b.array());
			out.flush();
		}
	}

	/** The next message of this id, or null after timeoutMs. */
	public byte[] next(TABLET_MESSAGE_ID id, long timeoutMs) throws InterruptedException {
		return received.get(id.getMessageID()).poll(timeoutMs, TimeUnit.MILLISECONDS);
	}

	private static byte[] ints(int... values) {
		ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
		for (int v : values) {
			b.putInt(v);
		}
		return b.array();
	}

	private static ByteBuffer le(byte[] payload) {
		return ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Logs in; the status the program answers (TABLET_AUTH_STATUS_ID), or -1 when no answer came in 5 s. */
	public int login(String password) throws IOException, InterruptedException {
		byte[] text = (password + ",17.1,StandInOS,1.0").getBytes(StandardCharsets.US_ASCII);
		send(TABLET_MESSAGE_ID.TABLET_AUTHENTICATE, ByteBuffer.allocate(4 + text.length).put(new byte[4]).put(text).array());
		byte[] answer = next(TABLET_MESSAGE_ID.TABLET_AUTHENTICATE, 5000);
		return answer == null ? -1 : le(answer).getInt();
	}

	/** Asks for the screen data; {width, height} of the program's screen, or null. Frames follow. */
	public int[] requestScreenData() throws IOException, InterruptedException {
		send(TABLET_MESSAGE_ID.TABLET_SCREENDATA, new byte[0]);
		byte[] answer = next(TABLET_MESSAGE_ID.TABLET_SCREENDATA, 5000);
		if (answer == null) {
			return null;
		}
		ByteBuffer b = le(answer);
		b.getInt();
		return new int[] { b.getInt(), b.getInt() };
	}

	/** The next screen frame (JPEG unpacked with QuickLZ.decompress), or null after timeoutMs. */
	public Frame nextFrame(long timeoutMs) throws InterruptedException {
		byte[] payload = next(TABLET_MESSAGE_ID.TABLET_SCREEN_CAPTURE_DATA, timeoutMs);
		if (payload == null) {
			return null;
		}
		ByteBuffer b = le(payload);
		Frame f = new Frame();
		f.muMode = b.getInt();
		f.width = b.getInt();
		f.height = b.getInt();
		b.getInt(); // minX
		b.getInt(); // minY
		f.maxX = b.getInt();
		f.maxY = b.getInt();
		int unCompressed = b.getInt();
		byte[] packed = new byte[b.getInt()];
		b.get(packed);
		f.jpeg = QuickLZ.decompress(packed);
		if (f.jpeg.length != unCompressed) {
			throw new IllegalStateException("frame holds " + f.jpeg.length + " bytes, header says " + unCompressed);
		}
		return f;
	}

	public void stopScreenCapture() throws IOException {
		send(TABLET_MESSAGE_ID.TABLET_STOP_SCREEN_CAPTURE_DATA, new byte[0]);
	}

	public void workspaceCommand(int commandId) throws IOException {
		send(TABLET_MESSAGE_ID.TABLET_WORKSPACE_COMMAND, ints(commandId));
	}

	/** The next workspace command id the program sent (e.g. its current tool), or -1 after timeoutMs. */
	public int nextWorkspaceCommand(long timeoutMs) throws InterruptedException {
		byte[] payload = next(TABLET_MESSAGE_ID.TABLET_WORKSPACE_COMMAND, timeoutMs);
		return payload == null ? -1 : le(payload).getInt();
	}

	public void mouse(TabletMouseCommands command, int button, int x, int y) throws IOException {
		send(TABLET_MESSAGE_ID.TABLET_MOUSECOMMAND, ints(command.getMouseCommand(), button, x, y));
	}

	/** Press at (x0, y), drag in steps to (x1, y), release: one pen stroke. */
	public void stroke(int x0, int x1, int y) throws IOException, InterruptedException {
		mouse(TabletMouseCommands.MOUSE_MOVE, 0, x0, y);
		Thread.sleep(50);
		mouse(TabletMouseCommands.MOUSE_PRESS, 1, x0, y);
		for (int x = x0 + 20; x <= x1; x += 20) {
			Thread.sleep(30);
			mouse(TabletMouseCommands.MOUSE_DRAG, 1, x, y);
		}
		Thread.sleep(50);
		mouse(TabletMouseCommands.MOUSE_RELEASE, 1, x1, y);
	}

	public void close() throws IOException {
		open = false;
		socket.close();
	}

	/** The whole round: login, screen data, one frame, a workspace command, a stroke, disconnect. */
	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.out.println("usage: TabletAppStandIn <password> [port]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8889;
		TabletAppStandIn app = new TabletAppStandIn(port);
		boolean ok = true;
		int status = app.login(args[0]);
		System.out.println("login: status " + status + (status >= 0 ? " " + TABLET_AUTH_STATUS_ID.values()[status] : " (no answer)"));
		if (status != TABLET_AUTH_STATUS_ID.AUTHENTICATION_SUCCESS.getMessageID()) {
			app.close();
			System.exit(1);
		}
		int[] size = app.requestScreenData();
		System.out.println("screen data: " + (size == null ? "no answer" : size[0] + "x" + size[1]));
		Frame frame = app.nextFrame(5000);
		if (frame == null) {
			System.out.println("frame: none");
			ok = false;
		} else {
			java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(frame.jpeg));
			System.out.println("frame: " + frame.width + "x" + frame.height + ", " + frame.jpeg.length + " bytes, JPEG "
					+ frame.isJpeg() + (image == null ? ", not decoded" : ", decoded " + image.getWidth() + "x" + image.getHeight()));
			ok &= frame.isJpeg() && image != null;
		}
		app.stopScreenCapture();
		app.workspaceCommand(32); // NextPage
		System.out.println("sent workspace command 32 (NextPage)");
		app.workspaceCommand(10); // Pen1
		System.out.println("sent workspace command 10 (Pen1); program's tool: " + app.nextWorkspaceCommand(3000));
		app.stroke(200, 400, 300);
		System.out.println("sent mouse commands: press 200,300, drag to 400,300, release");
		Thread.sleep(500);
		System.out.println("connection still open: " + app.isOpen());
		app.close();
		System.out.println("disconnected");
		System.exit(ok ? 0 : 1);
	}
}
