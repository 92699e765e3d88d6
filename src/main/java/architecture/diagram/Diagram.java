/*
 * Holds the model of one diagram: at most one CPU node and one memory node, either of which may be
 * null, a list of device nodes, the list of connections between them, and a title, description and
 * priority. getNodes gathers the nodes into a fresh list in CPU, memory, device order for callers
 * that treat all nodes alike, while the device and connection lists are handed out directly.
 * Clearing the CPU or memory node to null also drops every connection that touches it.
 */
package architecture.diagram;

import java.util.ArrayList;

/**
 * Диаграмма: узлы CPU, Memory, устройства и соединения между ними.
 *
 */
public final class Diagram
{
//-- Поля ------------------------------------------------------------------------

	private CpuNode cpu;							// ссылка на узел CPU
	
	private MemoryNode memory;						// ссылка на узел Memory
	private ArrayList devices;						// список узлов Device
	private ArrayList connections;					// список соединений

	private String title;							// заголовок диаграмм
	private String description;						// описание диаграмм
	private int priority;							// приоритет диаграмм

//-- Методы --------------------------------------------------------------------

	/*====================================
	Конструктор:
	==================================*/
	
	/**
	 * Создаёт объект конкретного класса с указанными в аргументах параметрами.
	 *
	 *	@param cpuRef - узел CPU
	 *	@param memoryRef - узел Memory
	 *	@param arrayList - узлы устройств
	 *	@param conArrayList - соединения
	 *	@param name - заголовок
	 *	@param desc - описание
	 *	@param prty - приоритет
	 */
	public Diagram(CpuNode cpuRef, MemoryNode memoryRef, ArrayList arrayList,
			ArrayList conArrayList, String name, String desc, int prty) {

		cpu = cpuRef;								// сохраняем ссылки на
		memory = memoryRef;							// указанные узлы

		// Both lists are copied into new ones, so later changes to the caller's lists do not reach
		// the diagram; a null list makes addAll throw NullPointerException.
		devices = new ArrayList();					// создаём коллекцию
		devices.addAll(arrayList);					// и добавляем узлы

		connections = new ArrayList();				// создаём коллекцию соединений
		connections.addAll(conArrayList);			// и добавляем соединения

		title = name;								// сохраняем указанные параметры
		description = desc;							// 
		priority = prty;							// 
	} // 1-й конструктор
	
	/**
	 * Создаёт объект конкретного класса с назначением параметров,
	 * установленных по умолчанию.
	 */
	public Diagram() {
		cpu = null;
		memory = null;
		devices = new ArrayList();
		connections = new ArrayList();

		title = "";
		description = "";
		priority = 0;
	} // 2-й конструктор Diagram()

	/**
	 * Walks from the end so that removing an entry does not shift the indices still to be visited;
	 * a forward walk would skip the element after each removal.
	 */
	private void removeConnectionsTo(Node node) {
		for (int iCount = connections.size() - 1; iCount >= 0; iCount--)
			if(	((Connection)connections.get(iCount)).connects(node))
				connections.remove(iCount);
	} // метод removeConnectionsTo

	public final String getTitle() {
		return title;
	} // Get заголовок диаграмм

	public final String getDescription() {
		return description;
	} // Get описание диаграмм

	public final int getPriority() {			// Get приоритет диаграмм
		return priority;
	} // метод Get: приоритет диаграмм

	public final void setTitle(String title) {
		this.title = title;
	} // Set заголовок диаграмм

	public final void setDescription(String description) {
		this.description = description;
	} // Set описание диаграмм

	public final void setPriority(int prty) {
		priority = prty;
	} // Set приоритет диаграмм

	public final CpuNode getCpu() {
		return cpu;
	} // получаем узел cpu

	public final MemoryNode getMemory() {
		return memory;
	} // метод Get: узел Memory

	/**
	 * Returns the live device list; adding or removing through it changes the diagram.
	 */
	public final ArrayList getDevices() {
		return devices;
	} // Get ввода-вывода

	public final ArrayList getNodes() {
		// A new list is built on each call, so changing it leaves the diagram alone, though the
		// node objects in it are the diagram's own.
		ArrayList arrayList = new ArrayList();

		if (cpu != null)
			arrayList.add(cpu);
		if (memory != null)
			arrayList.add(memory);

		arrayList.addAll(devices);

		return arrayList;
	} // Метод getNodes()

	/**
	 * Live list, shared with DiagramPanel, which reads it on every paint.
	 */
	public final ArrayList getConnections() {
		return connections;
	} // Метод getConnections()
	
	public final void setCpu(CpuNode cpuRef) {
		// Connections to the current CPU are removed only when it is cleared to null; passing
		// another node keeps connections that reference the old one.
		if ((cpuRef == null) && (cpu != null))
			removeConnectionsTo(cpu);
		cpu = cpuRef;
	} // Set: узел CPU

	public final void setMemory(MemoryNode memoryRef) {
		// Same rule as setCpu: only clearing to null drops the memory node's connections.
		if ((memoryRef == null) && (memory != null))
			removeConnectionsTo(memory);

		memory = memoryRef;
	} // Set: узел MemoryNode

	public final void addDevice(DeviceNode deviceNode) {
		// No duplicate check, so adding the same node twice lists it twice.
		devices.add(deviceNode);
	} // метод Add: узел DeviceNode

} // окончание тела класса-реализации.
