package renrotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of shared/JOBS.md, against the news feed stand-in in stubs/, which the README starts too.
 * Jobs 5 and 6 end the program, so they run it in a child JVM.
 */
class StartTest
{
	static final Color RED = new Color(255, 51, 51);
	static Path feed;
	static int feedPort;
	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	Start start;

	@BeforeAll
	static void startFeed(@TempDir Path dir) throws Exception
	{
		feed = dir.resolve("news.txt");
		feedPort = freePort();
		Process feedServer = new ProcessBuilder(
		  javaCommand(), "stubs/NewsFeed.java", "" + feedPort, feed.toString()
		).inheritIO().start();
		// Stops the stand-in however this JVM ends, even by a System.exit from a broken close zone.
		Runtime.getRuntime().addShutdownHook(new Thread(feedServer::destroy));
		// The program ends with status 1 when the feed isn't there yet, so wait until it answers.
		for (int i = 0; ; i++)
		{
			try (Socket probe = new Socket("127.0.0.1", feedPort))
			{
				break;
			}
			catch (IOException notYet)
			{
				if (i == 200)
				{
					throw notYet;
				}
				Thread.sleep(100);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + feedPort);
	}

	Start start() throws IOException
	{
		Files.writeString(feed, "one\ntwo\nthree\nfour\n");
		start = new Start();
		return start;
	}

	@AfterEach
	void closeWindow()
	{
		if (start != null)
		{
			start.timer.stop();
			start.window.window.dispose();
		}
	}

	@Test
	void startShowsFirstThreeLinesFlushRightUnderYellowTitleBar() throws Exception
	{
		JWindow window = start().window.window;
		assertTrue(window.isVisible());
		assertEquals(new Dimension(230, 200), window.getSize());
		assertEquals(new Point(dim.width - 230, dim.height - 230), window.getLocation());
		assertEquals("Shadow Games Movie", ((JLabel) titleBar().getComponent(0)).getText());
		assertEquals("one\n\ntwo\n\nthree\n\n", start.news.getText());
		assertEquals(Color.YELLOW, titleBar().getBackground());
	}

	@Test
	void tickRereadsAndFlagsOnlyChangedText() throws Exception
	{
		assertEquals(300000, start().timer.getDelay());
		start.window.mouseEntered(mouse(MouseEvent.MOUSE_ENTERED, 100, 100));
		assertEquals(RED, titleBar().getBackground());
		// The same text again raises no alert.
		tick();
		assertEquals(RED, titleBar().getBackground());
		// A feed shorter than three lines shows all it has.
		Files.writeString(feed, "five\nsix\n");
		tick();
		assertEquals("five\n\nsix\n\n", start.news.getText());
		assertEquals(Color.YELLOW, titleBar().getBackground());
		start.window.mouseExited(mouse(MouseEvent.MOUSE_EXITED, 100, 100));
		assertEquals(RED.brighter().brighter(), titleBar().getBackground());
	}

	@Test
	void minimizeClickLeavesStripThatEnteringRestores() throws Exception
	{
		JWindow window = start().window.window;
		// Just beside the minimize and close zones, a click does nothing.
		for (Point beside : new Point[] {
		  new Point(197, 5), new Point(210, 5), new Point(205, 16), new Point(217, 5), new Point(225, 11)})
		{
			start.window.mouseClicked(mouse(MouseEvent.MOUSE_CLICKED, beside.x, beside.y));
		}
		assertEquals(new Dimension(230, 200), window.getSize());
		start.window.mouseClicked(mouse(MouseEvent.MOUSE_CLICKED, 205, 5));
		assertEquals(new Dimension(230, 20), window.getSize());
		assertEquals(new Point(dim.width - 230, dim.height - 55), window.getLocation());
		start.window.mouseEntered(mouse(MouseEvent.MOUSE_ENTERED, 205, 5));
		assertEquals(new Dimension(230, 200), window.getSize());
		assertEquals(new Point(dim.width - 230, dim.height - 230), window.getLocation());
	}

	@Test
	void dragKeepsTheGrabbedPointUnderTheCursor() throws Exception
	{
		JWindow window = start().window.window;
		start.window.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 50, 5));
		start.window.mouseDragged(
		  new MouseEvent(window, MouseEvent.MOUSE_DRAGGED, 0, 0, 60, 9, 800, 400, 0, false, 1)
		);
		assertEquals(new Point(750, 395), window.getLocation());
		// Not minimized, so entering leaves the window where it was dragged.
		start.window.mouseEntered(mouse(MouseEvent.MOUSE_ENTERED, 50, 5));
		assertEquals(new Point(750, 395), window.getLocation());
	}

	@Test
	void closeClickEndsTheProgramWithStatusZero() throws Exception
	{
		Process program = program(feedPort);
		Robot robot = new Robot();
		int top = dim.height - 230;
		// Waits for the program's yellow title bar, then clicks "x" as a user would.
		for (int i = 0; i < 300 && ! Color.YELLOW.equals(robot.getPixelColor(dim.width - 60, top + 6)); i++)
		{
			Thread.sleep(100);
		}
		robot.mouseMove(dim.width - 5, top + 5);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		assertEquals(0, statusOf(program));
	}

	@Test
	void feedOutOfReachEndsTheProgramWithStatusOne() throws Exception
	{
		assertEquals(1, statusOf(program(freePort())));
	}

	JPanel titleBar()
	{
		return (JPanel) start.window.content.getComponent(0);
	}

	MouseEvent mouse(int id, int x, int y)
	{
		return new MouseEvent(start.window.window, id, 0, 0, x, y, 1, false);
	}

	// Fires the timer's own listeners with its own action command, as a five-minute tick does.
	void tick()
	{
		for (ActionListener listener : start.timer.getActionListeners())
		{
			listener.actionPerformed(
			  new ActionEvent(start.timer, ActionEvent.ACTION_PERFORMED, start.timer.getActionCommand())
			);
		}
	}

	static String javaCommand()
	{
		return Path.of(System.getProperty("java.home"), "bin", "java").toString();
	}

	static int freePort() throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	// The program as the README starts it, with the stand-in at proxyPort as its HTTP proxy.
	static Process program(int proxyPort) throws IOException
	{
		return new ProcessBuilder(
		  javaCommand(), "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + proxyPort,
		  "-cp", "target/classes", "renrotix.RenroTix"
		).inheritIO().start();
	}

	static int statusOf(Process program) throws InterruptedException
	{
		if ( ! program.waitFor(30, TimeUnit.SECONDS))
		{
			program.destroyForcibly().waitFor();
		}
		return program.exitValue();
	}
}
