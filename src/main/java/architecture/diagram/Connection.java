/*
 * Holds one link between two diagram nodes as a polyline that starts at the centre of the source
 * node, passes through an ordered list of bend points and ends at the centre of the target node.
 * draw walks that path segment by segment, and findSegment walks the same path to find a segment
 * lying within 5 pixels of a given point. Segment i ends at bend point i, and the last segment,
 * from the final bend point to the target, has an index equal to the number of points. The points
 * can be edited by index through insertPoint, addPoint, removePoint and movePoint, or directly
 * through getPoints.
 */
package architecture.diagram;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.util.ArrayList;

/**
 * Соединение между двумя узлами диаграммы,
 * проходящее через контрольные точки.
 *
 */
public final class Connection
{
	
//-- Поля ----------------------------------------------------------------------

	private Node from;									// Источник соединения
	private Node to;									// Приемник соединения

															// Контрольные точки
															// искривлений этого
															// соединения
	private ArrayList points;

	/**
	 * Two-pixel-wide stroke that draw swaps in for the duration of each call.
	 */
	private BasicStroke stroke;							// Стиль, которым рисуется линия

//-- Методы ----------------------------------------------------------------------
				
	/*========================================
	Конструктор:
	========================================*/
	
	public Connection(Node fromNode, Node toNode, ArrayList pointsArrayList) {
		from = fromNode;								// Сохраняем источник соединения
		to = toNode;									// Сохраняем приемник соединения
		// The list itself is new, but addAll copies references, so the Point objects are shared
		// with the caller's list and movePoint changes them for both.
		points = new ArrayList();							// Создаём список точек
		// A null list gives a connection with no bend points, which is drawn as one straight line
		// between the two centres.
		if (pointsArrayList != null)						// если список не нулевой сохраняем его записи
			points.addAll(pointsArrayList);				// в созданной коллекции.
		stroke = new BasicStroke(2.0F);								// задаём стиль линии
	} // Конструктор public Connection(Node fromNode, Node toNode, ArrayList pointsArrayList)

	/*========================================
	Методы:
	========================================*/
	
	/**
	 * Рисует соединение
	 *
	 *@param graphics - ссылка на рисуемый графический контекст интерфейса.
	 */
	public final void draw(Graphics2D graphics) {
	
														// Рисуем линии,
														// начиная с источника
		graphics.setColor(Color.black);					// устанавливаем чёрный цвет
		// The path starts at the source centre; if the node still has width 0, getWidth returns 80
		// and the start is x plus 40.
		int prev_x = from.getX() + (from.getWidth() / 2);// координата по Х от источника
		int prev_y = from.getY() + (from.getHeight() / 2);// координата по У от источника

		// The caller's stroke is saved here and restored at the end so the wider line does not
		// carry over into later drawing; the colour set above is not restored.
		Stroke oldStroke = graphics.getStroke();		// сохраняем текущий вид линии
		graphics.setStroke(stroke);						// задаём соединительный тип
		
		for (int iCount = 0; iCount < points.size(); iCount++) {
			Point point = (Point)points.get(iCount);
			int this_x = (int)point.getX();
			int this_y = (int)point.getY();
			graphics.drawLine(prev_x, prev_y, this_x, this_y); // рисуем расстояние
			// Each bend point becomes the start of the following segment.
			prev_x = this_x;							// от начальной точки
			prev_y = this_y;							// до 
		} // ЭЛТ_ЦИКЛ
		
													// окончательной точки
		graphics.drawLine(prev_x, prev_y, to.getX() + (to.getWidth() / 2),
			to.getY() + (to.getHeight() / 2));
			
		graphics.setStroke(oldStroke);					// восстанавливаем
														// прежний вид линии
	} // public final void draw(Graphics2D graphics)

	/**
	 * Вставляет точку после точки с указанным номером.
	 *
	 *@param location - порядковый номер точки, после которой вставляется новая
	 *@param point - вставляемая точка
	 */
	public final void insertPoint(int location, Point point) {
		// Index location+1 places the point after position location: -1 inserts at the front and
		// size-1 appends. Any location outside -1 to size-1 makes ArrayList throw
		// IndexOutOfBoundsException.
		points.add(location + 1, point); 
	} // insertPoint

	/**
	 * Добавляет указанную точку
	 *
	 *@param point - точка соединения
	 */
	public final void addPoint(Point point) {
		points.add(point);
	} // Метод addPoint(Point point)

	/**
	 * Удаляет точку
	 *
	 *@param point - номер удаляемой точки
	 */
	public final void removePoint(int point) {
		// The argument is an int, so this removes by index, not by object.
		points.remove(point);
	} // метод public final void removePoint(int point)

	/**
	 * Дает коллекцию
	 *
	 *@return коллекция соединительных точек
	 */
	public final ArrayList getPoints() {
		// Returns the live list, not a copy, so any change a caller makes through it changes this
		// connection.
		return points;
	} // метод public final ArrayList getPoints()
		
	/**
	 * Перемещает точку в новые координаты
	 *
	 *@param location - позиция точки
	 *@param x - координата
	 *@param y - координата
	 */
	public final void movePoint(int location, int x, int y) {
		((Point)points.get(location)).setLocation(x, y);
	} // Метод movePoint(int location, int x, int y)

	/**
	 * Возвращает значение, показывающее, связано ли соединение с узлом
	 *
	 *@param node - проверяемый узел
	 *@return true, если узел является источником или приёмником
	 */
	public final boolean connects(Node node) {
		// Compares references, so only the very same Node object counts as connected.
		if ((from == node) || (to == node))
			return true;
		else
			return false;
	} // метод connects(Node node)

	/**
	 * Находит сегмент соединения рядом с указанной точкой
	 *
	 *@param x - координата по Х
	 *@param y - координата по у
	 *@return номер сегмента или -1, если точка не лежит рядом с соединением
	 */
	public final int findSegment(int x, int y) {

															// Начнём со средней точки источника
		int prev_x = from.getX() + (from.getWidth()/2);		// координата по Х от источника
		int prev_y = from.getY() + (from.getHeight()/2);	// координата по У от источника

															// Проходим все точки соединения
															// устанавливаем расстояние до каждого сегментов.
		for (int iCount = 0; iCount < points.size(); iCount++) {
			Point point = (Point)points.get(iCount);
			int this_x = (int)point.getX();
			int this_y = (int)point.getY();

															// Определяем расстояние от линии.
			double deltaY = this_y - prev_y;
			double deltaX = prev_x - this_x;
			// Distance from (x, y) to the infinite line through the previous point and this point,
			// as |A*x + B*y + C| / hypot(A, B). Example: previous (0,0) and this (100,0) give A 0,
			// B -100 and C 0, so the distance is |y|, and a click at (50,3) gives 3. When the two
			// points coincide, both deltas are 0, the division yields NaN, and the test below
			// fails, so such a segment is never matched.
			double distance = Math.abs(deltaY*x + deltaX*y + (-deltaY*prev_x - deltaX*prev_y)) /
				Math.hypot(deltaY, deltaX);

															// Если расстояние до линии < 5 пикселей,
															// возвращаем номер сегмента
			if (distance < 5) {

															// Проверяем, лежит ли точка
															// между концами сегмента.
				double d1 = Math.hypot(prev_x - x, prev_y - y);// расстояние
				double d2 = Math.hypot(this_x - x, this_y - y);// до начальной,
				double d3 = Math.hypot(this_x - prev_x, this_y - prev_y);// финальной точки
	
				// The line test also accepts points beyond either end, so the segment must be
				// longer than both end distances. For (50,3), d1 and d2 are about 50.1 and d3 is
				// 100, which is a hit; for (102,0), d1 is 102, more than 100, which is a miss.
				if ((d3 > d1) && (d3 > d2))
					return iCount;
			} // if (distance < 5)

			// The current point becomes the start of the next segment.
			prev_x = this_x;						// теперь заменяем предыдущую точку
			prev_y = this_y;						// обнаруженной точкой
		} // ЭЛТ_ЦИКЛ

															// Осталось проверить расстояние от
															// последней контрольной точки до
															// точки приёмника
		int this_x = to.getX() + (to.getWidth()/2);
		// The final segment ends at the target's centre and reports index points.size(), one past
		// the last bend point.
		int this_y = to.getY() + (to.getHeight()/2);

		double deltaY = this_y - prev_y;
		double deltaX = prev_x - this_x;
		double distance = Math.abs(deltaY*x + deltaX*y + (-deltaY*prev_x - deltaX*prev_y)) /
			Math.hypot(deltaY, deltaX);

		if (distance < 5) {
			double d1 = Math.hypot(prev_x - x, prev_y - y);
			double d2 = Math.hypot(this_x - x, this_y - y);
			double d3 = Math.hypot(this_x - prev_x, this_y - prev_y);

			if ((d3 > d1) && (d3 > d2))
				return points.size();
		} // if (distance < 5)

		// Returned when no segment passes both tests.
		return -1;
	} // public final int findSegment(int x, int y)

	/**
	 * Возвращает источник соединения
	 *
	 *@return источник
	 */
	public final Node getFrom() {
		return from;
	} // метод getFrom()


	/**
	 * Возвращает приёмник соединения
	 *
	 *@return приёмник соединения
	 */
	public final Node getTo() {
		return to;
	} // public final Node getTo()

} // окончание тела класса-реализации.
