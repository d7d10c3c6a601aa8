/*
 * Builds two 256-entry tables indexed by opcode in a static initializer and answers every lookup
 * from them. One table holds names; the other holds a bit mask of directed and broadcast use. An
 * opcode counts as legal only when it has a name. Logical addresses 0 to 15 map to names by array
 * index.
 */
package com.ixvodex.std;

/**
 * Logical addresses and opcodes of the HDMI CEC 1.3a message table.
 */
public class CECConstants
{
	/**
	 * Sixteen names, one for each four-bit logical address; for example, index 4 is "Playback
	 * Device 1".
	 */
	private static final String[] ADDRESS_NAMES = { "TV", "Recording Device 1",
			"Recording Device 2", "Tuner 1", "Playback Device 1", "Audio System", "Tuner 2",
			"Tuner 3", "Playback Device 2", "Recording Device 3", "Tuner 4", "Playback Device 3",
			"Reserved", "Reserved", "Free Use", "Unregistered / Broadcast" };

	/**
	 * Bit flags combined in OPCODE_MODES: an opcode may be directed, broadcast, or both (value 3).
	 */
	private static final int DIRECTED = 1;
	private static final int BROADCAST = 2;

	/**
	 * Both arrays span every byte value, so any opcode from 0 to 255 indexes them. Entries never
	 * passed to add stay null and 0.
	 */
	private static final String[] OPCODE_NAMES = new String[256];
	private static final int[] OPCODE_MODES = new int[256];

	/**
	 * A later call for the same opcode overwrites an earlier one; only the static block below
	 * calls this.
	 */
	private static void add(int opcode, String name, int mode)
	{
		OPCODE_NAMES[opcode] = name;
		OPCODE_MODES[opcode] = mode;
	}

	static
	{
		// DB sets both bits, so Standby (0x36), for example, passes both isDirected and
		// isBroadcast.
		final int D = DIRECTED, B = BROADCAST, DB = DIRECTED | BROADCAST;
		add(0x00, "Feature Abort", D);
		add(0x04, "Image View On", D);
		add(0x05, "Tuner Step Increment", D);
		add(0x06, "Tuner Step Decrement", D);
		add(0x07, "Tuner Device Status", D);
		add(0x08, "Give Tuner Device Status", D);
		add(0x09, "Record On", D);
		add(0x0A, "Record Status", D);
		add(0x0B, "Record Off", D);
		add(0x0D, "Text View On", D);
		add(0x0F, "Record TV Screen", D);
		add(0x1A, "Give Deck Status", D);
		add(0x1B, "Deck Status", D);
		add(0x32, "Set Menu Language", B);
		add(0x33, "Clear Analogue Timer", D);
		add(0x34, "Set Analogue Timer", D);
		add(0x35, "Timer Status", D);
		add(0x36, "Standby", DB);
		add(0x41, "Play", D);
		add(0x42, "Deck Control", D);
		add(0x43, "Timer Cleared Status", D);
		add(0x44, "User Control Pressed", D);
		add(0x45, "User Control Released", D);
		add(0x46, "Give OSD Name", D);
		add(0x47, "Set OSD Name", D);
		add(0x64, "Set OSD String", D);
		add(0x67, "Set Timer Program Title", D);
		add(0x70, "System Audio Mode Request", D);
		add(0x71, "Give Audio Status", D);
		add(0x72, "Set System Audio Mode", DB);
		add(0x7A, "Report Audio Status", D);
		add(0x7D, "Give System Audio Mode Status", D);
		add(0x7E, "System Audio Mode Status", D);
		add(0x80, "Routing Change", B);
		add(0x81, "Routing Information", B);
		add(0x82, "Active Source", B);
		add(0x83, "Give Physical Address", D);
		add(0x84, "Report Physical Address", B);
		add(0x85, "Request Active Source", B);
		add(0x86, "Set Stream Path", B);
		add(0x87, "Device Vendor ID", B);
		add(0x89, "Vendor Command", D);
		add(0x8A, "Vendor Remote Button Down", DB);
		add(0x8B, "Vendor Remote Button Up", DB);
		add(0x8C, "Give Device Vendor ID", D);
		add(0x8D, "Menu Request", D);
		add(0x8E, "Menu Status", D);
		add(0x8F, "Give Device Power Status", D);
		add(0x90, "Report Power Status", D);
		add(0x91, "Get Menu Language", D);
		add(0x92, "Select Analogue Service", D);
		add(0x93, "Select Digital Service", D);
		add(0x97, "Set Digital Timer", D);
		add(0x99, "Clear Digital Timer", D);
		add(0x9A, "Set Audio Rate", D);
		add(0x9D, "Inactive Source", D);
		add(0x9E, "CEC Version", D);
		add(0x9F, "Get CEC Version", D);
		add(0xA0, "Vendor Command With ID", DB);
		add(0xA1, "Clear External Timer", D);
		add(0xA2, "Set External Timer", D);
		add(0xFF, "Abort", D);
	}

	/** The name of logical address 0 to 15. */
	public static String getCECAddressName(int address)
	{
		// There is no range check: an address outside 0 to 15 throws
		// ArrayIndexOutOfBoundsException.
		return ADDRESS_NAMES[address];
	}

	/** The name of an opcode, or null when it is not a legal opcode. */
	public static String getCECOpcodeName(int opcode)
	{
		return isLegalOpcode(opcode) ? OPCODE_NAMES[opcode] : null;
	}

	public static boolean isLegalOpcode(int opcode)
	{
		// The range test runs first, so negative or large values return false instead of indexing
		// past the arrays. For example, 0x01 is in range but has no name, so it is not legal.
		return opcode >= 0 && opcode < 256 && OPCODE_NAMES[opcode] != null;
	}

	/** True for an opcode that may be sent to one follower. */
	public static boolean isDirected(int opcode)
	{
		// Checking legality first also guards the array index. 0x82 (Active Source) is broadcast
		// only, so this returns false for it.
		return isLegalOpcode(opcode) && (OPCODE_MODES[opcode] & DIRECTED) != 0;
	}

	/** True for an opcode that may be broadcast. */
	public static boolean isBroadcast(int opcode)
	{
		return isLegalOpcode(opcode) && (OPCODE_MODES[opcode] & BROADCAST) != 0;
	}
}
