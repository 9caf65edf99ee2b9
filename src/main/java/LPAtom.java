/**
 * Holds one atom: an element index into PeriodicTable.symbol, float coordinates and a PDB serial
 * that stays 0 unless given. The symbol constructor gets the index from
 * PeriodicTable.FindElemNoBySymbol, and toString prints the symbol and coordinates.
 */
public class LPAtom {
	public int elementno;
	public float x, y, z;
	public int pdbserial;

	
	public LPAtom(int e, float _x, float _y, float _z) {
		elementno = e;
		x = _x;
		y = _y;
		z = _z;
		pdbserial = 0;
	}
	
	public LPAtom(int e, float _x, float _y, float _z, int _pdbserial) {
		elementno = e;
		x = _x;
		y = _y;
		z = _z;
		pdbserial = _pdbserial;
	}
	
	public LPAtom() {
	}
	
	public LPAtom(String symbol, float _x, float _y, float _z, int _pdbserial) {
		x = _x;
		y = _y;
		z = _z;
		pdbserial = _pdbserial;
		elementno = PeriodicTable.FindElemNoBySymbol(symbol);
	}
	
	public String toString() {
		return "elem="+PeriodicTable.symbol[elementno]+
			"; x="+Float.toString(x)+
			"; y="+Float.toString(y)+
			"; z="+Float.toString(z);
	}

	
}
