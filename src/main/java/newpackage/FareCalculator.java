/*
 * A MIDlet that walks the user through three forms: a welcome screen, a choice of vehicle, and a
 * calculator that turns a whole-number meter reading into a day fare and a night fare. startApp
 * builds all three forms and registers this object as the command listener on each. commandAction
 * then switches screens and runs the fare arithmetic, telling commands apart only by object
 * identity. One calculator form serves both vehicles, so the Calculate command it currently
 * carries decides which formula runs. startApp must run before any command arrives, because the
 * forms and display it sets up are used by every branch.
 */
package newpackage;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class FareCalculator extends MIDlet implements CommandListener {
	private Form calculatorForm;
	private Display display;
	private Form welcomeForm;
	private Form choiceForm;
	private Image captureImage;
	private Image servicesImage;
	
	String[] menuItems = {"Auto Rickshaw", "Taxi"};
	private ChoiceGroup vehicleChoice = new ChoiceGroup("Select", ChoiceGroup.EXCLUSIVE, menuItems, null);
	private TextField meterReadingField = new TextField("Meter Reading", "", 20, TextField.NUMERIC);
	StringItem dayChargeItem = new StringItem("Day Charge:   ", "");
	StringItem nightChargeItem = new StringItem("Night Charge :   ", "");
	StringItem welcomeCreditItem = new StringItem(" Developed By Northwind Apps \n www.northwindapps.example", "");
	StringItem calculatorCreditItem = new StringItem(" Developed By Northwind Apps \n www.northwindapps.example", "");
	StringItem downloadItem = new StringItem(" To download this application, go to http://www.northwindapps.example and click on DOWNLOADS.", "");
	StringItem exampleItem = new StringItem("Example:- \n -Enter 10 for 1.00 Unit and so on. \n -Enter the value without any decimal points. \n -Mimimum: 10", "");
	
	/**
	 * The two Calculate commands share a label and priority, and commandAction separates them only
	 * by reference, so each vehicle needs its own instance. The same holds for the two Back
	 * commands.
	 */
	Command autoCalculateCommand = new Command("Calculate", Command.SCREEN, 1);
	Command taxiCalculateCommand = new Command("Calculate", Command.SCREEN, 1);
	Command nextCommand = new Command("Next", Command.SCREEN, 1);
	Command choiceNextCommand = new Command("Next", Command.SCREEN, 1);
	Command backToChoiceCommand = new Command("Back", Command.EXIT, 7);
	Command backToWelcomeCommand = new Command("Back", Command.EXIT, 7);
	Command exitCommand = new Command("Exit", Command.EXIT, 7);

    public void startApp() {
    	welcomeForm = new Form("Fare Calculator");
    	try
    	{
    		// Both images load before anything is appended, so if either load throws, none of the
    		// four items is added. The form still gets its commands below.
    		captureImage = Image.createImage("/Capture1.png");
    		servicesImage = Image.createImage("/services1.png");
    		welcomeForm.append(captureImage);
    		welcomeForm.append(welcomeCreditItem);
    		welcomeForm.append(downloadItem);
    		welcomeForm.append(servicesImage);
    	}
    	catch(Exception e)
    	{
    		System.out.println("Exception is caught"+e);
    		e.printStackTrace();
    	}
    	welcomeForm.addCommand(nextCommand);
    	welcomeForm.addCommand(exitCommand);
		display = Display.getDisplay(this);
		display.setCurrent(welcomeForm);
    	
		choiceForm = new Form("Fare Calculator");
		choiceForm.append(vehicleChoice);
		choiceForm.addCommand(choiceNextCommand);
		choiceForm.addCommand(backToWelcomeCommand);
		
		calculatorForm = new Form("Fare Calculator");
		calculatorForm.append(exampleItem);
		calculatorForm.append(meterReadingField);
		calculatorForm.append(dayChargeItem);
		calculatorForm.append(nightChargeItem);
		calculatorForm.append(calculatorCreditItem);
		
		welcomeForm.setCommandListener(this);
		choiceForm.setCommandListener(this);
		calculatorForm.setCommandListener(this);
    }
    
    public void pauseApp() 
    {
    }
    
    public void destroyApp(boolean unConditional)
    {
    }
    
    public void commandAction(Command cmd, Displayable displayable)
    {
    	if(cmd == backToChoiceCommand)
    	{
    		display.setCurrent(choiceForm);
    	}
    	
    	else if(cmd == backToWelcomeCommand)
    	{
    		display.setCurrent(welcomeForm);
    	}
    	
    	else if(cmd == choiceNextCommand)
    	{
    		// The calculator form is reused across vehicle choices, so the other vehicle's
    		// Calculate command is removed first to leave exactly one. Clearing the field and both
    		// results stops figures from the previous calculation showing up.
    		switch(vehicleChoice.getSelectedIndex())
    		{
    		case 0:
    			calculatorForm.removeCommand(taxiCalculateCommand);
    			calculatorForm.addCommand(autoCalculateCommand);
    			calculatorForm.addCommand(backToChoiceCommand);
    			display.setCurrent(calculatorForm);
    			meterReadingField.setString("");
    			dayChargeItem.setText("");
    			nightChargeItem.setText("");
    			break;
    			
    		case 1:
    			calculatorForm.removeCommand(autoCalculateCommand);
    			calculatorForm.addCommand(taxiCalculateCommand);
    			calculatorForm.addCommand(backToChoiceCommand);
    			display.setCurrent(calculatorForm);
    			meterReadingField.setString("");
    			dayChargeItem.setText("");
    			nightChargeItem.setText("");
    			break;
    		}
    	}
    	
    	else if(cmd == nextCommand)
    	{
    		display.setCurrent(choiceForm);
    	}
    	
    	else if(cmd == exitCommand)
    	{
    		// destroyApp does nothing here; notifyDestroyed is what tells the platform the MIDlet
    		// has finished.
    		destroyApp(false);
    		notifyDestroyed();
    	}
    	
    	else if(cmd == autoCalculateCommand)
    	{
    		int units = 0;
    		float fare = 0.0F;
    		float fareWithSurcharge = 0.0F;
    		try
    		{
    			// An empty or non-numeric reading throws NumberFormatException, which the catch
    			// below swallows. fare then stays 0, so both lines show "Rs. 0.0".
    			units = Integer.parseInt(meterReadingField.getString());
    			// A reading of 10 gives the base 11.0. A reading of 20 gives 10 * 1.3 + 11 = 24.0
    			// by day, and about 30.0 at night. The day fare is never truncated, so it prints
    			// with whatever digits Float.toString produces.
    			fare = ((units - 10) * 1.3F) + 11.0F;
    			// night fare: day fare plus 25%, truncated to two decimals
    			fareWithSurcharge = fare + ((25 * fare) / 100);
    			// For example, a reading of 11 gives about 12.3 by day. At night that becomes
    			// 15.375, which is multiplied to 1537 and divided back to 15.37.
    			fareWithSurcharge = ((int)(fareWithSurcharge * 100.0F)) / 100.0F;
    		}
    		catch(Exception e)
	    	{
	    		System.out.println("Exception is caught"+e);
	    		e.printStackTrace();
	    	}
    		dayChargeItem.setText("Rs. " + Float.toString(fare));
    		nightChargeItem.setText("Rs. " + Float.toString(fareWithSurcharge));
    	}
    	
    	else if(cmd == taxiCalculateCommand)
    	{
    		int units = 0;
    		float fare = 0.0F;
    		float fareWithSurcharge = 0.0F;
    		try
    		{
    			// Parse failures behave as in the auto branch: both results show "Rs. 0.0".
    			units = Integer.parseInt(meterReadingField.getString());
    			// Each 6 units past 10 adds 10 to a base of 16. A reading of 16 gives 26.0 by day
    			// and 32.5 at night. Readings below 10 produce fares under the base.
    			fare = ((units - 10) / 6.0F * 10.0F) + 16.0F;
    			// night fare: day fare plus 25%, truncated to two decimals
    			fareWithSurcharge = fare + ((25 * fare) / 100);
    			fareWithSurcharge = ((int)(fareWithSurcharge * 100.0F)) / 100.0F;
    		}
    		catch(Exception e)
	    	{
	    		System.out.println("Exception is caught"+e);
	    		e.printStackTrace();
	    	}
    		dayChargeItem.setText("Rs. " + Float.toString(fare));
    		nightChargeItem.setText("Rs. " + Float.toString(fareWithSurcharge));
    	}
    }
}
