/*
 * Drives DiagramPanel2 by dispatching synthetic mouse events to it and then checks what ended up
 * in its Diagram. Each test gets a fresh empty diagram and a panel with snapping on and a grid of
 * 30. A test picks a tool with setTool, clicks or drags through the send and click helpers, and
 * then asserts on nodes, connections and bend points. Node-to-node clicks come after layoutNodes,
 * because the hit tests in these tests run on nodes that have been laid out.
 */
package architecture.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/**
 * Drives the editor with mouse events, as its registered listeners receive them from a window.
 */
public class DiagramPanel2Test
{
	private Diagram diagram;
	private DiagramPanel2 panel;

	@Before
	public void setUp()
	{
		diagram = new Diagram();
		// The constructor arguments match the editor window's own, and the snapped values in the
		// tests below depend on this grid of 30.
		panel = new DiagramPanel2(diagram, true, 30);
	}

	private void send(int id, int x, int y, int button)
	{
		// Every event that is not a right-button event carries the left-button mask, including
		// MOUSE_MOVED and MOUSE_DRAGGED events sent with NOBUTTON, so a drag reads as made with
		// the left button held.
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK
				: InputEvent.BUTTON1_DOWN_MASK;
		// Component.dispatchEvent handles the event on the calling thread, so the diagram has
		// already changed when the call returns.
		panel.dispatchEvent(new MouseEvent(panel, id, 0L, mask, x, y, 1, false, button));
	}

	private void click(int x, int y, int button)
	{
		send(MouseEvent.MOUSE_PRESSED, x, y, button);
		send(MouseEvent.MOUSE_RELEASED, x, y, button);
	}

	private void click(int x, int y)
	{
		click(x, y, MouseEvent.BUTTON1);
	}

	/** Places a node with a shape tool, then lays the nodes out as the next paint would. */
	private void place(ToolMode tool, String label, int x, int y)
	{
		panel.setTool(tool, label);
		click(x, y);
		layoutNodes();
	}

	private void layoutNodes()
	{
		// The image exists only to supply a Graphics object, which layout needs in order to size
		// each node.
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		ArrayList nodes = diagram.getNodes();
		for (int i = 0; i < nodes.size(); i++)
			((Node) nodes.get(i)).layout(image.getGraphics());
	}

	private Connection connection(int index)
	{
		return (Connection) diagram.getConnections().get(index);
	}

	@Test
	public void shapeToolsPlaceNodesAndASecondCpuReplacesTheFirst()
	{
		place(ToolMode.shapeCPU, "Core", 60, 60);
		place(ToolMode.shapeMemory, "RAM", 300, 60);
		place(ToolMode.shapeDevice, "Disk", 60, 300);
		place(ToolMode.shapeDevice, "Net", 300, 300);
		CpuNode first = diagram.getCpu();
		// A second CPU replaces the first one, while devices accumulate in the order they are
		// placed, so "Net" sits at index 1.
		place(ToolMode.shapeCPU, "Other", 540, 60);

		assertEquals("Other", diagram.getCpu().getLabel());
		assertEquals(false, first == diagram.getCpu());
		assertEquals("RAM", diagram.getMemory().getLabel());
		assertEquals(2, diagram.getDevices().size());
		assertEquals("Net", ((Node) diagram.getDevices().get(1)).getLabel());
	}

	@Test(timeout = 10000)
	public void snappingRoundsToTheGridSizeAndCanBeTurnedOff()
	{
		panel.setTool(ToolMode.shapeDevice, "d");
		// With a grid of 30, 44/30 is about 1.47, which rounds to 1, giving 30, and 46/30 is about
		// 1.53, which rounds to 2, giving 60.
		click(44, 46);
		panel.setGridSize(50);
		// With a grid of 50, 74 gives 1.48 and becomes 50, and 76 gives 1.52 and becomes 100.
		click(74, 76);
		panel.setSnapToGrid(false);
		click(44, 46);
		// A zero grid size leaves values unsnapped and draws no grid rather than hanging.
		panel.setGridSize(0);
		panel.setSnapToGrid(true);
		click(44, 46);

		// Before layout a node holds the centre it was placed at.
		int[][] expected = { { 30, 60 }, { 50, 100 }, { 44, 46 }, { 44, 46 } };
		for (int i = 0; i < expected.length; i++)
		{
			Node node = (Node) diagram.getDevices().get(i);
			assertEquals(expected[i][0], node.getX());
			assertEquals(expected[i][1], node.getY());
		}
		// Painting with a grid size of 0 must return; the timeout on this test turns a hang into a
		// failure.
		panel.setSize(100, 100);
		panel.paint(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
	}

	@Test
	public void connectRunsFromSourceThroughBendPointsToTarget()
	{
		place(ToolMode.shapeCPU, "c", 60, 60);
		place(ToolMode.shapeDevice, "d", 300, 60);
		panel.setTool(ToolMode.connectLine, "");
		click(60, 60);
		// This click lands on neither node, so it adds a bend point: (178,152) snaps to (180,150).
		click(178, 152);
		click(300, 60);

		assertEquals(1, diagram.getConnections().size());
		Connection c = connection(0);
		assertSame(diagram.getCpu(), c.getFrom());
		assertSame(diagram.getDevices().get(0), c.getTo());
		assertEquals(1, c.getPoints().size());
		assertEquals(new Point(180, 150), c.getPoints().get(0));
	}

	@Test
	public void refusesSelfConnectionRepeatedPairAndRightButtonDelete()
	{
		place(ToolMode.shapeCPU, "c", 60, 60);
		place(ToolMode.shapeDevice, "d", 300, 60);
		panel.setTool(ToolMode.connectLine, "");
		click(60, 60);
		// A second click on the same node that started the connection adds nothing.
		click(60, 60);
		assertEquals(0, diagram.getConnections().size());

		click(60, 60);
		click(300, 60);
		click(300, 60);
		// Connecting the device back to the CPU is refused because the pair is already joined in
		// the other direction.
		click(60, 60);
		assertEquals(1, diagram.getConnections().size());

		panel.setTool(ToolMode.delete, "");
		// Right-button clicks with the delete tool remove neither the device nor the connection
		// running through (180,60).
		click(300, 60, MouseEvent.BUTTON3);
		click(180, 60, MouseEvent.BUTTON3);
		assertEquals(1, diagram.getDevices().size());
		assertEquals(1, diagram.getConnections().size());
	}

	@Test
	public void resetDropsAHalfBuiltConnection()
	{
		place(ToolMode.shapeCPU, "c", 60, 60);
		place(ToolMode.shapeMemory, "m", 300, 60);
		place(ToolMode.shapeDevice, "d", 540, 60);
		panel.setTool(ToolMode.connectLine, "");
		click(60, 60);
		click(180, 150);
		// reset discards the started CPU connection together with its bend point, so the next two
		// clicks build a fresh memory-to-device link.
		panel.reset();
		click(300, 60);
		click(540, 60);

		Connection c = connection(0);
		assertSame(diagram.getMemory(), c.getFrom());
		assertEquals(0, c.getPoints().size());
	}

	@Test
	public void deleteRemovesAConnectionOrANodeWithItsConnections()
	{
		place(ToolMode.shapeCPU, "c", 60, 60);
		place(ToolMode.shapeMemory, "m", 60, 300);
		place(ToolMode.shapeDevice, "d", 300, 60);
		panel.setTool(ToolMode.connectLine, "");
		click(60, 60);
		click(300, 60);
		click(60, 300);
		click(300, 60);

		panel.setTool(ToolMode.delete, "");
		// The point (180,180) lies on the memory-to-device line, where x + y = 360, so only that
		// connection goes.
		click(180, 180);
		assertEquals(1, diagram.getConnections().size());
		assertSame(diagram.getCpu(), connection(0).getFrom());

		// Deleting the device also removes the CPU connection that ends at it.
		click(300, 60);
		assertEquals(0, diagram.getDevices().size());
		assertEquals(0, diagram.getConnections().size());
		click(60, 60);
		assertNull(diagram.getCpu());
	}

	@Test
	public void selectMovesNodesAndInsertsMovesAndRemovesBendPoints()
	{
		place(ToolMode.shapeCPU, "c", 60, 60);
		place(ToolMode.shapeDevice, "d", 300, 60);
		panel.setTool(ToolMode.connectLine, "");
		click(60, 60);
		click(300, 60);
		panel.setTool(ToolMode.nothing, "");

		send(MouseEvent.MOUSE_PRESSED, 300, 60, MouseEvent.BUTTON1);
		// The device is moved from its centre at (300,60), and the drop point (418,182) snaps to
		// (420,180).
		send(MouseEvent.MOUSE_DRAGGED, 418, 182, MouseEvent.NOBUTTON);
		send(MouseEvent.MOUSE_RELEASED, 418, 182, MouseEvent.BUTTON1);
		Node device = (Node) diagram.getDevices().get(0);
		assertEquals(420, device.getX());
		assertEquals(180, device.getY());
		layoutNodes();

		// Straight line from (60,60) to (420,180): a click on it inserts a snapped bend point.
		click(240, 121);
		// At x = 240 the line has y = 60 + 120 * (180 / 360) = 120, so a click one pixel below it
		// inserts the bend point (240,120).
		ArrayList points = connection(0).getPoints();
		assertEquals(1, points.size());
		assertEquals(new Point(240, 120), points.get(0));

		// The pointer leaves and comes back with MOUSE_MOVED events before the press, as a real
		// pointer would, and the press then drags the bend point to the snapped position
		// (300,300).
		send(MouseEvent.MOUSE_MOVED, 500, 500, MouseEvent.NOBUTTON);
		send(MouseEvent.MOUSE_MOVED, 243, 123, MouseEvent.NOBUTTON);
		send(MouseEvent.MOUSE_PRESSED, 243, 123, MouseEvent.BUTTON1);
		send(MouseEvent.MOUSE_DRAGGED, 301, 299, MouseEvent.NOBUTTON);
		send(MouseEvent.MOUSE_RELEASED, 301, 299, MouseEvent.BUTTON1);
		assertEquals(new Point(300, 300), points.get(0));

		send(MouseEvent.MOUSE_MOVED, 303, 302, MouseEvent.NOBUTTON);
		// A right click on a bend point removes it, and the list returned by getPoints earlier
		// reflects the removal.
		click(303, 302, MouseEvent.BUTTON3);
		assertEquals(0, points.size());
	}
}
