/*
 * Base of the three diagram boxes: it stores the label, the size and the position, and leaves
 * layout, drawing and moving to subclasses. width and height stay 0 until a subclass lays the node
 * out, and until then the getters report 80 by 50, which DiagramPanel and Connection use for
 * bounds and line ends.
 */
package architecture.diagram;

import java.awt.Graphics;

/**
 * Базовый класс узла диаграммы.
 *
 */
public abstract class Node
{

//-- Поля ----------------------------------------------------------------------

	protected String label;							// имя узла
	/**
	 * Both stay 0 until a subclass's layout sets them.
	 */
	protected int width, height;					// размеры узла
	/**
	 * In the subclasses shown, these hold the centre before layout and the top-left corner after
	 * it.
	 */
	protected int x, y;								// координаты узла
	
//-- Методы --------------------------------------------------------------------

	/*========================================
	Конструктор:
	========================================*/

	public Node(String label) {
		this.label = label;
	} // Конструктор Node(String label)
	
	/*========================================
	Методы:
	========================================*/

	/**
	 * Получаем имя узла.
	 *
	 *	@return - имя узла.
	 */
	public final String getLabel() {
		return label;
	} // Get имя узла
	
	/**
	 * Формирует макет прямоугольника
	 *
	 *	@param graphics - ссылка на графический контекст
	 */
	public abstract void layout(Graphics graphics);				

	/**
	 * Отображает контекст, в котором 
	 * расположат данные этого узла
	 *
	 *	@param graphics - ссылка на графический контекст
	 */
	public abstract void draw(Graphics graphics);

	/**
	 * Получаем ширину узла
	 *
	 *	@return ширина узла
	 */
	public final int getWidth() {

		// A zero width means no layout has run yet, so 80 is reported in its place.
		if (width == 0)
			return 80;
		else
			return width;
	} // Метод getWidth()

	/**
	 * Получаем высоту узла
	 *
	 *	@return высота узла
	 */
	public final int getHeight() {

		// Likewise, 50 is reported while the height is still 0.
		if (height == 0)
			return 50;
		else
			return height;
	} // 1-й метод getHeight()			
	
	/**
	 * Получаем  значение по Х
	 *
	 *	@return значение по Х
	 */
	public final int getX() {
		return x;
	} // 1-й метод getX()

	/**
	 * Дает значение в пикселях по У.
	 *
	 *	@return значение по у
	 */
	public final int getY() {
		return y;
	} // 1-й метод getY()			

	/**
	 * Обновляет координаты на позицию
	 *
	 *	@param x - координата по х
	 *	@param y - координата по у
	 */
	public abstract void moveTo(int x, int y);
	
} // окончание тела класса-реализации.
