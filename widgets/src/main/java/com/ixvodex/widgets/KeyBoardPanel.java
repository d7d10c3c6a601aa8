package com.ixvodex.widgets;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Touch keyboard or number pad. Keys edit m_buffer at the edit position m_pos, and m_buffer is
 * copied into m_text after each change. Text typed straight into m_text is taken up before each
 * key. Enter and Cancel stop the dialog through the stored context.
 */
public class KeyBoardPanel extends QDPanel  implements IStdDlgPanel, ActionListener
{
    private static final long serialVersionUID = 1L;
    /**
     * One shared instance per kind, created on first use and reused by every dialog, so caps state
     * carries over between uses.
     */
    private static KeyBoardPanel g_keyboard = null;
	private static KeyBoardPanel g_numericPad = null;

	private GridBagLayout m_layout;
	private JTextField m_text;
	private Vector<KeyButton> m_keys = new Vector<KeyButton>();
	private boolean m_capsOn = false;
    private Font m_font = new Font("Monospaced", Font.BOLD, 20);
    private IStdDialogContext m_ctx = null;
	private StringBuffer m_buffer = new StringBuffer();
	// Where keys, Space and Backspace act: the end of the text unless Left or Right moved it.
	private int m_pos = 0;
	// Ins switches between inserting at m_pos and overwriting there.
	private boolean m_overwrite = false;
	private KeyHandler m_keyHandler = new KeyHandler();
	private boolean m_isNumeric;
	
	public static KeyBoardPanel getKeyboard()
	{
		if (g_keyboard == null){
			g_keyboard = new KeyBoardPanel(false);
		}
		return g_keyboard;
	}

	public static KeyBoardPanel getNumberPad()
	{
		if(g_numericPad == null){
			g_numericPad = new KeyBoardPanel(true);
		}
		return g_numericPad;
	}
	
	private KeyBoardPanel(boolean numeric)
	{
		m_isNumeric = numeric;
		if (m_isNumeric){
			initNumberPadComponents();
		}else{
			initKeyBoardComponents();
		}
	}
	
	private void initKeyBoardComponents() 
	{
		m_layout = new GridBagLayout();
		this.setLayout(m_layout);

		// The keyboard grid is 13 columns wide: Cancel takes 0-1, the text field 2-10, and the
		// arrows 11 and 12.
		addCmd("Cancel", "Cancel", 0, 0, 2);

		m_text = new JTextField();
		m_text.setFont(m_font);
		m_text.setCaretPosition(0);
		addComp(m_text, 2, 0, 9);

		addCmd("<--", "Left", 11, 0, 1);
		addCmd("-->", "Right", 12, 0, 1);

		// Normal and caps arrays must match in length and order, because index i pairs the two
		// faces of one key.
		String[] row0Normal  = new String[]{"`", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "-", "="};
		String[] row0Caps = new String[]{"~", "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "_", "+"};
		for (int i=0; i < row0Normal.length; i++){
			addKey(row0Normal[i], row0Caps[i], i, 1);
		}
		
		String[] row1Normal = new String[]{"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "[", "]", "\\"};
		String[] row1Caps = new String[]{"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "{", "}", "|"};
		for (int i=0; i < row1Normal.length; i++){
			addKey(row1Normal[i], row1Caps[i], i, 2);
		}

		String[] row2Normal = new String[]{"a", "s", "d", "f", "g", "h", "j", "k", "l", ";", "'"};
		String[] row2Caps = new String[]{"A", "S", "D", "F", "G", "H", "J", "K", "L", ":", "\""};
		for (int i=0; i < row2Normal.length; i++){
			addKey(row2Normal[i], row2Caps[i], i, 3);
		}
		
		// Enter fills columns 11-12, right of the 11 keys in row 3.
		addCmd("Enter", "Enter", 11, 3, 2);
		
		String[] row3Normal = new String[]{"z", "x", "c", "v", "b", "n", "m", ",", ".", "/"};
		String[] row3Caps = new String[]{"Z", "X", "C", "V", "B", "N", "M", "<", ">", "?"};
		for (int i=0; i < row3Normal.length; i++){
			addKey(row3Normal[i], row3Caps[i], i, 4);
		}
		// Shift fills columns 10-12, after the 10 keys at 0-9.
		addCmd("Shift", "Shift", 10, 4, 3);
	
		addCmd("Space", "Space", 0, 5, 10);
		addCmd("Bsp", "Backspace", 10, 5, 1);
		addCmd("Del", "Delete", 11, 5, 1);
		addCmd("Ins", "Insert", 12, 5, 1);
	}
	
	private void initNumberPadComponents() 
	{
		m_layout = new GridBagLayout();
		this.setLayout(m_layout);

		m_text = new JTextField();
		m_text.setFont(m_font);
		m_text.setCaretPosition(0);
		// The number pad grid is 4 columns wide, and the text field spans all of it.
		addComp(m_text, 0, 0, 4);
		
		String[] row0 = {"7", "8", "9"};
		for (int i=0; i < row0.length; i++){
			// Both faces are the same string, so Shift has no visible effect on digits.
			addKey(row0[i], row0[i], i, 1);
		}
		addCmd("Ins", "Insert", 3, 1, 1);

		String[] row1 = {"4", "5", "6"};
		for (int i=0; i < row1.length; i++){
			addKey(row1[i], row1[i], i, 2);
		}
		addCmd("Del", "Delete", 3, 2, 1);

		String[] row2 = {"1", "2", "3"};
		for (int i=0; i < row2.length; i++){
			addKey(row2[i], row2[i], i, 3);
		}
		addCmd("Bsp", "Backspace", 3, 3, 1);

		addKey("0", "0", 0, 4);
		addCmd("<--", "Left", 1, 4, 1);
		addCmd("-->", "Right", 2, 4, 1);
		addCmd(" C ", "Clear", 3, 4, 1);

		addCmd("Cancel", "Cancel", 0, 5, 2);
		addCmd("Enter", "Enter", 2, 5, 2);
	}
	
	/**
	 * Each component fills its cell with no insets and spans exactly one row.
	 */
	private void addComp(Component comp, int gridX, int gridY, int width)
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.gridx = gridX;
		constraints.gridy = gridY;
		constraints.gridwidth = width;
		constraints.gridheight = 1;
		m_layout.setConstraints(comp, constraints);
		this.add(comp);
	}

	/**
	 * Command buttons send their action command to this panel's actionPerformed.
	 */
	private QDButton addCmd(String label, String cmd, int gridX, int gridY, int width)
	{
		QDButton ret = new QDButton(label);
		ret.setFont(m_font);
		ret.setActionCommand(cmd);
		ret.addActionListener(this);
		addComp(ret, gridX, gridY, width);
		return ret;
	}

	private void addKey(String key, String capKey, int gridX, int gridY)
	{
		KeyButton ret = new KeyButton(key, capKey);
		ret.setFont(m_font);
		// Character keys share one KeyHandler instead of this panel's actionPerformed.
		ret.setAction(m_keyHandler);
		// This must follow setAction. Setting the action copies the action's null name into the
		// button text, and this call restores the label for the current caps state.
		ret.setCapsOn(m_capsOn);
		m_keys.add(ret);
		addComp(ret, gridX, gridY, 1);
	}

	public String getText()
	{
		return m_text.getText();
	}
	
	/**
	 * Replaces the whole edit buffer, with the edit position at its end.
	 */
	public void setText(String text)
	{
		m_buffer = new StringBuffer(text);
		m_pos = m_buffer.length();
		showText();
	}

	/**
	 * Shows the buffer, with the caret at the edit position.
	 */
	private void showText()
	{
		m_text.setText(m_buffer.toString());
		m_text.setCaretPosition(m_pos);
	}

	/**
	 * Takes the field's text and caret as the buffer and edit position, so a key keeps what was
	 * typed straight into the field.
	 */
	private void readText()
	{
		m_buffer = new StringBuffer(m_text.getText());
		m_pos = m_text.getCaretPosition();
	}

	/**
	 * Inserts the key's text at the edit position, or overwrites the character there.
	 */
	private void typeKey(String key)
	{
		if (m_overwrite && m_pos < m_buffer.length()){
			m_buffer.deleteCharAt(m_pos);
		}
		m_buffer.insert(m_pos, key);
		m_pos += key.length();
		showText();
	}
	
	@Override
	public JPanel getPanel() {
		return this;
	}

	@Override
	public void startingDlg(IStdDialogContext ctx) {
		// Stored so Enter and Cancel can stop the dialog, so startingDlg must run before those
		// keys are pressed.
		m_ctx = ctx;
	}

	@Override
	public void stoppingDlg(IStdDialogContext ctx) {
	}

	@Override
	public void actionPerformed(ActionEvent evt) 
	{	
		// Commands are matched ignoring case.
		String cmd = evt.getActionCommand();
		readText();

		if (cmd.equalsIgnoreCase("shift")){
			toggleCapsOn();
		}else if(cmd.equalsIgnoreCase("enter")){
			m_ctx.stop("ok");
		}else if(cmd.equalsIgnoreCase("cancel")){
			m_ctx.stop("cancel");
		}else if(cmd.equalsIgnoreCase("space")){
			typeKey(" ");
		}else if(cmd.equalsIgnoreCase("Backspace")){
			// At the start of the text there is nothing to delete, and the field is left untouched.
			if (m_pos > 0){
				m_buffer.deleteCharAt(--m_pos);
				showText();
			}
		}else if(cmd.equalsIgnoreCase("Delete")){
			if (m_pos < m_buffer.length()){
				m_buffer.deleteCharAt(m_pos);
				showText();
			}
		}else if(cmd.equalsIgnoreCase("Left")){
			m_pos = Math.max(m_pos - 1, 0);
			showText();
		}else if(cmd.equalsIgnoreCase("Right")){
			m_pos = Math.min(m_pos + 1, m_buffer.length());
			showText();
		}else if(cmd.equalsIgnoreCase("Insert")){
			m_overwrite = !m_overwrite;
		}else if(cmd.equalsIgnoreCase("Clear")){
			setText("");
		}
	}

	private void toggleCapsOn()
	{
		// Relabels every character key so each label matches what KeyHandler will insert.
		m_capsOn = !m_capsOn;
		for (KeyButton btn : m_keys){
			btn.setCapsOn(m_capsOn);
		}
	}

	/**
	 * Types the pressed key's face for the current caps state. It is only attached to
	 * KeyButtons, in addKey, so the cast holds.
	 */
	class KeyHandler extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		public KeyHandler (){
		}

		@Override
		public void actionPerformed(ActionEvent evt) {
			KeyButton btn = (KeyButton) evt.getSource();
			readText();
			typeKey(btn.getKey(m_capsOn));
		}
	}

	/**
	 * A key with a normal and a shifted face. The label is padded with one space on each side.
	 */
	class KeyButton extends QDButton
	{
        private static final long serialVersionUID = 1L;
        private String m_normal;
		private String m_caps;
		
		public KeyButton(String normal, String caps){
			super();
			m_normal = normal;
			m_caps = caps;
			// Starts on the normal face, and addKey then applies the panel's current caps state.
			setCapsOn(false);
		}
		
		public void setCapsOn(boolean newStateCAPS)
		{
			String txt = newStateCAPS ? m_caps : m_normal;
			setText(" " + txt +  " ");
		}
		
		public String getKey(boolean isCAPS){
			return isCAPS ? m_caps : m_normal;
		}
	}
}
