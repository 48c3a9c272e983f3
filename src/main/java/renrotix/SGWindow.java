/*
 * Provides an undecorated, draggable desktop window with a coloured title bar above a content
 * panel, and handles close, minimise, drag and hover itself from mouse events on the window.
 * Clicks in fixed top-right regions close it or shrink it to a strip, hovering restores it, and
 * alert() recolours it until the next hover.
 */
package renrotix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

public class SGWindow implements MouseListener, MouseMotionListener
{
	JWindow window;
	JPanel content;
	private JPanel topBar;
	private String title;
	JPanel blank;
	boolean exitOnClose = false; //if not set, closing just hides the window
	/**
	 * Offset of the press point inside the window, so dragging keeps that point under the cursor.
	 */
	int xBeforeDrag, yBeforeDrag;
	Dimension dim;

	public SGWindow(String title)
	{
		dim = Toolkit.getDefaultToolkit().getScreenSize();
		blank = new JPanel();
		window = new JWindow();
		window.addMouseListener(this);
		window.addMouseMotionListener(this);
		content = new JPanel();
		BevelBorder border = new BevelBorder(BevelBorder.RAISED);
		content.setBorder(border);
		content.setLayout(new BorderLayout());
		topBar = new JPanel();
		this.title = title;
		buildTopBar();
		xBeforeDrag = 0;
		yBeforeDrag = 0;

	}

	public SGWindow()
	{
		this("");
	}

	/**
	 * Hovering out lightens the bar and body, and hovering in restores the normal shades, so
	 * either one clears the alert colours.
	 */
	public void mouseExited(MouseEvent me)
	{
		if (window.isVisible())
		{
			blank.setBackground(Color.GRAY.brighter());
			topBar.setBackground(new Color(255, 51, 51).brighter().brighter());
			window.setVisible(true);
		}
	}

	public void mouseEntered(MouseEvent me)
	{
		if (window.isVisible())
		{
			blank.setBackground(Color.GRAY);
			topBar.setBackground(new Color(255, 51, 51));
			window.setVisible(true);
			window.setSize(230, 200);
			// A top edge at dim.height - 55 marks the minimised strip, so only then is the window
			// moved back up; on a 1080-pixel screen it lands at y = 1080 - 230 = 850.
			if (window.getLocation().y == dim.height - 55)
			{
				window.setLocation(
				  dim.width - window.getSize().width,
				  dim.height - (window.getSize().height + 30)
				);
			}
		}
	}

	public void mouseReleased(MouseEvent me)
	{}

	public void mousePressed(MouseEvent me)
	{
		xBeforeDrag = me.getX();
		yBeforeDrag = me.getY();
	}

	public void mouseClicked(MouseEvent me)
	{
		// Close box: with width 230, x above 217 and y below 11.
		if (me.getX() > window.getSize().width - 13 && me.getY() < 11)
		{
			window.setVisible(false);
			if (exitOnClose)
			{
				System.exit(0);
			}
		}
		// Minimise box: with width 230, x from 198 to 209 and y below 16.
		if (
		  me.getX() > window.getSize().width - 33 && me.getX() < window.getSize().width - 20
		    && me.getY() < 16)
		{
			// Parks a 230 by 20 strip 55 pixels above the bottom-right corner; mouseEntered checks
			// this y to restore.
			window.setLocation(dim.width - window.getSize().width, dim.height - 55);
			window.setSize(230, 20);
		}
	}

	public void mouseDragged(MouseEvent me)
	{
		window.setLocation(
		  me.getXOnScreen() - xBeforeDrag, me.getYOnScreen() - yBeforeDrag
		);
	}

	public void mouseMoved(MouseEvent me)
	{}

	public void alert()
	{
		topBar.setBackground(Color.YELLOW);
		blank.setBackground(Color.YELLOW.brighter().brighter());
	}

	public void buildTopBar()
	{
		topBar.setLayout(new BorderLayout());
		topBar.setBackground(new Color(102, 209, 255));
		JLabel topLabel = new JLabel(title);
		topBar.add(topLabel, BorderLayout.WEST);
		// These characters only draw the minimise and close glyphs; mouseClicked detects the
		// clicks by position.
		JLabel topRightLabel = new JLabel("_    x ");
		topBar.add(topRightLabel, BorderLayout.EAST);
		content.add(topBar, BorderLayout.NORTH);
		blank.setBackground(new Color(153, 204, 255));
		content.add(blank, BorderLayout.CENTER);
		window.add(content);
		window.setVisible(true);
	}

	public void add(Component c)
	{
		blank.add(c);
		// Only a visible window is re-shown, so adding to a hidden one does not reveal it.
		if (window.isVisible())
		{
			window.setVisible(true);
		}
	}

	public void setVisible(boolean visible)
	{
		window.setVisible(visible);
	}

	public void setSize(int x, int y)
	{
		xBeforeDrag = x;
		yBeforeDrag = y;
		window.setSize(x, y);
	}
}
