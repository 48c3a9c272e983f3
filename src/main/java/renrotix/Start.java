/*
 * Shows the first lines of a web text feed in a scrolling text area inside an SGWindow at the
 * bottom-right of the screen. A Swing timer re-reads the feed every five minutes and sets the
 * window's alert colours when the text changes.
 */
package renrotix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Scanner;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

public class Start implements ActionListener
{
	/**
	 * 5 * 60000 = 300000 ms between feed reads.
	 */
	int timerWait = 5*60000; //minutes * 60000 = milliSeconds
	SGWindow window;
	Timer timer;
	URL url;
	BufferedReader in;
	Scanner myScanner;
	JTextArea news;
	JScrollPane pane;
	String allData = "";

	public Start()
	{
		pane = new JScrollPane();
		pane.setHorizontalScrollBarPolicy(
		  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
		);
		pane.setVerticalScrollBarPolicy(
		  JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
		);
		news = new JTextArea();
		news.setColumns(18);
		news.setRows(10);
		news.setWrapStyleWord(true);
		news.setLineWrap(true);
		news.setFont(new Font("Arial", Font.BOLD, 12));
		news.setBackground(Color.GRAY.brighter());
		pane.setViewportView(news);

		window = new SGWindow("Shadow Games Movie");
		window.setSize(230, 200);
		window.exitOnClose = true;
		window.add(pane);

		timer = new Timer(timerWait, this);
		timer.setActionCommand("Tick");
		timer.start();
		// The first read runs here; since allData starts empty, any non-empty feed text triggers
		// an alert at startup.
		checkWeb();
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920x1080 screen with a 230x200 window this is (1690, 850), 30 pixels above the
		// bottom edge.
		window.window.setLocation(dim.width - window.window.getSize().width, dim.height -
		  (window.window.getSize().height + 30));
		window.setVisible(true);
	}

	public void checkWeb()
	{
		try
		{
			url = new URL("http://news-feed.example/news.txt");
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			myScanner = new Scanner(in);
		}
		catch (Exception e)
		{
			System.exit(1);
			myScanner = new Scanner("Not Connected to the Internet");
		}
		String all = "";
		// Keeps at most three lines, each followed by a blank line, and fewer if the feed ends
		// early.
		for (int i = 0; i < 3; i++)
		{
			if (myScanner.hasNext())
			{
				all += myScanner.nextLine();
				all += "\n\n";
			}
		}
		// Closing the scanner also closes the reader and the feed's stream.
		myScanner.close();
		// Alerts only when the text differs from the previous read, then stores it for the next
		// comparison.
		if ( ! allData.equals(all))
		{
			window.alert();
			allData = all;
		}
		news.setText(all);
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if (command.equals("Tick"))
		{
			try
			{
				checkWeb();
			}
			catch (Exception eall)
			{
				System.exit(0);
			}
		}
	}
}
