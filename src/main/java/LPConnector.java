/*
 * Links two atoms, either given directly or found later in a table keyed by Integer PDB serials.
 * While an atom is still null, the getters look it up on each call.
 */
import java.util.Hashtable;

public class LPConnector {
	private LPAtom atom1, atom2;
	public Hashtable PDBTable;
	public int a1 = 0;
	public int a2 = 0;
	
	public LPConnector() {
		atom1 = null;
		atom2 = null;
		a1=0;
		a2=0;
	}
	
	public LPConnector(LPAtom _atom1, LPAtom _atom2) {
		atom1 = _atom1;
		atom2 = _atom2;
	}

	public LPConnector(Hashtable _PDBTable, int _a1, int _a2) {
		PDBTable = _PDBTable;
		a1=_a1;
		a2=_a2;
	}

	public LPAtom getAtom1() {
		if (atom1 == null) {
			GetAtomsFromTable();
		}
		return atom1;
	}

	public LPAtom getAtom2() {
		if (atom2 == null) {
			GetAtomsFromTable();
		}		
		return atom2;
	}

	private void GetAtomsFromTable() {
		// A serial of 0 means unset, so the lookup waits until a table and both serials are given;
		// a serial missing from the table leaves that atom null.
		if ((PDBTable == null) || (a1 == 0) || (a2 == 0)) return;
		atom1 = (LPAtom) PDBTable.get(new Integer (a1));
		atom2 = (LPAtom) PDBTable.get(new Integer (a2));
	}
	
}
