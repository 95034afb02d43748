/*
 * Tests the fare calculator MIDlet by starting it in a headless MicroEmulator and pressing its
 * commands directly through commandAction. Each test starts from the welcome form shown at launch.
 * The helpers calculator, showing and commands let tests reach any screen. The emulator changes
 * screens on its own event thread, so every expected screen is polled for and found by a command
 * it carries rather than read at once.
 */
package newpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the MIDlet in MicroEmulator with no screen and drives it as its soft keys do. */
public class FareCalculatorTest {
	private FareCalculator midlet;
	private Display display;
	private Form welcome;

	@Before
	public void start() throws Exception {
		// The system class loader lets the MIDlet share this test's classes, which the cast on the
		// next line needs; record storage is kept in memory.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "newpackage.FareCalculator"});
		midlet = (FareCalculator) MIDletBridge.getCurrentMIDlet();
		display = Display.getDisplay(midlet);
		// Launch sets the first screen asynchronously, so this waits until a form offering
		// nextCommand is current.
		welcome = showing(midlet.nextCommand);
	}

	@Test
	public void startShowsWelcomeForm() throws Exception {
		assertEquals("Fare Calculator", welcome.getTitle());
		// Four items in order: image, two text labels, image.
		assertEquals(4, welcome.size());
		assertNotNull(((ImageItem) welcome.get(0)).getImage());
		assertTrue(welcome.get(1).getLabel().contains("Developed By Northwind Apps"));
		assertTrue(welcome.get(2).getLabel().contains("To download this application"));
		assertNotNull(((ImageItem) welcome.get(3)).getImage());
		assertTrue(commands(welcome).contains(midlet.exitCommand));
	}

	@Test
	public void commandsMoveBetweenScreens() throws Exception {
		midlet.commandAction(midlet.nextCommand, welcome);
		Form choice = showing(midlet.choiceNextCommand);
		ChoiceGroup vehicles = (ChoiceGroup) choice.get(0);
		assertEquals("Auto Rickshaw", vehicles.getString(0));
		assertEquals("Taxi", vehicles.getString(1));
		midlet.commandAction(midlet.backToWelcomeCommand, choice);
		// assertSame shows that going back reuses the first welcome form instead of building a new
		// one.
		assertSame(welcome, showing(midlet.nextCommand));
		// Starting from the welcome form, the helper presses next before picking the vehicle.
		Form calculator = calculator(0);
		midlet.commandAction(midlet.backToChoiceCommand, calculator);
		assertSame(choice, showing(midlet.choiceNextCommand));
	}

	@Test
	public void autoFareAndUnreadableReadings() throws Exception {
		Form calculator = calculator(0);
		// In every expected pair the night charge is 1.25 times the day charge, e.g. 11.0 × 1.25 =
		// 13.75, and 12.3 × 1.25 = 15.375, which is expected as 15.37.
		assertFare(calculator, midlet.autoCalculateCommand, "10", "Rs. 11.0", "Rs. 13.75");
		assertFare(calculator, midlet.autoCalculateCommand, "20", "Rs. 24.0", "Rs. 30.0");
		assertFare(calculator, midlet.autoCalculateCommand, "11", "Rs. 12.3", "Rs. 15.37");
		// An empty reading and a lone minus sign both give zero charges instead of failing.
		assertFare(calculator, midlet.autoCalculateCommand, "", "Rs. 0.0", "Rs. 0.0");
		assertFare(calculator, midlet.autoCalculateCommand, "-", "Rs. 0.0", "Rs. 0.0");
	}

	@Test
	public void taxiFare() throws Exception {
		Form calculator = calculator(1);
		assertFare(calculator, midlet.taxiCalculateCommand, "16", "Rs. 26.0", "Rs. 32.5");
		assertFare(calculator, midlet.taxiCalculateCommand, "10", "Rs. 16.0", "Rs. 20.0");
	}

	@Test
	public void changingVehicleClearsFormAndSwapsCalculate() throws Exception {
		Command[] calculate = {midlet.autoCalculateCommand, midlet.taxiCalculateCommand};
		Form calculator = calculator(0);
		// The first pass calculates on the auto form and switches to taxi. The second calculates
		// on the taxi form and switches back to auto.
		for (int vehicle = 1; vehicle >= 0; vehicle--) {
			((TextField) calculator.get(1)).setString("20");
			midlet.commandAction(calculate[1 - vehicle], calculator);
			// A filled result is needed here so the clearing checked below can be seen.
			assertFalse(midlet.nightChargeItem.getText().isEmpty());
			midlet.commandAction(midlet.backToChoiceCommand, calculator);
			calculator = calculator(vehicle);
			assertEquals("", ((TextField) calculator.get(1)).getString());
			assertEquals("", midlet.dayChargeItem.getText());
			assertEquals("", midlet.nightChargeItem.getText());
			assertTrue(commands(calculator).contains(calculate[vehicle]));
			assertFalse(commands(calculator).contains(calculate[1 - vehicle]));
		}
	}

	@Test
	public void exitEndsMidlet() throws Exception {
		assertNotNull(MIDletBridge.getMIDletContext(midlet));
		midlet.commandAction(midlet.exitCommand, welcome);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}

	/** From the welcome or choice form, picks the vehicle and returns the calculator form shown. */
	private Form calculator(int vehicle) throws Exception {
		// Only the welcome form needs next pressed; from the choice form the helper goes straight
		// to selection.
		if (display.getCurrent() == welcome) {
			midlet.commandAction(midlet.nextCommand, welcome);
		}
		Form choice = showing(midlet.choiceNextCommand);
		((ChoiceGroup) choice.get(0)).setSelectedIndex(vehicle, true);
		midlet.commandAction(midlet.choiceNextCommand, choice);
		return showing(midlet.backToChoiceCommand);
	}

	private void assertFare(Form calculator, Command calculate, String reading, String day, String night) {
		((TextField) calculator.get(1)).setString(reading);
		midlet.commandAction(calculate, calculator);
		// The reading is used as the failure message, so a mismatch names its input.
		assertEquals(reading, day, midlet.dayChargeItem.getText());
		assertEquals(reading, night, midlet.nightChargeItem.getText());
	}

	/** Waits, bounded, for the emulator's event thread to show a form carrying the command. */
	private Form showing(Command command) throws Exception {
		// Polls every 10 ms for up to 5000 ms; the sleep runs only after a failed check.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			Displayable current = display.getCurrent();
			if (current != null && commands(current).contains(command)) {
				return (Form) current;
			}
		}
		throw new AssertionError("no form shows " + command.getLabel());
	}

	private static Vector<?> commands(Displayable displayable) throws Exception {
		// The command list is fetched by reflection through a declared method opened with
		// setAccessible; it is the Vector the checks search for a Command.
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		return (Vector<?>) getCommands.invoke(displayable);
	}
}
