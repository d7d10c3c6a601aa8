/*
 * STAND-IN for the CEC test instrument: the commands that the Device Controller and the compliance
 * program send, answered from what they sent. It judges no real device.
 */
package com.ixvodex.stub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The instrument's state and its command set. Each line holds one or more commands separated by
 * ';' and gets one reply: the first error as "ERROR: message", else the non-empty replies joined
 * by ';'.
 */
public class Instrument
{
	/** One CEC port of the instrument. */
	private static class Port
	{
		int logicalAddress = -1;
		boolean enabled;
		String arbitration = "0 0 0";
		String nack = "0 0 0 0";
		int badByte;
		int badMask;
		String[] timings = { "3.7 4.5", "0.6 2.4", "1.5 2.4" };
	}

	private static class CommandException extends Exception
	{
		private static final long serialVersionUID = 1L;

		CommandException(String message)
		{
			super(message);
		}
	}

	/** Prompt statuses. */
	private static final int NONE = 0, DONE = 2, OK_PROMPT = 3, NUMBER_PROMPT = 4, YES_NO_PROMPT = 5,
			CONFIG_PROMPT = 8, BUS_PROMPT_1 = 9, BUS_PROMPT_3 = 10;

	/** Verdicts, as RSLT? gives them. */
	private static final int NOT_TESTED = 0, PASS = 1, FAIL = 2, NOT_JUDGED = 3;

	private static final String[] VERDICT_NAMES = { "NOT TESTED", "PASS", "FAIL", "NOT JUDGED" };

	/** The timing bands of SBIT, 1BIT and 0BIT, in ms: low min, low max, total min, total max. */
	private static final double[][] TIMING_BANDS = { { 3.5, 3.9, 4.3, 4.7 }, { 0.4, 0.8, 2.05, 2.75 },
			{ 1.3, 1.7, 2.05, 2.75 } };

	private final Port[] m_ports;
	private final File m_cdfFolder;
	private final List<String> m_bus = new ArrayList<String>();
	private final List<String> m_received = new ArrayList<String>();

	// Compliance run
	private final List<String> m_queue = new ArrayList<String>();
	private int m_current = -1;
	private int m_status = NONE;
	private int m_verdict = NOT_TESTED;
	private String m_answer = "";

	// CDF in use
	private List<Integer> m_cdfDevices;
	private int m_device = -1;
	private String m_uutType = "";
	private List<String> m_applicableTests = new ArrayList<String>();
	private int m_nextApplicable;

	public Instrument(int portCount, File cdfFolder)
	{
		m_ports = new Port[portCount];
		for (int i = 0; i < portCount; i++)
			m_ports[i] = new Port();
		m_cdfFolder = cdfFolder;
	}

	/** Every line received so far, for the programs' tests. */
	public synchronized List<String> getReceived()
	{
		return new ArrayList<String>(m_received);
	}

	public synchronized String execute(String line)
	{
		m_received.add(line);
		StringBuilder reply = new StringBuilder();
		for (String command : line.split(";"))
		{
			command = command.trim();
			if (command.length() == 0)
				continue;
			try
			{
				String r = executeOne(command);
				if (r.length() > 0)
					reply.append(reply.length() > 0 ? ";" : "").append(r);
			}
			catch (CommandException e)
			{
				return "ERROR: " + e.getMessage();
			}
		}
		return reply.toString();
	}

	private String executeOne(String command) throws CommandException
	{
		int space = command.indexOf(' ');
		String header = (space < 0 ? command : command.substring(0, space)).toUpperCase();
		String[] args = space < 0 ? new String[0] : command.substring(space + 1).trim().split("\\s+");
		if (header.equals("UUTL"))
		{
			m_uutType = args.length > 0 ? args[0] : "";
			return "";
		}
		if (header.equals("UUTU"))
			return "";
		if (header.equals("CECX:NCEC?"))
			return Integer.toString(m_ports.length);
		if (header.startsWith("CECX:CECT:"))
			return compliance(header.substring(10), args, command);
		if (header.matches("CEC\\d+:.*"))
		{
			int colon = header.indexOf(':');
			int n = Integer.parseInt(header.substring(3, colon));
			if (n < 1 || n > m_ports.length)
				throw new CommandException("There is no CEC port " + n);
			return port(n, m_ports[n - 1], header.substring(colon + 1), args);
		}
		throw new CommandException("Unknown command " + header);
	}

	private String port(int n, Port port, String name, String[] args) throws CommandException
	{
		if (name.equals("CECL"))
		{
			String arg = argument(args, name);
			if (!arg.toUpperCase().matches("CECDEV\\d\\d"))
				throw new CommandException("CECL takes CECDevNN");
			int address = Integer.parseInt(arg.substring(6));
			if (address > 15)
				throw new CommandException("No logical address " + address);
			for (Port other : m_ports)
			{
				if (other != port && other.logicalAddress == address)
					return "";
			}
			port.logicalAddress = address;
			return "";
		}
		if (name.equals("LA?"))
			return Integer.toString(port.logicalAddress);
		if (name.equals("CECU") || name.equals("BUSM:ON"))
		{
			port.enabled = true;
			return "";
		}
		if (name.equals("CECT:ARBM"))
		{
			port.arbitration = flags(args, 3, name);
			return "";
		}
		if (name.equals("CECT:NACK"))
		{
			port.nack = flags(args, 4, name);
			return "";
		}
		if (name.equals("CECT:BADS"))
		{
			port.badByte = number(argument(args, name), 10, 15, name);
			return "";
		}
		if (name.equals("CECT:BADM"))
		{
			port.badMask = number(argument(args, name), 16, 0xFF, name);
			return "";
		}
		int timing = name.equals("CECT:SBIT") ? 0 : name.equals("CECT:1BIT") ? 1 : name.equals("CECT:0BIT") ? 2 : -1;
		if (timing >= 0)
		{
			port.timings[timing] = timing(args, TIMING_BANDS[timing], name);
			return "";
		}
		if (name.equals("MSGX"))
		{
			if (!port.enabled)
				throw new CommandException("CEC port " + n + " is not enabled");
			if (args.length < 2)
				throw new CommandException("MSGX takes an initiator and a follower");
			for (String field : args)
			{
				if (!field.matches("[0-9A-Fa-f]{1,2}"))
					throw new CommandException("'" + field + "' is not a hex byte");
			}
			m_bus.add(String.join(" ", args).toUpperCase());
			return "";
		}
		if (name.equals("MSGX?"))
			return m_bus.isEmpty() ? "" : m_bus.get(m_bus.size() - 1);
		if (name.equals("BUSM:DECX?"))
		{
			StringBuilder html = new StringBuilder();
			for (String message : m_bus)
				html.append(message).append("<br>");
			return html.toString();
		}
		throw new CommandException("Unknown command CEC" + n + ":" + name);
	}

	private String compliance(String name, String[] args, String command) throws CommandException
	{
		if (name.equals("CLR"))
		{
			m_queue.clear();
			endRun();
			return "";
		}
		if (name.equals("ADD"))
		{
			m_queue.add(argument(args, name));
			return "";
		}
		if (name.equals("CECU"))
		{
			if (m_queue.isEmpty())
				throw new CommandException("No tests are queued");
			startTest(0);
			return "";
		}
		if (name.equals("CECU?"))
			return m_current >= 0 ? "1" : "0";
		if (name.equals("NAME?"))
			return m_current >= 0 ? currentName() : "";
		if (name.equals("STAT?"))
			return Integer.toString(m_status);
		if (name.equals("DESC?"))
			return description();
		if (name.equals("CNFG?"))
		{
			String test = m_current >= 0 ? currentName() : "";
			return test.contains("[Sink]") ? "1" : test.contains("[Source]") ? "2" : "3";
		}
		if (name.equals("STAT"))
		{
			String value = argument(args, name);
			if (m_status == OK_PROMPT || m_status == CONFIG_PROMPT)
			{
				if (!value.equals("1"))
					throw new CommandException("The prompt takes STAT 1");
				finishTest("OK", PASS);
			}
			else if (m_status == DONE && value.equals("7"))
				startTest(m_current);
			else if (m_status == DONE && value.equals("1"))
			{
				if (m_current + 1 < m_queue.size())
					startTest(m_current + 1);
				else
					endRun();
			}
			else
				throw new CommandException("STAT " + value + " does not fit status " + m_status);
			return "";
		}
		if (name.equals("VALU"))
		{
			String value = argument(args, name);
			if (m_status == NUMBER_PROMPT)
			{
				double number;
				try
				{
					number = Double.parseDouble(value);
				}
				catch (NumberFormatException e)
				{
					throw new CommandException("'" + value + "' is not a number");
				}
				finishTest(value, number == NOT_TESTED || number == PASS || number == FAIL ? (int) number : NOT_JUDGED);
			}
			else if (m_status == YES_NO_PROMPT || m_status == BUS_PROMPT_1 || m_status == BUS_PROMPT_3)
			{
				if (value.equals("1"))
					finishTest("Yes", PASS);
				else if (value.equals("0"))
					finishTest("No", FAIL);
				else
					throw new CommandException("VALU takes 1 or 0 here");
			}
			else
				throw new CommandException("No test is waiting for a value");
			return "";
		}
		if (name.equals("RSLT?"))
			return Integer.toString(m_verdict);
		if (name.equals("TRPT?"))
		{
			if (m_status != DONE)
				throw new CommandException("No test has finished");
			return "<H3>Test " + currentName().replace('_', ' ') + "</H3><P>Answer: " + m_answer
					+ "<br>Verdict: " + VERDICT_NAMES[m_verdict] + "</P>";
		}
		if (name.equals("CDFL"))
		{
			loadCdf(argument(args, name));
			return "";
		}
		if (name.equals("DEVS"))
		{
			int device = number(argument(args, name), 10, 5, name);
			if (m_cdfDevices == null || !m_cdfDevices.contains(device))
				throw new CommandException("The CDF in use describes no device " + device);
			m_device = device;
			return "";
		}
		if (name.equals("CDFU"))
		{
			if (m_device < 0)
				throw new CommandException("Load a CDF and choose its device first");
			applicableTests();
			return "";
		}
		if (name.equals("CDFU?"))
		{
			return m_nextApplicable < m_applicableTests.size() ? m_applicableTests.get(m_nextApplicable++) : "N/A";
		}
		throw new CommandException("Unknown command " + command);
	}

	private String currentName()
	{
		return m_queue.get(m_current);
	}

	private void startTest(int index)
	{
		m_current = index;
		String test = currentName();
		m_status = test.startsWith("7-") ? CONFIG_PROMPT : test.startsWith("8.") ? OK_PROMPT
				: test.startsWith("9.") ? YES_NO_PROMPT : test.startsWith("10.") ? NUMBER_PROMPT
				: test.startsWith("11.") ? BUS_PROMPT_1 : test.startsWith("12-") ? BUS_PROMPT_3 : OK_PROMPT;
		m_verdict = NOT_TESTED;
		m_answer = "";
	}

	private void finishTest(String answer, int verdict)
	{
		m_answer = answer;
		m_verdict = verdict;
		m_status = DONE;
	}

	private void endRun()
	{
		m_current = -1;
		m_status = NONE;
	}

	private String description()
	{
		if (m_current < 0)
			return "";
		String test = currentName().replace('_', ' ');
		switch (m_status)
		{
		case OK_PROMPT:
			return "Test " + test + ": make sure the device under test is on, then press OK.";
		case CONFIG_PROMPT:
			return "Test " + test + ": connect the device under test as the diagram shows, then press OK.";
		case NUMBER_PROMPT:
			return "Test " + test + ": enter the verdict (0 not tested, 1 pass, 2 fail).";
		case YES_NO_PROMPT:
			return "Test " + test + ": did the device under test respond as expected?";
		case BUS_PROMPT_1:
		case BUS_PROMPT_3:
			return "Test " + test + ": are the messages shown on the bus correct?";
		default:
			return "Test " + test;
		}
	}

	/** Reads the DeviceIndex of every Device of name.xml in the CDF folder. */
	private void loadCdf(String name) throws CommandException
	{
		File file = new File(m_cdfFolder, name + ".xml");
		if (!file.isFile())
			throw new CommandException("No CDF named " + name);
		List<Integer> devices = new ArrayList<Integer>();
		try
		{
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					.getElementsByTagName("Device");
			for (int i = 0; i < nodes.getLength(); i++)
			{
				NodeList index = ((Element) nodes.item(i)).getElementsByTagName("DeviceIndex");
				if (index.getLength() > 0)
					devices.add(Integer.valueOf(index.item(0).getTextContent().trim()));
			}
		}
		catch (Exception e)
		{
			throw new CommandException("Cannot read CDF " + name + ": " + e.getMessage());
		}
		m_cdfDevices = devices;
		m_device = -1;
	}

	/** 8.1, and 7-1 and 7-2 in the variants of the chosen device. */
	private void applicableTests()
	{
		String[] variants = m_device == 0 ? new String[] { "[Sink]" }
				: m_device == 4 ? new String[] { "[Switch-Sink]", "[Switch-Source]" } : new String[] { "[Source]" };
		m_applicableTests = new ArrayList<String>();
		for (String test : new String[] { "7-1", "7-2" })
		{
			for (String variant : variants)
				m_applicableTests.add(test + "_" + variant);
		}
		m_applicableTests.add("8.1");
		m_nextApplicable = 0;
	}

	private static String argument(String[] args, String name) throws CommandException
	{
		if (args.length < 1)
			throw new CommandException(name + " needs a value");
		return args[0];
	}

	private static String flags(String[] args, int count, String name) throws CommandException
	{
		if (args.length != count)
			throw new CommandException(name + " takes " + count + " flags");
		for (String flag : args)
		{
			if (!flag.equals("0") && !flag.equals("1"))
				throw new CommandException(name + " flags are 0 or 1");
		}
		return String.join(" ", args);
	}

	private static int number(String text, int radix, int max, String name) throws CommandException
	{
		try
		{
			int value = Integer.parseInt(text, radix);
			if (value >= 0 && value <= max)
				return value;
		}
		catch (NumberFormatException e)
		{
		}
		throw new CommandException(name + " value '" + text + "' is out of range");
	}

	private static String timing(String[] args, double[] band, String name) throws CommandException
	{
		final double slack = 1e-9;
		try
		{
			double low = Double.parseDouble(args[0]);
			double total = Double.parseDouble(args[1]);
			if (args.length == 2 && low >= band[0] - slack && low <= band[1] + slack
					&& total >= band[2] - slack && total <= band[3] + slack)
				return low + " " + total;
		}
		catch (RuntimeException e)
		{
		}
		throw new CommandException(name + " needs a low period of " + band[0] + "-" + band[1]
				+ " ms and a total period of " + band[2] + "-" + band[3] + " ms");
	}
}
