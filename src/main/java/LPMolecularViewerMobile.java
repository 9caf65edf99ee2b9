/*
 * Runs the viewer MIDlet: it lazily builds a 3D canvas, a file browser and About and Help forms,
 * and switches the Display among them. commandAction routes each command by the screen that sent
 * it. Canvas commands exit, open a bundled example by name, or show the browser or a form. A file
 * picked in the browser is passed to the canvas, and Back or the browser's Exit returns to the
 * same canvas instance, so a loaded molecule stays until destroyApp drops it.
 */
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class LPMolecularViewerMobile extends MIDlet implements CommandListener {

    /**
     * startApp reads this flag and then clears it; while it is true, a start does not call
     * startMIDlet.
     */
    private boolean midletPaused = false;
    private Display myDisplay = null;
    /**
     * Package-private and built on first use by getCanvas; destroyApp sets it back to null.
     */
    LPMolecularViewerMobileCanvas3D myCanvas;
    private FileBrowser myFileBrowser;
    
    // Canvas commands
    private Command exitCommand = new Command("Exit", Command.EXIT, 1);
    /**
     * commandAction tests commands by reference, so the handlers only fire for these same
     * instances as added to the screens.
     */
    private Command fileCommand = new Command("Open File...", Command.SCREEN, 1);
    // FileBrowser  commands
    private Command filebrowserexitCommand = new Command("Exit", Command.EXIT, 1);
    
	// examples    
	private Command openAdenine = new Command ("Adenine", Command.SCREEN, 1);
	private Command openDNA = new Command ("DNA", Command.SCREEN, 1);
	private Command openC60 = new Command ("C60", Command.SCREEN, 1);
	private Command openAspirin = new Command ("Aspirin", Command.SCREEN, 1);
	private Command openCaffeine = new Command ("Caffeine", Command.SCREEN, 1);
	// about
	private Command aboutCommand = new Command("About", Command.SCREEN, 1);
    private Form aboutForm = null;
    /**
     * Both forms share this one Back instance, and commandAction accepts it from either form.
     */
    private Command backCommand = new Command("Back", Command.ITEM, 1);
    // Help
    private Command helpCommand = new Command("Help", Command.SCREEN, 1);
    private Form helpForm = null;
    
    // constructor
    public LPMolecularViewerMobile() {
        // init
		myDisplay = Display.getDisplay(this);

    }
    
    // startApp
    public void startApp() throws MIDletStateChangeException {
        if (!midletPaused) {
            startMIDlet();
        }
        midletPaused = false;
    }
    
    public void startMIDlet() {
        switchDisplayable(null, getCanvas());
    }
    
    // switchDisplayable
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        // With an alert, setCurrent shows the alert first and then nextDisplayable once it is
        // dismissed; without one, the screen changes at once.
        if (alert == null) {
            myDisplay.setCurrent(nextDisplayable);
        } else {
            myDisplay.setCurrent(alert, nextDisplayable);
        }
    }
    
    // pauseApp
    public void pauseApp() {
    }

    // destroyApp
    public void destroyApp(boolean unconditional) {
		// Drops the canvas so that a later getCanvas call would build a new one with its commands.
		myCanvas = null;
    }
    
    // commandAction
    public void commandAction(Command c, Displayable d) {
        // The source screen is tested before the command, because each screen has its own command
        // set.
        if (d == myCanvas) {
			if (c == exitCommand) {
	            try {
    	            //exit the MIDlet
        	        switchDisplayable(null, null);
					// destroyApp(false) runs the app's cleanup before notifyDestroyed tells the
					// platform the MIDlet has ended; any exception here is only printed.
					destroyApp(false);
    	            notifyDestroyed();
        	    } catch(Exception e) {
            	    e.printStackTrace();
            	}
			} else if (c == fileCommand) {
                switchDisplayable(null,this.getFileBrowser());         
			} else if (c == openAdenine) {
				// Each example is named by file name only; the canvas turns the name into data.
				myCanvas.openFile("adenine.pdb");
			} else if (c == openC60) {
				myCanvas.openFile("C60.pdb");
			} else if (c == openAspirin) {
				myCanvas.openFile("aspirin.pdb");
			} else if (c == openCaffeine) {
				myCanvas.openFile("caffeine.pdb");
			} else if (c == openDNA) {
				myCanvas.openFile("dna.pdb");
			} else if (c == aboutCommand) {
				switchDisplayable(null, this.getAboutForm());
			} else if (c == helpCommand) {
				switchDisplayable(null, this.getHelpForm());
			}
        // File Browser    
        } else if (d == myFileBrowser) {
            if (c == myFileBrowser.SELECT_FILE_COMMAND) {
            // open selected structure file
            try {
                FileConnection fcFile = myFileBrowser.getSelectedFile();
                // The canvas is made current before loading, so any load error shows on the canvas
                // rather than the browser.
                switchDisplayable(null, getCanvas());
                myCanvas.openFileFC(fcFile);
            } catch (Exception e) {
                // A file that cannot be opened is reported over the browser; one that cannot be read
                // or parsed leaves the canvas with its error instead.
                e.printStackTrace();
                // Passing d as the next screen shows the alert over the browser and returns there,
                // so the user can choose another file.
                switchDisplayable(new Alert("Error", e.getMessage(), null, AlertType.ERROR), d);
            }
        } else if (c == this.filebrowserexitCommand) {
            // exit FileBrowser
            switchDisplayable(null, getCanvas());
        } 
		// about and help
		} else if (((d == this.aboutForm) || (d == this.helpForm)) && (c == this.backCommand)) {
			// Back from either form returns to the existing canvas, keeping its loaded structure.
			switchDisplayable(null, this.getCanvas());
        }
    }

    // getCanvas
    public LPMolecularViewerMobileCanvas3D getCanvas() {
        // The canvas and its commands are set up only once; later calls return the same instance
        // with its state.
        if (myCanvas == null) {
            myCanvas = new LPMolecularViewerMobileCanvas3D();
            myCanvas.setCommandListener(this);
            myCanvas.addCommand(this.exitCommand);
            myCanvas.addCommand(this.fileCommand);
			myCanvas.addCommand(this.openAdenine);
			myCanvas.addCommand(this.openDNA);
			myCanvas.addCommand(this.openC60);
			myCanvas.addCommand(this.openAspirin);
			myCanvas.addCommand(this.openCaffeine);
			myCanvas.addCommand(this.helpCommand);
			myCanvas.addCommand(this.aboutCommand);
        }
        return myCanvas;
    }
    
    // FileBrowser
    public FileBrowser getFileBrowser() {
        if (myFileBrowser == null) {
            // Built on first use with the Display, so the browser can change screens itself.
            myFileBrowser = new FileBrowser(myDisplay);
            myFileBrowser.setTitle("Browse for .pdb or .xyz file");
            myFileBrowser.setCommandListener(this);
            myFileBrowser.addCommand(myFileBrowser.SELECT_FILE_COMMAND);
            myFileBrowser.addCommand(filebrowserexitCommand);
            //control file type that can be selected
            String[] fileTypes = {".pdb",".xyz"};
            // Only names ending in .pdb or .xyz are offered for selection.
            myFileBrowser.setFilter(fileTypes);
        }
        return myFileBrowser;
    }

    public Form getAboutForm() {
		if (aboutForm == null) {
			// getAppProperty reads the MIDlet's descriptor attributes; when one is absent,
			// concatenation prints the text "null".
			String s = "LP Molecular Viewer\n\n" +
			"A simple application to view molecular structures in 3D.\n\n" +
			"Comments/Suggestions: feedback@viewer.example\n\n" +
			"MIDlet Description\n" +
			"Vendor: " + getAppProperty("MIDlet-Vendor") +"\n" +
			"Name: " + getAppProperty("MIDlet-Name") +"\n" +
			"Version: " + getAppProperty("MIDlet-Version") +"\n\n" + 
			"So, the universe is made of balls and sticks. Enjoy."; 
			
			// Built once and reused, so the descriptor values are read only on the first visit.
			aboutForm = new Form( "About", new Item[] { new StringItem(null, s) } );						
			aboutForm.addCommand(backCommand);
			aboutForm.setCommandListener(this);
		}
		return aboutForm;
	}

    public Form getHelpForm() {
		if (helpForm == null) {
			String s = "Navigation\n\n" +
			"Touchscreen devices\n" +
			"Rotate: press and drag;\n" +
			"Zoom In/Out: press + or - widgets on the right side of screen.\n\n" +
			"Keypad\n" +
			"Rotate: use cursor buttons;\n" +
			"Zoom out/in: keys 1/3.\n\n" +
			"Examples of molecules are provided in the menus\n\n" +
			"To open a PDB/XYZ file go to Menu, Open File..., and navigate to a stucture file" +
			"stored in you phone. Supported file types are PDB and XYZ files. Note that large structures may " +
			"take longer to load and rotate slowly. The rendering speed is indicated by a small coloured" +
			" square at the bottom left corner, red - slow, yellow - average, green - fast."; 

			// Like the About form, built once and then reused with the shared Back command.
			helpForm = new Form( "Help", new Item[] { new StringItem(null, s) } );						
			helpForm.addCommand(backCommand);
			helpForm.setCommandListener(this);
		}
		return helpForm;
	}


}
