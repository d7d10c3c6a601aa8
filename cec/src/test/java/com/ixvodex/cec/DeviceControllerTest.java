/*
 * Drives the Device Controller through CECGUI.main and as an applet, against InstrumentStub. Each
 * test checks what the panel shows and the command lines the stub received. The tests run in
 * @Order. On first use, panel() starts one stub with three ports and one program, and later tests
 * rely on the port, address and opcode choices that earlier ones left. sent waits on the stub's
 * received lines, and ask queries the stub's instrument directly.
 */
package com.ixvodex.cec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Label;
import java.io.File;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.ixvodex.stub.InstrumentStub;

/** The Device Controller from its main and as an applet, against the instrument stand-in. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DeviceControllerTest
{
	@TempDir
	static File folder;

	private InstrumentStub stub;
	/**
	 * This stays null until panel() first runs; tests 1 and 2 start programs of their own and
	 * leave it unset.
	 */
	private CECGUIPanel panel;

	private static CECGUIPanel showingPanel()
	{
		for (Frame f : Frame.getFrames())
		{
			CECGUIPanel p = Ui.find(f, CECGUIPanel.class, c -> c.isShowing());
			if (p != null)
				return p;
		}
		return null;
	}

	/** Starts the program as its users do and answers the connection dialog. */
	private static Thread startProgram(String address)
	{
		// Earlier windows are disposed first so that showingPanel cannot find a panel from a
		// previous program.
		for (Frame f : Frame.getFrames())
			f.dispose();
		Thread main = new Thread(() -> CECGUI.main(new String[0]));
		main.start();
		Ui.type(Ui.dialog("Instrument host name"), address);
		return main;
	}

	/** The program connected to a stand-in with three ports. */
	private CECGUIPanel panel() throws Exception
	{
		if (panel == null)
		{
			stub = InstrumentStub.start(3, folder);
			startProgram("localhost");
			panel = Ui.waitFor(DeviceControllerTest::showingPanel, "the Device Controller window");
		}
		return panel;
	}

	@AfterAll
	void stop()
	{
		for (Frame f : Frame.getFrames())
			f.dispose();
		if (stub != null)
			stub.stop();
	}

	private void sent(String command)
	{
		// Waits until the stub's list of received lines holds this exact command.
		Ui.waitFor(() -> stub.getInstrument().getReceived().contains(command), command);
	}

	private String ask(String query)
	{
		// Queries the stub's instrument directly, not through the program, to read back the state
		// the program set.
		return stub.getInstrument().execute(query);
	}

	private static void select(JComboBox<?> box, String prefix)
	{
		for (int i = 0; i < box.getItemCount(); i++)
		{
			if (box.getItemAt(i).toString().startsWith(prefix))
			{
				final int index = i;
				Ui.onEdt(() -> box.setSelectedIndex(index));
				return;
			}
		}
		// A prefix that matches no item fails the test at once rather than leaving the selection
		// as it was.
		throw new IllegalArgumentException(prefix);
	}

	@Test
	@Order(1)
	void refusedAddressEndsTheProgram()
	{
		// Counts System.exit once the dialog is up; JFrame asks the same when told to exit on close.
		AtomicReference<Integer> exit = new AtomicReference<Integer>();
		AtomicBoolean asked = new AtomicBoolean();
		// checkPermission is empty, so nothing else is refused. Throwing from checkExit stops
		// System.exit, which keeps the JVM running the tests alive and records the status.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm)
			{
			}

			public void checkExit(int status)
			{
				if (asked.get())
				{
					exit.set(status);
					throw new SecurityException("exit");
				}
			}
		});
		try
		{
			// No InstrumentStub has been started yet, so connecting to localhost fails.
			new Thread(() -> CECGUI.main(new String[0])).start();
			JOptionPane connect = Ui.dialog("Instrument host name");
			asked.set(true);
			Ui.type(connect, "localhost");
			Ui.answer("*** CONNECTION FAILED: ", "OK");
			// The program is expected to exit with status 1 after the failure message.
			assertEquals(Integer.valueOf(1), Ui.waitFor(exit::get, "the program to end"));
		}
		finally
		{
			System.setSecurityManager(null);
		}
	}

	@Test
	@Order(2)
	void noPortsShowsOnlyTheNotSupportedScreen() throws Exception
	{
		// With zero ports the program shows only a message and has closed its instrument
		// connection.
		InstrumentStub noPorts = InstrumentStub.start(0, folder);
		try
		{
			startProgram("localhost");
			CECGUIPanel p = Ui.waitFor(DeviceControllerTest::showingPanel, "the window");
			Label label = Ui.find(p, Label.class, l -> true);
			assertEquals("The instrument does not support the CEC ITE feature.", label.getText());
			assertEquals(1, p.getComponentCount());
			assertEquals(1, p.connectPanel.getComponentCount());
			assertTrue(p.m_instrument.sendCmd("CECX:NCEC?").isError(), "the connection is closed");
		}
		finally
		{
			noPorts.stop();
		}
	}

	@Test
	@Order(3)
	void sendRefusesWithoutPortOrOpcode() throws Exception
	{
		CECGUIPanel p = panel();
		// A showing portSelection[2] confirms three port rows for a three-port stub.
		assertTrue(p.portSelection[2].isShowing() && p.portAddr[2] != null, "three port rows");
		Ui.clickLater(p.sendButtons[0]);
		Ui.answer("Please select a port.", "OK");
		// Selecting port 0 moves the refusal on to the missing opcode.
		Ui.onEdt(p.portSelection[0]::doClick);
		Ui.clickLater(p.sendButtons[0]);
		Ui.answer("Please select an opcode.", "OK");
	}

	@Test
	@Order(4)
	void choosingPortAndAddressSetsThePortUp() throws Exception
	{
		CECGUIPanel p = panel();
		Ui.onEdt(p.portSelection[0]::doClick);
		// Choosing address 4 on port 0 is expected to send this setup sequence to CEC1. The
		// instrument then reports logical address 4, and the initiator combo follows to index 4.
		select(p.portAddr[0], "0x4:");
		sent("CEC1:CECL CECDev04");
		sent("CEC1:CECU");
		sent("CEC1:BUSM:ON");
		sent("CEC1:CECT:ARBM 0 0 0");
		sent("CEC1:CECT:NACK 0 0 0 0");
		sent("CEC1:CECT:BADS 0");
		sent("CEC1:CECT:BADM 0");
		assertEquals("4", ask("CEC1:LA?"));
		assertEquals(4, p.initAddr[0].getSelectedIndex());

		Ui.onEdt(p.portSelection[1]::doClick);
		// invokeLater is used instead of onEdt because setting the address opens a modal dialog.
		// Address 4 is held by port 0, so the instrument gives 15 and the combo shows it.
		javax.swing.SwingUtilities.invokeLater(() -> p.portAddr[1].setSelectedIndex(4));
		Ui.answer("Address already taken, taking address 15", "OK");
		Ui.waitFor(() -> p.portAddr[1].getSelectedIndex() == 15, "the address read back");
		Ui.onEdt(p.portSelection[0]::doClick);
	}

	@Test
	@Order(5)
	void choosingAnOpcodeSetsToolTipAndFollower() throws Exception
	{
		CECGUIPanel p = panel();
		select(p.opcodes[1], "0x82");
		// 0x82 (Active Source) is broadcast only, so the follower becomes 15 and the tooltip names
		// its parameter.
		assertEquals("Physical Address (2 bytes)", p.params[1].getToolTipText());
		assertEquals(15, p.destAddr[1].getSelectedIndex());
		select(p.opcodes[1], "0x04");
		assertEquals("No parameters.", p.params[1].getToolTipText());
		// 0x04 is directed only, so the follower moves off the initiator, 4 from the earlier test,
		// to 0. Likewise, with initiator 0 and follower 15, 0x9F picks 1.
		assertEquals(0, p.destAddr[1].getSelectedIndex(), "a follower other than initiator 4");
		Ui.onEdt(() -> p.initAddr[1].setSelectedIndex(0));
		Ui.onEdt(() -> p.destAddr[1].setSelectedIndex(15));
		select(p.opcodes[1], "0x9F");
		assertEquals(1, p.destAddr[1].getSelectedIndex(), "a follower other than initiator 0");
		select(p.opcodes[1], "0x36");
		// Standby is both directed and broadcast, so the follower 1 already chosen is kept.
		assertEquals(1, p.destAddr[1].getSelectedIndex(), "Standby may be directed");
	}

	@Test
	@Order(6)
	void sendPutsTheMessageOnTheBusAndGetResponseShowsIt() throws Exception
	{
		CECGUIPanel p = panel();
		Ui.onEdt(p.arbModes[0]::doClick);
		// Ticking the first arbitration box sends 1 as the first of the three ARBM values.
		sent("CEC1:CECT:ARBM 1 0 0");
		select(p.opcodes[0], "0x44");
		Ui.onEdt(() -> p.params[0].setText("41"));
		Ui.onEdt(p.sendButtons[0]::doClick);
		// The stub reports the last message as initiator 4, follower 0, opcode 44 and parameter
		// 41.
		assertEquals("4 0 44 41", ask("CEC1:MSGX?"));
		assertFalse(p.arbModes[0].isSelected(), "the arbitration boxes are cleared after a send");
		Ui.onEdt(p.respButton::doClick);
		assertEquals("4 0 44 41", p.respField.getText());

		Ui.onEdt(() -> p.params[0].setText("ZZ"));
		Ui.clickLater(p.sendButtons[0]);
		// A parameter that is not hex is refused before anything is sent.
		Ui.answer("'ZZ' is not a hex byte", "OK");
	}

	@Test
	@Order(7)
	void ackAndCorruptBoxesSendTheirSettings() throws Exception
	{
		CECGUIPanel p = panel();
		Ui.onEdt(p.nackModes[1]::doClick);
		// The second NACK box sets the second of four values. "Byte 3" in the first corrupt list
		// sends BADS 2, and "Bit 1 of" in the second sends BADM 80.
		sent("CEC1:CECT:NACK 0 1 0 0");
		select(p.badBits[0], "Byte 3");
		sent("CEC1:CECT:BADS 2");
		select(p.badBits[1], "Bit 1 of");
		sent("CEC1:CECT:BADM 80");
	}

	@Test
	@Order(8)
	void timingButtonsSliderAndFieldSendTheTimingPair() throws Exception
	{
		CECGUIPanel p = panel();
		// The value is set to 3510 first, so the band switch below must move it into the new
		// range.
		Ui.onEdt(() -> p.slider.setValue(3510));
		Ui.onEdt(p.bitTimings[2]::doClick);
		// The third timing button sets a band of 420 to 780 with value 600, and the field shows it
		// divided by 1000 as 0.6. Moving the slider to 700 then sends 1BIT with 0.7 paired with
		// 2.4.
		assertEquals(420, p.slider.getMinimum());
		assertEquals(780, p.slider.getMaximum());
		assertEquals(600, p.slider.getValue());
		assertEquals("0.6", p.timingField.getText());
		Ui.onEdt(() -> p.slider.setValue(700));
		sent("CEC1:CECT:1BIT 0.7 2.4");
		Ui.onEdt(p.bitTimings[1]::doClick);
		assertEquals(4320, p.slider.getMinimum());
		Ui.onEdt(() -> {
			// Typing 4.4 and firing the field's action, under the second button, sends 4.4 as the
			// second SBIT value with 3.52 as the first.
			p.timingField.setText("4.4");
			p.timingField.postActionEvent();
		});
		sent("CEC1:CECT:SBIT 3.52 4.4");
		Ui.onEdt(p.bitTimings[0]::doClick);
		assertEquals(3520, p.slider.getValue(), "the first slider's band is the start bit low button's");
		Ui.onEdt(() -> p.timingField.setText("fast"));
		// invokeLater is used because the invalid text opens a modal message that onEdt would wait
		// on.
		javax.swing.SwingUtilities.invokeLater(p.timingField::postActionEvent);
		Ui.answer("Invalid input!", "OK");
	}

	@Test
	@Order(9)
	void appletStopDisconnects() throws Exception
	{
		panel();
		CECGUI applet = new CECGUI();
		// init asks for a host name, so it runs on its own thread while this one answers; join
		// then waits up to 15 seconds.
		Thread init = new Thread(applet::init);
		init.start();
		Ui.type(Ui.dialog("Instrument host name"), "localhost");
		init.join(15000);
		CECGUIPanel p = Ui.find(applet.getContentPane(), CECGUIPanel.class, c -> true);
		assertFalse(p.m_instrument.sendCmd("CECX:NCEC?").isError());
		// stop is expected to close the instrument connection, so the same query now returns an
		// error.
		applet.stop();
		assertTrue(p.m_instrument.sendCmd("CECX:NCEC?").isError());
	}
}
