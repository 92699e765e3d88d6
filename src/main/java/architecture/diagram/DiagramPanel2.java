/*
 * A Swing panel that edits a diagram of nodes and connections with the mouse, where the tool mode
 * set through setTool decides what presses, drags, releases and moves do. The mouse handlers
 * change the shared Diagram and the panel's selection fields (selectedShape, targetShape,
 * linePoints, draggedPoint), then repaint. paintComponent draws the grid, then the connections
 * under the nodes, then a red marker on the hovered connection point and any line still being
 * built. mouseMoved finds the connection point under the cursor, and the press, release and drag
 * handlers rely on it. After most edits, updateCanvasSize grows the preferred size to fit the
 * contents.
 */
package architecture.diagram;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public final class DiagramPanel2 extends JPanel
		implements MouseListener, MouseMotionListener
{
	/**
	 * End point of the rubber-band line in connectLine mode. It is null when no line is shown and
	 * is cleared after each handled release.
	 */
	private Point mousePoint = null;
	private Dimension canvasSize;
	private BasicStroke stroke;
	private Diagram diagram;
	/**
	 * Bend points clicked on empty space while a connection is being built. They are handed to the
	 * new Connection and then cleared.
	 */
	private ArrayList linePoints;
	private boolean snapToGrid;
	private int gridSize;
	private ToolMode tool;
	private String shapeLabel;
	private boolean dragging;
	private Image offscreenImage;
	private Graphics2D offscreenGraphics;
	private Node selectedShape, targetShape;
	private Connection draggedConnection;
	/**
	 * Index of the point that mouseDragged moves on draggedConnection. It is set by mouseMoved, or
	 * by mousePressed when a point is inserted.
	 */
	private int draggedPointIndex;
	private Point draggedPoint;
	private Color gridColor;

	/**
	 * Rounds to the nearest multiple of gridSize. With a size of 30, 44 becomes 30 (44/30=1.47)
	 * and 46 becomes 60 (1.53). A zero or negative size returns the value unchanged.
	 */
	private int snapX(int value)
	{
		if (gridSize <= 0)
			return value;
		return (int) Math.round((double) value / gridSize) * gridSize;
	}

	/**
	 * Same rounding as snapX, applied to the vertical axis.
	 */
	private int snapY(int value)
	{
		if (gridSize <= 0)
			return value;
		return (int) Math.round((double) value / gridSize) * gridSize;
	}

	/**
	 * Starts with snapping on, a 30 pixel grid, no tool and an empty list of bend points.
	 */
	public DiagramPanel2(Diagram d, boolean snap, int size)
	{
		super();
		setBackground(Color.white);
		diagram = d;
		linePoints = new ArrayList();
		tool = ToolMode.nothing;
		canvasSize = new Dimension(0, 0);
		stroke = new BasicStroke(2);
		dragging = false;
		snapToGrid = true;
		gridSize = 30;
		gridColor = new Color(0xbfbfbf);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public final void setSnapToGrid(boolean snap)
	{
		snapToGrid = snap;
		repaint();
	}

	public final void setGridSize(int size)
	{
		gridSize = size;
		repaint();
	}

	/**
	 * Double buffering: the offscreen image is created at the panel's size on the first call and
	 * reused after that. Each call clears it to the background, paints into it and then copies it
	 * to the screen.
	 */
	public final void update(Graphics g)
	{
		if (offscreenImage == null)
		{
			offscreenImage = createImage(getSize().width, getSize().height);
			offscreenGraphics = (Graphics2D) (offscreenImage.getGraphics());
		}

		offscreenGraphics.setColor(getBackground());
		offscreenGraphics.fillRect(0, 0, getSize().width, getSize().height);
		offscreenGraphics.setColor(getForeground());
		paint(offscreenGraphics);
		g.drawImage(offscreenImage, 0, 0, this);
	}

	/**
	 * Finds the furthest right and bottom extent of all node boxes and connection points. For
	 * example, a node at x=100 with width 60 gives 160, and a point at x=200 raises that to 200.
	 * If either extent is zero, the preferred size is left unchanged.
	 */
	private void updateCanvasSize()
	{
		canvasSize.width = 0;
		canvasSize.height = 0;
		Node s;
		ArrayList shapes = diagram.getNodes();

		ArrayList a;

		for (int i = 0; i < shapes.size(); i++)
		{
			s = (Node) shapes.get(i);
			if (s.getX() + s.getWidth() > canvasSize.width)
				canvasSize.width = s.getX() + s.getWidth();
			if (s.getY() + s.getHeight() > canvasSize.height)
				canvasSize.height = s.getY() + s.getHeight();
		}
		for (int i = 0; i < diagram.getConnections().size(); i++)
		{
			Connection c = (Connection) diagram.getConnections().get(i);

			a = c.getPoints();
			for (int j = 0; j < a.size(); j++)
			{
				Point p = (Point) a.get(j);
				if ((int) p.getX() > canvasSize.width)
					canvasSize.width = (int) p.getX();
				if ((int) p.getY() > canvasSize.height)
					canvasSize.height = (int) p.getY();
			}
		}

		if (canvasSize.width == 0 || canvasSize.height == 0)
			return;

		setPreferredSize(canvasSize);
		revalidate();
	}

	public final void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		int x, y;
		ArrayList shapes = diagram.getNodes();

		if (snapToGrid && gridSize > 0)
		{
			g.setColor(gridColor);
			for (x = 0; x < getWidth(); x += gridSize)
				g.drawLine(x, 0, x, getHeight());
			for (y = 0; y < getHeight(); y += gridSize)
				g.drawLine(0, y, getWidth(), y);
		}

		// Layout their entities
		for (int i = 0; i < shapes.size(); i++)
			((Node) shapes.get(i)).layout(g);

		// First draw lines so they show underneath
		for (int i = 0; i < diagram.getConnections().size(); i++)
			((Connection) diagram.getConnections().get(i))
				.draw((Graphics2D) g);

		// Draw the nodes on top of the lines
		for (int i = 0; i < shapes.size(); i++)
			((Node) shapes.get(i)).draw(g);

		// Mark the connection point under the mouse
		if (draggedPoint != null)
		{
			x = (int) draggedPoint.getX();
			y = (int) draggedPoint.getY();
			g.setColor(Color.red);
			((Graphics2D) g).setStroke(stroke);
			g.drawOval(x - 4, y - 4, 8, 8);
		}

		// Draw connection line
		if (tool == ToolMode.connectLine && selectedShape != null)
		{
			Point p;

			g.setColor(Color.black);

			// The rubber-band line starts at the centre of the source node, runs through each bend
			// point in click order, and ends at the cursor if there is one.
			x = selectedShape.getX() + (selectedShape.getWidth() / 2);
			y = selectedShape.getY() + (selectedShape.getHeight() / 2);
			for (int i = 0; i < linePoints.size(); i++)
			{
				p = (Point) linePoints.get(i);
				int x1 = (int) p.getX();
				int y1 = (int) p.getY();
				g.drawLine(x, y, x1, y1);
				x = x1;
				y = y1;
			}
			if (mousePoint != null)
				g.drawLine(x, y, (int) mousePoint.getX(), (int) mousePoint.getY());
		}
	} // end paintComponent

	/**
	 * Drops any selection and pending bend points, so a half-built connection does not carry over
	 * into the new tool. Unlike reset, it does not repaint.
	 */
	public final void setTool(ToolMode t, String s)
	{
		tool = t;
		shapeLabel = s;
		dragging = false;
		selectedShape = null;
		targetShape = null;
		linePoints.clear();
	} // end setTool

	public final void reset()
	{
		dragging = false;
		selectedShape = null;
		targetShape = null;
		linePoints.clear();
		repaint();
	}

	public final void mouseClicked(MouseEvent e)
	{
	}

	public final void mouseEntered(MouseEvent e)
	{
	}

	public final void mouseExited(MouseEvent e)
	{
	}

	/**
	 * Only the nothing, delete and connectLine tools act on press. The shape tools place their
	 * node in mouseReleased.
	 */
	public final void mousePressed(MouseEvent e)
	{
		// Check if we are pointing at a shape
		if (!(tool == ToolMode.nothing
				|| tool == ToolMode.delete
				|| tool == ToolMode.connectLine))
			return;

		dragging = false;
		Node s = null;
		boolean inside = false;
		ArrayList shapes = diagram.getNodes();
		Point p = e.getPoint();

		// Start at z top,(size-1) and work down
		for (int i = shapes.size() - 1; i >= 0; i--)
		{
			s = (Node) shapes.get(i);
			if (s.getX() > p.getX())
				continue;
			if (s.getX() + s.getWidth() < p.getX())
				continue;
			if (s.getY() > p.getY())
				continue;
			if (s.getY() + s.getHeight() < p.getY())
				continue;
			inside = true;
			break;
		}

		if (inside)
		{
			// Only the left button is handled
			if (e.getButton() != MouseEvent.BUTTON1)
				return;

			if (tool == ToolMode.nothing)
			{
				dragging = true; // For mouse dragging
				selectedShape = s;
				targetShape = null;
			}
			else if (tool == ToolMode.connectLine)
			{
				// In connectLine mode, the first node clicked becomes the source and the next
				// becomes the target. The connection is made on release.
				if (selectedShape == null)
					selectedShape = s;
				else
					targetShape = s;
			}
			else if (tool == ToolMode.delete)
			{
				selectedShape = s;
				targetShape = null;
			}
		}
		else if (tool == ToolMode.delete)
		{
			// Check if we're near a line and delete the line
			Connection c;

			// Only the left button is handled
			if (e.getButton() != MouseEvent.BUTTON1)
				return;

			// Removes only the highest-index connection that has a segment under the click.
			for (int i = diagram.getConnections().size() - 1; i >= 0; i--)
			{
				c = (Connection) diagram.getConnections().get(i);
				if (c.findSegment((int) p.getX(), (int) p.getY()) != -1)
				{
					diagram.getConnections().remove(i);
					return;
				}
			}
		}
		else if (tool == ToolMode.connectLine)
		{
			// Only the left button is handled
			if (e.getButton() != MouseEvent.BUTTON1)
				return;

			// A click on empty space while connecting adds a snapped bend point.
			if (snapToGrid)
				p.setLocation(snapX((int) p.getX()), snapY((int) p.getY()));
			linePoints.add(p);
		}
		else if (tool == ToolMode.nothing)
		{

			// Check if we're near a point on a line and modify
			// the line
			Connection connection;
			int result;

			// Check if a connection point is already under the mouse
			if (draggedPoint != null)
				return;

			// Only the left button is handled
			if (e.getButton() != MouseEvent.BUTTON1)
				return;

			// A click on a segment inserts the clicked point through insertPoint(result - 1, p)
			// and records result as the index that mouseDragged moves.
			for (int i = diagram.getConnections().size() - 1; i >= 0; i--)
			{
				connection = (Connection) diagram.getConnections().get(i);
				result = connection.findSegment((int) p.getX(), (int) p.getY());
				if (result != -1)
				{
					if (snapToGrid)
						p.setLocation(snapX((int) p.getX()),
								snapY((int) p.getY()));
					connection.insertPoint(result - 1, p);
					draggedPointIndex = result;
					draggedPoint = p;
					draggedConnection = connection;
					repaint();
					return;
				}
			}
		}
	} // end mousePressed

	public final void mouseReleased(MouseEvent e)
	{
		dragging = false;

		Point p;
		boolean diff = true;

		// Deleting a node also removes every connection that touches it. The loop runs backwards
		// so removals do not shift entries it has yet to visit.
		if (tool == ToolMode.delete && selectedShape != null)
		{
			// Only the left button is handled
			if (e.getButton() != MouseEvent.BUTTON1)
				return;

			// Check for connections to selected shape
			Connection c;
			for (int i = diagram.getConnections().size() - 1; i >= 0; i--)
			{
				c = (Connection) diagram.getConnections().get(i);

				if (c.connects(selectedShape))
					diagram.getConnections().remove(i);
			}

			// The node's type decides which slot of the diagram is cleared.
			if (selectedShape instanceof CpuNode)
				diagram.setCpu(null);
			else if (selectedShape instanceof MemoryNode)
				diagram.setMemory(null);
			else if (selectedShape instanceof DeviceNode)
				diagram.getDevices().remove(selectedShape);

			repaint();
			updateCanvasSize();
			selectedShape = null;
			return;
		}
		else if (tool == ToolMode.nothing)
		{
			selectedShape = null;
			// A right-button release while a connection point is marked removes that point.
			if (draggedConnection != null && draggedPoint != null)
			{
				// Check for right mouse click
				if (e.getButton() != MouseEvent.BUTTON3)
					return;

				draggedConnection.removePoint(draggedPointIndex);
				draggedPoint = null;
				draggedConnection = null;
				draggedPointIndex = -1;
				repaint();
			}
			return;
		}

		// The shape tools place a new node at the release point, snapped when snapping is on.
		p = e.getPoint();
		if (snapToGrid)
			p.setLocation(snapX(e.getX()), snapY(e.getY()));

		if (tool == ToolMode.shapeCPU)
		{
			diagram.setCpu(new CpuNode(p, shapeLabel));
		}
		else if (tool == ToolMode.shapeMemory)
		{
			diagram.setMemory(new MemoryNode(p, shapeLabel));
		}
		else if (tool == ToolMode.shapeDevice)
		{
			diagram.addDevice(new DeviceNode(p, shapeLabel));
		}
		else if (tool == ToolMode.connectLine
				&& selectedShape != null && targetShape != null)
		{
			// No connection is added if one already links both nodes, or if source and target are
			// the same node.
			for (int i = 0; i < diagram.getConnections().size(); i++)
			{
				Connection c = (Connection) diagram.getConnections().get(i);
				if (c.connects(selectedShape) && c.connects(targetShape))
				{
					diff = false;
					break;
				}
			}
			if (diff && selectedShape != targetShape)
				diagram.getConnections().add(new Connection(selectedShape,
						targetShape, linePoints));
			selectedShape = null;
			targetShape = null;
			linePoints.clear();
		}
		repaint();
		updateCanvasSize();
		mousePoint = null;
	}

	/**
	 * Dragging a marked connection point takes precedence over moving a node. Events with negative
	 * coordinates are ignored in both cases.
	 */
	public final void mouseDragged(MouseEvent e)
	{
		if (draggedPoint != null && draggedConnection != null)
		{
			Point p = e.getPoint();

			// Ignore out of range events
			if (p.getX() < 0 || p.getY() < 0)
				return;

			if (snapToGrid)
				p.setLocation(snapX((int) p.getX()), snapY((int) p.getY()));
			draggedConnection.movePoint(draggedPointIndex, (int) p.getX(),
					(int) p.getY());
			repaint();
			updateCanvasSize();
			return;
		}

		if (!dragging || selectedShape == null)
			return;

		// Ignore out of range events
		Point p = e.getPoint();
		if (p.getX() < 0 || p.getY() < 0)
			return;

		if (snapToGrid)
			p.setLocation(snapX((int) p.getX()), snapY((int) p.getY()));
		// The node is moved to the snapped cursor position.
		selectedShape.moveTo((int) p.getX(), (int) p.getY());
		repaint();
		updateCanvasSize();
	}

	/**
	 * Hover handling, skipped while a node is being dragged. It clears the marked point on every
	 * move and then searches for a new one.
	 */
	public final void mouseMoved(MouseEvent e)
	{
		if (dragging)
			return;

		// Reset values
		draggedPoint = null;
		draggedPointIndex = 0;
		// Repaints only when a marker was shown before, so the old marker gets erased.
		if (draggedConnection != null)
			repaint();
		draggedConnection = null;

		if (tool == ToolMode.nothing)
		{
			// Check if near a point on a line to modify it

			Point mp, p[];
			Connection c;

			for (int i = diagram.getConnections().size() - 1; i >= 0; i--)
			{
				c = (Connection) diagram.getConnections().get(i);
				p = (Point[]) c.getPoints().toArray(new Point[0]);
				mp = e.getPoint();

				// A point counts as hit within 8 pixels: a point at (100,100) with the mouse at
				// (105,105) is about 7.07 away. The break ends only this connection's scan.
				// Because the outer loop keeps going, the lowest-index connection that has a
				// nearby point wins.
				for (int j = 0; j < p.length; j++)
					if (Math.hypot(p[j].getX() - mp.getX(), p[j].getY()
							- mp.getY()) < 8)
					{
						draggedConnection = c;
						draggedPointIndex = j;
						draggedPoint = p[j];
						repaint();
						break;
					}
			}
		}
		else if (tool == ToolMode.connectLine)
		{
			if (selectedShape != null)
			{
				// Updates the end of the rubber-band line, but only after a source node has been
				// chosen.
				mousePoint = e.getPoint();
				repaint();
			}
		}
	}
}
