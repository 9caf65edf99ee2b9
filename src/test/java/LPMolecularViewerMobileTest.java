/*
 * Starts the MIDlet headless in MicroEmulator before each test, waits for the canvas to show
 * adenine.pdb, then drives it through the emulator's DisplayAccess with menu commands, keys and
 * pointer events. After each action onEventThread(null) queues an empty task behind the event and
 * waits for it, so the assertions see the state once the event has been handled. Results are read
 * from canvas fields and from pixels painted into an offscreen Image. The file test writes
 * molecules under the emulator's file system folder in the user's home, which the browser lists as
 * root1/.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * The MIDlet in MicroEmulator, started as the README's start command starts it (headless here),
 * driven through the emulator's display as its keys, pointer and menu drive it.
 */
public class LPMolecularViewerMobileTest {
	private LPMolecularViewerMobile midlet;
	private DisplayAccess display;
	private LPMolecularViewerMobileCanvas3D canvas;

	@Before
	public void start() throws Exception {
		Headless.main(new String[] { "--impl", "org.microemu.cldc.file.FileSystem", "--appclassloader", "system",
			"LPMolecularViewerMobile", "--propertiesjad", "target/LPMolecularViewer.jad" });
		midlet = (LPMolecularViewerMobile) MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		canvas = midlet.myCanvas;
		// Polls at most 100 times, 100 ms apart (about 10 s); it never fails by itself, and the
		// later assertions catch a missing molecule.
		for (int i = 0; i < 100 && !"adenine.pdb".equals(canvas.getTitle()); i++) {
			Thread.sleep(100);
		}
		onEventThread(null);
	}

	@Test
	public void startDrawsTheTestRingThenOpensAdenine() throws Exception {
		assertSame(canvas, display.getCurrent());
		assertFalse(canvas.isTest);
		assertEquals("adenine.pdb", canvas.getTitle());
		assertEquals(15, canvas.myMolecule.AtomList.size());
		assertNotNull(canvas.myWorld);
		assertEquals(0, canvas.ErrorState);
		// the ring's render time set the resolution of adenine's meshes
		assertTrue(canvas.cylinderResolution >= 3 && canvas.cylinderResolution <= 15);
		assertEquals(canvas.cylinderResolution + 3, canvas.sphereResolution);
		// blue nitrogens and grey carbons; the speed square green, yellow or red
		int[] pixels = new int[canvas.getWidth() * canvas.getHeight()];
		snapshot().getRGB(pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
		HashSet colours = colours(pixels);
		// Pixels are compared without alpha, so these are the table's nitrogen (0xFF3050F8) and
		// carbon (0xFF909090) colours.
		assertTrue(colours.contains(new Integer(0x3050F8)));
		assertTrue(colours.contains(new Integer(0x909090)));
		// A pixel 10 from the left and 15 from the bottom, inside the speed square.
		int speed = pixels[(canvas.getHeight() - 15) * canvas.getWidth() + 10] & 0xFFFFFF;
		assertTrue(Integer.toHexString(speed), speed == 0x00FF00 || speed == 0xFFFF00 || speed == 0xFF0000);
	}

	@Test
	public void menuOpensEachSampleMolecule() throws Exception {
		// C60 has bonds along z, from the lower atom to the upper
		String[][] samples = { { "DNA", "dna.pdb", "166", "184" }, { "C60", "C60.pdb", "60", "90" },
			{ "Aspirin", "aspirin.pdb", "21", "21" }, { "Caffeine", "caffeine.pdb", "24", "25" },
			{ "Adenine", "adenine.pdb", "15", "16" } };
		// Each sample replaces the last, so after the loop adenine is loaded and only its atoms' x
		// values are checked for centring.
		for (int i = 0; i < samples.length; i++) {
			command(samples[i][0]);
			assertEquals(samples[i][1], canvas.getTitle());
			assertEquals(Integer.parseInt(samples[i][2]), canvas.myMolecule.AtomList.size());
			assertEquals(Integer.parseInt(samples[i][3]), canvas.myMolecule.ConnectorList.size());
			assertNotNull(canvas.myWorld);
		}
		// centred: the atoms' mean is the origin
		float sum = 0;
		for (int i = 0; i < canvas.myMolecule.AtomList.size(); i++) {
			sum += ((LPAtom) canvas.myMolecule.AtomList.elementAt(i)).x;
		}
		assertEquals(0, sum, 1e-3);
	}

	@Test
	public void openFileBrowsesToPdbAndXyzFiles() throws Exception {
		// Files stay between runs; mkdirs does nothing when the folder exists, and the writes
		// overwrite the files.
		File folder = new File(System.getProperty("user.home"), ".microemulator/filesystem/root1/molecules");
		folder.mkdirs();
		// O at the origin and H at 0.96 on x and on y: the H-H distance is 0.96 * sqrt(2), about
		// 1.36.
		write(new File(folder, "water.xyz"), "3\nwater\nO 0.0 0.0 0.0\nH 0.96 0.0 0.0\nH 0.0 0.96 0.0\n");
		write(new File(folder, "none.pdb"), "HEADER    no atoms\nEND\n");
		write(new File(folder, "notes.txt"), "not a molecule\n");
		// The mean is already the origin: x is (-2 + 1 + 1) / 3 = 0, so centring leaves the oxygen
		// at -2 and the hydrogens at 1.
		write(new File(folder, "lopsided.xyz"), "3\nlopsided\nO -2.0 0.0 0.0\nH 1.0 0.5 0.0\nH 1.0 -0.5 0.0\n");

		command("Open File...");
		// The same browser object is used for every later Open File, which shows it again still
		// listing molecules/.
		FileBrowser browser = (FileBrowser) display.getCurrent();
		assertEquals("Browse for .pdb or .xyz file", browser.getTitle());
		choose(browser, "root1/");
		choose(browser, "molecules/");
		// notes.txt is left out by the filter, and ".." is listed because this is below the roots;
		// a set ignores the order.
		assertEquals(new HashSet(Arrays.asList(new String[] { "..", "water.xyz", "none.pdb", "lopsided.xyz" })), entries(browser));

		choose(browser, "water.xyz");
		assertSame(canvas, display.getCurrent());
		assertEquals("water.xyz", canvas.getTitle());
		assertEquals(3, canvas.myMolecule.AtomList.size());
		// two O-H bonds; the hydrogens, 1.36 apart, are not bonded
		assertEquals(2, canvas.myMolecule.ConnectorList.size());

		command("Open File...");
		choose(browser, "none.pdb");
		assertEquals(canvas.ERRORNOATOMSINMOL, canvas.ErrorState);
		assertNull(canvas.myWorld);

		// the oxygen, twice as far from the centre as the hydrogens on the other side, is in view
		command("Open File...");
		choose(browser, "lopsided.xyz");
		assertTrue(colours(molecule()).contains(new Integer(0xFF0D0D)));

		command("Open File...");
		// Going up from root1/molecules/ lists root1/, which must contain molecules/.
		choose(browser, "..");
		assertTrue(entries(browser).contains("molecules/"));
		// Exit here is the browser's command and returns to the canvas; the MIDlet keeps running.
		command("Exit");
		assertSame(canvas, display.getCurrent());
	}

	@Test
	public void cursorKeysAndDragRotate() throws Exception {
		float zoom = canvas.myZoomFactor;
		int[] before = molecule();
		hold(canvas.getKeyCode(Canvas.LEFT));
		int[] turned = molecule();
		assertFalse(Arrays.equals(before, turned));

		// A drag of 20 pixels right and 15 down must turn the molecule without changing the zoom.
		display.pointerPressed(50, 80);
		display.pointerDragged(70, 95);
		display.pointerReleased(70, 95);
		onEventThread(null);
		assertFalse(Arrays.equals(turned, molecule()));
		assertEquals(zoom, canvas.myZoomFactor, 0);
	}

	@Test
	public void keysAndSquaresZoom() throws Exception {
		float zoom = canvas.myZoomFactor;
		// While the key is held for 250 ms the canvas must report zooming in; releasing it ends
		// the zoom.
		display.keyPressed(Canvas.KEY_NUM3);
		Thread.sleep(250);
		assertEquals(canvas.ZOOMIN, canvas.ZoomState);
		display.keyReleased(Canvas.KEY_NUM3);
		onEventThread(null);
		assertEquals(canvas.ZOOMNONE, canvas.ZoomState);
		// Zooming in shrinks myZoomFactor, so old over new must be a power of 1.2; zooming out
		// below is checked as new over old.
		assertPowerOfZoomIncrement(zoom / canvas.myZoomFactor);

		zoom = canvas.myZoomFactor;
		// the - square: 40 pixels, 10 in from the bottom right corner
		int x = canvas.getWidth() - 30;
		int y = canvas.getHeight() - 30;
		display.pointerPressed(x, y);
		Thread.sleep(250);
		assertEquals(canvas.ZOOMOUT, canvas.ZoomState);
		display.pointerReleased(x, y);
		onEventThread(null);
		assertPowerOfZoomIncrement(canvas.myZoomFactor / zoom);
	}

	@Test
	public void aboutShowsTheDescriptor() throws Exception {
		command("About");
		Form about = (Form) display.getCurrent();
		String text = ((StringItem) about.get(0)).getText();
		assertTrue(text, text.indexOf("Vendor: LP Molecular Viewer Project\nName: LP Molecular Viewer\nVersion: 1.0.0") >= 0);
		// A "null" in the text would mean a missing descriptor property was printed.
		assertEquals(-1, text.indexOf("null"));
		command("Back");
		assertSame(canvas, display.getCurrent());
	}

	@Test
	public void helpShowsTheNavigation() throws Exception {
		command("Help");
		assertEquals("Help", display.getCurrent().getTitle());
		command("Back");
		assertSame(canvas, display.getCurrent());
	}

	@Test
	public void exitEndsTheMIDlet() throws Exception {
		// The Exit on the canvas destroys the MIDlet, which clears myCanvas.
		display.commandAction(find("Exit"), canvas);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		assertNull(midlet.myCanvas);
	}

	/**
	 * Finds the command on whatever screen is current, fires it, then waits until the event thread
	 * has handled it.
	 */
	private void command(String label) throws Exception {
		display.commandAction(find(label), display.getCurrent());
		onEventThread(null);
	}

	/** The command of that label in the current screen's menu. */
	private Command find(String label) {
		// The first command whose label matches exactly is used.
		Vector commands = display.getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command c = ((CommandUI) commands.elementAt(i)).getCommand();
			if (c.getLabel().equals(label)) {
				return c;
			}
		}
		throw new AssertionError("no command " + label);
	}

	/**
	 * Selects the entry and fires SELECT_FILE_COMMAND as choosing it on the device would; fails
	 * with the current entries if it is missing.
	 */
	private void choose(FileBrowser browser, String entry) throws Exception {
		for (int i = 0; i < browser.size(); i++) {
			if (browser.getString(i).equals(entry)) {
				browser.setSelectedIndex(i, true);
				display.commandAction(FileBrowser.SELECT_FILE_COMMAND, browser);
				onEventThread(null);
				return;
			}
		}
		fail("no entry " + entry + " in " + entries(browser));
	}

	private HashSet entries(FileBrowser browser) {
		HashSet entries = new HashSet();
		for (int i = 0; i < browser.size(); i++) {
			entries.add(browser.getString(i));
		}
		return entries;
	}

	private void hold(int keyCode) throws Exception {
		display.keyPressed(keyCode);
		Thread.sleep(250);
		display.keyReleased(keyCode);
		onEventThread(null);
	}

	/**
	 * Steps are log base 1.2 of the ratio: 1.44 gives 2 and passes, 1.3 gives about 1.44 and
	 * fails; at least one step is required.
	 */
	private void assertPowerOfZoomIncrement(float ratio) {
		double steps = Math.log(ratio) / Math.log(1.2);
		assertTrue("ratio " + ratio, steps > 0.99 && Math.abs(steps - Math.round(steps)) < 1e-3);
	}

	/** The canvas as it paints now. */
	private Image snapshot() throws Exception {
		// paint is called on the event thread, where the emulator runs its own paints, so the two
		// never overlap.
		final Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		onEventThread(new Runnable() {
			public void run() {
				canvas.paint(image.getGraphics());
			}
		});
		return image;
	}

	/** The pixels between the label and the speed square. */
	private int[] molecule() throws Exception {
		// Skips 25 rows at the top and 25 at the bottom, keeping height - 50 rows.
		int[] pixels = new int[canvas.getWidth() * (canvas.getHeight() - 50)];
		snapshot().getRGB(pixels, 0, canvas.getWidth(), 0, 25, canvas.getWidth(), canvas.getHeight() - 50);
		return pixels;
	}

	private static HashSet colours(int[] pixels) {
		HashSet colours = new HashSet();
		for (int i = 0; i < pixels.length; i++) {
			// Alpha is dropped so colours compare as 0xRRGGBB.
			colours.add(new Integer(pixels[i] & 0xFFFFFF));
		}
		return colours;
	}

	/** Runs on the emulator's event thread after what is queued there, and waits for it. */
	private void onEventThread(final Runnable task) throws InterruptedException {
		// The lock is taken before callSerially, so the task cannot notify until wait has released
		// it and no notification is lost.
		final boolean[] done = new boolean[1];
		synchronized (done) {
			display.getDisplay().callSerially(new Runnable() {
				public void run() {
					if (task != null) {
						task.run();
					}
					synchronized (done) {
						done[0] = true;
						done.notify();
					}
				}
			});
			// Waits at most 10 s; if the task has not run by then the assertion fails.
			done.wait(10000);
			assertTrue(done[0]);
		}
	}

	private static void write(File file, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("US-ASCII"));
		out.close();
	}
}
