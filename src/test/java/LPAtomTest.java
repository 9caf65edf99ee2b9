/*
 * Checks how LPAtom takes its element from a PDB atom name or XYZ symbol through PeriodicTable,
 * that the table's four arrays all have 119 entries, and LPAtom's toString format.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LPAtomTest {

	@Test
	public void elementFromPdbAtomNameOrXyzSymbol() {
		// A leading blank allows one letter only, so " OP" is oxygen; "C1" fails as two letters
		// and then matches C; "Qq" matches nothing and gives the placeholder X.
		String[][] cases = { { " C8", "C" }, { "C", "C" }, { "CL1", "Cl" }, { "Cl", "Cl" }, { "CL", "Cl" },
			{ " OP", "O" }, { "FE ", "Fe" }, { "h", "H" }, { "C1", "C" }, { "Qq", "X" } };
		for (int i = 0; i < cases.length; i++) {
			LPAtom atom = new LPAtom(cases[i][0], 0, 0, 0, i);
			assertEquals(cases[i][0], cases[i][1], PeriodicTable.symbol[atom.elementno]);
		}
		// every element, the placeholder too, has its radii and colour
		assertEquals(119, PeriodicTable.symbol.length);
		assertEquals(PeriodicTable.symbol.length, PeriodicTable.covRadius.length);
		assertEquals(PeriodicTable.symbol.length, PeriodicTable.vdwRadius.length);
		assertEquals(PeriodicTable.symbol.length, PeriodicTable.elemColourargb.length);
	}

	@Test
	public void toStringNamesTheElementAndPosition() {
		assertEquals("elem=N; x=1.0; y=-2.5; z=0.0", new LPAtom(" N9", 1f, -2.5f, 0f, 3).toString());
	}
}
