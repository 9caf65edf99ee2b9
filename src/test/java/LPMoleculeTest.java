/*
 * Loads small test files by name through LPMolecule's constructor, then checks atom and bond
 * counts and the distance between the first two atoms.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LPMoleculeTest {

	@Test
	public void xyzKeepsTheLastNumberWholeAndStopsAtAnEmptyLine() {
		LPMolecule m = new LPMolecule("far.xyz");
		assertEquals(2, m.AtomList.size());
		assertEquals(1.5, distance(m), 1e-6);
		assertEquals(0, m.ConnectorList.size());
	}

	@Test
	public void xyzReadsOneCharacterNumbersUpToTheLastCharacter() {
		LPMolecule m = new LPMolecule("apart.xyz");
		assertEquals(2, m.AtomList.size());
		assertEquals(2, distance(m), 1e-6);
	}

	@Test
	public void pdbTakesEachConectBondOnceUpToTheLastCharacter() {
		LPMolecule m = new LPMolecule("bond.pdb");
		assertEquals(2, m.AtomList.size());
		assertEquals(1, m.ConnectorList.size());
		LPConnector bond = (LPConnector) m.ConnectorList.elementAt(0);
		// The bond keeps file order: the first atom read is atom 1 and the second is atom 2.
		assertSame(m.AtomList.elementAt(0), bond.getAtom1());
		assertSame(m.AtomList.elementAt(1), bond.getAtom2());
	}

	/**
	 * Euclidean distance between the first two atoms read.
	 */
	private static double distance(LPMolecule m) {
		LPAtom a = (LPAtom) m.AtomList.elementAt(0);
		LPAtom b = (LPAtom) m.AtomList.elementAt(1);
		return Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y) + (a.z - b.z) * (a.z - b.z));
	}
}
