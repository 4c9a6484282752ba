/*
 * Builds a one-sheet document with the number 1 in row 0, column 0, selects a range and runs
 * AutoFill's series fill over it, then prints row 0 from column 0 to 4. It then prints what
 * generateValues gives for the text Mon and for the numbers 1 and 3, each called with the argument
 * 4.
 */
import com.tf.calc.ctrl.edit.AutoFill;
import com.tf.calc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellRange;

import java.util.Arrays;

/**
 * Fills a series in a document, then auto-fills a list and numbers.
 */
public class AutoFillExample {
    public static void main(String[] args) throws Exception {
        CalcDocument doc = new CalcDocument();
        doc.setNumber(0, 0, 1, (short) 0);
        doc.getSelection().getRangeList().add(new CellRange(0, 0, 0, 4));

        AutoFill fill = new AutoFill();
        fill.configureSeries(doc, AutoFill.DIRECTION_COLUMN, false, 2.0, null, false, true);
        for (int c = 0; c <= 4; c++) {
            System.out.print(doc.getValue(0, c).getNumber() + " ");
        }
        System.out.println();

        System.out.println(Arrays.toString(fill.generateValues(new Object[] { "Mon" }, null, 4, false, false, false, false)));
        System.out.println(Arrays.toString(fill.generateValues(new Object[] { 1.0, 3.0 }, null, 4, false, false, false, false)));
    }
}
