/*
 * Draws a device box on the diagram: a filled rectangle with a bold title over the node's italic
 * label. Coordinates given to the constructor or moveTo mark the box's centre until layout runs;
 * layout measures the text with the current font, sets width and height with 20-pixel margins and
 * moves x and y to the top-left corner. laidOut ensures that move happens once per position,
 * moveTo clears it again, and draw lays out on demand before painting.
 */
package architecture.diagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

/**
 * <p>
 * Этот класс представляет узлы устройств.
 * Отвечает за отображение узла на связанной с ним панели.
 * </p>
 *
 */
public final class DeviceNode
extends Node
{
	
//-- Поля ----------------------------------------------------------------------

	private int titleX, titleY;						// фрагменты, в которых
	private int labelX, labelY;						// отображается текст
		
	/**
	 * Set by layout once x and y have been moved to the top-left corner; cleared by moveTo.
	 */
	private boolean laidOut;						// состояние макета

	private Font boldFont;							// шрифт с выделением
	private Font italicFont;						// курсивный шрифт
	private Font plainFont;							// обычный шрифт
		
	private Color fillColor;						// это цвет узла
 
 //-- Методы --------------------------------------------------------------------

	/*====================================
	Конструктор:
	==================================*/
	
	public DeviceNode(int x, int y, String label) {
		super(label);

		this.x = x;									// координаты (X)
		this.y = y;									// координаты (У)

		laidOut = false;							// макет не сформирован
		fillColor = new Color(0xFFFEFF);			// заполняем цветом
	} // 1-й Конструктор DeviceNode(int x, int y, String label)

	public DeviceNode(Point point, String label) {
			this((int)point.getX(), (int)point.getY(), label);
	} // 2-й Конструктор DeviceNode(Point point, String label)

	/*========================================
	Методы - переопределит:
	========================================*/
	
	/**
	 * Отображает контекст узла.
	 *
	 *	@param graphics - ссылка на графический контекст
	 */
	@Override
	public final void draw(Graphics graphics) {

		// Lays out on demand so the rectangle and text positions are defined before painting.
		if (!laidOut)											// если макет не сформирован,
			layout(graphics);									// формируем его

		graphics.setColor(fillColor);							// Заполняем узел
		graphics.fillRect(x, y, width, height);					// цветом

		graphics.setColor(Color.black);							// Рисуем прямоугольник
		graphics.drawRect(x, y, width, height);					// контура
		
		graphics.setFont(boldFont);								// Отображаем название жирным шрифтом
		graphics.drawString("Device", titleX, titleY);

		graphics.setFont(italicFont);							// под этим надпись в курсивном шрифте
		graphics.drawString(label, labelX, labelY);

		// Puts the plain variant back on the graphics context so later text does not stay italic.
		graphics.setFont(plainFont);							// еще раз устанавливаем нормальный тип шрифта
	} // 1-st метод draw(Graphics graphics)
  
	/**
	 * Обновляет координаты узла в позиции
	 *
	 *	@param x  - координата по х
	 *	@param y  - координата по у
	 */
	@Override
	public final void moveTo(int x, int y) {

		// The new x and y are a centre again and must be re-centred by the next layout.
		laidOut = false;
		this.x = x;
		this.y = y;
	} // 1-st метод moveTo

	/**
	 * Формирует макет прямоугольника
	 *
	 *	@param graphics - ссылка на графический контекст
	 */
	@Override
	public final void layout(Graphics graphics) {

		// Repeating the body would subtract half the size from x and y once more, so a laid-out
		// node returns at once.
		if (laidOut)										// Если макет
			return;											// уже сформирован,
															// возвращаем управление
		Font font = graphics.getFont();						// Получаем шрифт объекта
		// The bold, italic and plain variants come from the context's font at layout time and are
		// reused by draw.
		boldFont = font.deriveFont(Font.BOLD);				// Жирное отображение

		italicFont = font.deriveFont(Font.ITALIC);			// Курсивное преобразование
		plainFont = font.deriveFont(Font.PLAIN);			// При нулевом значении выделения текст не выделен

		FontMetrics boldFontMetrics = graphics.getFontMetrics(boldFont);// Получаем состояние
		Rectangle2D boldRect = boldFontMetrics.getStringBounds("Device",// жирного шрифта
		graphics);

		// The size starts from the bold title, whose width is kept to centre it.
		width = (int)boldRect.getWidth();
		height = (int)boldRect.getHeight();
		int titleW = width;									// получаем длинну и ширину
		// Title baseline relative to the box top: title height plus 20 minus its ascent, such as
		// 15 + 20 - 12 = 23.
		titleY = (height + 20) - boldFontMetrics.getAscent();
															// координата по У для заголовка
		FontMetrics italicFontMetrics = graphics.getFontMetrics(italicFont);
		Rectangle2D italicRect = italicFontMetrics.getStringBounds(label, graphics);
		
		// A label wider than the title sets the box width.
		if (width < (int)italicRect.getWidth())				// Если надпись шире заголовка,
			width = (int)italicRect.getWidth();				// берём ширину надписи
			
		width += 20;				
		// Margins: 20 on the width, and the label height plus 20 on the height, such as 15 + 15 +
		// 20 = 50.
		height += (int)italicRect.getHeight() + 20;
		
		// The centre becomes the top-left corner; centre (200,100) with a 90 by 50 box gives
		// (155,75).
		x -= (width / 2);				
		y -= (height / 2);
															// координата по Х для центра прямоугольника			
		titleX = x + ((width - titleW) / 2);

		int labelW = (int)italicRect.getWidth();
		int labelAscent = italicFontMetrics.getAscent();	// Отображаем надпись непосредственно
															// по центру прямоугольник

		titleY += y;
		// Centres the label across the box; a 70-wide label in a 90-wide box at x 155 starts at
		// 165.
		labelX = x + ((width - labelW) / 2);
		// Puts the label's baseline one ascent above the bottom edge: 75 + 50 - 12 = 113 in the
		// example.
		labelY = y + (height - labelAscent);
	
		// Marks the coordinates as converted so later calls to layout leave them alone.
		laidOut = true;
	} // 1-st метод layout(Graphics graphics)
	
} // окончание тела класса-реализации.
