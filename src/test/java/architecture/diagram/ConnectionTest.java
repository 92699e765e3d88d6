package architecture.diagram;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.util.ArrayList;

import org.junit.Test;

public class ConnectionTest
{
	/** Nodes not yet laid out: the ends are at (40,25) and (240,25), through a bend at (140,125). */
	private Connection bentConnection()
	{
		ArrayList points = new ArrayList();
		points.add(new Point(140, 125));
		return new Connection(new CpuNode(0, 0, "c"), new DeviceNode(200, 0, "d"), points);
	}

	@Test
	public void findSegmentNumbersSegmentsByTheirEndPoint()
	{
		Connection c = bentConnection();
		assertEquals(0, c.findSegment(92, 75));
		assertEquals(1, c.findSegment(190, 77));
		// On the first segment's line, but beyond the source end.
		assertEquals(-1, c.findSegment(30, 15));
		assertEquals(-1, c.findSegment(140, 60));
	}

	@Test
	public void insertPointGoesAfterTheGivenIndexAndRemovePointTakesAnIndex()
	{
		Connection c = bentConnection();
		Point b = new Point(1, 1);
		Point d = new Point(2, 2);
		c.insertPoint(0, b);
		c.insertPoint(-1, d);
		c.removePoint(1);

		assertEquals(2, c.getPoints().size());
		assertEquals(d, c.getPoints().get(0));
		assertEquals(b, c.getPoints().get(1));
	}
}
