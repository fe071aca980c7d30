/*
 * Renders a page to an image file on the event dispatch thread, and checks whether the response
 * program answers, either through a session flag or a TCP probe of a local port.
 * waitForResponseLaunch calls isPRSRunning again and again until it succeeds or a deadline passes.
 * The question helpers only read or clear the page's question. All members are static and share
 * only the address, port and timing constants.
 */
package com.zalrivo.interwrite;

import com.zalrivo.prs.IWPRSSession;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Helpers for the response (PRS) part: page snapshots for the response program, the question of a
 * page and whether the response program is up on its local port.
 */
public class PRSUtilities
{
	private static final Logger logger = Logger.getLogger(PRSUtilities.class);

	/** The response program listens here (the same address and port as IWPRSSession). */
	private static final String ADDRESS = "127.0.0.1";
	private static final int PORT = 14555;

	/** How long a probe of the port may take, in ms. */
	private static final int CONNECT_TIMEOUT = 500;

	/** How long waitForResponseLaunch waits for a launched program, and how often it looks, in ms. */
	private static final int LAUNCH_TIMEOUT = 30000;
	private static final int LAUNCH_POLL = 500;

	/** Format used when the path has no image suffix that ImageIO can write. */
	private static final String DEFAULT_FORMAT = "jpg";

	/**
	 * Renders the page (background, question logo and all visible layers) at its full size and
	 * writes it to the given path. The suffix of the path picks the format; a path without a known
	 * suffix is written as JPEG under the exact name given.
	 */
	public static void createSnapShot(final IWImage page, String path) throws IOException
	{
		// TYPE_INT_RGB has no alpha, so the white fill below is the background wherever the page
		// draws nothing; the image is the page's full imageWidth by imageHeight.
		final BufferedImage img = new BufferedImage(page.imageWidth, page.imageHeight, BufferedImage.TYPE_INT_RGB);
		Runnable render = new Runnable() {
			public void run()
			{
				Graphics2D g2d = img.createGraphics();
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2d.setColor(Color.white);
				g2d.fillRect(0, 0, img.getWidth(), img.getHeight());
				// A scale of 1.0 in both directions and a zero offset draw the page at its own
				// size from the image's top-left corner.
				page.DrawCompleteImage(g2d, 1.0, 1.0, new Point());
				g2d.dispose();
			}
		};

		// The page is drawn by Swing code, so it is drawn on the event dispatch thread.
		if (SwingUtilities.isEventDispatchThread())
			render.run();
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(render);
			}
			catch (InterruptedException e)
			{
				throw new IOException("Snapshot interrupted: " + path);
			}
			catch (InvocationTargetException e)
			{
				// The exception thrown inside render is passed on as the cause, not the
				// InvocationTargetException that wraps it.
				throw new IOException("Snapshot failed: " + path, e.getCause());
			}
		}

		File file = new File(path);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();

		String format = DEFAULT_FORMAT;
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// The test dot > 0 ignores a name that only starts with a dot. For example "snap.PNG" is
		// written as png, while "snap", ".png" or a name whose suffix has no writer fall back to
		// jpg under the same name.
		if (dot > 0 && ImageIO.getImageWritersBySuffix(name.substring(dot + 1).toLowerCase()).hasNext())
			format = name.substring(dot + 1).toLowerCase();

		// ImageIO.write returns false when no writer accepts this image in this format, and that
		// becomes an IOException here.
		if (!ImageIO.write(img, format, file))
			throw new IOException("No image writer for " + format + ": " + path);
		logger.debug("createSnapShot(): " + path);
	}

	/**
	 * Waits until a just launched response program answers on its port, at most LAUNCH_TIMEOUT ms.
	 */
	public static void waitForResponseLaunch() throws IOException, InterruptedException
	{
		// One round can take a connect timeout plus a poll, up to about 1000 ms, so the real wait
		// may pass LAUNCH_TIMEOUT by that much.
		long end = System.currentTimeMillis() + LAUNCH_TIMEOUT;

		while (!isPRSRunning())
		{
			if (System.currentTimeMillis() >= end)
			{
				logger.debug("waitForResponseLaunch(): the response program did not come up");
				// Timing out is not an error: the method returns normally, so callers must check
				// isPRSRunning themselves.
				return;
			}
			Thread.sleep(LAUNCH_POLL);
		}
	}

	/**
	 * True while a session is running or something accepts connections on the response program's
	 * port.
	 */
	public static boolean isPRSRunning()
	{
		// A running session answers true without touching the network.
		if (IWPRSSession.isPRSSessionRunning())
			return true;

		Socket probe = new Socket();
		try
		{
			probe.connect(new InetSocketAddress(ADDRESS, PORT), CONNECT_TIMEOUT);
			// Any accepted connection counts; nothing is sent, and the socket is closed in the
			// finally block.
			return true;
		}
		catch (IOException e)
		{
			// A refused or unreachable port, or one slower than CONNECT_TIMEOUT, gives false.
			return false;
		}
		finally
		{
			try
			{
				probe.close();
			}
			catch (IOException e)
			{
				logger.debug("isPRSRunning(): " + e);
			}
		}
	}

	public static boolean containsPRSQuestion(IWImage page)
	{
		return page.getPRSQuestion() != null;
	}

	/**
	 * Removes the page's question; IWImage.setPRSQuestion drops it from the shared question index.
	 */
	public static void deletePRSQuestion(IWImage page)
	{
		page.setPRSQuestion(null);
	}
}
