/*
 * Draws a memory box on the diagram: a filled rectangle with a bold title and the node's label in
 * italics beneath it. The coordinates passed to the constructor or moveTo are the box's centre;
 * layout measures both strings with the current font, sizes the box with a 20-pixel margin and
 * then shifts x and y to the top-left corner. The laidOut flag makes that shift happen once per
 * position: moveTo clears it, and draw calls layout whenever it is clear.
 */
package architecture.diagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

/**
 * Узел памяти (Memory) на диаграмме.
 *
 */
public final class MemoryNode
extends Node
{

//-- Поля ----------------------------------------------------------------------

	private int titleX, titleY;						// фрагменты
	private int labelX, labelY;						// в которых отображается текст
	
	/**
	 * False while x and y still hold a centre; true once layout has turned them into the top-left
	 * corner and set width and height.
	 */
	private boolean laidOut;						// состояние макета
	
	private Font boldFont;							// шрифт с выделением
	private Font italicFont;						// курсивный шрифт
	private Font plainFont;							// обычный шрифт

	private Color fillColor;						// цвет узла
  	
//-- Методы --------------------------------------------------------------------

	/*====================================
	Конструктор:
	==================================*/
	
	public MemoryNode(int x, int y, String label) {
		super(label);								// передаём надпись суперклассу

		this.x = x;									// задаём координаты узла (X)
		this.y = y;									// координаты узла (У)

		laidOut = false;							// макет не сформирован
		fillColor = new Color(0xC5C5C5);			// заполняем цветом
	} // 1й Конструктор public MemoryNode(int x, int y, String label)

	public MemoryNode(Point point, String label) {
		this((int)point.getX(), (int)point.getY(), label);
	} // 2й Конструктор public MemoryNode(Point point, String label)

	/*====================================
	Методы - замещает:
	==================================*/
	
	/**
	 * Отображает контекст узла.
	 *
	 *	@param graphics - ссылка на графический контекст
	 */
	@Override
	public final void draw(Graphics graphics) {

		// Makes sure sizes, fonts and text positions exist before anything is drawn, even if
		// layout was not called first.
		if (!laidOut) 										// если макет не сформирован,
			layout(graphics);								// формируем его

		graphics.setColor(fillColor);						// Заполняем узел
		graphics.fillRect(x, y, width, height);				// цветом
			
		graphics.setColor(Color.black);						// Рисуем прямоугольник
		graphics.drawRect(x, y, width, height);				// контура								
			
		graphics.setFont(boldFont);							// Отображаем название жирным шрифтом
		graphics.drawString("Memory", titleX, titleY);

		graphics.setFont(italicFont);						// Под этим надпись в курсивном шрифте
		graphics.drawString(label, labelX, labelY);			// надпись

		// Leaves the graphics context on the plain variant so that later drawing is not in
		// italics.
		graphics.setFont(plainFont);						// Еще раз устанавливаем нормальный тип шрифта
	} // 1й Метод draw(Graphics graphics)

	/**
	 * Обновляет координаты на позицию
	 *
	 * @param x - координата х
	 * @param y - координата у
	 *  
	 */
	@Override
	public final void moveTo(int x, int y) {
		// Clearing laidOut makes the next layout treat the new x and y as a centre and shift them
		// again.
		laidOut = false;
		this.x = x;
		this.y = y;
	} // 1й метод moveTo

	/**
	 * Формирует макет прямоугольника
	 *
	 * @param graphics - ссылка на графический контекст
	 *
	 */
	@Override
	public final void layout(Graphics graphics) {

		// Without this guard, a second call would subtract half the size from x and y again and
		// move the box.
		if (laidOut)										// Если макет
			return;											// уже сформирован
 															// возвращаем
															// управление 

		Font font = graphics.getFont();						// Получаем шрифт объекта

		// Fonts are derived from whatever font the graphics context holds at layout time and kept
		// for draw.
		boldFont = font.deriveFont(Font.BOLD);				// Выделяем текст
		italicFont = font.deriveFont(Font.ITALIC);			// Курсивное преобразование
		plainFont = font.deriveFont(Font.PLAIN);			// Обычное отображение

		FontMetrics boldFontMetrics = graphics.getFontMetrics(boldFont);// Получаем состояние
		Rectangle2D boldRect = boldFontMetrics.getStringBounds("Memory",// жирного шрифта
			graphics);										//

		// Worked example: title 50 wide, 15 high, ascent 12; label 70 wide, 15 high, ascent 12;
		// centre (200,100). Width goes 50, 70, 90 and height goes 15, 50; titleY is 23, then x
		// 155, y 75, titleX 175, titleY 98, labelX 165, labelY 113.
		width = (int)boldRect.getWidth();
		height = (int)boldRect.getHeight();
		int titleW = width;									// Получаем длину и ширину
															// прямоугольника.
		titleY = (height + 20) - boldFontMetrics.getAscent();
															// Получаем координату
															// по У 

		FontMetrics italicFontMetrics = graphics.getFontMetrics(italicFont);
		Rectangle2D italicRect = italicFontMetrics.getStringBounds(label, graphics);
		
		// The box is as wide as the wider of the two strings, plus the margin added next.
		if (width < (int)italicRect.getWidth())				// если надпись шире заголовка,
			width = (int)italicRect.getWidth();				// берём её ширину
			
		width += 20;				
		height += (int)italicRect.getHeight() + 20;			// Получаем ЕЩЕ ширину и высоту
		
		// Turns the centre into the top-left corner; with integer division, x plus width/2 gives
		// the centre back.
		x -= (width / 2);				
		y -= (height / 2);									// Для того, чтобы расположить
															// координаты для				
		titleX = x + ((width - titleW) / 2);				// центра прямоугольника

		int labelW = (int)italicRect.getWidth();			// Получаем длинну расстояния
		int labelAscent = italicFontMetrics.getAscent();	// Получаем координату по У

		// titleY was computed relative to the box, so the top edge is added only now that y is
		// final.
		titleY += y;
		labelX = x + ((width - labelW) / 2);				// Помечаем координату по Х
		// The label's baseline is placed one ascent above the bottom edge.
		labelY = y + (height - labelAscent);				// Размещаем узел

		laidOut = true;
	} // 1й метод void layout(Graphics graphics)

} // окончание тела класса-реализации.
