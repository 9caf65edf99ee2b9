/**
 * Element data indexed by atomic number, up to oganesson (118). Index 0 is the placeholder for a
 * symbol that names no element. Radii are in thousandths of an angstrom: covalent radii after
 * Cordero et al. (2008), 1600 from berkelium on; van der Waals radii after Bondi (1964) and
 * Alvarez (2013), 2000 where none is given; colours are the usual CPK colours, as 0xAARRGGBB.
 */
public class PeriodicTable {

	public static final String[] symbol = {
		"X", "H", "He", "Li", "Be", "B", "C", "N", "O", "F", "Ne", "Na", "Mg", "Al", "Si",
		"P", "S", "Cl", "Ar", "K", "Ca", "Sc", "Ti", "V", "Cr", "Mn", "Fe", "Co", "Ni", "Cu",
		"Zn", "Ga", "Ge", "As", "Se", "Br", "Kr", "Rb", "Sr", "Y", "Zr", "Nb", "Mo", "Tc", "Ru",
		"Rh", "Pd", "Ag", "Cd", "In", "Sn", "Sb", "Te", "I", "Xe", "Cs", "Ba", "La", "Ce", "Pr",
		"Nd", "Pm", "Sm", "Eu", "Gd", "Tb", "Dy", "Ho", "Er", "Tm", "Yb", "Lu", "Hf", "Ta", "W",
		"Re", "Os", "Ir", "Pt", "Au", "Hg", "Tl", "Pb", "Bi", "Po", "At", "Rn", "Fr", "Ra", "Ac",
		"Th", "Pa", "U", "Np", "Pu", "Am", "Cm", "Bk", "Cf", "Es", "Fm", "Md", "No", "Lr", "Rf",
		"Db", "Sg", "Bh", "Hs", "Mt", "Ds", "Rg", "Cn", "Nh", "Fl", "Mc", "Lv", "Ts", "Og"
	};

	public static final short[] covRadius = {
		0, 310, 280, 1280, 960, 840, 760, 710, 660, 570, 580, 1660, 1410, 1210, 1110,
		1070, 1050, 1020, 1060, 2030, 1760, 1700, 1600, 1530, 1390, 1390, 1320, 1260, 1240, 1320,
		1220, 1220, 1200, 1190, 1200, 1200, 1160, 2200, 1950, 1900, 1750, 1640, 1540, 1470, 1460,
		1420, 1390, 1450, 1440, 1420, 1390, 1390, 1380, 1390, 1400, 2440, 2150, 2070, 2040, 2030,
		2010, 1990, 1980, 1980, 1960, 1940, 1920, 1920, 1890, 1900, 1870, 1870, 1750, 1700, 1620,
		1510, 1440, 1410, 1360, 1360, 1320, 1450, 1460, 1480, 1400, 1500, 1500, 2600, 2210, 2150,
		2060, 2000, 1960, 1900, 1870, 1800, 1690, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600,
		1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600, 1600
	};

	public static final short[] vdwRadius = {
		1500, 1100, 1400, 1810, 1530, 1920, 1700, 1550, 1520, 1470, 1540, 2270, 1730, 1840, 2100,
		1800, 1800, 1750, 1880, 2750, 2310, 2300, 2150, 2050, 2050, 2050, 2050, 2000, 2000, 2000,
		2100, 1870, 2110, 1850, 1900, 1830, 2020, 3030, 2490, 2400, 2300, 2150, 2100, 2050, 2050,
		2000, 2050, 2100, 2200, 2200, 1930, 2170, 2060, 1980, 2160, 3430, 2680, 2500, 2480, 2470,
		2450, 2430, 2420, 2400, 2380, 2370, 2350, 2330, 2320, 2300, 2280, 2270, 2250, 2200, 2100,
		2050, 2000, 2000, 2050, 2100, 2050, 1960, 2020, 2070, 1970, 2020, 2200, 3480, 2830, 2000,
		2400, 2000, 2300, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000,
		2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000, 2000
	};

	public static final int[] elemColourargb = {
		0xFFFF1493, 0xFFFFFFFF, 0xFFD9FFFF, 0xFFCC80FF, 0xFFC2FF00, 0xFFFFB5B5, 0xFF909090, 0xFF3050F8,
		0xFFFF0D0D, 0xFF90E050, 0xFFB3E3F5, 0xFFAB5CF2, 0xFF8AFF00, 0xFFBFA6A6, 0xFFF0C8A0, 0xFFFF8000,
		0xFFFFFF30, 0xFF1FF01F, 0xFF80D1E3, 0xFF8F40D4, 0xFF3DFF00, 0xFFE6E6E6, 0xFFBFC2C7, 0xFFA6A6AB,
		0xFF8A99C7, 0xFF9C7AC7, 0xFFE06633, 0xFFF08FA1, 0xFF4FD14F, 0xFFC78033, 0xFF7D80B0, 0xFFC28F8F,
		0xFF668F8F, 0xFFBD80E3, 0xFFFFA100, 0xFFA62929, 0xFF5CB8D1, 0xFF702EB0, 0xFF00FF00, 0xFF94FFFF,
		0xFF94E0E0, 0xFF73C2C9, 0xFF54B5B5, 0xFF3B9E9E, 0xFF248F8F, 0xFF0A7D8C, 0xFF006985, 0xFFE0E0FF,
		0xFFFFD98F, 0xFFA67573, 0xFF668080, 0xFF9E63B5, 0xFFD47A00, 0xFF940094, 0xFF429EB0, 0xFF57178F,
		0xFF00C900, 0xFF70D4FF, 0xFFFFFFC7, 0xFFD9FFC7, 0xFFC7FFC7, 0xFFA3FFC7, 0xFF8FFFC7, 0xFF61FFC7,
		0xFF45FFC7, 0xFF30FFC7, 0xFF1FFFC7, 0xFF00FF9C, 0xFF00E675, 0xFF00D452, 0xFF00BF38, 0xFF00AB24,
		0xFF4DC2FF, 0xFF4DA6FF, 0xFF2194D6, 0xFF267DAB, 0xFF266696, 0xFF175487, 0xFFE6D9AD, 0xFFCCD11F,
		0xFFB5B5C2, 0xFFA6544D, 0xFF575961, 0xFF9E4FB5, 0xFFAB5C00, 0xFF754F45, 0xFF428296, 0xFF420066,
		0xFF007D00, 0xFF70ABFA, 0xFF00BAFF, 0xFF00A1FF, 0xFF008FFF, 0xFF0080FF, 0xFF006BFF, 0xFF545CF2,
		0xFF785CE3, 0xFF8A4FE3, 0xFFA136D4, 0xFFB31FD4, 0xFFB31FBA, 0xFFB30DA6, 0xFFBD0D87, 0xFFC70066,
		0xFFCC0059, 0xFFD1004F, 0xFFD90045, 0xFFE00038, 0xFFE6002E, 0xFFEB0026, 0xFFED0024, 0xFFF00021,
		0xFFF2001F, 0xFFF5001C, 0xFFF7001A, 0xFFFA0017, 0xFFFC0014, 0xFFFC0012, 0xFFFC000F
	};

	/**
	 * Finds the element of an XYZ symbol, in any case, or of a PDB atom name (columns 13-15), where
	 * a blank column 13 puts a one-letter element in column 14. A two-letter match is tried before a
	 * one-letter one, so CL1 is chlorine and C8 carbon. Gives 0, the placeholder, when none matches.
	 */
	public static int FindElemNoBySymbol(String name) {
		int letters = name.startsWith(" ") ? 1 : 2;
		name = name.trim();
		for (; letters > 0; letters--) {
			if (name.length() >= letters) {
				String s = name.substring(0, letters);
				for (int i = 1; i < symbol.length; i++) {
					if (symbol[i].equalsIgnoreCase(s)) {
						return i;
					}
				}
			}
		}
		return 0;
	}
}
