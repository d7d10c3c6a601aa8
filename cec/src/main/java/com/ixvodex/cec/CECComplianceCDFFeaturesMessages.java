/*
 * Builds a Swing form of check boxes, combo boxes and masked text fields for answers about a
 * device's CEC features and messages, and moves those answers in three ways. SendCDFEntries writes
 * the controls into a DbNode tree under fixed element names, GetCDFEntries reads the same names
 * back into the controls, and LoadFromCSV fills them from a sheet read row by row through a
 * Scanner. The constructor creates every control before init places them, because init and its
 * helpers add those existing objects to the layout and set defaults on them. Two 256-slot check
 * box arrays, indexed by opcode value, are shared by the layout, the DbNode round trip and the CSV
 * import.
 */
package com.ixvodex.cec;

import com.ixvodex.std.xml.DbNode;
import com.ixvodex.widgets.QDCheckBox;
import com.ixvodex.widgets.QDLabel;
import com.ixvodex.widgets.QDPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormatSymbols;
import java.util.Scanner;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.MaskFormatter;

/**
 * Adds every control to itself under a GridBagLayout set in init, so the panel is the only
 * container these components are placed in.
 */
public class CECComplianceCDFFeaturesMessages extends QDPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * SendCDFEntries saves the selected index rather than the text, so a saved CECVersion of 2
	 * means the third entry here; the CSV import matches sheet text against these entries ignoring
	 * case. Reordering or inserting entries changes what existing saved indexes mean. init selects
	 * the last entry by default.
	 */
	private static final String[] cecVersionList = new String[] { "1.1","1.2","1.2A","1.3","1.3A" };
	/**
	 * The selected position in this list is saved as OutOfStandbyMethod and restored by position,
	 * so the order of these entries is part of the saved format; index 0 is the manual choice.
	 */
	private static final String[] standbyMethods = new String[] { "None, must be done manually","<Image View On>","<Text View On>","<User Control Pressed>[0x40]","<User Control Pressed>[0x6B]","<User Control Pressed>[0x6D]","<Active Source>","<Play>[\"Play Forward\"]","<Deck Control>[\"Eject\"]" };
	
	private JComboBox cecVersionBox = new JComboBox();
	private JComboBox outOfStandbyBox = new JComboBox();
	/**
	 * Filled in init with the items "0" to "19", so the selected index equals the plug number;
	 * both the DbNode save and the CSV import use the index directly.
	 */
	private JComboBox externalPlugNum = new JComboBox();
	/**
	 * Filled in the constructor with "1" to "31"; index 0 stands for day 1, which is why the save
	 * adds 1 and the load subtracts 1.
	 */
	private JComboBox timerDay = new JComboBox();
	/**
	 * Holds only the named months of the default locale, so index + 1 is the month number, e.g.
	 * index 0 is saved as TimerMonth 1.
	 */
	private JComboBox timerMonth;
	/**
	 * Each masked field is built twice in the constructor: a plain one first, then a masked one
	 * replacing it.
	 */
	private JFormattedTextField externalPA; 
	/**
	 * Two entries each; both are saved as TunerID elements in array order when the matching tuner
	 * box is checked, and read back in the same order.
	 */
	private JFormattedTextField[] digitalTuner, analogTuner;
	/**
	 * Both use a six-hex-digit mask; badVendorID gets a default text in init that a load or CSV
	 * import replaces.
	 */
	private JFormattedTextField vendorID, badVendorID;
	private JFormattedTextField osdName;
	
	/**
	 * Plain yes/no boxes; each is written as one Boolean element in SendCDFEntries and read back
	 * by the same name in GetCDFEntries.
	 */
	private QDCheckBox digitalTunerBox, analogTunerBox;
	private QDCheckBox dutOutOfStandby, twoConsecutiveMsgs;
	private QDCheckBox oneTouchPlay, oneTouchRecord, hasInternalSource, hasTextMode, routingControl, standbyFeature, timerProgramming, systemInformation;
	private QDCheckBox deckControl, deckStatusOn, deckStatusOff, deckStatusOnce;
	private QDCheckBox tunerDeviceStatusOn, tunerDeviceStatusOff, tunerDeviceStatusOnce;
	private QDCheckBox supportRCPassToRecDevOnActive, supportRCPassToPlayDevOnActive, supportRCPassToTunerOnActive, supportRCPassToAudioSysOnActive;
	private QDCheckBox supportRCPassToRecDev, supportRCPassToPlayDev, supportRCPassToTuner, supportRCPassToAudioSys, supportRCPassToTV;
	private QDCheckBox supportReportPowerStandbyInit, supportReportPowerStandbyFollow;
	private QDCheckBox tunerControl, vendorSpecific, osdDisplay, deviceOsdTransfer, deviceMenuControl, rcPassthrough, powerStatus, featureAbort, systemAudioControl, audioRateControl;
	private QDCheckBox sendsVendorCommandsToOtherVendors, wideAudioRateControl, narrowAudioRateControl;
	/**
	 * initiatorOpcodes and followerOpcodes hold 256 boxes each, one per opcode byte, and the slot
	 * index is the opcode: YesNoOpcodeQuestion picks the pair for a row, SendCDFEntries writes the
	 * index of each checked slot as Op, and GetCDFEntries checks the slot named by each Op. The
	 * recordOn arrays have five slots in the order of the Record On rows; the standby and extTimer
	 * arrays have two.
	 */
	private QDCheckBox[] initiatorOpcodes, followerOpcodes, recordOnInitiator, recordOnFollower, standbyInitiator, standbyFollower, extTimerInitiator, extTimerFollower;
	/**
	 * Kept apart from the opcode arrays and saved under the Polling node as Init and Follow.
	 */
	private QDCheckBox pollingInitiator;
	private QDCheckBox pollingFollower;
	
	/**
	 * Free-text operand lists; SendCDFEntries turns them into Op elements through
	 * CECComplianceMain.ParseRange, and GetOperands rebuilds the text from those Op elements.
	 */
	private JTextField deckControlOperands;
	private JTextField deckStatusOperands;
	private JTextField playOperands;
	/**
	 * rcPassActiveOperands follows the row order recording, playback, tuner, audio system (4
	 * slots); rcPassOperands follows TV, recording, playback, tuner, audio system, follower (6
	 * slots). SendCDFEntries, GetCDFEntries and the CSV import all rely on these positions.
	 */
	private JTextField[] rcPassActiveOperands, rcPassOperands;
	/**
	 * Comma-separated language codes; only entries of exactly three characters survive
	 * SendCDFEntries.
	 */
	private JTextField supportedLanguages;
	/**
	 * Shown as the tool tip on each operand field so the user knows the accepted single-value and
	 * range syntax.
	 */
	private static final String operandToolTip = "<HTML>In this field, you can enter<br>values (such as '0x09') or ranges<br>(such as '0x09-0x0F') separated<br>by commas.<br><b>Example:</b> '0x03, 0x09-0x14, 0x23'";
		
	public CECComplianceCDFFeaturesMessages() {
		int i;
		
		// Item i holds day i + 1, so items "1" to "31" sit at indexes 0 to 30.
		for(i = 0; i < 31; i++) { timerDay.addItem("" + (i + 1)); }
		
		timerMonth = new JComboBox();
		// getMonths returns names for the default locale and can end with an empty entry (the
		// Gregorian array has 13 slots); the length check drops it so only named months are listed
		// and index + 1 gives the month number.
		String[] months = new DateFormatSymbols().getMonths();
	    for(i = 0; i < months.length; i++) {
	    	if(months[i].length() > 0) { timerMonth.addItem(months[i]); }
	    }		
		
		// Plain fields are created first so every field refers to a usable component even if a
		// MaskFormatter constructor below throws; on success the masked versions replace them.
		externalPA = new JFormattedTextField();
		digitalTuner = new JFormattedTextField[2];
		analogTuner = new JFormattedTextField[2];
		for(i = 0; i < 2; i++) { digitalTuner[i] = new JFormattedTextField(); analogTuner[i] = new JFormattedTextField(); }
		vendorID = new JFormattedTextField();
		badVendorID = new JFormattedTextField();
		osdName = new JFormattedTextField();
		
		try {
	        // Each 'H' accepts one hex digit and the dots are fixed, giving four digits; positions
	        // the user has not typed show the placeholder '0'.
	        MaskFormatter maskFormatter = new MaskFormatter("H.H.H.H");
	        maskFormatter.setPlaceholderCharacter('0');
	        externalPA = new JFormattedTextField(maskFormatter);
	        externalPA.setColumns(16);
	        
	        // Eight hex digits in four space-separated pairs, with a space at each end that
	        // SendCDFEntries removes with trim; GetCDFEntries resets these fields to "00 00 00 00"
	        // before loading.
	        maskFormatter = new MaskFormatter(" HH HH HH HH ");
	        maskFormatter.setPlaceholderCharacter('0');
	        analogTuner[0] = new JFormattedTextField(maskFormatter);
	        analogTuner[1] = new JFormattedTextField(maskFormatter);
	        analogTuner[0].setColumns(16);
	        analogTuner[1].setColumns(16);
	        
	        // Fourteen hex digits in seven pairs, matching the "00 00 00 00 00 00 00" default that
	        // GetCDFEntries writes before loading tuner IDs.
	        maskFormatter = new MaskFormatter(" HH HH HH HH HH HH HH ");
	        maskFormatter.setPlaceholderCharacter('0');
	        digitalTuner[0] = new JFormattedTextField(maskFormatter);
	        digitalTuner[1] = new JFormattedTextField(maskFormatter);
	        digitalTuner[0].setColumns(16);
	        digitalTuner[1].setColumns(16);
	        
	        // Six hex digits in three pairs; ParseVendorID writes exactly six characters into
	        // these fields.
	        maskFormatter = new MaskFormatter(" HH HH HH ");
	        maskFormatter.setPlaceholderCharacter('0');
	        vendorID = new JFormattedTextField(maskFormatter);
	        badVendorID = new JFormattedTextField(maskFormatter);
	        vendorID.setColumns(16);
	        badVendorID.setColumns(16);
	        
	        // Each '*' accepts any character, giving fourteen positions, which matches the "(up to
	        // 14 ASCII)" hint in init; the space placeholder pads shorter names and trim removes
	        // the padding on save.
	        maskFormatter = new MaskFormatter("**************");
	        maskFormatter.setPlaceholderCharacter(' ');
	        osdName = new JFormattedTextField(maskFormatter);
	    } catch (Exception e) { e.printStackTrace(); }
		
		digitalTunerBox = new QDCheckBox();
		analogTunerBox = new QDCheckBox();
		dutOutOfStandby = new QDCheckBox();
		twoConsecutiveMsgs = new QDCheckBox();
		oneTouchPlay = new QDCheckBox();
		oneTouchRecord = new QDCheckBox();
		hasInternalSource = new QDCheckBox();
		hasTextMode = new QDCheckBox();
		routingControl = new QDCheckBox();
		standbyFeature = new QDCheckBox();
		timerProgramming = new QDCheckBox();
		systemInformation = new QDCheckBox();
		deckControl = new QDCheckBox();
		deckStatusOn = new QDCheckBox();
		deckStatusOff = new QDCheckBox();
		deckStatusOnce = new QDCheckBox();
		tunerDeviceStatusOn = new QDCheckBox();
		tunerDeviceStatusOff = new QDCheckBox();
		tunerDeviceStatusOnce = new QDCheckBox();
		supportRCPassToRecDevOnActive = new QDCheckBox();
		supportRCPassToPlayDevOnActive = new QDCheckBox();
		supportRCPassToTunerOnActive = new QDCheckBox();
		supportRCPassToAudioSysOnActive = new QDCheckBox();
		supportRCPassToRecDev = new QDCheckBox();
		supportRCPassToPlayDev = new QDCheckBox();
		supportRCPassToTuner = new QDCheckBox();
		supportRCPassToAudioSys = new QDCheckBox();
		supportRCPassToTV = new QDCheckBox();
		supportReportPowerStandbyInit = new QDCheckBox();
		supportReportPowerStandbyFollow = new QDCheckBox();
		tunerControl = new QDCheckBox();
		vendorSpecific = new QDCheckBox();
		osdDisplay = new QDCheckBox();
		deviceOsdTransfer = new QDCheckBox();
		deviceMenuControl = new QDCheckBox();
		rcPassthrough = new QDCheckBox();
		powerStatus = new QDCheckBox();
		featureAbort = new QDCheckBox();
		systemAudioControl = new QDCheckBox();
		audioRateControl = new QDCheckBox();
		sendsVendorCommandsToOtherVendors = new QDCheckBox();
		wideAudioRateControl = new QDCheckBox();
		narrowAudioRateControl = new QDCheckBox();
		initiatorOpcodes = new QDCheckBox[256];
		followerOpcodes = new QDCheckBox[256];
		// Every slot gets a box, even opcodes with no row in the form, so the save, load and
		// import loops can touch any index from 0 to 255 without null checks.
		for(i = 0; i < 256; i++) { initiatorOpcodes[i] = new QDCheckBox(); followerOpcodes[i] = new QDCheckBox(); }
		
		recordOnInitiator = new QDCheckBox[5];
		recordOnFollower = new QDCheckBox[5];
		// Five Record On variants, indexed in the order of their rows in init; the index is saved
		// as the Param value.
		for(i = 0; i < 5; i++) { recordOnInitiator[i] = new QDCheckBox(); recordOnFollower[i] = new QDCheckBox(); }
		standbyInitiator = new QDCheckBox[2];
		standbyFollower = new QDCheckBox[2];
		extTimerInitiator = new QDCheckBox[2];
		extTimerFollower = new QDCheckBox[2];
		for(i = 0; i < 2; i++) { 
			standbyInitiator[i] = new QDCheckBox();standbyFollower[i] = new QDCheckBox();
			extTimerInitiator[i] = new QDCheckBox();extTimerFollower[i] = new QDCheckBox();
		}
		pollingInitiator = new QDCheckBox();
		pollingFollower = new QDCheckBox();
		
		deckControlOperands = new JTextField(); 
		deckStatusOperands = new JTextField();
		playOperands = new JTextField();
		rcPassActiveOperands = new JTextField[4];
		rcPassOperands = new JTextField[6];
		for(i = 0; i < 4; i++) { rcPassActiveOperands[i] = new JTextField(); }
		for(i = 0; i < 6; i++) { rcPassOperands[i] = new JTextField(); }
		supportedLanguages = new JTextField();
		
		// init must come last: it adds the objects built above to the panel and sets defaults on
		// them, such as forced selections, disabled boxes and the default bad vendor ID.
		init();
	}
	
	private void init() {
		GridBagConstraints constraints;
		setLayout(new GridBagLayout());
		// One GridBagConstraints object is passed through every helper: each helper sets the
		// gridx, gridwidth, anchor and gridheight it needs and moves gridy past the rows it
		// filled, and later calls start from whatever it leaves. GridBagLayout stores its own copy
		// on each add, so changing the object afterwards does not move components already added.
		constraints = new GridBagConstraints();
		constraints.insets = new Insets(3, 5, 3, 5);
		
		// The first row placed is 12; from here gridy only grows, except where a helper steps back
		// one row to share it.
		constraints.gridy = 12; 
		
		// Each tuner call adds the question row, then a label spanning two rows beside the two
		// service-ID fields stacked in column 5.
		AddTunerInfo("Does the DUT have a Digital tuner?", digitalTunerBox, digitalTuner, "<HTML>Please write two typical Digital Service<br>Identifications in hexadecimal that the DUT<br>can display and how to select the service<br>using the DUT's control.</HTML>", 2, constraints);
		AddTunerInfo("Does the DUT have an Analogue tuner?", analogTunerBox, analogTuner, "<HTML>Please write two typical Analogue Service<br>Identifications in hexadecimal that the DUT<br>can display and how to select the service<br>using the DUT's control.</HTML>", 2, constraints);
		YesNoQuestion("Can DUT be brought out of Standby?",dutOutOfStandby, constraints);
		// Items are added in standbyMethods order, so the selected index saved as
		// OutOfStandbyMethod maps back to the same entry.
		for(int i = 0; i < standbyMethods.length; i++) { outOfStandbyBox.addItem(standbyMethods[i]); }
		constraints.gridx = 2;
		add(new QDLabel("   Method to bring out of standby"),constraints);
		constraints.gridx = 5;
		constraints.gridwidth = 6;
		constraints.anchor = GridBagConstraints.CENTER;
		add(outOfStandbyBox,constraints);
		constraints.gridwidth = 1;
		constraints.gridy++;
		
		YesNoQuestion("<HTML>Can DUT send two<br>consecutive messages?</HTML>",twoConsecutiveMsgs, constraints);

		// Passing true makes the section mandatory: YesNoSectionQuestion checks and disables its
		// Support box, as it also does for Routing Control, Power Status and Feature Abort.
		YesNoSectionQuestion("One Touch Play", oneTouchPlay, constraints, true);
		
		YesNoQuestion("Does DUT (TV) have an internal source?",hasInternalSource, constraints);
		YesNoQuestion("Does DUT (TV) have a text mode?",hasTextMode, constraints);
		
		// Each opcode row binds the pair initiatorOpcodes[op] and followerOpcodes[op]; the number
		// passed here is the only link between the row and the Op values saved for it.
		YesNoOpcodeQuestion("Active Source",0x82,constraints);
		YesNoOpcodeQuestion("Image View On",0x04,constraints);
		YesNoOpcodeQuestion("Text View On",0x0D,constraints);
		
		YesNoSectionQuestion("Routing Control", routingControl, constraints, true);	
			YesNoOpcodeQuestion("Request Active Source",0x85,constraints);
			YesNoOpcodeQuestion("Routing Change",0x80,constraints);
			YesNoOpcodeQuestion("Routing Information",0x81,constraints);
			YesNoOpcodeQuestion("Set Stream Path",0x86,constraints);
			YesNoOpcodeQuestion("Inactive Source",0x9D,constraints);
		
		// "Standby"
		YesNoSectionQuestion("Standby", standbyFeature, constraints, false);
			// Slot 0 of the standby arrays is the directly addressed variant and slot 1 the
			// broadcast one; SendCDFEntries saves them as DirectInit/DirectFollow and
			// BroadcastInit/BroadcastFollow.
			GenericYesNoDoubleQuestion("<Standby>(Directly Addressed)","Initiator?","Follower?",standbyInitiator[0],standbyFollower[0],constraints);
			GenericYesNoDoubleQuestion("<Standby>(Broadcast)","Initiator?","Follower?",standbyInitiator[1],standbyFollower[1],constraints);
	
		YesNoSectionQuestion("One Touch Record", oneTouchRecord, constraints, false);
			YesNoOpcodeQuestion("Record Off",0x0B,constraints);
			// These five rows fix the meaning of recordOnInitiator and recordOnFollower indexes 0
			// to 4, which are saved as Param values.
			GenericYesNoDoubleQuestion("<Record On>[\"Own Source\"]","Initiator?","Follower?",recordOnInitiator[0],recordOnFollower[0],constraints);
			GenericYesNoDoubleQuestion("<Record On>[\"Digital Service\"]","Initiator?","Follower?",recordOnInitiator[1],recordOnFollower[1],constraints);
			GenericYesNoDoubleQuestion("<Record On>[\"Analogue Service\"]","Initiator?","Follower?",recordOnInitiator[2],recordOnFollower[2],constraints);
			GenericYesNoDoubleQuestion("<Record On>[\"External Plug\"]","Initiator?","Follower?",recordOnInitiator[3],recordOnFollower[3],constraints);
			GenericYesNoDoubleQuestion("<Record On>[\"External Physical Address\"]","Initiator?","Follower?",recordOnInitiator[4],recordOnFollower[4],constraints);
			YesNoOpcodeQuestion("Record Status",0x0A,constraints);
			YesNoOpcodeQuestion("Record TV Screen",0x0F,constraints);

		YesNoSectionQuestion("Timer Programming", timerProgramming, constraints, false);
			constraints.gridx = 2;
			add(new QDLabel("   Date to test timer with"),constraints);
			constraints.gridx = 5;
			constraints.gridwidth = 2;
			// The day combo spans columns 5 and 6 and the month combo columns 7 to 10, so both sit
			// in the answer area used by the other rows.
			add(timerDay,constraints);
			constraints.gridx = 7;
			constraints.gridwidth = 4;
			add(timerMonth,constraints);
			constraints.gridwidth = 1;
			constraints.gridy++;

			YesNoOpcodeQuestion("Clear Analogue Timer",0x33,constraints);
			YesNoOpcodeQuestion("Clear Digital Timer",0x99,constraints);
			YesNoOpcodeQuestion("Clear External Timer",0xA1,constraints);
			YesNoOpcodeQuestion("Set Analogue Timer",0x34,constraints);
			YesNoOpcodeQuestion("Set Digital Timer",0x97,constraints);

			GenericYesNoDoubleQuestion("<Set External Timer>[...][\"External Plug\"]","Initiator?","Follower?",extTimerInitiator[0],extTimerFollower[0],constraints);
			// With items "0" to "19", selected index n is plug n; the CSV import sets the index
			// straight from the number in the sheet.
			for(int i = 0; i < 20; i++) { externalPlugNum.addItem("" + i); }
			constraints.gridx = 2;
			add(new QDLabel("   Typical External Plug #"),constraints);
			constraints.gridx = 5;
			constraints.anchor = GridBagConstraints.CENTER;
			add(externalPlugNum,constraints);
			constraints.gridy++;

			GenericYesNoDoubleQuestion("<Set External Timer>[...][\"External Physical Address\"]","Initiator?","Follower?",extTimerInitiator[1],extTimerFollower[1],constraints);
			// The plug row left the anchor at CENTER, so it is set back to WEST before the label
			// is added.
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridwidth = 1;
			constraints.gridx = 2;
			add(new QDLabel("   Typical External Physical Address"),constraints);
			constraints.gridx = 5;
			constraints.gridwidth = 3;
			constraints.anchor = GridBagConstraints.CENTER;
			// Replaces the 16 columns set in the constructor; seven columns suit the short
			// four-digit address mask.
			externalPA.setColumns(7);
			add(externalPA,constraints);
			constraints.gridwidth = 1;
			constraints.gridy++;

			YesNoOpcodeQuestion("Set Timer Program Title",0x67,constraints);
			YesNoOpcodeQuestion("Timer Cleared Status",0x43,constraints);
			YesNoOpcodeQuestion("Timer Status",0x35,constraints);
			
		YesNoSectionQuestion("System Information", systemInformation, constraints, false);
			// The hint says commas and/or spaces, but SendCDFEntries splits on commas and keeps
			// only pieces that trim to three characters.
			TextRow("<HTML>Languages Supported<br>(Supported Operands for<br>&lt;Set Menu Language&gt;)<br>(See ISO/FDIS 639-2)</HTML>","<HTML>Separate with<br>commas and/or<br>spaces.</HTML>",supportedLanguages,constraints);
			YesNoOpcodeQuestion("Get Menu Language",0x91,constraints);
			YesNoOpcodeQuestion("Give Physical Address",0x83,constraints);
			GenericYesNoDoubleQuestion("<Polling Message>","Initiator?","Follower?",pollingInitiator,pollingFollower,constraints);
			YesNoOpcodeQuestion("Report Physical Address",0x84,constraints);
			YesNoOpcodeQuestion("Set Menu Language",0x32,constraints);
			YesNoOpcodeQuestion("Get CEC Version",0x9F,constraints);
			YesNoOpcodeQuestion("CEC Version",0x9E,constraints);
			for(int c = 0; c < cecVersionList.length; c++) { cecVersionBox.addItem(cecVersionList[c]); }
			// Selects the last version as the default; GetCDFEntries or the CSV import replaces it
			// when data is loaded.
			cecVersionBox.setSelectedIndex(cecVersionBox.getItemCount() - 1);
			constraints.gridx = 2;
			add(new QDLabel("   CEC Version"),constraints);
			constraints.gridx = 5;
			constraints.anchor = GridBagConstraints.CENTER;
			add(cecVersionBox,constraints);
			constraints.gridy++;
			
		// The three deck and play operand fields share the tool tip describing the value and range
		// syntax.
		deckControlOperands.setToolTipText(operandToolTip); 
		deckStatusOperands.setToolTipText(operandToolTip);
		playOperands.setToolTipText(operandToolTip);
		YesNoSectionQuestion("Deck Control", deckControl, constraints, false);
			YesNoOpcodeQuestion("Deck Control",0x42,constraints);
				// The range printed in each hint matches the bounds SendCDFEntries passes to
				// ParseRange for that field, e.g. 0x01 to 0x04 for deck control operands.
				TextRow("   Supported Operands?","(0x01 - 0x04)",deckControlOperands,constraints);
			YesNoOpcodeQuestion("Deck Status",0x1B,constraints);
				TextRow("   Supported Operands?","(0x11 - 0x1F)",deckStatusOperands,constraints);
			YesNoOpcodeQuestion("Give Deck Status",0x1A,constraints);
				// The three boxes are saved as ParamOn, ParamOff and ParamOnce under the
				// DeckStatus node.
				GenericYesNoTripleQuestion("   Supported Operands?","On","Off","Once",deckStatusOn,deckStatusOff,deckStatusOnce,constraints);
			YesNoOpcodeQuestion("Play",0x41,constraints);
				TextRow("   Supported Operands?","(0x05 - 0x25)",playOperands,constraints);
				
		YesNoSectionQuestion("Tuner Control", tunerControl, constraints, false);
			YesNoOpcodeQuestion("Give Tuner Device Status",0x08,constraints);
				GenericYesNoTripleQuestion("   Supported operands?","On","Off","Once",tunerDeviceStatusOn,tunerDeviceStatusOff,tunerDeviceStatusOnce,constraints);
			YesNoOpcodeQuestion("Select Digital Service",0x92,constraints);
			YesNoOpcodeQuestion("Select Analogue Service",0x93,constraints);
			YesNoOpcodeQuestion("Tuner Device Status",0x07,constraints);
			YesNoOpcodeQuestion("Tuner Step Decrement",0x06,constraints);
			YesNoOpcodeQuestion("Tuner Step Increment",0x05,constraints);
		
		YesNoSectionQuestion("Vendor Specific", vendorSpecific, constraints, false);
			constraints.gridx = 1;
			constraints.gridwidth = 2;
			constraints.anchor = GridBagConstraints.WEST;
			add(new QDLabel("Vendor ID used by DUT"),constraints);
			constraints.gridwidth = 1;
			constraints.gridx = 3;
			constraints.anchor = GridBagConstraints.EAST;
			add(new QDLabel("24 bit IEEE ID"),constraints);
			constraints.gridy++;
			constraints.gridx = 1;
			constraints.gridwidth = 2;
			constraints.anchor = GridBagConstraints.WEST;
			add(new QDLabel("Vendor ID that is not the DUT's"),constraints);
			constraints.gridwidth = 1;
			constraints.gridx = 3;
			constraints.anchor = GridBagConstraints.EAST;
			add(new QDLabel("24 bit IEEE ID"),constraints);
			// Steps back to the first vendor row so vendorID sits beside its label; the next
			// gridy++ then puts badVendorID beside the second label.
			constraints.gridy--;
			constraints.gridx = 5;
			constraints.gridwidth = 6;
			add(vendorID,constraints);
			constraints.gridy++;
			// Default text for the second vendor field only; a load from DbNode or the CSV import
			// replaces it.
			badVendorID.setText("0007AA");
			add(badVendorID,constraints);
			constraints.gridwidth = 1;
			constraints.gridy++;
			
			YesNoOpcodeQuestion("Device Vendor ID",0x87,constraints);
			YesNoOpcodeQuestion("Give Device Vendor ID",0x8C,constraints);
			YesNoOpcodeQuestion("Vendor Command",0x89,constraints);
			YesNoQuestion("<HTML>&nbsp;&nbsp;&nbsp;Can the DUT send a <Vendor Command> to a device whose<br>&nbsp;&nbsp;&nbsp;Vendor ID is different from the DUT's?</HTML>",sendsVendorCommandsToOtherVendors,constraints);
			YesNoOpcodeQuestion("Vendor Command With ID",0xA0,constraints);
			YesNoOpcodeQuestion("Vendor Remote Button Down",0x8A,constraints);
			YesNoOpcodeQuestion("Vendor Remote Button Up",0x8B,constraints);
			
		YesNoSectionQuestion("OSD Display", osdDisplay, constraints, false);
			YesNoOpcodeQuestion("Set OSD String",0x64,constraints);
			
		YesNoSectionQuestion("Device OSD Transfer", deviceOsdTransfer, constraints, false);
			YesNoOpcodeQuestion("Give OSD Name",0x46,constraints);
			YesNoOpcodeQuestion("Set OSD Name",0x47,constraints);
			constraints.gridx = 2;
			constraints.gridwidth = 1;
			constraints.anchor = GridBagConstraints.WEST;
			add(new QDLabel("   Device OSD Name"),constraints);
			constraints.gridx = 3;
			constraints.anchor = GridBagConstraints.EAST;
			add(new QDLabel("(up to 14 ASCII)"),constraints);
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridx = 5;
			constraints.gridwidth = 6;
			osdName.setColumns(16);
			add(osdName,constraints);
			constraints.gridy++;

		YesNoSectionQuestion("Device Menu Control", deviceMenuControl, constraints, false);
			YesNoOpcodeQuestion("Menu Request",0x8D,constraints);
			YesNoOpcodeQuestion("Menu Status",0x8E,constraints);
			constraints.gridx = 2;
			// A gridheight of 4 lets the question label span the four device rows below it; the
			// explanatory label in column 7 spans them too. gridheight goes back to 1 before those
			// rows are added.
			constraints.gridheight = 4;
			constraints.anchor = GridBagConstraints.WEST;
			add(new QDLabel("<HTML>&nbsp;&nbsp;&nbsp;What device(s) can the<br>&nbsp;&nbsp;&nbsp;DUT send Remote Control<br>&nbsp;&nbsp;&nbsp;Passthrough to on the state of<br>&nbsp;&nbsp;&nbsp;Device Menu Active?</HTML>"),constraints);
			constraints.gridx = 7;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridwidth = 4;
			add(new QDLabel("<HTML>Select the device if<br>the DUT can send RC<br>passthrough to it<br>after receiving<br>&lt;Menu Status&gt;<br>[\"Activated\"]</HTML>"),constraints);
			for(int c = 0; c < 4; c++) { rcPassActiveOperands[c].setToolTipText(operandToolTip); }
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			// The 15-pixel top inset applies only to the first device row to separate it from the
			// labels above, then returns to the usual 3.
			constraints.insets.top = 15;
			
			AddCheckbox("Recording Device?",supportRCPassToRecDevOnActive,constraints);
			constraints.insets.top = 3;
			AddCheckbox("Playback Device?",supportRCPassToPlayDevOnActive,constraints);
			AddCheckbox("Tuner?",supportRCPassToTunerOnActive,constraints);
			AddCheckbox("Audio System?",supportRCPassToAudioSysOnActive,constraints);
			TextRow("   Supported IDs to send to Recording Devices?","(0x00 - 0x75)",rcPassActiveOperands[0],constraints);
			TextRow("   Supported IDs to send to Playback Devices?","(0x00 - 0x75)",rcPassActiveOperands[1],constraints);
			TextRow("   Supported IDs to send to Tuners?","(0x00 - 0x75)",rcPassActiveOperands[2],constraints);
			TextRow("   Supported IDs to send to Audio Systems?","(0x00 - 0x75)",rcPassActiveOperands[3],constraints);
		
		YesNoSectionQuestion("Remote Control Passthrough", rcPassthrough, constraints, false);
			YesNoOpcodeQuestion("User Control Pressed",0x44,constraints);
			YesNoOpcodeQuestion("User Control Released",0x45,constraints);
			// A gridheight of 5 lets both labels span the five target-device rows; it goes back to
			// 1 before those rows.
			constraints.gridheight = 5;
			constraints.gridx = 2;
			constraints.anchor = GridBagConstraints.WEST;
			add(new QDLabel("<HTML>&nbsp;&nbsp;&nbsp;What device(s) can the<br>&nbsp;&nbsp;&nbsp;DUT select as the target device for<br>&nbsp;&nbsp;&nbsp;Remote Control Passthrough?</HTML>"),constraints);
			constraints.gridx = 7;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.gridwidth = 4;
			add(new QDLabel("<HTML>Select the device if<br>the DUT can select<br>as the target device<br>for RC passthrough<br>(e.g. [\"Record\"] for<br>Recording Device)</HTML>"),constraints);
			constraints.gridwidth = 1;
			for(int c = 0; c < 6; c++) { rcPassOperands[c].setToolTipText(operandToolTip); }
			constraints.gridheight = 1;
			constraints.insets.top = 15;

			AddCheckbox("TV/Display?",supportRCPassToTV,constraints);
			constraints.insets.top = 3;
			AddCheckbox("Recording Device?",supportRCPassToRecDev,constraints);
			AddCheckbox("Playback Device?",supportRCPassToPlayDev,constraints);
			AddCheckbox("Tuner?",supportRCPassToTuner,constraints);
			AddCheckbox("Audio System?",supportRCPassToAudioSys,constraints);
			TextRow("   Supported IDs to send to TVs?","(0x00 - 0x75)",rcPassOperands[0],constraints);
			TextRow("   Supported IDs to send to Recording Devices?","(0x00 - 0x75)",rcPassOperands[1],constraints);
			TextRow("   Supported IDs to send to Playback Devices?","(0x00 - 0x75)",rcPassOperands[2],constraints);
			TextRow("   Supported IDs to send to Tuners?","(0x00 - 0x75)",rcPassOperands[3],constraints);
			TextRow("   Supported IDs to send to Audio Systems?","(0x00 - 0x75)",rcPassOperands[4],constraints);
			TextRow("   Supported IDs as follower?","(0x00 - 0x75)",rcPassOperands[5],constraints);
		
		YesNoSectionQuestion("Power Status", powerStatus, constraints, true);
			YesNoOpcodeQuestion("Give Device Power Status",0x8F,constraints);
			// The "On" variant reuses opcode slot 0x90 of the shared arrays, so it is saved among
			// the Op values, while the "Standby" variant has its own boxes saved as
			// ReptPwrStandbyInit and ReptPwrStandbyFollow.
			GenericYesNoDoubleQuestion("<Report Power Status>[\"On\"]","Initiator?","Follower?",initiatorOpcodes[0x90],followerOpcodes[0x90],constraints);
			GenericYesNoDoubleQuestion("<Report Power Status>[\"Standby\"]","Initiator?","Follower?",supportReportPowerStandbyInit,supportReportPowerStandbyFollow,constraints);
			// Both initiator boxes start checked; a later load or CSV import can change them.
			initiatorOpcodes[0x90].setSelected(true);
			supportReportPowerStandbyInit.setSelected(true);
		
		YesNoSectionQuestion("Feature Abort", featureAbort, constraints, true);
			YesNoOpcodeQuestion("Feature Abort",0x00,constraints);
			YesNoOpcodeQuestion("Abort",0xFF,constraints);
			// Slot 0x00 is checked and disabled in both columns; slot 0xFF is unchecked and
			// disabled only for the initiator, leaving its follower box editable, and the CSV
			// import reads only that follower box for the Abort row.
			initiatorOpcodes[0x00].setSelected(true); followerOpcodes[0x00].setSelected(true);
			initiatorOpcodes[0x00].setEnabled(false); followerOpcodes[0x00].setEnabled(false);
			initiatorOpcodes[0xFF].setSelected(false);
			initiatorOpcodes[0xFF].setEnabled(false);
			
		YesNoSectionQuestion("System Audio Control", systemAudioControl, constraints, false);
			YesNoOpcodeQuestion("Give Audio Status",0x71,constraints);
			YesNoOpcodeQuestion("Give System Audio Mode Status",0x7D,constraints);
			YesNoOpcodeQuestion("Report Audio Status",0x7A,constraints);
			YesNoOpcodeQuestion("Set System Audio Mode",0x72,constraints);
			YesNoOpcodeQuestion("System Audio Mode Request",0x70,constraints);
			YesNoOpcodeQuestion("System Audio Mode Status",0x7E,constraints);
			
		YesNoSectionQuestion("Audio Rate Control", audioRateControl, constraints, false);
			// The two boxes are saved as Wide and Narrow under AudioRateCtrl; the CSV import can
			// set both from a single "Both" answer.
			GenericYesNoDoubleQuestion("Supported control ranges by the DUT","Wide?","Narrow?",wideAudioRateControl,narrowAudioRateControl,constraints);
			YesNoOpcodeQuestion("Set Audio Rate",0x9A,constraints);
	}
	
	/**
	 * Puts the label right-aligned in column 3 and the box left-aligned in column 5 on the current
	 * row, then moves to the next row, leaving gridx at 5 and the anchor at WEST.
	 */
	private void AddCheckbox(String label, QDCheckBox box, GridBagConstraints constraints) {
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridx = 3;
		add(new QDLabel(label),constraints);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 5;
		add(box,constraints);
		constraints.gridy++;
	}
	
	/**
	 * The label spans columns 1 and 2 and the box sits in column 5, the same column the CSV import
	 * reads for yes/no answers.
	 */
	private void YesNoQuestion(String label, QDCheckBox box, GridBagConstraints constraints) {
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.WEST;
		add(new QDLabel(label),constraints);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridx = 5;
		constraints.gridwidth = 1;
		add(box,constraints);
		constraints.gridy++;
	}
	
	/**
	 * Adds a bold italic header over columns 0 to 2 with a 30-pixel top inset; AddCheckbox then
	 * puts "Support?" and the box on the same row, because gridy is not advanced in between. The
	 * inset returns to 3, and gridy is advanced once more, past a row that holds no component.
	 * When selected is true the box is checked and disabled, so the user cannot turn the section
	 * off.
	 */
	private void YesNoSectionQuestion(String label, QDCheckBox box, GridBagConstraints constraints, boolean selected) {
		constraints.gridx = 0;
		constraints.gridwidth = 3;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets.top = 30;
		QDLabel sectionLabel = new QDLabel(label);
		sectionLabel.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 14));
		add(sectionLabel,constraints);
		constraints.gridwidth = 1;
		AddCheckbox("Support?",box,constraints);
		if(selected) { box.setSelected(true); box.setEnabled(false); }
		constraints.insets.top = 3;
		constraints.gridy++;
	}
	
	/**
	 * Wraps the name in angle brackets and binds the row to the shared opcode pair at index
	 * opcode, so opcode must be 0 to 255.
	 */
	private void YesNoOpcodeQuestion(String label, int opcode, GridBagConstraints constraints) {
		GenericYesNoDoubleQuestion("<" + label + ">","Initiator?","Follower?",initiatorOpcodes[opcode],followerOpcodes[opcode],constraints);
	}
	
	/**
	 * Lays out one row: the label over columns 1 and 2, label1 right-aligned in column 5, check1
	 * in column 7, label2 in column 8 and check2 in column 10. Columns 7 and 10 are also the
	 * columns LoadFromCSV reads for initiator and follower answers.
	 */
	private void GenericYesNoDoubleQuestion(String label, String label1, String label2, QDCheckBox check1, QDCheckBox check2, GridBagConstraints constraints) {
		constraints.gridx = 1;
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.WEST;
		add(new QDLabel(label),constraints);
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridx = 5;
		add(new QDLabel(label1),constraints);
		constraints.gridx = constraints.gridx + 2;
		constraints.anchor = GridBagConstraints.WEST;
		add(check1,constraints);
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridx = constraints.gridx + 1;
		add(new QDLabel(label2),constraints);
		constraints.gridx = constraints.gridx + 2;
		constraints.anchor = GridBagConstraints.WEST;
		add(check2,constraints);
		constraints.gridy++;
	}
	
	/**
	 * Builds a double row from the second and third labels and boxes, then steps gridy back one to
	 * add the first label in column 3 and its box in column 5 on that same row, and finally moves
	 * on.
	 */
	private void GenericYesNoTripleQuestion(String label, String label1, String label2, String label3, QDCheckBox check1, QDCheckBox check2, QDCheckBox check3, GridBagConstraints constraints) {
		GenericYesNoDoubleQuestion(label,label2,label3,check2,check3,constraints);
		constraints.gridy--;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.gridx = 3;
		add(new QDLabel(label1),constraints);
		constraints.gridx = 5;
		constraints.anchor = GridBagConstraints.WEST;
		add(check1,constraints);
		constraints.gridy++;
	}
	
	/**
	 * The gridheight argument is both the number of rows the sub-label spans and the number of
	 * fields read from the array, so it must not exceed field.length; with 2 the two fields stack
	 * in column 5 on the rows below the question.
	 */
	private void AddTunerInfo(String label, QDCheckBox box, JFormattedTextField[] field, String subText, int gridheight, GridBagConstraints constraints) {
		YesNoQuestion(label,box,constraints);
		constraints.gridx = 2;
		constraints.gridwidth = 2;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridheight = gridheight;
		add(new QDLabel(subText),constraints);
		constraints.gridx = 5;
		constraints.gridwidth = 6;
		constraints.gridheight = 1;
		for(int c = 0; c < gridheight; c++) {
			add(field[c],constraints);
			constraints.gridy++;
		}
	}
	
	/**
	 * Sets the field to 16 columns, puts the text in column 2, the range hint right-aligned in
	 * column 3 and the field over columns 5 to 10, then restores gridwidth to 1. gridheight is
	 * left as the caller set it.
	 */
	private void TextRow(String text, String subText, JTextField field, GridBagConstraints constraints) {
		field.setColumns(16);
		constraints.gridx = 2;
		constraints.anchor = GridBagConstraints.WEST;
		add(new QDLabel(text),constraints);
		constraints.gridx = 3;
		constraints.anchor = GridBagConstraints.EAST;
		add(new QDLabel(subText),constraints);
		constraints.gridx = 5;
		constraints.gridwidth = 6;
		constraints.anchor = GridBagConstraints.WEST;
		add(field,constraints);
		constraints.gridwidth = 1;
		constraints.gridy++;
	}
	
	/**
	 * Element names and nesting here must match GetCDFEntries exactly, since that method reads
	 * them back by name. A bad operand list only shows a dialog; saving continues with the
	 * remaining entries.
	 */
	public void SendCDFEntries(DbNode messages) {
		// The version is saved as its position in cecVersionList, not as text.
		messages.addElement("CECVersion", cecVersionBox.getSelectedIndex());
		String[] languageCodes;
		DbNode digitalTunerNode = messages.createChild("DigitalTuner");
			digitalTunerNode.addElement("Support", digitalTunerBox.isSelected());
			// TunerID elements are written only when the tuner is supported, one per field in
			// array order, with the mask's outer spaces trimmed.
			if(digitalTunerBox.isSelected()) {
				for(int c = 0; c < digitalTuner.length; c++) {
					digitalTunerNode.addElement("TunerID",digitalTuner[c].getText().trim());
				}
			}
		DbNode analogTunerNode = messages.createChild("AnalogTuner");
			analogTunerNode.addElement("Support", analogTunerBox.isSelected());
			if(analogTunerBox.isSelected()) {
				for(int c = 0; c < digitalTuner.length; c++) {
					analogTunerNode.addElement("TunerID",analogTuner[c].getText().trim());
				}
			}
		DbNode languagesNode = messages.createChild("Languages");
			// Splits on commas and keeps pieces that trim to exactly three characters; for "eng,
			// fre,de" it writes Code "eng" and "fre" and drops "de".
			languageCodes = supportedLanguages.getText().trim().split(",");
			for(int c = 0; c < languageCodes.length; c++) {
				if(languageCodes[c].trim().length() == 3) {
					languagesNode.addElement("Code",languageCodes[c].trim());
				}
			}
		// Each list has one slot per value in its range: 4 for 0x01 to 0x04, 15 for 0x11 to 0x1F
		// and 33 for 0x05 to 0x25; the loops below read slot c as the value c + low.
		boolean[] deckControlList = new boolean[0x04];
		boolean[] deckStatusList = new boolean[0x0F];
		boolean[] playList = new boolean[0x21];
		// When ParseRange returns false a dialog is shown, but the loops below still write
		// whatever the list holds, and saving goes on.
		if(!(CECComplianceMain.ParseRange(deckControlOperands.getText(), deckControlList, 0x01, 0x04))) {
			ReportBadRange(deckControlOperands.getText());
		}
		if(!(CECComplianceMain.ParseRange(deckStatusOperands.getText(), deckStatusList, 0x11, 0x1F))) {
			ReportBadRange(deckStatusOperands.getText());
		}
		if(!(CECComplianceMain.ParseRange(playOperands.getText(), playList, 0x05, 0x25))) {
			ReportBadRange(playOperands.getText());
		}
		DbNode deckCtrl = messages.createChild("DeckCtrl");
			deckCtrl.addElement("Support", deckControl.isSelected());
			// Slot c becomes operand c + 1, e.g. slot 2 is written as Op 3.
			for(int c = 0; c < deckControlList.length; c++) {
				if(deckControlList[c]) {
					deckCtrl.addElement("Op",c + 1);
				}
			}
		DbNode deckStatus = messages.createChild("DeckStatus");
			deckStatus.addElement("ParamOn",deckStatusOn.isSelected());
			deckStatus.addElement("ParamOff",deckStatusOff.isSelected());
			deckStatus.addElement("ParamOnce",deckStatusOnce.isSelected());
			// Slot c becomes operand c + 0x11, so slot 0 is 0x11 and slot 14 is 0x1F.
			for(int c = 0; c < deckStatusList.length; c++) {
				if(deckStatusList[c]) {
					deckStatus.addElement("Op",c + 0x11);
				}
			}
		DbNode play = messages.createChild("Play");
			// Slot c becomes operand c + 0x05, so slot 0 is 0x05 and slot 32 is 0x25.
			for(int c = 0; c < playList.length; c++) {
				if(playList[c]) {
					play.addElement("Op",c + 0x05);
				}
			}
		// Four child nodes, one per device row, each getting a Support flag and, when supported,
		// its Op list from AddRCPassThrough.
		DbNode rcPassActive = messages.createChild("RCPassThruActive");
			DbNode rcPassActRec = rcPassActive.createChild("RecDev");
				AddRCPassThrough(supportRCPassToRecDevOnActive.isSelected(),rcPassActiveOperands[0].getText(), rcPassActRec);
			DbNode rcPassActPla = rcPassActive.createChild("Player");
				AddRCPassThrough(supportRCPassToPlayDevOnActive.isSelected(),rcPassActiveOperands[1].getText(), rcPassActPla);
			DbNode rcPassActTun = rcPassActive.createChild("Tuner");
				AddRCPassThrough(supportRCPassToTunerOnActive.isSelected(),rcPassActiveOperands[2].getText(), rcPassActTun);
			DbNode rcPassActAud = rcPassActive.createChild("AudioSys");
				AddRCPassThrough(supportRCPassToAudioSysOnActive.isSelected(),rcPassActiveOperands[3].getText(), rcPassActAud);
		DbNode rcPass = messages.createChild("RCPassThru");
			rcPass.addElement("Supported", rcPassthrough.isSelected());
			DbNode rcPTV = rcPass.createChild("TV");
				AddRCPassThrough(supportRCPassToTV.isSelected(),rcPassOperands[0].getText(), rcPTV);
			DbNode rcPRec = rcPass.createChild("RecDev");
				AddRCPassThrough(supportRCPassToRecDev.isSelected(),rcPassOperands[1].getText(), rcPRec);
			DbNode rcPPla = rcPass.createChild("Player");
				AddRCPassThrough(supportRCPassToPlayDev.isSelected(),rcPassOperands[2].getText(), rcPPla);
			DbNode rcPTuner = rcPass.createChild("Tuner");
				AddRCPassThrough(supportRCPassToTuner.isSelected(),rcPassOperands[3].getText(), rcPTuner);
			DbNode rcPAud = rcPass.createChild("AudioSys");
				AddRCPassThrough(supportRCPassToAudioSys.isSelected(),rcPassOperands[4].getText(), rcPAud);
			DbNode rcPFollower = rcPass.createChild("Follower");
				// The follower entry has no check box, so it is always treated as supported and
				// its Op list is always written.
				AddRCPassThrough(true,rcPassOperands[5].getText(), rcPFollower);
		messages.addElement("OutOfStandby", dutOutOfStandby.isSelected());
		messages.addElement("TwoConsecutive", twoConsecutiveMsgs.isSelected());
		messages.addElement("OneTouchPlay", oneTouchPlay.isSelected());
		messages.addElement("OneTouchRec", oneTouchRecord.isSelected());
		messages.addElement("InternalSrc", hasInternalSource.isSelected());
		messages.addElement("TextMode", hasTextMode.isSelected());
		messages.addElement("RoutingCtrl", routingControl.isSelected());
		DbNode standby = messages.createChild("Standby");
			standby.addElement("Support", standbyFeature.isSelected());
			standby.addElement("DirectInit", standbyInitiator[0].isSelected());
			standby.addElement("DirectFollow", standbyFollower[0].isSelected());
			standby.addElement("BroadcastInit", standbyInitiator[1].isSelected());
			standby.addElement("BroadcastFollow", standbyFollower[1].isSelected());
		messages.addElement("TimerProg", timerProgramming.isSelected());
		messages.addElement("SystemInfo", systemInformation.isSelected());
		DbNode tunerDevStatus = messages.createChild("TunerDevStatus");
			tunerDevStatus.addElement("ParamOn", tunerDeviceStatusOn.isSelected());
			tunerDevStatus.addElement("ParamOff", tunerDeviceStatusOff.isSelected());
			tunerDevStatus.addElement("ParamOnce", tunerDeviceStatusOnce.isSelected());
		DbNode audioRateCtrl = messages.createChild("AudioRateCtrl");
			audioRateCtrl.addElement("Support", audioRateControl.isSelected());
			audioRateCtrl.addElement("Narrow", narrowAudioRateControl.isSelected());
			audioRateCtrl.addElement("Wide", wideAudioRateControl.isSelected());
		DbNode vendorSpecMsgs = messages.createChild("VendorSpec");
			vendorSpecMsgs.addElement("Support", vendorSpecific.isSelected());
			vendorSpecMsgs.addElement("VendorID",vendorID.getText().trim());
			vendorSpecMsgs.addElement("BadVendorID",badVendorID.getText().trim());
			vendorSpecMsgs.addElement("VendorToOthers", sendsVendorCommandsToOtherVendors.isSelected());
		DbNode polling = messages.createChild("Polling");
			polling.addElement("Init", pollingInitiator.isSelected());
			polling.addElement("Follow", pollingFollower.isSelected());
		// Writes every checked opcode slot, including the 0x00 slots that init forces on, as an Op
		// element holding its index.
		DbNode opcodes = messages.createChild("Opcodes");
			DbNode opInit = opcodes.createChild("Init");
			for(int c = 0; c < 256; c++) {
				if(initiatorOpcodes[c].isSelected()) {
					opInit.addElement("Op", c);
				}
			}
			DbNode opFollow = opcodes.createChild("Follow");
			for(int c = 0; c < 256; c++) {
				if(followerOpcodes[c].isSelected()) {
					opFollow.addElement("Op", c);
				}
			}
		DbNode recordOn = messages.createChild("RecordOn");
			DbNode recordOnInit = recordOn.createChild("Init");
			// The Param value is the row index 0 to 4, matching the order of the Record On rows.
			for(int c = 0; c < 5; c++) {
				if(recordOnInitiator[c].isSelected()) {
					recordOnInit.addElement("Param",c);
				}
			}
			DbNode recordOnFollow = recordOn.createChild("Follow");
			for(int c = 0; c < 5; c++) {
				if(recordOnFollower[c].isSelected()) {
					recordOnFollow.addElement("Param",c);
				}
			}
		messages.addElement("TunerCtrl", tunerControl.isSelected());
		messages.addElement("OSDDisplay", osdDisplay.isSelected());
		messages.addElement("OSDName", osdName.getText().trim());
		messages.addElement("DevOSDTrans", deviceOsdTransfer.isSelected());
		messages.addElement("DevMenuCtrl", deviceMenuControl.isSelected());
		messages.addElement("PowerStatus",powerStatus.isSelected());
		messages.addElement("FeatureAbort",featureAbort.isSelected());
		messages.addElement("SysAudCtrl",systemAudioControl.isSelected());
		DbNode extTimer = messages.createChild("ExtTimer");
			// The plug index is the plug number, because the combo lists "0" to "19".
			extTimer.addElement("Plug", externalPlugNum.getSelectedIndex());
			extTimer.addElement("PA",externalPA.getText().trim());
			extTimer.addElement("PlugInit", extTimerInitiator[0].isSelected());
			extTimer.addElement("PlugFollow", extTimerFollower[0].isSelected());
			extTimer.addElement("PAInit", extTimerInitiator[1].isSelected());
			extTimer.addElement("PAFollow", extTimerFollower[1].isSelected());
		// Index + 1 converts the combo positions to day 1 to 31 and month 1 to 12.
		messages.addElement("TimerDay", timerDay.getSelectedIndex() + 1);
		messages.addElement("TimerMonth", timerMonth.getSelectedIndex() + 1);
		messages.addElement("ReptPwrStandbyInit", supportReportPowerStandbyInit.isSelected());
		messages.addElement("ReptPwrStandbyFollow", supportReportPowerStandbyFollow.isSelected());
		messages.addElement("OutOfStandbyMethod",outOfStandbyBox.getSelectedIndex());
	}
	
	/**
	 * Expects the child nodes and element names SendCDFEntries writes. Opcode and Record On values
	 * are used directly as array indexes, so they must fall in 0 to 255 and 0 to 4.
	 */
	public void GetCDFEntries(DbNode messages) {
		cecVersionBox.setSelectedIndex(messages.getIntElement("CECVersion"));
		DbNode digitalTunerNode = messages.getNode("DigitalTuner");
			int i = 0;
			// Resets both fields first, so a file with fewer than two TunerID entries leaves
			// zeros; counter i stops at the array length so extra entries are ignored.
			for(int c = 0; c < digitalTuner.length; c++) { digitalTuner[c].setText("00 00 00 00 00 00 00"); }
			for(int c = 0; c < digitalTunerNode.getNodeCount(); c++) {
				DbNode node = digitalTunerNode.getNode(c);
				String name = node.getName();
				// Child names are compared ignoring case, and TunerID entries fill the fields in
				// the order they appear in the node.
				if(name.equalsIgnoreCase("Support")) {
					digitalTunerBox.setSelected(node.getBoolValue());
				} else if(name.equalsIgnoreCase("TunerID")) {
					if(i < digitalTuner.length) {
						digitalTuner[i].setText(node.getValue());
						i++;
					}
				}
			}
		DbNode analogTunerNode = messages.getNode("AnalogTuner");
			i = 0;
			for(int c = 0; c < analogTuner.length; c++) { analogTuner[c].setText("00 00 00 00"); }
			for(int c = 0; c < analogTunerNode.getNodeCount(); c++) {
				DbNode node = analogTunerNode.getNode(c);
				String name = node.getName();
				if(name.equalsIgnoreCase("Support")) {
					analogTunerBox.setSelected(node.getBoolValue());
				} else if(name.equalsIgnoreCase("TunerID")) {
					if(i < analogTuner.length) {
						analogTuner[i].setText(node.getValue());
						i++;
					}
				}
			}
		DbNode languagesNode = messages.getNode("Languages");
			// Cleared first, then rebuilt by AddStringToField, so codes "eng" and "fre" become
			// "eng,fre".
			supportedLanguages.setText("");
			for(int c = 0; c < languagesNode.getNodeCount(); c++) {
				DbNode node = languagesNode.getNode(c);
				String name = node.getName();
				if(name.equalsIgnoreCase("Code")) {
					AddStringToField(supportedLanguages, node.getValue());
				}
			}
		DbNode deckCtrl = messages.getNode("DeckCtrl");
			deckControl.setSelected(deckCtrl.getBoolElement("Support"));
			// GetOperands replaces the field text with the saved Op values in hex.
			GetOperands(deckCtrl,deckControlOperands);
		DbNode deckStatus = messages.getNode("DeckStatus");
			deckStatusOn.setSelected(deckStatus.getBoolElement("ParamOn"));
			deckStatusOff.setSelected(deckStatus.getBoolElement("ParamOff"));
			deckStatusOnce.setSelected(deckStatus.getBoolElement("ParamOnce"));
			GetOperands(deckStatus,deckStatusOperands);
		DbNode play = messages.getNode("Play");
			GetOperands(play,playOperands);
		DbNode rcPassActive = messages.getNode("RCPassThruActive");
			GetRCPassThrough(rcPassActive.getNode("RecDev"),supportRCPassToRecDevOnActive,rcPassActiveOperands[0]);
			GetRCPassThrough(rcPassActive.getNode("Player"),supportRCPassToPlayDevOnActive,rcPassActiveOperands[1]);
			GetRCPassThrough(rcPassActive.getNode("Tuner"),supportRCPassToTunerOnActive,rcPassActiveOperands[2]);
			GetRCPassThrough(rcPassActive.getNode("AudioSys"),supportRCPassToAudioSysOnActive,rcPassActiveOperands[3]);
		DbNode rcPass = messages.getNode("RCPassThru");
			rcPassthrough.setSelected(rcPass.getBoolElement("Supported"));
			GetRCPassThrough(rcPass.getNode("TV"),supportRCPassToTV,rcPassOperands[0]);
			GetRCPassThrough(rcPass.getNode("RecDev"),supportRCPassToRecDev,rcPassOperands[1]);
			GetRCPassThrough(rcPass.getNode("Player"),supportRCPassToPlayDev,rcPassOperands[2]);
			GetRCPassThrough(rcPass.getNode("Tuner"),supportRCPassToTuner,rcPassOperands[3]);
			GetRCPassThrough(rcPass.getNode("AudioSys"),supportRCPassToAudioSys,rcPassOperands[4]);
			// The follower entry has no check box, so null is passed and only its operand field is
			// filled.
			GetRCPassThrough(rcPass.getNode("Follower"),null,rcPassOperands[5]);
		dutOutOfStandby.setSelected(messages.getBoolElement("OutOfStandby"));
		twoConsecutiveMsgs.setSelected(messages.getBoolElement("TwoConsecutive"));
		oneTouchPlay.setSelected(messages.getBoolElement("OneTouchPlay"));
		oneTouchRecord.setSelected(messages.getBoolElement("OneTouchRec"));
		hasInternalSource.setSelected(messages.getBoolElement("InternalSrc"));
		hasTextMode.setSelected(messages.getBoolElement("TextMode"));
		routingControl.setSelected(messages.getBoolElement("RoutingCtrl"));
		DbNode standby = messages.getNode("Standby");
			standbyFeature.setSelected(standby.getBoolElement("Support"));
			standbyInitiator[0].setSelected(standby.getBoolElement("DirectInit"));
			standbyFollower[0].setSelected(standby.getBoolElement("DirectFollow"));
			standbyInitiator[1].setSelected(standby.getBoolElement("BroadcastInit"));
			standbyFollower[1].setSelected(standby.getBoolElement("BroadcastFollow"));
		timerProgramming.setSelected(messages.getBoolElement("TimerProg"));
		systemInformation.setSelected(messages.getBoolElement("SystemInfo"));
		DbNode tunerDevStatus = messages.getNode("TunerDevStatus");
			tunerDeviceStatusOn.setSelected(tunerDevStatus.getBoolElement("ParamOn"));
			tunerDeviceStatusOff.setSelected(tunerDevStatus.getBoolElement("ParamOff"));
			tunerDeviceStatusOnce.setSelected(tunerDevStatus.getBoolElement("ParamOnce"));
		DbNode audioRateCtrl = messages.getNode("AudioRateCtrl");
			audioRateControl.setSelected(audioRateCtrl.getBoolElement("Support"));
			narrowAudioRateControl.setSelected(audioRateCtrl.getBoolElement("Narrow"));
			wideAudioRateControl.setSelected(audioRateCtrl.getBoolElement("Wide"));
		DbNode vendorSpecMsgs = messages.getNode("VendorSpec");
			vendorSpecific.setSelected(vendorSpecMsgs.getBoolElement("Support"));
			vendorID.setText(vendorSpecMsgs.getElement("VendorID"));
			badVendorID.setText(vendorSpecMsgs.getElement("BadVendorID"));
			sendsVendorCommandsToOtherVendors.setSelected(vendorSpecMsgs.getBoolElement("VendorToOthers"));
		DbNode polling = messages.getNode("Polling");
			pollingInitiator.setSelected(polling.getBoolElement("Init"));
			pollingFollower.setSelected(polling.getBoolElement("Follow"));
		DbNode opcodes = messages.getNode("Opcodes");
			DbNode opInit = opcodes.getNode("Init");
			// Clears all 256 slots, including the disabled 0x00 and 0xFF boxes, so only the
			// opcodes listed in the file end up checked.
			for(int c = 0; c < initiatorOpcodes.length; c++) {
				initiatorOpcodes[c].setSelected(false);
				followerOpcodes[c].setSelected(false);
			}
			for(int c = 0; c < opInit.getNodeCount(); c++) {
				DbNode node = opInit.getNode(c);
				String name = node.getName();
				if(name.equalsIgnoreCase("Op")) {
					initiatorOpcodes[node.getIntValue()].setSelected(true);
				}
			}
			DbNode opFollow = opcodes.getNode("Follow");
			for(int c = 0; c < opFollow.getNodeCount(); c++) {
				DbNode node = opFollow.getNode(c);
				String name = node.getName();
				if(name.equalsIgnoreCase("Op")) {
					followerOpcodes[node.getIntValue()].setSelected(true);
				}
			}
		DbNode recordOn = messages.getNode("RecordOn");
			DbNode recordOnInit = recordOn.getNode("Init");
			// Clears all five Record On pairs before checking the Param indexes listed in the
			// file.
			for(int c = 0; c < recordOnInitiator.length; c++) {
				recordOnInitiator[c].setSelected(false);
				recordOnFollower[c].setSelected(false);
			}
			for(int c = 0; c < recordOnInit.getNodeCount(); c++) {
				DbNode node = recordOnInit.getNode(c);
				String name = node.getName();
				if(name.equalsIgnoreCase("Param")) {
					recordOnInitiator[node.getIntValue()].setSelected(true);
				}
			}
			DbNode recordOnFollow = recordOn.getNode("Follow");
			for(int c = 0; c < recordOnFollow.getNodeCount(); c++) {
				DbNode node = recordOnFollow.getNode(c);
				String name = node.getName();
				if(name.equalsIgnoreCase("Param")) {
					recordOnFollower[node.getIntValue()].setSelected(true);
				}
			}
		tunerControl.setSelected(messages.getBoolElement("TunerCtrl"));
		osdDisplay.setSelected(messages.getBoolElement("OSDDisplay"));
		osdName.setText(messages.getElement("OSDName"));
		deviceOsdTransfer.setSelected(messages.getBoolElement("DevOSDTrans"));
		deviceMenuControl.setSelected(messages.getBoolElement("DevMenuCtrl"));
		powerStatus.setSelected(messages.getBoolElement("PowerStatus"));
		featureAbort.setSelected(messages.getBoolElement("FeatureAbort"));
		systemAudioControl.setSelected(messages.getBoolElement("SysAudCtrl"));
		DbNode extTimer = messages.getNode("ExtTimer");
			externalPlugNum.setSelectedIndex(extTimer.getIntElement("Plug"));
			externalPA.setText(extTimer.getElement("PA"));
			extTimerInitiator[0].setSelected(extTimer.getBoolElement("PlugInit"));
			extTimerFollower[0].setSelected(extTimer.getBoolElement("PlugFollow"));
			extTimerInitiator[1].setSelected(extTimer.getBoolElement("PAInit"));
			extTimerFollower[1].setSelected(extTimer.getBoolElement("PAFollow"));
		// Subtracts 1 to turn the saved day and month numbers back into combo indexes.
		timerDay.setSelectedIndex(messages.getIntElement("TimerDay") - 1);
		timerMonth.setSelectedIndex(messages.getIntElement("TimerMonth") - 1);
		supportReportPowerStandbyInit.setSelected(messages.getBoolElement("ReptPwrStandbyInit"));
		supportReportPowerStandbyFollow.setSelected(messages.getBoolElement("ReptPwrStandbyFollow"));
		outOfStandbyBox.setSelectedIndex(messages.getIntElement("OutOfStandbyMethod"));
	}
	
	/**
	 * Joins with a bare comma and no space; an empty field takes the value as is.
	 */
	public void AddStringToField(JTextField field, String value) {
		if(field.getText().length() == 0) {
			field.setText(value);
		} else {
			field.setText(field.getText() + "," + value);
		}
	}
	
	/**
	 * Clears the field, then appends each Op as "0x" plus lowercase hex without padding, e.g. 17
	 * gives "0x11" and 10 gives "0xa", in the form the operand tool tip describes.
	 */
	public void GetOperands(DbNode node, JTextField textField) {
		textField.setText("");
		for(int c = 0; c < node.getNodeCount(); c++) {
			DbNode childNode = node.getNode(c);
			String name = childNode.getName();
			if(name.equalsIgnoreCase("Op")) {
				AddStringToField(textField,"0x" + Integer.toHexString(childNode.getIntValue()));
			}
		}
	}
	
	/**
	 * The list has 0x76 = 118 slots for values 0x00 to 0x75. Support is always written; the
	 * operand text is parsed and Op elements written only when supported, each checked slot c as
	 * Op c.
	 */
	public void AddRCPassThrough(boolean supported, String op, DbNode node) {
		boolean[] opList = new boolean[0x76];
		node.addElement("Support",supported);
		if(supported) {
			if(!(CECComplianceMain.ParseRange(op, opList, 0x00, 0x75))) {
				ReportBadRange(op);
			}
			for(int c = 0; c < opList.length; c++) {
				if(opList[c]) {
					node.addElement("Op",c);
				}
			}
		}
	}
	
	/** Tells the user that an operand list holds a value out of range, and is saved only up to it. */
	private void ReportBadRange(String operands) {
		JOptionPane.showMessageDialog(this, "<HTML>The operands '" + operands + "' hold a value out of range.<br>Only the values before it are saved.</HTML>", "Error!", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * When Support is false the text field is left as it was, since GetOperands is not called.
	 */
	public void GetRCPassThrough(DbNode node, QDCheckBox checkbox, JTextField textField) {
		boolean support = node.getBoolElement("Support");
		if(checkbox != null) { checkbox.setSelected(support); }
		if(support) {
			GetOperands(node,textField);
		}
	}
	
	/**
	 * Reads a fixed row-by-row layout. Every helper consumes exactly one line, except SkipLines,
	 * which consumes the given count. The call sequence must therefore match the sheet line for
	 * line, or every later answer lands on the wrong control. Yes/no answers are read from column
	 * 5, initiator answers from column 7 and follower answers from column 10. Any exception, such
	 * as running out of lines or a missing cell, stops the import, prints the trace, closes the
	 * scanner and tells the user. Controls set before the failure keep their new values.
	 */
	public void LoadFromCSV(Scanner scanner) {
		try {
			String[] tokens;
			
			// Lines are consumed strictly in sequence: every SkipLines count or bare nextLine
			// below stands for sheet rows this panel does not read, starting with ten rows before
			// the first answer.
			SkipLines(scanner, 10);
			// Each tuner answer is followed by rows for its service IDs, which are skipped rather
			// than imported.
			SetCheckbox(scanner, 5, digitalTunerBox);
			scanner.nextLine();
			scanner.nextLine();
			
			SetCheckbox(scanner, 5, analogTunerBox);
			scanner.nextLine();
			scanner.nextLine();
			scanner.nextLine();
			
			SetCheckbox(scanner, 5, dutOutOfStandby);
			SkipLines(scanner, 2);
			SetCheckbox(scanner, 5, twoConsecutiveMsgs);
			SkipLines(scanner, 2);
			SetCheckbox(scanner, 5, hasInternalSource);
			SetCheckbox(scanner, 5, hasTextMode);
			scanner.nextLine();
			
			AddOpcode(scanner, 0x82);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x04);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x0D);
			SkipLines(scanner, 3);
			AddOpcode(scanner, 0x85);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x80);
			SkipLines(scanner, 4);
			AddOpcode(scanner, 0x81);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x86);
			SkipLines(scanner, 3);
			AddOpcode(scanner, 0x9D);
			SkipLines(scanner, 2);
			
			SetCheckbox(scanner, 5, standbyFeature);
			// Rows holding an initiator/follower pair are split once and read at two columns, so
			// one row sets both boxes.
			tokens = scanner.nextLine().split(",");
			SetCheckbox(tokens, 7, standbyInitiator[0]);
			SetCheckbox(tokens, 10, standbyFollower[0]);
			SkipLines(scanner, 2);
			tokens = scanner.nextLine().split(",");
			SetCheckbox(tokens, 7, standbyInitiator[1]);
			SetCheckbox(tokens, 10, standbyFollower[1]);
			SkipLines(scanner, 2);
			
			SetCheckbox(scanner, 5, oneTouchRecord);
			AddOpcode(scanner, 0x0B);
			SkipLines(scanner, 2);
			tokens = scanner.nextLine().split(",");
			SetCheckbox(tokens, 7, recordOnInitiator[0]);
			SetCheckbox(tokens, 10, recordOnFollower[0]);
			SkipLines(scanner, 4);
			tokens = scanner.nextLine().split(",");
			SetCheckbox(tokens, 7, recordOnInitiator[1]);
			SetCheckbox(tokens, 10, recordOnFollower[1]);
			SkipLines(scanner, 4);
			tokens = scanner.nextLine().split(",");
			SetCheckbox(tokens, 7, recordOnInitiator[2]);
			SetCheckbox(tokens, 10, recordOnFollower[2]);
			SkipLines(scanner, 4);
			tokens = scanner.nextLine().split(",");
			SetCheckbox(tokens, 7, recordOnInitiator[3]);
			SetCheckbox(tokens, 10, recordOnFollower[3]);
			SkipLines(scanner, 3);
			tokens = scanner.nextLine().split(",");
			SetCheckbox(tokens, 7, recordOnInitiator[4]);
			SetCheckbox(tokens, 10, recordOnFollower[4]);
			SkipLines(scanner, 3);
			AddOpcode(scanner, 0x0A);
			AddOpcode(scanner, 0x0F);
			
			SkipLines(scanner, 2);
			SetCheckbox(scanner, 5, timerProgramming);
			AddOpcode(scanner, 0x33);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x99);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0xA1);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x34);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x97);
			SkipLines(scanner, 2);
			tokens = scanner.nextLine().split(",");
			SetCheckbox(tokens, 7, extTimerInitiator[0]);
			SetCheckbox(tokens, 10, extTimerFollower[0]);
			tokens = scanner.nextLine().split(",");
			// SetIndex shows its own dialog on a bad number and the import continues.
			SetIndex(tokens, 5, externalPlugNum);
			SkipLines(scanner, 2);
			tokens = scanner.nextLine().split(",");
			SetCheckbox(tokens, 7, extTimerInitiator[1]);
			SetCheckbox(tokens, 10, extTimerFollower[1]);
			tokens = scanner.nextLine().split(",");
			// The length check leaves the address field unchanged when the row has fewer than six
			// cells.
			if(tokens.length > 5) { externalPA.setText(tokens[5]);}
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x67);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x43);
			AddOpcode(scanner, 0x35);
			
			
			SetCheckbox(scanner, 5, systemInformation);
			scanner.nextLine();
			// Languages are read from column 4 onward, one column earlier than the operand rows.
			AddCommaString(scanner, 4, supportedLanguages);
			AddOpcode(scanner, 0x91);
			scanner.nextLine();
			AddOpcode(scanner, 0x83);
			SkipLines(scanner, 2);
			tokens = scanner.nextLine().split(",");
			SetCheckbox(tokens, 7, pollingInitiator);
			SetCheckbox(tokens, 10, pollingFollower);
			scanner.nextLine();
			AddOpcode(scanner, 0x84);
			AddOpcode(scanner, 0x32);
			SkipLines(scanner,2);
			AddOpcode(scanner, 0x9F);
			SkipLines(scanner,2);
			AddOpcode(scanner, 0x9E);
			scanner.nextLine();
			tokens = scanner.nextLine().split(",");
			// Column 5 is compared with each version ignoring case; with no match the current
			// selection stays. A row with fewer than six cells throws and ends the import.
			for(int c = 0; c < cecVersionList.length; c++) {
				if(tokens[5].equalsIgnoreCase(cecVersionList[c])) {
					cecVersionBox.setSelectedIndex(c);
				}
			}
			
			SetCheckbox(scanner, 5, deckControl);
			AddOpcode(scanner, 0x42);
			// Deck control operands are read from column 5 onward and deck status operands from
			// column 3 onward.
			AddCommaString(scanner, 5, deckControlOperands);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x1B);
			scanner.nextLine();
			AddCommaString(scanner, 3, deckStatusOperands);
			AddOpcode(scanner, 0x1A);
			SkipLines(scanner, 3);
			AddOpcode(scanner, 0x41);
			AddCommaString(scanner, 5, playOperands);
			SkipLines(scanner, 2);
			
			SetCheckbox(scanner, 5, tunerControl);
			AddOpcode(scanner, 0x08);
			SkipLines(scanner, 3);
			// The sheet lists Select Analogue Service (slot 0x93) before Select Digital Service
			// (slot 0x92), the reverse of the layout order.
			AddOpcode(scanner, 0x93);
			SkipLines(scanner, 3);
			AddOpcode(scanner, 0x92);
			SkipLines(scanner, 3);
			AddOpcode(scanner, 0x07);
			AddOpcode(scanner, 0x06);
			AddOpcode(scanner, 0x05);
			SkipLines(scanner, 3);
			
			SetCheckbox(scanner, 5, vendorSpecific);
			// Each vendor row is accepted only if column 8 holds the expected range text; see
			// ParseVendorID.
			ParseVendorID(scanner, vendorID);
			ParseVendorID(scanner, badVendorID);
			AddOpcode(scanner, 0x87);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x8C);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x89);
			SetCheckbox(scanner, 5, sendsVendorCommandsToOtherVendors);
			scanner.nextLine();
			AddOpcode(scanner, 0xA0);
			AddOpcode(scanner, 0x8A);
			AddOpcode(scanner, 0x8B);
			
			SetCheckbox(scanner, 5, osdDisplay);
			AddOpcode(scanner, 0x64);
			SkipLines(scanner, 2);
			
			SetCheckbox(scanner, 5, deviceOsdTransfer);
			AddOpcode(scanner, 0x46);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x47);
			SkipLines(scanner, 2);
			tokens = scanner.nextLine().split(",");
			if(tokens.length > 5) { osdName.setText(tokens[5]);}
			
			SetCheckbox(scanner, 5, deviceMenuControl);
			AddOpcode(scanner, 0x8D);
			SkipLines(scanner, 2);
			AddOpcode(scanner, 0x8E);
			SkipLines(scanner, 2);
			
			// Four device rows come first, then four operand rows in the order of
			// rcPassActiveOperands.
			SetCheckbox(scanner, 5, supportRCPassToRecDevOnActive);
			SetCheckbox(scanner, 5, supportRCPassToPlayDevOnActive);
			SetCheckbox(scanner, 5, supportRCPassToTunerOnActive);
			SetCheckbox(scanner, 5, supportRCPassToAudioSysOnActive);
			
			for(int c = 0; c < 4; c++) {
				AddCommaString(scanner, 5, rcPassActiveOperands[c]);
			}
			
			scanner.nextLine();
			SetCheckbox(scanner, 5, rcPassthrough);
			AddOpcode(scanner,0x44);
			AddOpcode(scanner,0x45);
			
			// Here the sheet puts the TV row last, while the layout shows it first; the six
			// operand rows then follow rcPassOperands order.
			SetCheckbox(scanner, 5, supportRCPassToRecDev);
			SetCheckbox(scanner, 5, supportRCPassToPlayDev);
			SetCheckbox(scanner, 5, supportRCPassToTuner);
			SetCheckbox(scanner, 5, supportRCPassToAudioSys);
			SetCheckbox(scanner, 5, supportRCPassToTV);
			
			for(int c = 0; c < 6; c++) {
				AddCommaString(scanner,5,rcPassOperands[c]);
			}
			
			SkipLines(scanner,3);
			AddOpcode(scanner, 0x8F);
			scanner.nextLine();
			tokens = scanner.nextLine().split(",");
			SetCheckbox(tokens, 7, initiatorOpcodes[0x90]);
			SetCheckbox(tokens, 10, followerOpcodes[0x90]);
			
			// If column 1 of the "On" row carries that exact label, the next row holds the Standby
			// pair and is consumed; otherwise no extra row is read. The row needs at least two
			// cells or this access throws.
			if(tokens[1].equalsIgnoreCase("<Report Power Status>[On]")) {
				tokens = scanner.nextLine().split(",");
				SetCheckbox(tokens, 7, supportReportPowerStandbyInit);
				SetCheckbox(tokens, 10, supportReportPowerStandbyFollow);
			}
			
			// Three rows lead to the Abort row, from which only the follower column is read into
			// slot 0xFF.
			scanner.nextLine();
			SkipLines(scanner,2);
			tokens = scanner.nextLine().split(",");
			SetCheckbox(tokens, 10, followerOpcodes[0xFF]);
			
			SetCheckbox(scanner, 5, systemAudioControl);
			AddOpcode(scanner,0x71);
			SkipLines(scanner,2);
			AddOpcode(scanner,0x7D);
			SkipLines(scanner,2);
			AddOpcode(scanner,0x7A);
			SkipLines(scanner,2);
			AddOpcode(scanner,0x72);
			SkipLines(scanner,4);
			AddOpcode(scanner,0x70);
			SkipLines(scanner,4);
			AddOpcode(scanner,0x7E);
			
			SkipLines(scanner,2);
			SetCheckbox(scanner, 5, audioRateControl);
			tokens = scanner.nextLine().split(",");
			if(tokens.length > 5) {
				// "Both" checks both boxes; any other text leaves them as they were, because this
				// code only ever checks them.
				if(tokens[5].equalsIgnoreCase("Wide") || tokens[5].equalsIgnoreCase("Both")) { wideAudioRateControl.setSelected(true); }
				if(tokens[5].equalsIgnoreCase("Narrow") || tokens[5].equalsIgnoreCase("Both")) { narrowAudioRateControl.setSelected(true); }
			}
			
			scanner.nextLine();
			AddOpcode(scanner,0x9A);
		} catch(Exception e) {
			e.printStackTrace(); scanner.close();
			JOptionPane.showMessageDialog(this, CECComplianceCDF.CSV_READ_FAULT, "Error!", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Each nextLine throws NoSuchElementException at the end of input, which LoadFromCSV's catch
	 * turns into the read-fault dialog.
	 */
	private void SkipLines(Scanner scanner, int lines) {
		for(int c = 0; c < lines; c++) { scanner.nextLine(); }
	}
	
	/**
	 * Reads one row and sets the shared pair for slot op from the initiator and follower columns.
	 */
	private void AddOpcode(Scanner scanner, int op) {
		String[] tokens = scanner.nextLine().split(",");
		SetCheckbox(tokens,7,initiatorOpcodes[op]);
		SetCheckbox(tokens,10,followerOpcodes[op]);
	}
	
	/**
	 * Consumes exactly one row and reads a single yes/no cell from it.
	 */
	private void SetCheckbox(Scanner scanner, int index, QDCheckBox checkbox) {
		String[] tokens = scanner.nextLine().split(",");
		SetCheckbox(tokens,index,checkbox);
	}
	
	/**
	 * A cell counts as yes when its first character is 'Y' in either case, so "yes" and "Y" check
	 * the box, while "No", an empty cell or a missing column uncheck it. The box is always
	 * written, so a missing answer clears an earlier selection.
	 */
	private void SetCheckbox(String[] tokens, int index, QDCheckBox checkbox) {
		 boolean selected = false;
		 if(tokens.length > index) {
			 if(tokens[index].length() > 0) {
				 if(tokens[index].toUpperCase().charAt(0) == 'Y') {
					 selected = true;
				 }
			 }
		 }
		 checkbox.setSelected(selected);
	}
	
	/**
	 * An empty or missing cell leaves the selection unchanged. Any exception, including a number
	 * outside the list, is caught here, shows a dialog and lets the import go on.
	 */
	private void SetIndex(String[] tokens, int index, JComboBox comboBox) {
		if(tokens.length > index) {
			if(tokens[index].length() > 0) {
				try {
					comboBox.setSelectedIndex(Integer.parseInt(tokens[index]));
				} catch(Exception e) {
					JOptionPane.showMessageDialog(this, "Parse error: " + tokens[index] + " is not a number.", "Error!", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}
	
	/**
	 * Needs at least nine cells, or the column 8 check throws. Column 5 is split on 'x' and the
	 * first six characters of the last piece are used, so "0x123ABC" gives "123ABC"; a piece
	 * shorter than six characters leaves the field unchanged.
	 */
	private void ParseVendorID(Scanner scanner, JFormattedTextField field) {
		String[] tokens = scanner.nextLine().split(",");
		 if(tokens[8].equalsIgnoreCase("(0x000000-0xFFFFFF)")) {
			 tokens = tokens[5].split("x");
			 if(tokens[tokens.length - 1].length() >= 6) {
				 field.setText(tokens[tokens.length - 1].substring(0, 6));
			 }
		 }
	}
	
	private void AddCommaString(Scanner scanner, int start, JTextField textField) {
		// Quotes become spaces before splitting, so the commas inside a quoted cell also split it;
		// String.split drops trailing empty pieces.
		String[] tokens = scanner.nextLine().replace("\""," ").split(",");
		String text = "";
		// Rejoins columns from start onward with commas, so row a,b,c,d,e,"0x01, 0x03" with start
		// 5 yields " 0x01, 0x03 ".
		for(int c = start; c < tokens.length; c++) {
			text = text + tokens[c];
			if(c != tokens.length - 1) {
				text = text + ",";
			}
		}
		textField.setText(text);
	}
}
