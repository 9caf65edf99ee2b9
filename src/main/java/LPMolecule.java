/*
 * Loads a molecule from .pdb or .xyz text, read as a class resource or through a FileConnection,
 * into a list of atoms and a list of bonds, then shifts the atoms so their mean position is the
 * origin. The whole stream is read into a String, and the file extension picks a parser. Each
 * parser adds atoms through AddAtom, which also indexes them by serial in PdbSerialTable. PDB
 * bonds come from CONECT lines looked up in that table, so atom lines must come before them. XYZ
 * bonds are inferred from distances once all atoms are read.
 */
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.file.FileConnection;

	public class LPMolecule {
		        
		/**
		 * Atoms in parse order; CenterMolecule and the XYZ bond search index into it by position.
		 */
		public Vector AtomList = new Vector();  
		/**
		 * Bonds as LPConnector objects, filled by both parsers.
		 */
		public Vector ConnectorList = new Vector();
		/**
		 * Integer serial to atom; a repeated serial replaces the earlier entry here while both
		 * atoms stay in AtomList.
		 */
		public Hashtable PdbSerialTable = new Hashtable();
		public InputStream myInputStream;
		
		public LPMolecule() {
			
		}
		
		/**
		 * Reads the named class resource; an unknown extension leaves both lists empty.
		 */
		public LPMolecule(String filename) {
			
			String file = readFile(filename);
			processFileString(file,filename);
			CenterMolecule();
        }
		
		/**
		 * Any exception, including one from opening the stream, is swallowed, keeping whatever was
		 * parsed before it.
		 */
		public LPMolecule(FileConnection fc) {
        	try {
        		myInputStream = fc.openInputStream();
				String file = readFile(myInputStream);
				processFileString(file, fc.getName());
				CenterMolecule();
        	} catch (Exception ex) {
        		// nothing, just allow exception
        	}
        }
        
        /**
         * The serial index is filled here because the table is handed to LPConnector for CONECT
         * records.
         */
        public void AddAtom(LPAtom at) {
        	AtomList.addElement(at);
        	PdbSerialTable.put(new Integer(at.pdbserial), at);
        }
        
        /**
         * Each byte becomes one char with no charset decoding, so only single-byte text reads as
         * written; returns null for a null stream or on a read error.
         */
        private String readFile(InputStream is) {
        	if (is != null) {
        		StringBuffer sb = new StringBuffer();
				try {
					int chr;
					while ( (chr = is.read()) != -1) {
						sb.append((char)chr);
					}
					return sb.toString();  
				} catch (Exception ex) {
					ex.printStackTrace();
					return null; 
				}
	            
        	} else {
        		return null;
        	}
        }
        
        private String readFile(String sfile) {
        	myInputStream = this.getClass().getResourceAsStream(sfile);
        	return readFile(myInputStream);
        }
        
        /**
         * The extension is matched only in the last four characters, all lower or all upper case;
         * other names parse nothing.
         */
        private void processFileString(String sfile, String filename) {
        	if ((filename.indexOf(".pdb",filename.length()-4)!=-1) ||
          	   (filename.indexOf(".PDB",filename.length()-4) !=-1)) {
            	processPDBFileString(sfile);
            } else if ((filename.indexOf(".xyz",filename.length()-4)!=-1) ||
                	   (filename.indexOf(".XYZ",filename.length()-4) !=-1)) {
            	processXYZFileString(sfile);
            }
        }
        
        /**
         * Uses fixed PDB columns: the serial in 6-10, characters 12-14 passed as the element, and
         * x, y, z in 8-character fields from column 30; any unparsable number drops the line.
         */
        private void ProcessPDBLine(String line) {
        	// The keywords are matched anywhere in the line, not only at its start.
        	if ( (line.indexOf("ATOM")!=-1) || (line.indexOf("HETATM")!=-1) ) {
    			if (line.length() >= 53) {
    				String elem = line.substring(12,15);
    				try {
    					int serial = Integer.parseInt(line.substring(6,11).trim());
    					float x = Float.parseFloat(line.substring(30,38));
    					float y = Float.parseFloat(line.substring(38,46));
    					float z = Float.parseFloat(line.substring(46,54));
    					LPAtom at = new LPAtom(elem,x,y,z,serial);
    					AddAtom(at);
    				}
    				catch (NumberFormatException el) {}
    			}
    		}
            // The base serial sits in columns 6-10 and partner serials follow in 5-character
            // fields; e.g. 'CONECT    1    2    3' gives n0=1 with partners 2 and 3.
            if (line.indexOf("CONECT")!=-1) {
        		int l=line.length();
        		if (l>=12) {
    	    		try { 
                    	String s = line.substring(6,11).trim();
                    	int n0 = (Integer.parseInt(s));
                		for (int i=11;i<line.length()-2;i+=5) {
                			int i0 = i+5;
                			if (i0 > line.length()) i0 = line.length()-1;
                			s = line.substring(i,i0).trim();
                			int n = (Integer.parseInt(s));
                        	// A bond is listed on both atoms' CONECT lines, so keeping only n>n0
                        	// adds it once; in the example, 1-2 is added here and skipped when
                        	// atom 2 lists 1.
                        	if (n>n0) {
        	        			LPConnector con = new LPConnector(PdbSerialTable,n0,n);
        	        			AddConnector(con);
        	    	    	}
                		}
    	    		} catch (NumberFormatException el) {}
            	}   
    		}               
        }
        
        private void AddConnector(LPConnector con) {
        	ConnectorList.addElement(con);
        }
        
        /**
         * Subtracts the unweighted mean; e.g. x values 0 and 2 average 1 and become -1 and 1. An
         * empty list is skipped, which avoids dividing by zero.
         */
        public void CenterMolecule() {
        	if (!AtomList.isEmpty()) {
        		float sx=0;
        		float sy=0;
        		float sz=0;
        		int n = AtomList.size();
            	for (int i=0;i<n;i++) {
        			LPAtom at = (LPAtom) AtomList.elementAt(i);
        			sx += at.x;
        			sy += at.y;
        			sz += at.z;
        		}
        		float ax = (sx)/n;
        		float ay = (sy)/n;
        		float az = (sz)/n;
        		for (int i=0;i<n;i++) {
        			LPAtom at = (LPAtom) AtomList.elementAt(i);
        			at.x -= ax;
        			at.y -= ay;
        			at.z -= az;
        			
        		}
        	}
        }

		/**
		 * Splits on '\n' and passes each non-empty segment to ProcessPDBLine; text after the last
		 * newline is handled after the loop.
		 */
		private void processPDBFileString(String file) {
        	String line = null;
        	int istart = 0;
        	int iend = 0;
        	int iend0 = 0;
        	boolean EOF=false;
    		while (((iend0 = file.indexOf("\n",istart))!=-1)&&(!EOF)) {
    			iend = iend0;
    			if ((iend != istart) && (iend0>0)) {
    				if (file.charAt(iend0) == '\r') iend0--;
    				line = file.substring(istart,iend0);
    				ProcessPDBLine(line);
    			}
    			istart = iend+1;
    			if (istart == file.length()) EOF = true;
    		}
    		if (istart<file.length()) 
    		{
    			iend = file.length();
    			line = file.substring(istart,iend);
    			ProcessPDBLine(line);
    		}
        }
 
        
		/**
		 * Yields one line per getToken call and drops a trailing '\r'; an empty line returns null,
		 * the same as the end of the text.
		 */
		private class StringTokenizerLine {
			private String s = null;
			private int istart = 0;
			private int iend = 0;
			private boolean EOS=false;
			
			public StringTokenizerLine (String s0) {
				s = s0;
			}
			
			public String getToken() {
				String line=null;
				if (!EOS) {
	    			if ((iend = s.indexOf("\n",istart))!=-1) {
	    				if ((iend != istart) && (iend>0)) {
		    				if (((iend-istart) > 1)&&(s.charAt(iend-1) == '\r')) iend--;
		    				line = s.substring(istart,iend);
		    			}
	        			istart = iend+1;
	        			if (istart == s.length()) EOS = true;
	    			} else if (istart<s.length()) 
	    			{
	    				iend = s.length();
	    				line = s.substring(istart,iend);
	    				EOS=true;
	    			}
				}
				return line;
			}
		}

		/**
		 * Splits a trimmed line on spaces and skips runs of them, so each token is non-empty; tabs
		 * are not separators.
		 */
		private class StringTokenizerSpace {
			private String s = null;
			private int istart = 0;
			private int iend = 0;
			private boolean EOS=false;
			
			public StringTokenizerSpace(String s0) {
				s = s0.trim();
			}
			
			public String getToken() {
				String line=null;
				if (!EOS) {
	    			if ((iend = s.indexOf(" ",istart))!=-1) {
	    				if ((iend != istart) && (iend>0)) {
		    				line = s.substring(istart,iend);
		    			}
	        			istart = iend+1;
	        			if (istart == s.length()) EOS = true;
	        			// Because the string is trimmed, a non-space character follows any inner
	        			// space, so this scan stops before the end.
	        			while ((s.charAt(istart)==' ')&&(!EOS)) {
	        				istart++;
	        				if (istart == s.length()) EOS = true;
	        			}
	    			} else if (istart<s.length()) 
	    			{
	    				iend = s.length();
	    				line = s.substring(istart,iend);
	    				EOS=true;
	    			}
				}
				return line;
			}
		}
		
		/**
		 * Line one is the atom count, line two a title, and each later line an element followed by
		 * x, y, z; extra tokens are ignored, and lines that fail to parse are skipped without
		 * using up a serial.
		 */
		private void processXYZFileString(String file) {
			StringTokenizerLine stf = new StringTokenizerLine(file);
			
			String line= null;
			int iL = 0;
			int N = 0;
			int serial = 0;
			String name = null;
			float x = 0,y = 0,z = 0;
			boolean isLastAtom = false;
			// Stops when the tokenizer returns null, which includes the first empty line, or once
			// N atoms are read.
			while (((line = stf.getToken())!=null)&&(!isLastAtom)) {
				if (iL==0) {
					try {
						// A non-numeric count ends parsing with no atoms.
						N = (Integer.parseInt(line));	
					}
					catch (NumberFormatException e) {
						N =0;
						isLastAtom = true;
					} 
					iL++;
				} else if (iL==1) {
					name = line;
					iL++;
				} else {
					StringTokenizerSpace sts = new StringTokenizerSpace(line);
    				String st;
    				boolean isSuccess = false;
    				if ((st = sts.getToken())!=null) {
    					String elem = st;
    					if ((st = sts.getToken())!=null) {
    						try {
    							x = Float.parseFloat(st);
	        					if ((st = sts.getToken())!=null) {
	        						y = Float.parseFloat(st);
		        					if ((st = sts.getToken())!=null) {
		        						z = Float.parseFloat(st);
		        						isSuccess = true;
		        					}
	        					}
    						}
    						catch (NumberFormatException el) {}
    					}
    					if (isSuccess) {
        					LPAtom at = new LPAtom(elem,x,y,z,serial);
        					AddAtom(at);
        					// Serials run from 0, so the N-th atom brings serial to N and ends the
        					// loop.
        					if ((++serial)==N) 
        						isLastAtom = true;		
    					}	
    				}
					iL++;
				}
			}
    		
    		// Tests every pair once, so the work grows with the square of the atom count.
    		int nAtoms = AtomList.size();
    		if (nAtoms>1) {
	    		for (int i=0;i<nAtoms-1;i++) {
	    			LPAtom at1 = (LPAtom) AtomList.elementAt(i);
	    			for (int j=i+1;j<nAtoms;j++) {
	    				LPAtom at2 = (LPAtom) AtomList.elementAt(j);
	    				int el1 = at1.elementno;
	    				int el2 = at2.elementno;
	    				// elementno is used directly as the index into the radius table.
	    				short cr1 = PeriodicTable.covRadius[el1];
	    				short cr2 = PeriodicTable.covRadius[el2];
	    				float cov = ((float) cr1 + cr2)/1000f;
	    				float d2 = ((at1.x-at2.x)*(at1.x-at2.x)+
	    						(at1.y-at2.y)*(at1.y-at2.y)+
	    						(at1.z-at2.z)*(at1.z-at2.z));
	    				// Bonds when the squared distance is below 1.7 times the squared radius
	    				// sum, i.e. the distance is under about 1.30 times that sum; e.g. radii
	    				// 700 and 300 give cov=1.0, so atoms 1.2 apart bond (1.44<1.7) and atoms
	    				// 1.4 apart do not (1.96).
	    				if (d2 < 1.7*cov*cov) {
	    					LPConnector con = new LPConnector(at1,at2);
	    					AddConnector(con);
	    				}
	    			}	    				
	    		}
    		}
    	}
	
	
	}
