/*
 * Shows a Diagram on a Swing panel: the constructor sizes the panel to the area its nodes and
 * connection points cover, and painting goes through an off-screen image in update and a
 * three-pass paintComponent. The panel reads the diagram's node and connection lists on each use
 * and keeps no copy of them. Nodes must be laid out before connections are drawn, because a
 * connection takes its ends from each node's x plus half its width, and that gives the centre only
 * after layout has moved x to the top-left corner.
 */
package architecture.diagram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Панель, на которой отображается диаграмма.
 *
 */
public final class DiagramPanel
extends JPanel
{

//-- Поля ----------------------------------------------------------------------

	private Diagram diagram;							// Расположение
	/**
	 * Off-screen buffer, created on the first update call at the panel's size at that moment and
	 * reused on every later call.
	 */
	private Image image;								// Изображение
	private Graphics2D imageGraphics;					// графического
														// интерфейса

//-- Методы --------------------------------------------------------------------

	/*========================================
	Конструктор:
	========================================*/
	
	/**
	 * Создаёт объект класса с указанным в аргументе расположением.
	 *
	 *@param diagramRef - ссылка на расположение.
	 */
	public DiagramPanel(Diagram diagramRef) {
		diagram = diagramRef;						// сохраняем ссылку на объект
		setBackground(Color.WHITE);					// устанавливаем фон панели
		// Runs here before any node has been laid out, so each node still has width and height 0
		// and the bounds use the 80 by 50 values that Node reports for a zero size.
		fitToContent();								// подгоняем размер панели
	} // конструктор

	/*========================================
	Методы:
	========================================*/

	/**
	 * Рисует на панели изображение
	 *
	 *@param graphics - ссылка на контекст графического интерфейса.
	 */
	@Override
	public final void update(Graphics graphics) {
		if (image == null) {									// если изображение отсутствует
			image = createImage(getSize().width, getSize().height);	// создаём его
			imageGraphics = (Graphics2D)image.getGraphics();	// сохраняем ссылку на графический
		} // ВЕТВЬ
		
															// контекст
		imageGraphics.setColor(getBackground());			// устанавливаем фоновый цвет
		// The same image is reused, so it is cleared to the background on each call to keep the
		// previous frame from showing through.
		imageGraphics.fillRect(0, 0, getSize().width,		//
			getSize().height);								// заливаем изображение фоном
		imageGraphics.setColor(getForeground());			// устанавливаем назад основной цвет
		// paint draws into the buffer rather than onto the screen, and only the finished image is
		// copied out by the next line.
		paint(imageGraphics);								// отрисовывает изображение
		graphics.drawImage(image, 0, 0, this);				// отрисовываем на графическом контексте
	} // метод update
	
	/**
	 * Задаёт необходимый размер панели
	 */
	private void fitToContent() {
		// Both bounds start at 0, so a diagram with no nodes and no points leaves them at 0.
		int xmax = 0;										// максмальное значение
		int ymax = 0;

															// Меняем размеры
															// в соответствии с тем,
															// какая область
															// используется узлами
		ArrayList arrayList = diagram.getNodes();			// получаем узлы
		for (int iCount = 0; iCount < arrayList.size(); iCount++) {
			Node node = (Node)arrayList.get(iCount);		// узел
			
			// Example: a node at x 100 that is not yet laid out has width 0, getWidth gives 80,
			// and xmax becomes at least 180.
			if (node.getX() + node.getWidth() > xmax)		// если координата и ширина узла
				xmax = node.getX() + node.getWidth();		// наибольше текущей максимальной
				
			if (node.getY() + node.getHeight() > ymax)		// если координата и высота узла
				ymax = node.getY() + node.getHeight();		// наибольше текущей максимальной
		} // ЦИКЛ

															// Меняем размеры
															// в соответствии с тем,
															// какая область
															// используется линиями
		for (int iCount = 0; iCount < diagram.getConnections().size(); iCount++) {
			// getPoints returns the connection's own list, which is only read here.
			ArrayList connArrayList = ((Connection)diagram.getConnections().get(iCount)).getPoints();
			
			for (int jCount = 0; jCount < connArrayList.size(); jCount++) {
				Point point = (Point)connArrayList.get(jCount);

				if ((int)point.getX() > xmax)				// если координата указанной точки на оси Х
															// наибольше текущей максимальной
					xmax = (int)point.getX();
				
				if ((int)point.getY() > ymax)				// если координата указанной точки на оси У
															// наибольше текущей максимальной
					ymax = (int)point.getY();
			} // ЦИКЛ
		} // ЦИКЛ

															// Возможно, границы
															// не изменились, если
															// в расположении нет узлов
		if ((xmax != 0) && (ymax != 0)) {					// Если границы всё таки изменены
			// Reached only when both xmax and ymax are above 0; otherwise the panel keeps its
			// current preferred size.
			setPreferredSize(new Dimension(xmax, ymax));	// задаём новые размеры
			// Marks the panel for the Swing layout pass so that enclosing containers pick up the
			// changed preferred size.
			revalidate();									//
		} // ВЕТЬ	
	} // метод fitToContent

	/**
	 * Отображает расположение в графическом интерфейсе
	 *
	 *@param graphics - ссылка на контекст графического интерфейса.
	 */
	@Override
	public final void paintComponent(Graphics graphics) {
		// The panel is opaque by default, so the superclass call fills it with the white
		// background set in the constructor and covers the previous drawing.
		super.paintComponent(graphics);

															// Размещаем узел сначала
		ArrayList arrayList = diagram.getNodes();			// Получаем коллекцию узлов
		// Three passes: layout first, so every node has its final position and size, then
		// connections, then the nodes over the line ends, so lines appear to stop at the box
		// edges; nodes already laid out return from layout at once.
		for(int iCount = 0; iCount < arrayList.size(); iCount++) {
			((Node)arrayList.get(iCount)).layout(graphics);	// В указанном графическом контексте
		} // ЭЛТ_ЦИКЛ
		
															// Рисуем соединения
		for(int iCount = 0; iCount < diagram.getConnections().size(); iCount++) {
			((Connection)diagram.getConnections().get(iCount)).draw((Graphics2D)graphics);
		} // ЭЛТ_ЦИКЛ
		
															// И наконец рисуем сами узлы
		for(int iCount = 0; iCount < arrayList.size(); iCount++) {
			((Node)arrayList.get(iCount)).draw(graphics);
		} // ЭЛТ_ЦИКЛ
	} // метод public final void paintComponent(Graphics graphics)

} // окончание тела класса-реализации.
