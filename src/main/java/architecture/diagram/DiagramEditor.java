/*
 * The start of the program: a window with a tool bar over the mouse-driven editor DiagramPanel2,
 * which edits one Diagram. Each tool button hands its ToolMode and the text of the label field to
 * the panel; the check box and the spinner set the grid, and the last button opens a read-only
 * DiagramPanel of the same diagram in a window of its own.
 */
package architecture.diagram;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Окно редактора диаграммы.
 *
 */
public final class DiagramEditor
extends JFrame
{

//-- Поля ----------------------------------------------------------------------

	private Diagram diagram;							// редактируемая диаграмма
	private DiagramPanel2 panel;						// панель редактора
	private JTextField labelField;						// имя следующего узла
	private JToolBar toolBar;							// панель инструментов

//-- Методы --------------------------------------------------------------------

	/*========================================
	Конструктор:
	========================================*/

	public DiagramEditor() {
		super("Architecture diagram");

		diagram = new Diagram();						// пустая диаграмма
		panel = new DiagramPanel2(diagram, true, 30);	// и её редактор
		labelField = new JTextField("label", 10);

		toolBar = new JToolBar();
		toolBar.add(new JLabel("Label: "));
		toolBar.add(labelField);

		addToolButton("CPU", ToolMode.shapeCPU);		// по кнопке на режим
		addToolButton("Memory", ToolMode.shapeMemory);
		addToolButton("Device", ToolMode.shapeDevice);
		addToolButton("Connect", ToolMode.connectLine);
		addToolButton("Delete", ToolMode.delete);
		addToolButton("Select", ToolMode.nothing);

		final JCheckBox snapBox = new JCheckBox("Snap to grid", true);
		snapBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				panel.setSnapToGrid(snapBox.isSelected());
			} // метод actionPerformed
		});
		toolBar.add(snapBox);

		final JSpinner gridSpinner = new JSpinner(new SpinnerNumberModel(30, 1, 500, 1));
		gridSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				panel.setGridSize(((Integer)gridSpinner.getValue()).intValue());
			} // метод stateChanged
		});
		toolBar.add(gridSpinner);

		JButton resetButton = new JButton("Reset");		// сбрасывает начатое соединение
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				panel.reset();
			} // метод actionPerformed
		});
		toolBar.add(resetButton);

		JButton viewButton = new JButton("View");		// окно только для просмотра
		viewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				showView();
			} // метод actionPerformed
		});
		toolBar.add(viewButton);

		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(panel), BorderLayout.CENTER);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(1000, 650);
	} // конструктор

	/*========================================
	Методы:
	========================================*/

	/**
	 * Добавляет кнопку, выбирающую режим работы
	 *
	 *@param text - надпись кнопки
	 *@param mode - режим работы
	 */
	private void addToolButton(String text, final ToolMode mode) {
		JButton button = new JButton(text);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				panel.setTool(mode, labelField.getText());
			} // метод actionPerformed
		});
		toolBar.add(button);
	} // метод addToolButton

	/**
	 * Открывает окно просмотра текущей диаграммы
	 */
	private void showView() {
		DiagramPanel view = new DiagramPanel(diagram);

		JFrame frame = new JFrame("Diagram view");
		frame.getContentPane().add(new JScrollPane(view));
		frame.pack();
		frame.setVisible(true);
	} // метод showView

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new DiagramEditor().setVisible(true);
			} // метод run
		});
	} // метод main

} // окончание тела класса-реализации.
