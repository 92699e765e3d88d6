/*
 * Draws the CPU box on the diagram in the same way as the other node types: a filled rectangle
 * with a bold title and the italic label below it. The position given to the constructor or moveTo
 * is taken as the centre, and layout, run once per position under the laidOut flag, measures the
 * text, sets width and height with a 20-pixel margin and moves x and y to the top-left corner.
 * draw lays the node out first when needed, so a node can be drawn without an earlier layout call.
 */
package architecture.diagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

/**
 * Узел процессора (CPU) на диаграмме.
 *
 */
public final class CpuNode
extends Node
{

//-- Поля ----------------------------------------------------------------------

	private int titleX, titleY;						// фрагменты узла,
													// в которых
	private int labelX, labelY;						// отображается текст
	
	/**
	 * Tells whether x and y are already the top-left corner with width and height set, or still
	 * the centre.
	 */
	private boolean laidOut;						// состояние макета

	private Font boldFont;							// шрифт с выделением
	private Font italicFont;						// курсивный шрифт
	private Font plainFont;							// обычный шрифт
	
	private Color fillColor;						// цвет узла
	
//-- Методы --------------------------------------------------------------------
	
	/*========================================
	Конструктор:
	========================================*/

	public CpuNode(int x, int y, String label) {
		super(label);

		this.x = x;									// задаём координаты (X)
		this.y = y;									// координаты (У)

		laidOut = false;							// макет не сформирован
		fillColor = new Color(0x6D8471);			// заполняем цветом
	} // 1-й конструктор

	public CpuNode(Point point, String label) {
		this((int)point.getX(), (int)point.getY(), label);
	} // 2-й конструктор

	/*========================================
	Метод void draw(Graphics graphics):
	========================================*/

	/**
	 * Отображает контекст узла.
	 *
	 *@param graphics - ссылка на графический контекст
	 */
	@Override
	public final void draw(Graphics graphics) {

			// Lays the node out first if needed, so width, height and the text positions are valid
			// before painting.
			if (!laidOut)											// если макет не сформирован,
				layout(graphics);									// формируем его

			graphics.setColor(fillColor);							// заполняем узел
			graphics.fillRect(x, y, width, height);					// цветом
			
			graphics.setColor(Color.black);							// рисуем прямоугольник
			graphics.drawRect(x, y, width, height);					// контура								
			
			graphics.setFont(boldFont);								// отображаем название жирным шрифтом
			graphics.drawString("CPU", titleX, titleY);

			graphics.setFont(italicFont);							// под этим надпись в курсивном шрифте
			graphics.drawString(label, labelX, labelY);

			// Resets the graphics context to the plain variant so that text drawn later is not
			// italic.
			graphics.setFont(plainFont);							// еще раз установим нормальный тип шрифта
	} // 1-й метод draw(Graphics graphics)
	
	
	/**
	 * Обновляет координаты на позицию
	 *
	 *@param x - координата х
	 *@param y - координата у
	 */
	@Override
	public final void moveTo(int x, int y) {

		// The new coordinates are a centre again, so the flag is cleared for the next layout to
		// re-centre the box.
		laidOut = false;
		this.x = x;
		this.y = y;
	} // 1-й метод moveTo(int x, int y)

	/**
	 * Формирует макет прямоугольника
	 *
	 *@param graphics - ссылка на графический контекст
	 */
	@Override
	public final void layout(Graphics graphics) {

		// Guards against shifting x and y a second time, which would move the box by half its size
		// on every call.
		if (laidOut)										// если макет уже сформирован,
			return;											// ничего не делаем
 															
		// The three fonts come from the font the graphics context holds at this moment and are
		// kept for draw.
		Font font = graphics.getFont();						// получаем шрифт объекта

		boldFont = font.deriveFont(Font.BOLD);				// выделяем главный текст жирным
		italicFont = font.deriveFont(Font.ITALIC);			// курсивное преобразование
		plainFont = font.deriveFont(Font.PLAIN);			

		FontMetrics boldFontMetrics = graphics.getFontMetrics(boldFont);// получаем состояние
		Rectangle2D boldRect = boldFontMetrics.getStringBounds("CPU", graphics);//	жирного шрифта
		
		// Starts the size from the bold title's bounds; the title width is kept separately to
		// centre it later.
		width = (int)boldRect.getWidth();
		height = (int)boldRect.getHeight();
		int titleW = width;									// получим длину и 
															// ширину нового прямоугольника
		titleY = (height + 20) - boldFontMetrics.getAscent();
															// получим координату для подзаголовка по У 

		FontMetrics italicFontMetrics = graphics.getFontMetrics(italicFont);
		Rectangle2D italicRect = italicFontMetrics.getStringBounds(label, graphics);
		
		// The box takes the wider of title and label, so a long label widens it.
		if (width < (int)italicRect.getWidth())				// если надпись шире, чем
			width = (int)italicRect.getWidth();				// заголовок, берём её ширину
			
		width += 20;				
		// Adds 20 to the width and the label height plus 20 to the height as margins.
		height += (int)italicRect.getHeight() + 20;			// получим ЕЩЕ ширину и длину прямоугольника
		
		// Moves the stored centre to the top-left corner; a centre (200,100) with a 90 by 50 box
		// becomes (155,75).
		x -= (width / 2);				
		y -= (height / 2);									// для того, чтобы  расположить
															// координаты по центру прямоугольника				
		titleX = x + ((width - titleW) / 2);

		int labelW = (int)italicRect.getWidth();			// получим длину текущей строки,
		int labelAscent = italicFontMetrics.getAscent();	// а также координату по У для поиска

		// The box top is added to the relative title baseline once y is final, so 23 becomes 98 in
		// the example above.
		titleY += y;
		labelX = x + ((width - labelW) / 2);
		// A 70-wide label in a 90-wide box starts 10 pixels in, at 165, with its baseline one
		// ascent above the bottom edge.
		labelY = y + (height - labelAscent);
															// расположим узел

		laidOut = true;										// узел построен
	} // 1-й метод layout(Graphics graphics)
	
} // окончание тела класса-реализации.
