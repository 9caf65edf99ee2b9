/*
 * Shows an implicit list that starts at the file system roots and walks folders. The list's select
 * command runs commandAction, which re-lists a folder through showDirectory or records the chosen
 * file's path and passes the command on to the caller's listener. The constructor registers the
 * browser as the list's own listener, so a caller's listener is only stored and gets commands
 * through commandAction. currentDirectory is the shared state: "" for the roots, otherwise a path
 * ending in '/', changed only by a listing that succeeds. A filter given to setFilter applies from
 * the next listing on.
 */
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Lists the file system's roots, then folders and the files that pass the filter. Choosing a
 * folder opens it, ".." goes back up, and choosing a file hands SELECT_FILE_COMMAND to the
 * listener; other commands reach the listener unchanged.
 */
public class FileBrowser extends List implements CommandListener {
	/**
	 * Set as the list's select command, so choosing an entry fires it; commandAction tells it
	 * apart from every other command by identity.
	 */
	public static final Command SELECT_FILE_COMMAND = new Command("Select", Command.OK, 1);
	private static final String UP_DIRECTORY = "..";

	private Display myDisplay;
	private CommandListener myListener;
	/**
	 * Suffixes compared against the lowercased name in isAccepted; the empty default accepts no
	 * file, so only folders show until setFilter is called.
	 */
	private String[] myFilter = new String[0];
	/** The folder listed, as "root/folder/"; empty for the roots. */
	private String currentDirectory = "";
	private String selectedFile;

	public FileBrowser(Display display) {
		super("", List.IMPLICIT);
		myDisplay = display;
		// Calls List's method because this class's setCommandListener only stores the listener;
		// without this, commandAction would never run.
		super.setCommandListener(this);
		setSelectCommand(SELECT_FILE_COMMAND);
		showDirectory("");
	}

	/**
	 * Does not register l with the list: every command reaches l only by being passed on from
	 * commandAction.
	 */
	public void setCommandListener(CommandListener l) {
		myListener = l;
	}

	/**
	 * The array is kept by reference; entries must be lower case to match, since only the file
	 * name is lowercased.
	 */
	public void setFilter(String[] fileTypes) {
		myFilter = fileTypes;
	}

	/** The chosen file, open for reading. */
	public FileConnection getSelectedFile() throws IOException {
		return (FileConnection) Connector.open("file:///" + selectedFile, Connector.READ);
	}

	public void commandAction(Command c, Displayable d) {
		if (c != SELECT_FILE_COMMAND) {
			myListener.commandAction(c, this);
		} else if (getSelectedIndex() >= 0) {
			String name = getString(getSelectedIndex());
			if (name.equals(UP_DIRECTORY)) {
				// Searches for '/' from just before the trailing one: "root1/molecules/" finds
				// index 5 and keeps "root1/"; "root1/" finds none, -1 + 1 gives "", the roots.
				showDirectory(currentDirectory.substring(0, currentDirectory.lastIndexOf('/', currentDirectory.length() - 2) + 1));
			} else if (name.endsWith("/")) {
				showDirectory(currentDirectory + name);
			} else {
				selectedFile = currentDirectory + name;
				myListener.commandAction(c, this);
			}
		}
	}

	/**
	 * The listing is read before the list is cleared, so on an IOException the old entries and
	 * currentDirectory stay and an error alert returns to this list.
	 */
	private void showDirectory(String directory) {
		try {
			Enumeration names;
			if (directory.length() == 0) {
				names = FileSystemRegistry.listRoots();
			} else {
				FileConnection fc = (FileConnection) Connector.open("file:///" + directory, Connector.READ);
				names = fc.list();
				fc.close();
			}
			deleteAll();
			if (directory.length() > 0) {
				append(UP_DIRECTORY, null);
			}
			while (names.hasMoreElements()) {
				String name = (String) names.nextElement();
				// Folders, and roots, which end in '/', always show; files only when a filter
				// suffix matches.
				if (name.endsWith("/") || isAccepted(name)) {
					append(name, null);
				}
			}
			currentDirectory = directory;
		} catch (IOException ex) {
			myDisplay.setCurrent(new Alert("Error", ex.getMessage(), null, AlertType.ERROR), this);
		}
	}

	/**
	 * A null filter would fail here; an empty one rejects every file, e.g. "WATER.XYZ" matches
	 * ".xyz" but nothing matches ".XYZ".
	 */
	private boolean isAccepted(String name) {
		for (int i = 0; i < myFilter.length; i++) {
			if (name.toLowerCase().endsWith(myFilter[i])) {
				return true;
			}
		}
		return false;
	}
}
