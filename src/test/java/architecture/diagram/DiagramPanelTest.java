/*
 * Builds a two-node diagram by hand, with one connection bent at (400,350), and paints it with the
 * read-only DiagramPanel. The test checks that the preferred size reaches out to the farthest bend
 * point. It also checks that painting lays out the nodes and that the node boxes and the
 * background are filled.
 */
package architecture.diagram;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.junit.Test;

public class DiagramPanelTest
{
	@Test
	public void viewIsSizedToItsContentAndPaintsTheLaidOutNodes()
	{
		Diagram diagram = new Diagram();
		CpuNode cpu = new CpuNode(100, 100, "Core");
		DeviceNode device = new DeviceNode(300, 200, "Disk");
		diagram.setCpu(cpu);
		diagram.addDevice(device);
		ArrayList points = new ArrayList();
		points.add(new Point(400, 350));
		diagram.getConnections().add(new Connection(cpu, device, points));

		DiagramPanel view = new DiagramPanel(diagram);
		assertEquals(new Dimension(400, 350), view.getPreferredSize());
		view.setSize(view.getPreferredSize());	// as a layout manager would

		BufferedImage image = new BufferedImage(400, 350, BufferedImage.TYPE_INT_RGB);
		view.paint(image.getGraphics());

		// Layout moved the centre to the top-left corner; the box is filled with the CPU colour.
		assertEquals(100, cpu.getX() + cpu.getWidth() / 2, 1);
		// Masking with 0xFFFFFF drops the alpha byte that getRGB returns, so only the colour
		// channels are compared.
		assertEquals(0x6D8471, image.getRGB(cpu.getX() + 2, cpu.getY() + 2) & 0xFFFFFF);
		assertEquals(0xFFFEFF, image.getRGB(device.getX() + 2, device.getY() + 2) & 0xFFFFFF);
		// A new TYPE_INT_RGB image starts all black, so a white pixel here shows that the painting
		// also covered the empty area.
		assertEquals(0xFFFFFF, image.getRGB(5, 5) & 0xFFFFFF);
	}
}
