/*
 * A panel that lays out a grid of editable text fields, lines by bperline, with GridBagLayout. The
 * grid has a row of column headings, a column of row headings and, optionally, a second heading
 * column. Each cell's name is "col,row". The shared focus listener and actionPerformed parse that
 * name to find which headings to highlight or which coordinates to pass to setValue, an empty hook
 * for subclasses. Cells are stored as m_cells[row][col], while the public accessors take the
 * column first.
 */
package com.ixvodex.widgets;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class QDNumberGrid extends QDPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults only; the constructor always overwrites both counts.
	 */
	private int m_lines = 16;
	private int m_cellsPerLine = 16;
	
	private boolean m_hasSecondRowHeading = false;
	/**
	 * Chooses two-digit uppercase hex headings over plain decimal ones.
	 */
	private boolean m_hasHexHeadings = true;

	private JTextField[][] m_cells; // [row][column]
	/**
	 * Entries stay null unless the grid was built with a second row heading.
	 */
	private JLabel[] m_secCol;
	/**
	 * Stays null without a second row heading, so setSecColHeading then does nothing.
	 */
	private JLabel m_secColHeading = null;

	private JLabel[] m_rowNums;
	private JLabel[] m_colNums;

	/**
	 * Heading background, set when the headings are created and restored when a cell loses focus.
	 */
	private Color m_bgndColor = new Color(0, 0, 128);

	/**
	 * Read only when cells are created and by clearAll, so a value set after construction affects
	 * only later clearAll calls.
	 */
	private String m_defaultValue = "00";

	// Highlights the row and column headings of the focused cell.
	private class ByteFocus implements FocusListener
	{
		@Override
		public void focusGained(FocusEvent focusEvent)
		{
			if (focusEvent.getSource() instanceof JTextField)
			{
				JTextField tf = (JTextField)focusEvent.getSource();
				// Selecting the whole text lets typing replace the value outright.
				tf.setSelectionStart(0);
				tf.setSelectionEnd(tf.getText().length());

				// The name is column first, then row: a cell named "3,5" highlights column heading
				// 3 and row heading 5.
				String[] props = tf.getName().split(",");
				int col = Integer.parseInt(props[0]);
				int row = Integer.parseInt(props[1]);

				m_rowNums[row].setBackground(Color.yellow);
				m_rowNums[row].setForeground(Color.black);

				m_colNums[col].setBackground(Color.yellow);
				m_colNums[col].setForeground(Color.black);
			}
		}

		@Override
		public void focusLost(FocusEvent focusEvent)
		{
			if (focusEvent.getSource() instanceof JTextField)
			{
				JTextField tf = (JTextField)focusEvent.getSource();

				String[] props = tf.getName().split(",");
				int col = Integer.parseInt(props[0]);
				int row = Integer.parseInt(props[1]);

				// This restores m_bgndColor, the colour the headings are created with below.
				m_rowNums[row].setBackground(m_bgndColor);
				m_rowNums[row].setForeground(Color.white);

				m_colNums[col].setBackground(m_bgndColor);
				m_colNums[col].setForeground(Color.white);
			}
		}
	}

	public QDNumberGrid(int lines, int bperline) {
		this(lines, bperline, false, true);
	}

	public QDNumberGrid(int lines, int bperline, boolean hasSecondRowHeading, boolean hasHexHeadings) {
		m_hasSecondRowHeading = hasSecondRowHeading;
		m_hasHexHeadings = hasHexHeadings;

		m_lines = lines;
		m_cellsPerLine = bperline;

		// One slot per line; each row's array of bperline cells is created in the row loop below.
		m_cells = new JTextField[m_lines][];
		m_secCol = new JLabel[m_lines];

		m_rowNums = new JLabel[m_lines];
		m_colNums = new JLabel[m_cellsPerLine];

		// Grid column 0 holds the row headings, and a second heading column pushes cells one
		// further right: cell column 3 lands at grid x 4, or 5 with the second column.
		int cellsOffset = 1;
		if (m_hasSecondRowHeading)
			cellsOffset = 2;

		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);

		GridBagConstraints s = new GridBagConstraints();
		s.anchor = GridBagConstraints.NORTHWEST;
		s.fill = GridBagConstraints.BOTH;

		Insets borderInsets = new Insets(0, 0, 0, 0);
		Insets zInsets = new Insets(0, 0, 0, 0);

		// Three pixels of left and right padding, used only for the corner labels; headings and
		// cells switch to zero insets.
		Insets cInsets = new Insets(0, 3, 0, 3);

		s.insets = borderInsets;

		Font font = new Font("Serif", Font.BOLD, 12);

		// Blank block
		JLabel blank = new JLabel("       ");
		// Corner label at grid (0, 0), above the row headings and left of the column headings.
		blank.setBackground(Color.RED);
		blank.setOpaque(true);

		s.gridx = 0;
		s.gridy = 0;
		s.insets = cInsets;
		gbl.setConstraints(blank, s);
		add(blank);

		s.insets = cInsets;

		// Blank block
		if (m_hasSecondRowHeading) {
			JLabel secBlank = new JLabel("");
			secBlank.setForeground(Color.MAGENTA);
			secBlank.setBackground(Color.DARK_GRAY);
			secBlank.setOpaque(true);
			s.gridx = 1;
			s.gridy = 0;
			gbl.setConstraints(secBlank, s);
			add(secBlank);

			// Kept so setSecColHeading can change its text later.
			m_secColHeading = secBlank;
		}

		s.insets = zInsets;
		// Column headings
		String tmp;
		for (int col = 0; col < bperline; col++)
		{
			if (m_hasHexHeadings) {
				// Hex headings are padded to two digits: column 10 gives "a", then "A", then "0A".
				// Values from 256 upward keep three digits, such as "100".
				tmp = Integer.toHexString(col).toUpperCase();
				if (tmp.length() == 1)
					tmp = "0" + tmp;				
			} else {
				tmp = Integer.toString(col);
			}
			JLabel lb = new JLabel(tmp);
			lb.setForeground(Color.WHITE);
			lb.setBackground(m_bgndColor);
			lb.setOpaque(true);
			lb.setHorizontalAlignment(JLabel.CENTER);

			s.gridx = col + cellsOffset;
			s.gridy = 0;
			gbl.setConstraints(lb, s);
			add(lb);

			m_colNums[col] = lb;
		}

		// Rows
		for (int row = 0; row < lines; row++)
		{
			// New row is a new array of cells
			// This array is the same as the number of columns
			m_cells[row] = new JTextField[bperline];

			s.insets = zInsets;

			// Add row heading
			if (m_hasHexHeadings) {
				// Here padding comes before uppercasing, but the result matches the column
				// headings: row 11 gives "b", then "0b", then "0B".
				tmp = Integer.toHexString(row);
				if (tmp.length() == 1)
					tmp = "0" + tmp;
				tmp = tmp.toUpperCase();
			} else {
				tmp = Integer.toString(row);
			}
			JLabel ln = new JLabel(tmp);
			ln.setForeground(Color.WHITE);
			ln.setBackground(m_bgndColor);
			ln.setOpaque(true);
			ln.setHorizontalAlignment(JLabel.CENTER);
			s.gridx = 0;
			s.gridy = row + 1; // Leave header row visible
			gbl.setConstraints(ln, s); // Here.  The method makes a copy of these settings.
			add(ln);

			m_rowNums[row] = ln;

			if (m_hasSecondRowHeading) {
				// Each second heading starts as "00"; callers can reach it through getSecColCell.
				JLabel cr2 = new JLabel("00");
				cr2.setForeground(Color.WHITE);
				cr2.setBackground(Color.DARK_GRAY);
				cr2.setOpaque(true);
				cr2.setHorizontalAlignment(JLabel.CENTER);
				s.gridx = 1;
				s.gridy = row + 1;
				gbl.setConstraints(cr2, s);
				add(cr2);

				m_secCol[row] = cr2;
			}

			// One listener per row; it holds no fields, so every cell in the row shares it.
			ByteFocus bf = new ByteFocus();

			for (int col = 0; col < bperline; col++)
			{
				JTextField cell = new JTextField(4);
				cell.setForeground(Color.BLACK);
				cell.setBackground(Color.WHITE);
				cell.setOpaque(true);
				cell.setText(m_defaultValue);
				cell.setHorizontalAlignment(JTextField.CENTER);
				cell.setFont(font);

				s.gridx = col + cellsOffset;
				s.gridy = row + 1;  // Skip header row.

				// "col,row" identifies the cell in event handlers
				String cellName = "" + col + "," + row;

				cell.setName(cellName);
				// The grid receives Enter from every cell. actionPerformed reads the cell's name,
				// not this action command.
				cell.addActionListener(this);
				cell.setActionCommand(cellName);
				cell.addFocusListener(bf);
				gbl.setConstraints(cell, s);

				add(cell);

				// Remember this in our little matrix
				// The JTextField object represents a cell
				m_cells[row][col] = cell;
			}
		}
	}

	public void setSecColHeading(String msg) {
		if (m_secColHeading != null)
			m_secColHeading.setText(msg);
	}


	public void setDefaultValue(String defaultValue) 
	{
		m_defaultValue = defaultValue;
	}

	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() instanceof JTextField)
		{
			JTextField tf = (JTextField)evt.getSource();

			// Parses the same "col,row" name as the focus listener, then passes the field along so
			// an override can read its text.
			String[] props = tf.getName().split(",");
			int col = Integer.parseInt(props[0]);
			int row = Integer.parseInt(props[1]);
			setValue(tf, col, row);
		}
	}

	/**
	 * Responds to value being entered in a particular cell
	 * @param cell - JTextField Cell
	 * @param col - column of the cell
	 * @param row - row of the cell
	 */
	protected void setValue(JTextField cell, int col, int row) {};

	public void clearAll()
	{
		// It is not practical to remove and add all these components
		// It is easier to modify their state.
		for (int col = 0; col < m_cellsPerLine; col++)
		{
			for (int row = 0; row < m_lines; row++)
			{
				// Only the text and colour are reset; the components stay where they are.
				JTextField c = m_cells[row][col];
				c.setForeground(Color.black);
				c.setText(m_defaultValue);
			}
		}
	}

	public int getRowCount() {
		return m_lines;
	}

	public int getColCount() {
		return m_cellsPerLine;
	}

	/**
	 * Takes the column first and swaps the order to index the row-major array; out-of-range values
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public JTextField getCell(int column, int row) {
		return m_cells[row][column];
	}

	public void setCell(int column, int row, String str) {
		getCell(column, row).setText(str);
	}

	/**
	 * Returns null for every row when the grid has no second heading column.
	 */
	public JLabel getSecColCell(int row) {
		return m_secCol[row];
	}			
}
