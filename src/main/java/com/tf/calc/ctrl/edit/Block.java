package com.tf.calc.ctrl.edit;

/**
 * Sequence of the original cells.
 */
public abstract class Block {
    protected FillSource source = null;
    protected boolean descending;

    /**
     * Only series blocks take a direction. The one-argument constructor leaves descending false,
     * so those blocks always step upward.
     */
    Block(FillSource source, boolean descending){
        this(source);
        this.descending = descending;
    }
    
    Block(FillSource source) {
        this.source = source;
    }

    /**
     * @return Returns the source.
     */
    final FillSource getSource() {
        return source;
    }

    /**
     * fill the original cell with the filled-able value.
     * (e.g. value of month like '1', '2', '3'...)
     */
    abstract void addValue(Object obj);

    /**
     * @return value which can be filled in a cell.
     * @pre valid block must contain at least one value. (check if fill() is called first)
     */
    abstract Object getValue(int nth);

    /**
     * @return the number of values
     */
    abstract int getCount();

    /**
     * this method fills actual data into the block.
     * if the type of block is the same, some data is filled automatically.
     */
    abstract Block fill();

    /**
     * returns the block as it is, without filling its values.
     */
    abstract Block unfilled();

    /**
     * Debug text with one header per source type code. Codes 7, 8 and any unlisted code print as
     * INVALID. Subclasses append one line per value below this header.
     */
    public String toString(){
        String str;
        switch (source.getType()){
    		case 1:
    		    str = "---------------------------\n" + "BLOCK TYPE : PREDEFINED\n";
    		    break;
    		case 2:
    		    str = "---------------------------\n" + "BLOCK TYPE : NUMBER\n";
    		    break;
		    case 3:
		    	str = "---------------------------\n" + "BLOCK TYPE : NORMAL-NUMBER\n";
		    	break;
		    case 4:
		    	str = "---------------------------\n" + "BLOCK TYPE : NORMAL\n";
		break;
    	case 5:
    	    str = "---------------------------\n" + "BLOCK TYPE :  LOGICAL\n";
    	    break;
	    	case 6:
	    	str = "---------------------------\n" + "BLOCK TYPE : FORMULA\n";
	    	break;
	
	    	case 9:
	    	str = "---------------------------\n" + "BLOCK TYPE : SPACE\n";
	    	break;
	    	default:
	    	str = "---------------------------\n" + "BLOCK TYPE : INVALID\n";
	
	    	break;
        }
        return str;
    }
}
