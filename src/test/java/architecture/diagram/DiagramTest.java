/*
 * Checks that Diagram lists its nodes in the order CPU, memory, then devices. It also checks that
 * clearing the CPU or the memory removes every connection with that node at either end.
 * Connections here are built with null bend-point lists and added straight to the live list from
 * getConnections.
 */
package architecture.diagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;

import org.junit.Test;

public class DiagramTest
{
	@Test
	public void clearingCpuOrMemoryDropsOnlyTheirConnections()
	{
		Diagram diagram = new Diagram();
		CpuNode cpu = new CpuNode(0, 0, "c");
		MemoryNode memory = new MemoryNode(0, 0, "m");
		DeviceNode device = new DeviceNode(0, 0, "d");
		diagram.setCpu(cpu);
		diagram.setMemory(memory);
		diagram.addDevice(device);
		ArrayList connections = diagram.getConnections();
		connections.add(new Connection(cpu, device, null));
		connections.add(new Connection(cpu, memory, null));
		connections.add(new Connection(memory, device, null));
		connections.add(new Connection(device, cpu, null));

		ArrayList nodes = diagram.getNodes();
		assertSame(cpu, nodes.get(0));
		assertSame(memory, nodes.get(1));
		assertSame(device, nodes.get(2));

		diagram.setCpu(null);
		// Three connections touch the CPU, including device to CPU, so only memory to device is
		// left.
		assertEquals(1, connections.size());
		diagram.setMemory(null);
		assertEquals(0, connections.size());
		// Only the device remains, because clearing a node removes its connections but not the
		// other nodes.
		assertEquals(1, diagram.getNodes().size());
	}
}
