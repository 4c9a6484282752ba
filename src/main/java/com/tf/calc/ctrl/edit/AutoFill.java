package com.tf.calc.ctrl.edit;

import com.tf.calc.ctrl.exception.CommandException;
import com.tf.calc.ctrl.exception.ControlException;
import com.tf.calc.ctrl.exception.OverlapException;
import com.tf.calc.ctrl.filter.ListDefaults;
import com.tf.calc.base.func.FunctionException;
import com.tf.calc.doc.CalcDocument;
import com.tf.calc.doc.CellValue;
import com.tf.calc.doc.DocMessages;
import com.tf.calc.doc.RangeInfo;
import com.tf.calc.doc.exception.DocumentException;
import com.tf.calc.doc.func.basic.statistical.TREND;
import com.tf.calc.doc.func.extended.date.WORKDAY;
import com.tf.calc.doc.func.standard.statistical.GROWTH;
import com.tf.calc.doc.func.standard.statistical.LINEST;
import com.tf.common.debug.DebugFlags;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.DateConverter;
import com.tf.cvcalc.base.format.DateFormatException;
import com.tf.cvcalc.base.util.Cell;
import com.tf.cvcalc.base.util.ListSource;
import com.tf.cvcalc.base.util.MutableCell;
import com.tf.cvcalc.base.util.NumberUtil;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.ChangeLog;
import com.tf.cvcalc.doc.MergeTable;
import com.tf.cvcalc.doc.RangeCollection;

import java.util.StringTokenizer;

/**
 * This class implements an auto-fill of values into a range of cells. <br>
 * The cells are filled with a linear, growth or date series, or with a series inferred from the source cells.
 * 
 * @see EditStateConstants
 */
public class AutoFill implements ListSource, EditStateConstants {
	/** The key associated with the AutoFill action */
	public static final String AUTOFILL_KEY = "autofill"; // NOI18N

	/** Constants specifying that there is no Autofill. */
	public static final int NONE = -1;
	/** Constants specifying the direction of AutoFill operations */
	public static final int DIRECTION_COLUMN = 1;
	/** Constants specifying the direction of AutoFill operations */
	public static final int DIRECTION_ROW = 2;

	/** Constants specifying the type of linear AutoFill operations */
	public static final int TYPE_LINEAR = 3;
	/** Constants specifying the type of growth AutoFill operations */
	public static final int TYPE_GROWTH = 4;
	/** Constants specifying the type of date AutoFill operations */
	public static final int TYPE_DATE = 5;
	/** Constants specifying the type of Flash AutoFill operations */
	public static final int TYPE_FLASH = 6;

	/** Constants specifying the kind of step to apply with date type */
	public static final int STEP_ADD = 8; // dont modify value!
	/** Constants specifying the kind of step to apply with date type */
	public static final int STEP_MONTH = 9; // dont modify value!
	/** Constants specifying the kind of step to apply with date type */
	public static final int STEP_WEEKDAY = 10; // dont modify value!
	/** Constants specifying the kind of step to apply with date type */
	public static final int STEP_YEAR = 11; // dont modify value!

	/** the direction to fill within when using the auto-fill features */
	protected int direction = DIRECTION_COLUMN;

	/** specifies whether the fill is in the reverse order */
	private boolean reverse;

	/** the type of fill to carrying out */
	private int seriesType = TYPE_LINEAR;
	/** specifies whether the fill is in copy mode */
	private boolean copyMode = false;

	/** the weighting for the date AutoFill */
	private int dateStep = STEP_ADD;

	/** the current document being processed */
	protected CalcDocument document = null;

	/** The value to increment by */
	private Object stepValue = null;
	/** the limit of filling. */
	private Object stopValue = null;
	/** whether we are expanding the series forwards or backwards */
	private boolean expandForward = false;

	/** The default series */
	protected String[] defaultSeries = null;

	/** The custom series */
	protected String[] customSeries = null;

	/**
	 * This holds one entry per list, default lists first, each split into its items. It stays null
	 * until built, and indexOfSeries builds it on first use.
	 */
	private String[][] seriesCache = null;

	/**
	 * constructor setting up the defaults lists.
	 */
	public AutoFill() {
		// plug in the default series
		defaultSeries = DocMessages.getDefaultSeries();
		if (defaultSeries == null) {
			defaultSeries = DocMessages.getDefaultSeries();
		}
	}

	/**
	 * getter for the default series
	 * 
	 * @return the default series
	 */
	public final String[] getDefaultSeries() {
		return defaultSeries;
	}

	/**
	 * sets the custom series and rebuilds the series cache
	 * 
	 * @param customSeries
	 *            the new custom series
	 */
	public final void setCustomSeries(String[] customSeries) {

		// Setting the lists always rebuilds the whole cache, defaults included.
		this.customSeries = customSeries;
		buildSeriesCache();
	}

	/**
	 * returns the custom series
	 * 
	 * @return the current set of custom series
	 */
	public final String[] getCustomSeries() {
		return customSeries;
	}

	/**
	 * getter for the series cache
	 * 
	 * @return the series cache
	 */
	public final String[][] getSeriesCache() {
		return seriesCache;
	}

	/**
	 * build the series cache
	 */
	public final void buildSeriesCache() {
		// build the series cache
		this.seriesCache = new String[(defaultSeries != null ? defaultSeries.length : 0)
				+ (customSeries != null ? customSeries.length : 0)][];
		// Default lists fill the first slots and custom lists follow, so an index below
		// defaultSeries.length names a default list.
		int count = 0;

		// scan through the list of values to build the cache
		for (int i = 0; i < defaultSeries.length; i++) {
			seriesCache[count++] = splitSeries(defaultSeries[i]);
		}

		if (customSeries == null)
			return;

		for (int i = 0; i < customSeries.length; i++) {
			seriesCache[count++] = splitSeries(customSeries[i]);
		}
	}

	/**
	 * splits the series delimited by ","
	 */
	private final String[] splitSeries(String series) {
		// StringTokenizer drops empty items and keeps spaces: "Mon, Tue,,Wed" gives "Mon", " Tue"
		// and "Wed".
		StringTokenizer strTok = new StringTokenizer(series, ","); // NOI18N

		if (series == null)
			return null;

		// parse the series & cache the component parts
		String[] cachedSeries = new String[strTok.countTokens()];
		int iCount = 0;
		while (strTok.hasMoreTokens()) {
			cachedSeries[iCount] = strTok.nextToken();
			iCount++;
		}

		return cachedSeries;
	}

	/**
	 * Return the index in the series List of the given string or -1 if not found.
	 * 
	 * @param s
	 *            the string to look for.
	 * @return the index in the series of the user defined list.
	 */
	public final int indexOfSeries(String s) {
		int i, j;

		if (s == null)
			return -1;

		// dont assume anything here, check if the series cache is set
		if (this.seriesCache == null)
			setCustomSeries(ListDefaults.getCustomSeries());

		// since we need to resolve to the highest sequence provide a backward scan of the sequences
		for (i = seriesCache.length - 1; i >= 0; i--) {
			for (j = 0; j < seriesCache[i].length; j++) {
				// Matching ignores case, and the index returned is that of the list, not of the
				// item within it. Custom lists come after the defaults, so the backward scan finds
				// them first.
				if (seriesCache[i][j] != null && seriesCache[i][j].toUpperCase().compareTo(s.toUpperCase()) == 0) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Return whether the fill by column or row is used.
	 * 
	 * @return the direction of the fill
	 */
	public final int getDirection() {
		return direction;
	}

	/**
	 * Set up the limits and step of the series and performs a linear fill.
	 * 
	 * @param doc
	 *            the calc document <code>CalcDocument</code> being edit.
	 * @param d
	 *            the direction either DIRECTION_ROW or DIRECTION_COLUMN
	 * @param aReverse
	 *            the sequence is reversed
	 * @param step
	 *            the <code>Double</code> value specifying the weight to increase between each step
	 * @param stop
	 *            the <code>Double</code> value specifying at what value the increase is limited to
	 * @param aCopyMode
	 *            the fill is in copy mode so the series is computed as a trend of the source values
	 * @param doAction
	 *            passed on to the fill
	 * @throws ControlException
	 *             is thrown if there is a problem accessing the underlying document
	 * @throws DocumentException
	 *             an exception thrown by the CalcDocument class
	 * @throws CommandException
	 *             is thrown if there is a problem in part of the command
	 */
	public final void configureSeries(CalcDocument doc, int d, boolean aReverse, Object step, Object stop,
			boolean aCopyMode, boolean doAction) throws ControlException, DocumentException, CommandException {
		// dateStep keeps its previous value, since a linear fill does not use it.
		this.seriesType = TYPE_LINEAR;
		this.document = doc;
		this.direction = d;
		this.reverse = aReverse;
		this.stepValue = step;
		this.stopValue = stop;
		this.copyMode = aCopyMode;
		applyFill(doAction);
	}

	/**
	 * Build a RangeCollection of all results that will exist after an autofill performed with the given parameters. This is most
	 * useful for generating a preview to the user of the autofill operation's results before really doing it.
	 * 
	 * @param doc
	 *            the calc document <code>CalcDocument</code> being edit.
	 * @param d
	 *            the direction either DIRECTION_ROW or DIRECTION_COLUMN
	 * @param aReverse
	 *            the sequence is reversed
	 * @param step
	 *            the <code>Double</code> value specifying the weight to increase between each step
	 * @param stop
	 *            the <code>Double</code> value specifying at what value the increase is limited to
	 * @param dateStep
	 *            the kind of date step
	 * @param aCopyMode
	 *            the fill is in copy mode so the source range is returned unchanged
	 * @param doAction
	 *            not used
	 * @return the range collection containing the fill
	 */
	public final RangeCollection configurePreview(CalcDocument doc, int d, boolean aReverse, Object step, Object stop,
			int dateStep, boolean aCopyMode, boolean doAction) {
		// The preview always counts steps as a linear series; dateStep is stored but does not
		// change the count.
		this.seriesType = TYPE_LINEAR;
		this.document = doc;
		this.direction = d;
		this.reverse = aReverse;
		this.stepValue = step;
		this.stopValue = stop;
		this.dateStep = dateStep;
		this.copyMode = aCopyMode;

		return buildPreviewRanges();
	}

	/**
	 * Set up the limits and step of the series and performs a growth fill. The direction is not changed.
	 * 
	 * @param doc
	 *            the calc document <code>CalcDocument</code> being edit.
	 * @param d
	 *            not used
	 * @param aReverse
	 *            the sequence is reversed
	 * @param step
	 *            the <code>Double</code> value specifying the factor between each step
	 * @param stop
	 *            the <code>Double</code> value specifying at what value the increase is limited to
	 * @param aCopyMode
	 *            the fill is in copy mode so the series is computed as a growth trend of the source values
	 * @param doAction
	 *            passed on to the fill
	 * @throws ControlException
	 *             is thrown if there is a problem accessing the underlying document
	 * @throws DocumentException
	 *             an exception thrown by the CalcDocument class
	 * @throws CommandException
	 *             is thrown if there is a problem in part of the command
	 */
	public final void configureGrowth(CalcDocument doc, int d, boolean aReverse, Object step, Object stop,
			boolean aCopyMode, boolean doAction) throws ControlException, DocumentException, CommandException {
		// Direction and dateStep keep their previous values here.
		this.seriesType = TYPE_GROWTH;
		this.document = doc;
		this.reverse = aReverse;
		this.stepValue = step;
		this.stopValue = stop;
		this.copyMode = aCopyMode;
		applyFill(doAction);
	}

	/**
	 * Set up the limits and step of the series and performs a date fill.
	 * 
	 * @param doc
	 *            the calc document <code>CalcDocument</code> being edit.
	 * @param d
	 *            the direction either DIRECTION_ROW or DIRECTION_COLUMN
	 * @param aReverse
	 *            the sequence is reversed
	 * @param step
	 *            the <code>Double</code> value specifying the weight to increase between each step
	 * @param stop
	 *            the <code>Double</code> value specifying at what value the increase is limited to
	 * @param aDateStep
	 *            the kind of date step
	 * @param doAction
	 *            passed on to the fill
	 * @throws ControlException
	 *             is thrown if there is a problem accessing the underlying document
	 * @throws DocumentException
	 *             an exception thrown by the CalcDocument class
	 * @throws CommandException
	 *             is thrown if there is a problem in part of the command
	 */
	public final void configureDate(CalcDocument doc, int d, boolean aReverse, Object step, Object stop, int aDateStep,
			boolean doAction) throws ControlException, DocumentException, CommandException {
		this.seriesType = TYPE_DATE;
		this.document = doc;
		this.direction = d;
		this.reverse = aReverse;
		this.stepValue = step;
		this.stopValue = stop;
		this.dateStep = aDateStep;
		// A date fill never runs in copy mode.
		this.copyMode = false;
		applyFill(doAction);
	}

	/**
	 * Build a RangeCollection of all results that will exist after an autofill performed with the current parameters.
	 */
	private final RangeCollection buildPreviewRanges() {
		// first get the series collection
		CellRangeList fillSeries = document.getSelection().getRangeList();

		RangeCollection fillResult = new RangeCollection();
		fillResult.setSheet(document.getActiveSheet());

		// iterate through list of ranges that should exist after the fill and add them to a seperate RangeCollection
		for (int k = 0; k < fillSeries.size(); k++) {
			CellRange range = fillSeries.getRange(k);
			// In copy mode, or when no fill range can be computed, the selected range is previewed
			// unchanged.
			switch (direction) {
			case DIRECTION_COLUMN:
				if (!copyMode) {
					CellRange fillRange = computeFillRange(range);
					if (fillRange != null) {
						fillResult.add(fillRange);
					} else {
						fillResult.add(range);
					}
				} else {
					fillResult.add(range);
				}
				break;
			case DIRECTION_ROW:
				if (!copyMode) {
					CellRange fillRange = computeFillColumnRange(range);
					if (fillRange != null) {
						fillResult.add(fillRange);
					} else {
						fillResult.add(range);
					}
				} else {
					fillResult.add(range);
				}
				break;
			}
		}

		return fillResult;
	}

	/**
	 * fills every selected range and stores the resulting ranges.
	 */
	private final void applyFill(boolean doAction) throws ControlException, DocumentException, CommandException {
		// first get the series collection
		CellRangeList fillSeries = document.getSelection().getRangeList();

		// each entry in series is a single row
		for (int k = 0; k < fillSeries.size(); k++) {
			CellRange range = fillSeries.getRange(k);

			// DIRECTION_COLUMN fills across columns from the first column, and DIRECTION_ROW fills
			// down rows from the first row. Copy mode instead rebuilds each row or column from all
			// of its cells.
			switch (direction) {
			case DIRECTION_COLUMN:
				if (!copyMode) {
					try {
						fillRange(range);
					} catch (OverlapException e) {
						throw new CommandException(e.getMessage());
					}
				} else
					copyRange(range);
				break;
			case DIRECTION_ROW:
				if (!copyMode)
					fillColumns(range);
				else
					copyColumns(range);
				break;
			}
		}

		// fillRange and fillColumns have widened the ranges in this list in place, so the edit
		// cache receives the filled area.
		fillSeries.setSheet(document.getActiveSheet());

		document.getEditCache().store(fillSeries);
	}

	@SuppressWarnings("unused")
	private void moveCells(RangeCollection ranges, boolean down) throws DocumentException {
		for (int i = 0; i < ranges.size(); i++) {
			CellRange range = ranges.getRange(i);

			for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
				for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
					if (document.isFormula(r, c)) {
						CellValue val = (CellValue) document.getCell(r, c);
						document.shiftFormula(val, r, c, r - val.getBaseRow(), c - val.getBaseColumn(), down);
					}
				}
			}
		}
	}

	/**
	 * counts the steps of the current series type from the given value up to the stop value, at most <code>max</code>.
	 */
	private int computeStepCount(double current, int max) {
		// by default perform no step
		int stepCount = 0;

		// Without a stop value the fill takes all the room it is given.
		if (stopValue == null) {
			return max;
		}

		// A missing step counts as 0, which counts as many steps as each fill's own default.
		double step = (stepValue == null) ? 0.0 : ((Double) stepValue).doubleValue();
		double stop = ((Double) stopValue).doubleValue();

		boolean dateWas1904 = false;
		switch (seriesType) {
		case TYPE_LINEAR:
			stepCount = countAddSteps(current, step, stop, max);
			break;

		case TYPE_GROWTH:
			stepCount = countMultiplySteps(current, step, stop, max);
			break;

		case TYPE_DATE:
			// The date base is read from the book options, so date steps follow the document's
			// date system.
			dateWas1904 = document.getBook().getOptions().isDate1904();
			stepCount = countDateSteps(current, step, stop, dateStep, dateWas1904, max);
			break;

		default:
			break;
		}
		return stepCount;
	}

	/**
	 * computes the range covered by a fill across the columns, or null if nothing would be filled.
	 */
	private final CellRange computeFillRange(CellRange range) {
		// The preview range starts at the source column itself, so it covers the source and the
		// filled columns; fillRange's own target starts after the source block. Rows end at the
		// last numeric source cell or at the end of its merge.
		int cellRows = 0;
		int rowOffset = 1;
		// compute the number of rows that we need to treat carefully
		CellRange merge = null;
		MergeTable mergeTable = document.getMergeTable();

		for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
			cellRows++;

			merge = mergeTable.getMerge(r, range.getFirstColumn());

			if (merge != null) {
				r = merge.getLastRow();
				rowOffset = merge.getColumnCount();
			}
		}

		// now initialize the cell, basedon the number of rows
		Object[] cells = new Object[cellRows];
		CellRange[] mergeRanges = new CellRange[cellRows];
		Cell fillCell = null;

		int fillFirstStep = 0;
		int fillLastStep = 0;

		int cellCount = 0;

		// now scan through the range, storing all defined values, recording its position
		for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
			fillCell = document.getValue(r, range.getFirstColumn());

			if (fillCell.isBoolean()) {
				cells[cellCount] = new Boolean(fillCell.getBoolean());
			} else if (fillCell.isString()) {
				cells[cellCount] = fillCell.getString();
			} else if (fillCell.isFormula()) {
				if (fillCell.isNumber()) {
					cells[cellCount] = new Double(fillCell.getNumber());
					fillFirstStep = cellCount;
					fillLastStep = r;
				} else {
					cells[cellCount] = (CellValue) ((MutableCell) fillCell).clone();
				}
			} else if (fillCell.isNumber()) {
				cells[cellCount] = new Double(fillCell.getNumber());
				fillFirstStep = cellCount;
				fillLastStep = r;
			}

			// check to see if there is a merge on this cell
			merge = mergeTable.getMerge(r, range.getFirstColumn());

			if (merge != null) {
				mergeRanges[cellCount] = merge;
				r = merge.getLastRow();
				if (cellCount == fillFirstStep)
					fillLastStep = r;
			}

			cellCount++;
		}

		// compute the steps required to fill the new stuff in
		double startValue = 0;
		int rowIncrease = 0;
		int colIncrease = 0;

		int maxRowIncrease = 0;
		int maxColIncrease = 0;

		// These are the free columns right of the source block, converted below into merge-wide
		// steps, for example 8 free columns with 2-wide merges give 4 steps.
		int colOffset = range.getColumnCount() - rowOffset;

		// Non-numeric cells are skipped here rather than throwing, so a preview can be built for a
		// source that fillRange rejects.
		for (int i = 0; i <= fillFirstStep; i++) {
			if (cells[i] instanceof Double) {
				startValue = ((Double) cells[i]).doubleValue();

				// When the selection is only the source width and a stop value is set, the range
				// may grow to column 255 and the stop value decides its end; a missing or zero
				// step gives no range.
				if (range.getColumnCount() == rowOffset && stopValue != null) {
					if (stepValue == null || ((Double) stepValue).doubleValue() == 0) {
						// skip this cell, just drop out of the fill
						return null;
					} else {
						// step != 0 && stop != null
						colOffset = CalcDocument.MAX_COLUMN - range.getFirstColumn();
					}
				}

				// perform a check to see that we dont go past the fill value
				int maxSteps = colOffset / rowOffset;
				if ((colOffset % rowOffset) > 0) {
					maxSteps = maxSteps + 1;
				}

				// compute the number of steps
				rowIncrease = computeStepCount(startValue, maxSteps);
				colIncrease = rowIncrease;
				// Steps are turned back into columns: 3 steps with 2-wide merges cover 6 columns.
				rowIncrease = (int) Math.floor(rowIncrease * rowOffset);

				// first value initialize!
				if (i == 0) {
					maxColIncrease = colIncrease;
					maxRowIncrease = rowIncrease;
				} else {
					maxColIncrease = Math.max(maxColIncrease, colIncrease);
					maxRowIncrease = Math.max(maxRowIncrease, rowIncrease);
				}
			}
		}

		// we can now execute the whole fill command
		return new CellRange(range.getFirstRow(), range.getFirstColumn(), fillLastStep, range.getFirstColumn()
				+ maxRowIncrease + rowOffset - 1);
	}

	/**
	 * fills the series of the source column across the columns of the range.
	 */
	private final void fillRange(CellRange range) throws ControlException, DocumentException, CommandException {
		int cellRows = 0;
		int rowOffset = 1;

		// compute the number of rows that we need to treat carefully
		CellRange merge = null;
		MergeTable mergeTable = document.getMergeTable();

		// This counting pass must skip merges exactly as the scan below does, because it sizes
		// cells and mergeRanges with one slot per merge block, not per row. Only the width of the
		// last merge found is kept, so every merge in the source column is treated as that wide.
		for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
			cellRows++;

			merge = mergeTable.getMerge(r, range.getFirstColumn());

			if (merge != null) {
				r = merge.getLastRow();
				rowOffset = merge.getColumnCount();
			}
		}

		// now initialize the cell, basedon the number of rows
		Object[] cells = new Object[cellRows];
		CellRange[] mergeRanges = new CellRange[cellRows];
		Cell fillCell = null;
		int fillFirstStep = 0;
		// This ends up as the last row of the last numeric source cell, or of its merge, so rows
		// below the last number are left out of the fill.
		int fillLastStep = range.getLastRow();
		int cellCount = 0;

		// now scan through the range, storing all defined values, recording its position
		for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
			fillCell = document.getValue(r, range.getFirstColumn());

			if (fillCell.isBoolean()) {
				cells[cellCount] = new Boolean(fillCell.getBoolean());
			} else if (fillCell.isString()) {
				cells[cellCount] = fillCell.getString();
			} else if (fillCell.isFormula()) {
				if (fillCell.isNumber()) {
					cells[cellCount] = new Double(fillCell.getNumber());
					fillFirstStep = cellCount;
					fillLastStep = r;
				} else {
					cells[cellCount] = (CellValue) ((MutableCell) fillCell).clone();
				}
			} else if (fillCell.isNumber()) {
				cells[cellCount] = new Double(fillCell.getNumber());
				fillFirstStep = cellCount;
				fillLastStep = r;
			}

			// check to see if there is a merge on this cell
			merge = mergeTable.getMerge(r, range.getFirstColumn());

			if (merge != null) {
				mergeRanges[cellCount] = merge;
				r = merge.getLastRow();
				if (cellCount == fillFirstStep)
					fillLastStep = r;
			}
			cellCount++;
		}

		// compute the steps required to fill the new stuff in
		double startValue = 0;
		int rowIncrease = 0;
		int colIncrease = 0;

		int maxRowIncrease = 0;
		int maxColIncrease = 0;
		// These are the free columns right of the source block. A 10-column selection whose source
		// merges are 2 wide leaves 8, and the division below turns that into at most 4 merge-wide
		// steps. When the selection is exactly the source width and a stop value is set, the limit
		// is raised to reach column 255 instead, and a missing or zero step ends the fill with
		// nothing written.
		int colOffset = range.getColumnCount() - rowOffset;

		// Every source cell up to the last numeric one must be a number. A blank, text or boolean
		// above it throws IllegalStateException. With no number at all, cell 0 is checked and
		// throws unless it is a number.
		for (int i = 0; i <= fillFirstStep; i++) {
			if (cells[i] instanceof Double) {
				startValue = ((Double) cells[i]).doubleValue();
			} else {
				throw new IllegalStateException("Fill Value is not Number !");
			}

			// adjust for any merges within the range
			if (range.getColumnCount() == rowOffset && stopValue != null) {
				// if the buffer is filled up to the end of the range and
				// and the step size is missing or zero then drop out
				if (stepValue == null || ((Double) stepValue).doubleValue() == 0) {
					// skip this cell, just drop out of the fill
					return;
				} else {
					// step != 0 && stop != null
					colOffset = CalcDocument.MAX_COLUMN - range.getFirstColumn();
				}
			}

			// perform a check to see that we dont go past the fill value
			int maxSteps = colOffset / rowOffset;

			if ((colOffset % rowOffset) > 0) {
				maxSteps = maxSteps + 1;
			}

			// compute the number of steps
			rowIncrease = computeStepCount(startValue, maxSteps);
			colIncrease = rowIncrease;

			// Steps are turned back into columns: 3 steps with 2-wide merges cover 6 columns.
			rowIncrease = (int) Math.floor(rowIncrease * rowOffset);

			// first value initialize!
			if (i == 0) {
				maxColIncrease = colIncrease;
				maxRowIncrease = rowIncrease;
			} else {
				maxColIncrease = Math.max(maxColIncrease, colIncrease);
				maxRowIncrease = Math.max(maxRowIncrease, rowIncrease);
			}
		}

		// we can now execute the whole fill command
		CellRange fillRange = new CellRange(range.getFirstRow(), range.getFirstColumn() + rowOffset, fillLastStep, range
				.getFirstColumn() + maxRowIncrease + rowOffset - 1);

		// check for arrays
		RangeInfo rInfo = document.getArrayTable().getArrays(fillRange);

		// An array lying only partly inside the target makes the subset smaller than the full set,
		// and the fill is refused before anything is written. applyFill turns the OverlapException
		// into a CommandException with the same message.
		if (rInfo.subset(fillRange).size() < rInfo.size()) {
			throw new OverlapException(); // can't fill in cells that will cause
			// overlapped arrays
		}

		// check the range for overlapped arrays and merges
		if (mergeTable.overlapsMerge(fillRange)) {
			// check range for overlapped merges
			throw new CommandException(DocMessages.getMessage("ID_MSG_REQUIRES_CELLS_TO_BE_IDENTICALLY_SIZED")); // NOI18N
		}

		// set the fillrange the newly created range, used for
		// other parts of the program
		range.setColumns(range.getFirstColumn(), range.getFirstColumn() + maxRowIncrease + rowOffset - 1);
		// This widens the selection's own range object. The write loop below walks it, and
		// applyFill later stores the widened list in the edit cache, so it must stay after the
		// checks and before the writes.
		range.setRows(range.getFirstRow(), fillLastStep);

		// There is one row per source block up to the last number. The second dimension is steps +
		// 1, not columns, because each step fills one merge-wide block and slot 0 holds the source
		// value.
		Double[][] fillBuffer = new Double[fillFirstStep + 1][maxColIncrease + 1];

		// now compute the autofill only fill those components that
		// can be simply replicated.
		for (int i = 0; i <= fillFirstStep; i++) {
			Object value = cells[i];
			if (value instanceof Double) {
				fillBuffer[i][0] = (Double) value;
			} else if (value instanceof CellValue && ((CellValue) value).isNumber()) {
				fillBuffer[i][0] = new Double(((CellValue) value).getNumber());
			}

			// applyStep fills slots 1 onward in place and its result is ignored. If slot 0 stays
			// null the fill methods return early, the row stays empty, and those cells are cleared
			// below.
			applyStep(fillBuffer[i]);
			roundValues(fillBuffer[i]);
		}

		// check if there is already merges already defined in the area
		int rowCount = 0;
		int colCount = 0;
		for (int r = fillRange.getFirstRow(); r <= fillRange.getLastRow(); r++) {
			// mergeRanges is indexed by source block, so this loop must jump over merged rows
			// exactly as the scans above do to keep rowCount aligned.
			merge = mergeRanges[rowCount];
			colCount = 0;

			for (int c = fillRange.getFirstColumn(); c <= fillRange.getLastColumn(); c++) {
				if (merge == null) {
					// just check for currently defined merges
					if (mergeTable.getMerge(r, c) != null) {
						throw new CommandException(DocMessages.getMessage("ID_MSG_REQUIRES_CELLS_TO_BE_IDENTICALLY_SIZED")); // NOI18N
					}
				} else {
					// check if the cell is included within an defined
					// merge
					CellRange existingMerge = mergeTable.getMerge(r, c);
					// a merge that falls partially within the range
					if ((existingMerge != null) && (!existingMerge.getBounds().isInside(fillRange.getBounds()))) {
						throw new CommandException(DocMessages.getMessage("ID_MSG_REQUIRES_CELLS_TO_BE_IDENTICALLY_SIZED")); // NOI18N
					}
				}

				// update counters
				colCount++;
			}

			// wind forward to the next row that we need to check
			if (merge != null) {
				r = merge.getLastRow(); // bump forward the merges for speed
			}

			// update the row count
			rowCount++;

		}

		// All overlap checks run before prepareRange and the first write, so a throw above leaves
		// the cells untouched.
		document.prepareRange(fillRange);

		ChangeLog changes = document.getChangeLog();

		// copy the pattern
		rowCount = 0;
		for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
			short style = document.getStyle(r, range.getFirstColumn());
			merge = mergeRanges[rowCount];
			colCount = 0;

			for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
				// Column block 0 is the source and is skipped, and block k takes fillBuffer slot
				// k. Blocks past the buffer length are skipped as well.
				if ((c == range.getFirstColumn()) || (colCount >= fillBuffer[0].length)) {
					c = c + rowOffset - 1;
					/* bump forward accounting for merges */
				} else {
					if (fillBuffer[rowCount][colCount] == null) {
						// remove the cell but keep its style
						short oldStyle = document.getStyle(r, c);

						document.setCell(r, c, null);
						document.setStyle(r, c, oldStyle);
					} else if (fillBuffer[rowCount][colCount] instanceof Double) {
						// check to see if the number is infinite
						if ((fillBuffer[rowCount][colCount].isInfinite()) || (fillBuffer[rowCount][colCount].isNaN())) {
							// if the number is infinite or NaN, the put an error ?
							document.setError(r, c, (byte) 36, style);
						} else {
							// just update the value
							document.setNumber(r, c, fillBuffer[rowCount][colCount].doubleValue(), style);
						}
					}

					// check in the merge table for merges in this range
					if (merge != null) {
						// create a new merge
						CellRange newMerge = (CellRange) merge.clone();
						// Each filled block gets a copy of its source merge at the same size, and
						// the change is recorded in the change log.
						newMerge.moveTo(r, c);
						changes.add(mergeTable.addMerge(newMerge)); // record the change in the merge table
					}

					c = c + rowOffset - 1;
					/* bump forward accounting for merges */
				}
				// update the column
				colCount++;
			}

			// wind forward to the next row that we need to check
			if (merge != null) {
				r = merge.getLastRow(); // bump forward the merges for speed
			}

			// update the row count
			rowCount++;

		}

	}

	/**
	 * fills each row of the range with the series computed from its cells.
	 */
	private final void copyRange(CellRange range) {
		Object[] autoSeries;
		CellFormat formatEntry = null;

		for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
			Object[] cells = new Object[range.getColumnCount()];

			int cellCount = 0;

			// now scan through the range, storing all defined values, recording its position
			for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
				if (document.isBlank(r, c)) {
					cells[cellCount] = null;
					cellCount++;
					continue;
				} else if (document.isBoolean(r, c)) { // boolean cell
					cells[cellCount] = new Boolean(document.getCell(r, c).getBoolean());
				} else if (document.isFormula(r, c)) { // formula cell
					if (seriesType != TYPE_GROWTH) { // growth is exception case
						cells[cellCount] = new Double(document.getFormulaResult(r, c));
					} else { // use formulacellValue as it is
						cells[cellCount] = (CellValue) document.getCell(r, c).clone();
					}
				} else if (document.isString(r, c)) { // StringCell
					cells[cellCount] = document.getString(r, c);
				} else if (document.isNumber(r, c)) { // DoubleCell
					cells[cellCount] = new Double(document.getValue(r, c).getNumber());
				} else {
					cells[cellCount] = null;
				}
				cellCount++;
			}

			// generateSeries returns null when the first cell is not a number, and the row is then
			// left as it is.
			autoSeries = generateSeries(cells);

			if (autoSeries != null) {
				roundValues(autoSeries);
				// update the cells
				int autoIndex = 0;
				formatEntry = null;
				short style = 0;
				// The first cell keeps its style and lends its format to every other written cell
				// in the row. Null entries in the series are skipped and their cells are left
				// untouched.
				for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
					if (autoSeries[autoIndex] == null) {
						autoIndex++;
						continue;
					}
					// first time only
					if (c == range.getFirstColumn()) {
						style = document.getStyle(r, c);
						formatEntry = document.getFormat(r, c);
					} else { // just copy to the other cells
						document.getRow(r).setCell(c, null);
						document.setStyle(r, c, (short) document.getBook().getFormatList().getIndex(formatEntry));
					}

					if (autoSeries[autoIndex] instanceof CellValue) {
						document.getRow(r).setCell(c, (CellValue) ((CellValue) autoSeries[autoIndex]).clone());
						document.registerFormula((CellValue) document.getCell(r, c));
					}
					
					if (autoSeries[autoIndex] instanceof Double) {
						// check to see if the number is infinite
						if ((((Double) autoSeries[autoIndex]).isInfinite())
								|| (((Double) autoSeries[autoIndex]).isNaN())) {
							// if the number is infinite or NaN, the put an error ?
							document.setError(r, c, (byte) 36, style);
						} else {
							// just update the value
							document.setNumber(r, c, ((Double) autoSeries[autoIndex]).doubleValue(), style);
						}
					} else if (autoSeries[autoIndex] instanceof Boolean) {
						document.setBoolean(r, c, ((Boolean) autoSeries[autoIndex]).booleanValue(), style);
					} else if (autoSeries[autoIndex] instanceof String) {
						document.setText(r, c, document.getBook().createText((String) autoSeries[autoIndex]), style);
					} else if (autoSeries[autoIndex] instanceof ValueFormatEntry) {
						document.setNumber(r, c, ((ValueFormatEntry) autoSeries[autoIndex]).getValue().doubleValue(),
								(short) document.getBook().getFormatList().getIndex(
										((ValueFormatEntry) autoSeries[autoIndex]).getFormat()));
					}
					autoIndex++;
				}
			}
		}
	}

	/**
	 * computes the range covered by a fill down the rows, or null if nothing would be filled.
	 */
	private final CellRange computeFillColumnRange(CellRange range) {
		// This mirrors computeFillRange for a fill down the rows; the range may grow to row 65535
		// when only the source height is selected and a stop value is set.
		int cellCols = 0;
		int colOffset = 1;

		CellRange merge = null;
		MergeTable mergeTable = document.getMergeTable();

		// compute the number of columns that we need to treat carefully
		int c;
		for (c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
			cellCols++;

			// check to see if there is a merge on this cell
			merge = mergeTable.getMerge(range.getFirstRow(), c);

			if (merge != null) {
				c = merge.getLastColumn();
				colOffset = merge.getRowCount();
			}
		}

		// now initialize the cell, basedon the number of cols
		Object[] cells = new Object[cellCols];
		CellRange[] mergeRanges = new CellRange[cellCols];

		Cell fillCell = null;

		int fillFirstStep = 0;
		int fillLastStep = 0;

		int cellCount = 0;

		// now scan through the range, storing all defined values, recording its position
		for (c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
			fillCell = document.getValue(range.getFirstRow(), c);

			if (fillCell.isBoolean()) {
				cells[cellCount] = new Boolean(fillCell.getBoolean());
			} else if (fillCell.isString()) {
				cells[cellCount] = fillCell.getString();
			} else if (fillCell.isFormula()) {
				if (fillCell.isNumber()) {
					cells[cellCount] = new Double(fillCell.getNumber());
					fillFirstStep = cellCount;
					fillLastStep = c;
				} else {
					cells[cellCount] = (CellValue) ((MutableCell) fillCell).clone();
				}
			} else if (fillCell.isNumber()) {
				cells[cellCount] = new Double(fillCell.getNumber());
				fillFirstStep = cellCount;
				fillLastStep = c;
			}

			// check to see if there is a merge on this cell
			merge = mergeTable.getMerge(range.getFirstRow(), c);

			if (merge != null) {
				mergeRanges[cellCount] = merge;
				c = merge.getLastColumn();
				if (cellCount == fillFirstStep)
					fillLastStep = c;
			}

			cellCount++;
		}

		// compute the steps required to fill the new stuff in
		double startValue = 0;
		int rowIncrease = 0;
		int colIncrease = 0;

		int maxRowIncrease = 0;
		int maxColIncrease = 0;

		int rowOffset = range.getRowCount() - colOffset;

		for (int i = 0; i <= fillFirstStep; i++) {
			if (cells[i] instanceof Double) {
				startValue = ((Double) cells[i]).doubleValue();

				// A missing or zero step with a stop value and no spare rows gives no range at
				// all.
				if (range.getRowCount() == colOffset && stopValue != null) {
					if (stepValue == null || ((Double) stepValue).doubleValue() == 0) {
						// skip this cell, just drop out of the fill
						return null;
					} else {
						// step != 0 && stop != null
						rowOffset = CalcDocument.MAX_ROW - range.getFirstRow();
					}
				}

				// perform a check to see that we dont go past the fill value
				int maxSteps = rowOffset / colOffset;
				if ((rowOffset % colOffset) > 0) {
					maxSteps = maxSteps + 1;
				}

				// compute the number of steps
				colIncrease = computeStepCount(startValue, maxSteps);
				rowIncrease = colIncrease;
				colIncrease = (int) Math.floor(colIncrease * colOffset);

				// first value initialize!
				if (i == 0) {
					maxColIncrease = colIncrease;
					maxRowIncrease = rowIncrease;
				} else {
					maxColIncrease = Math.max(maxColIncrease, colIncrease);
					maxRowIncrease = Math.max(maxRowIncrease, rowIncrease);
				}
			}
		}

		// we can now execute the whole fill command
		return new CellRange(range.getFirstRow(), range.getFirstColumn(), range.getFirstRow() + maxColIncrease
				+ colOffset - 1, fillLastStep);
	}

	/**
	 * fills the series of the source row down the rows of the range.
	 */
	private final void fillColumns(CellRange range) throws ControlException, DocumentException, CommandException {
		// This mirrors fillRange with rows and columns exchanged. The source is the first row,
		// colOffset is the height of its merges, and the fill may grow to row 65535 when only the
		// source height is selected and a stop value is set.
		int cellCols = 0;
		int colOffset = 1;

		CellRange merge = null;
		MergeTable mergeTable = document.getMergeTable();

		// compute the number of columns that we need to treat carefully
		int c;
		for (c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
			cellCols++;

			// check to see if there is a merge on this cell
			merge = mergeTable.getMerge(range.getFirstRow(), c);

			if (merge != null) {
				c = merge.getLastColumn();
				colOffset = merge.getRowCount();
			}
		}

		// now initialize the cell, basedon the number of cols
		Object[] cells = new Object[cellCols];
		CellRange[] mergeRanges = new CellRange[cellCols];
		Cell fillCell = null;
		int fillFirstStep = 0;
		int fillLastStep = range.getLastColumn();
		int cellCount = 0;

		// now scan through the range, storing all defined values, recording its position
		for (c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
			fillCell = document.getValue(range.getFirstRow(), c);

			if (fillCell.isBoolean()) {
				cells[cellCount] = new Boolean(fillCell.getBoolean());
			} else if (fillCell.isString()) {
				cells[cellCount] = fillCell.getString();
			} else if (fillCell.isFormula()) {
				if (fillCell.isNumber()) {
					cells[cellCount] = new Double(fillCell.getNumber());
					fillFirstStep = cellCount;
					fillLastStep = c;
				} else {
					cells[cellCount] = (CellValue) ((MutableCell) fillCell).clone();
				}
			} else if (fillCell.isNumber()) {
				cells[cellCount] = new Double(fillCell.getNumber());
				fillFirstStep = cellCount;
				fillLastStep = c;
			}

			// check to see if there is a merge on this cell
			merge = mergeTable.getMerge(range.getFirstRow(), c);

			if (merge != null) {
				mergeRanges[cellCount] = merge;
				c = merge.getLastColumn();
				if (cellCount == fillFirstStep)
					fillLastStep = c;
			}
			cellCount++;
		}

		// compute the steps required to fill the new stuff in
		double startValue = 0;
		int rowIncrease = 0;
		int colIncrease = 0;

		int maxRowIncrease = 0;
		int maxColIncrease = 0;

		int rowOffset = range.getRowCount() - colOffset;

		for (int i = 0; i <= fillFirstStep; i++) {
			if (cells[i] instanceof Double) {
				startValue = ((Double) cells[i]).doubleValue();
			} else {
				throw new IllegalStateException("Fill Value is not Number !");
			}

			// adjust for any merges within the range
			if (range.getRowCount() == colOffset && stopValue != null) {
				// if the buffer is filled up to the end of the range and
				// and the step size is missing or zero then drop out
				if (stepValue == null || ((Double) stepValue).doubleValue() == 0) {
					// skip this cell, just drop out of the fill
					return;
				} else {
					// step != 0 && stop != null
					rowOffset = CalcDocument.MAX_ROW - range.getFirstRow();
				}
			}

			// perform a check to see that we dont go past the fill value
			int maxSteps = rowOffset / colOffset;
			if ((rowOffset % colOffset) > 0) {
				maxSteps = maxSteps + 1;
			}

			// compute the number of steps
			colIncrease = computeStepCount(startValue, maxSteps);
			rowIncrease = colIncrease;
			colIncrease = (int) Math.floor(colIncrease * colOffset);

			// first value initialize!
			if (i == 0) {
				maxColIncrease = colIncrease;
				maxRowIncrease = rowIncrease;
			} else {
				maxColIncrease = Math.max(maxColIncrease, colIncrease);
				maxRowIncrease = Math.max(maxRowIncrease, rowIncrease);
			}
		}

		// we can now execute the whole fill command
		// Set the range range that the fill will use
		CellRange fillRange = new CellRange(range.getFirstRow() + colOffset, range.getFirstColumn(), range.getFirstRow()
				+ maxColIncrease + colOffset - 1, fillLastStep);

		// check for arrays
		RangeInfo rInfo = document.getArrayTable().getArrays(fillRange);

		// Here a partial array overlap is reported directly as a CommandException with its own
		// message, not as an OverlapException.
		if (rInfo.subset(fillRange).size() < rInfo.size()) {
			throw new CommandException(DocMessages.getMessage("ID_MSG_CANNOT_MODIFY_PART_OF_ARRAY")); // can't fill in cells that
			// will cause
			// partially overlapped arrays
		}

		// check the range for overlapped arrays and merges
		if (mergeTable.overlapsMerge(fillRange)) {
			// check range for overlapped merges
			throw new CommandException(DocMessages.getMessage("ID_MSG_REQUIRES_CELLS_TO_BE_IDENTICALLY_SIZED")); // NOI18N
		}

		// set the fillrange the newly created range, used for
		// other parts of the program
		range.setColumns(range.getFirstColumn(), fillLastStep);
		range.setRows(range.getFirstRow(), range.getFirstRow() + maxColIncrease + colOffset - 1);

		Double[][] fillBuffer = new Double[fillFirstStep + 1][maxRowIncrease + 1];

		// now compute the autofill only fill those components that
		// can be simply replicated.
		for (int i = 0; i <= fillFirstStep; i++) {
			Object value = cells[i];
			if (value instanceof Double) {
				fillBuffer[i][0] = (Double) value;
			} else if (value instanceof CellValue && ((CellValue) value).isNumber()) {
				fillBuffer[i][0] = new Double(((CellValue) value).getNumber());
			}
			applyStep(fillBuffer[i]);
			roundValues(fillBuffer[i]);
		}

		// check if there is already merges already defined in the area
		int rowCount = 0;
		int colCount = 0;
		for (c = fillRange.getFirstColumn(); c <= fillRange.getLastColumn(); c++) {
			merge = mergeRanges[colCount];
			rowCount = 0;

			for (int r = fillRange.getFirstRow(); r <= fillRange.getLastRow(); r++) {
				if (merge == null) {
					// just check for currently defined merges
					if (mergeTable.getMerge(r, c) != null) {
						throw new CommandException(DocMessages.getMessage("ID_MSG_REQUIRES_CELLS_TO_BE_IDENTICALLY_SIZED")); // NOI18N
					}
				} else {
					// check if the cell is included within an defined merge
					CellRange existingMerge = mergeTable.getMerge(r, c);
					// a merge that falls partially within the range
					if ((existingMerge != null) && (!existingMerge.getBounds().isInside(fillRange.getBounds()))) {
						throw new CommandException(DocMessages.getMessage("ID_MSG_REQUIRES_CELLS_TO_BE_IDENTICALLY_SIZED")); // NOI18N
					}
				}

				// update counters
				rowCount++;
			}

			// wind forward to the next colum that we need to check
			if (merge != null) {
				c = merge.getLastColumn(); // bump forward the merges for speed
			}

			// update the column count
			colCount++;
		}

		document.prepareRange(fillRange);

		ChangeLog changes = document.getChangeLog();

		// copy the pattern
		colCount = 0;
		for (int aCol = range.getFirstColumn(); aCol <= range.getLastColumn(); aCol++) {
			short style = document.getStyle(range.getFirstRow(), aCol);
			merge = mergeRanges[colCount];
			rowCount = 0;

			for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
				if ((r == range.getFirstRow()) || (rowCount >= fillBuffer[0].length)) {
					r = r + colOffset - 1;
					/* bump forward accounting for merges */
				} else {
					if (fillBuffer[colCount][rowCount] == null) {
						// remove the cell but keep its style
						short oldStyle = document.getStyle(r, aCol);
						
						document.setCell(r, aCol, null);
						document.setStyle(r, aCol, oldStyle);
					} else if (fillBuffer[colCount][rowCount] instanceof Double) {
						// check to see if the number is infinite
						if ((fillBuffer[colCount][rowCount].isInfinite())
								|| (fillBuffer[colCount][rowCount].isNaN())) {
							// if the number is infinite or NaN, the put an error ?
							document.setError(r, aCol, (byte) 36, style);
						} else {
							// just update the value
							document.setNumber(r, aCol, fillBuffer[colCount][rowCount].doubleValue(), style);
						}
					}

					// check in the merge table for merges in this range
					if (merge != null) {
						// create a new merge
						CellRange newMerge = (CellRange) merge.clone();
						newMerge.moveTo(r, aCol);
						changes.add(mergeTable.addMerge(newMerge)); // record the change in the merge table
					}

					r = r + colOffset - 1;
					/* bump forward accounting for merges */
				}
				// update the row
				rowCount++;
			}

			// wind forward to the next column that we need to check
			if (merge != null) {
				aCol = merge.getLastColumn(); // bump forward the merges for speed
			}

			// update the column count
			colCount++;
		}
	}

	/**
	 * fills each column of the range with the series computed from its cells.
	 */
	private final void copyColumns(CellRange range) {
		Object[] autoSeries;
		CellFormat format = null;

		for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
			Object[] cells = new Object[range.getRowCount()];

			int cellCount = 0;

			// now scan through the range, storing all defined values, recording its position
			for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
				if (document.isBlank(r, c)) {
					cells[cellCount] = null;
					cellCount++;
					continue;
				} else if (document.isBoolean(r, c)) { // boolean cell
					cells[cellCount] = new Boolean(document.getCell(r, c).getBoolean());
				} else if (document.isFormula(r, c)) { // formula cell
					if (seriesType != TYPE_GROWTH) { // use formulacellValue as it is
						cells[cellCount] = (CellValue) document.getCell(r, c).clone();
					} else {
						cells[cellCount] = new Double(document.getFormulaResult(r, c));
					}
				} else if (document.isNumber(r, c)) { // DoubleCell
					cells[cellCount] = new Double(document.getCell(r, c).getNumber());
				} else if (document.isString(r, c)) { // StringCell
					cells[cellCount] = document.getString(r, c);
				} else {
					cells[cellCount] = null;
				}

				cellCount++;
			}

			autoSeries = generateSeries(cells);

			if (autoSeries != null) {
				roundValues(autoSeries);
				// update the cells
				int autoIndex = 0;
				short style = 0;
				format = null;
				for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
					if (autoSeries[autoIndex] == null) {
						autoIndex++;
						continue;
					}
					// first time only
					if (r == range.getFirstRow()) {
						style = document.getStyle(r, c);
						format = document.getFormat(r, c);
					} else { // just copy to the other cells
						document.setCell(r, c, null);

						if (format != null) {
							document.setStyle(r, c, (short) document.getBook().getFormatList().getIndex(format));
						}
					}

					if (autoSeries[autoIndex] instanceof CellValue) {
						document.setCell(r, c, (CellValue) ((CellValue) autoSeries[autoIndex]).clone());
						document.registerFormula((CellValue) document.getCell(r, c));
					} else if (autoSeries[autoIndex] instanceof Double) {
						// check to see if the number is infinite
						if ((((Double) autoSeries[autoIndex]).isInfinite())
								|| (((Double) autoSeries[autoIndex]).isNaN())) {
							// if the number is infinite or NaN, the put an error ?
							document.setError(r, c, (byte) 36, style);
						} else {
							// just update the value
							document.setNumber(r, c, ((Double) autoSeries[autoIndex]).doubleValue(), style);
						}
					} else if (autoSeries[autoIndex] instanceof Boolean) {
						document.setBoolean(r, c, ((Boolean) autoSeries[autoIndex]).booleanValue(), style);
					} else if (autoSeries[autoIndex] instanceof String) {
						document.setText(r, c, document.getBook().createText((String) autoSeries[autoIndex]), style);
					} else if (autoSeries[autoIndex] instanceof ValueFormatEntry) {
						document.setNumber(r, c, ((ValueFormatEntry) autoSeries[autoIndex]).getValue().doubleValue(),
								(short) document.getBook().getFormatList().getIndex(
										((ValueFormatEntry) autoSeries[autoIndex]).getFormat()));
					}
					autoIndex++;
				}
			}
		}
	}

	/**
	 * computes the series for the given source values according to the current series type.
	 */
	private final Object[] generateSeries(Object[] sourceValues) {
		Object[] results = null;

		// dispatch to appropriate handler
		switch (seriesType) {
		case TYPE_GROWTH:
			results = fillMultiplicative(toDoubles(sourceValues));
			break;

		case TYPE_DATE:
			results = fillDate(toDoubles(sourceValues));
			break;

		case TYPE_LINEAR:
			results = fillLinear(toDoubles(sourceValues));
			break;

		default:
			if (DebugFlags.DEBUG) {
				System.out.println("ERROR : no supported type in FillSeriesDlg");
			}
			break;
		}
		return results;
	}

	/**
	 * fills the given values in place according to the current series type.
	 * 
	 * @param sourceValues
	 *            the values to fill, starting with the first one
	 */
	private final void applyStep(Double[] sourceValues) {
		// dispatch to appropriate handler
		switch (seriesType) {
		case TYPE_GROWTH:
			fillMultiplicative(sourceValues);
			break;

		case TYPE_DATE:
			fillDate(sourceValues);
			break;

		case TYPE_LINEAR:
			fillLinear(sourceValues);
			break;

		default:
			if (DebugFlags.DEBUG) {
				System.out.println("ERROR : no supported type in FillSeriesDlg");
			}
			break;
		}
	}

	/**
	 * converts the values to doubles; values that are neither numbers nor formulas become null.
	 * 
	 * @param values
	 *            the sources values
	 * @return the converted values
	 */
	private final Double[] toDoubles(Object[] values) {
		Double[] doubles = new Double[values.length];

		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof Double) {
				doubles[i] = (Double) values[i];
			} else if (values[i] instanceof CellValue) {
				// Formula cells contribute their numeric value through getDoubleValue.
				doubles[i] = new Double(((CellValue) values[i]).getDoubleValue());
			} else {
				doubles[i] = null;
			}
		}

		return doubles;
	}

	/**
	 * expands a single series to a sequence containing elements long enough to encompass the required number of elements.
	 * 
	 * @param s
	 *            the elements of the series.
	 * @return the expanded series, or null if the sequence is empty.
	 */
	private Object[] expandSeries(Object[] s) {
		Object[] sequence = null;
		Object[] iSequence = null;
		int iSequenceGrade = 0;
		FillSequence cSequence = new FillSequence(s, this, false, reverse);

		cSequence.analyze();
		cSequence = cSequence.advance();

		sequence = cSequence.getValues();
		// The sequence grows by whole blocks of this length until it covers s, so it can
		// overshoot: a 3-value block for 7 source values ends with 9 values.
		iSequenceGrade = sequence.length;

		// An empty first block means no pattern was found.
		if (iSequenceGrade == 0) {
			return null;
		}

		// perform the expansion
		while (s.length > sequence.length) {
			iSequence = sequence;
			sequence = new Object[iSequence.length + iSequenceGrade];

			System.arraycopy(iSequence, 0, sequence, 0, iSequence.length);

			cSequence = expandForward ? cSequence.advance() : cSequence.successor();
			System.arraycopy(cSequence.getValues(), 0, sequence, iSequence.length, iSequenceGrade);
		}

		// return the series
		return sequence;
	}

	/**
	 * given a sequence that has been modified (or newValues) return the appropriate series that can be used.
	 */
	public final Object[] generateValues(Object[] newValues, FillSource[] autoResult, int rowCount, boolean continueOnce,
			boolean autoreset, boolean prediction, boolean dragDir) {
		// the row count must cover the source values
		if (rowCount < newValues.length) {
			throw new IllegalArgumentException();
		}

		// gets the data and build a sequence
		Object[] values = new Object[rowCount];
		int valueIndex = 0;
		FillSequence startSequence = null;
		FillSequence cSequence = new FillSequence(newValues, autoResult, this, true, dragDir);

		cSequence.analyze();
		while (valueIndex < values.length) {
			startSequence = cSequence;
			Object[] sequence = startSequence.getValues();

			// Values are laid down in blocks of newValues.length, and the last block is cut short.
			// 3 source values and rowCount 8 give blocks at 0, 3 and 6, the last holding 2 values.
			if (values.length - valueIndex >= newValues.length) {
				System.arraycopy(sequence, 0, values, valueIndex, newValues.length);
			} else {
				System.arraycopy(sequence, 0, values, valueIndex, values.length - valueIndex);
			}
			valueIndex += newValues.length;

			if (continueOnce) {
				if (autoreset && !prediction && cSequence.getSubSequence(0).getSource().getType() == 2) {
					cSequence = startSequence.successor();
				} else {
					startSequence.advance();
				}
			} else {
				if (autoreset && cSequence.getSubSequence(0).getSource().getType() == 2) {
					startSequence.advance();
				} else {
					cSequence = startSequence.successor();
				}
			}
		}

		roundValues(values);

		return values;
	}

	/***********************************************************************************************
	 * AUTO-GENERATING VALUES FROM SERIES
	 **********************************************************************************************/

	private void roundValues(Object[] values) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null || !(values[i] instanceof Double))
				continue;
			values[i] = roundValue((Double) values[i]);
		}
	}

	private Double roundValue(Double value) {
		Double zero = new Double(0.0);

		// Double.equals compares bit patterns, so -0.0 does not take this shortcut and goes
		// through NumberUtil.round.
		if (value.equals(zero))
			return zero;
		return new Double(NumberUtil.round(value.doubleValue()));
	}

	/**
	 * Counts how many multiplications by "step" are needed to go from "current" to "stop", at most "max". Returns 0 if "step" leads
	 * away from "stop" or is 0 or 1.
	 */
	private final int countMultiplySteps(double current, double step, double stop, int max) {
		int stepCount = 0;

		// exit early if the step is in the wrong direction - no need to go forward to a current lesser/greater than "start"
		// A factor between 0 and 1 shrinks a positive value, so it leads away from a higher stop.
		if ((step > 0 && ((step < 1 && current > 0) ? stop > current : stop < current)) || (step < 0 && stop > current)) {
			return stepCount;
		}

		// do nothing if step is zero or identity(1.0) to avoid being an infinite loop
		if (step == 0.0 || step == 1.0) {
			return stepCount;
		}

		// ascending or descending
		boolean ascending = (step > 0 && stop > current);

		// perform the incrementation of the values
		for (int i = 0; i < max; i++) {
			if (ascending && current >= stop)
				break;
			if (!ascending && current <= stop)
				break;

			current = current * step;
			// Only steps landing on or before stop are counted: current 2, factor 3, stop 50
			// counts 6 and 18, giving 2.
			if ((ascending && current > stop) || (!ascending && current < stop))
				break;
			stepCount++;
		}
		return stepCount;
	}

	private final Double[] fillMultiplicative(Double[] results) {
		Double start = null;
		Double limit = null;
		Double step = null;

		if (copyMode) {
			return fillGrowth(results);
		}

		if (results[0] == null)
			return null;

		// Without a step the factor is 1, so the start value repeats.
		if (stepValue == null) {
			step = new Double(1.0);
		} else {
			step = (Double) stepValue;
		}

		if (stopValue != null) {
			limit = (Double) stopValue;
		}

		start = results[0].doubleValue();

		// perform the incrementation of the values
		for (int i = 1; i < results.length; i++) {
			start = start * step.doubleValue();
			// A positive factor treats the limit as an upper bound, unless it shrinks a positive
			// start, and a negative or zero one as a lower bound; values past it become null.
			if (step.doubleValue() > 0 && !(step.doubleValue() < 1 && results[0].doubleValue() > 0)) {
				if (limit != null && start.doubleValue() > limit) {
					results[i] = null;
				} else {
					results[i] = new Double(start);
				}
			} else {
				if (limit != null && start.doubleValue() < limit) {
					results[i] = null;
				} else {
					results[i] = new Double(start);
				}
			}
		}
		return results;
	}

	/**
	 * Counts how many date steps of the given kind are needed to go from "current" to "stop", at most "max". Returns 0 if "step"
	 * leads away from "stop".
	 * 
	 * @param current
	 *            The "current" is here not "start" but current which contains cell's previous value!
	 */
	private final int countDateSteps(double current, double step, double stop, int dateStepKind, boolean dateWas1904, int max) {
		int stepCount = 0;

		// exit early if the step is in the wrong direction - no need to go forward to a current lesser/greater than "start"
		if ((step > 0 && stop < current) || (step < 0 && stop > current)) {
			return stepCount;
		}

		// ascending or descending
		boolean ascending = (step > 0 && stop > current);

		// preinit
		int[] ymdFromSerialNo;
		int[] timeFromSerialNo;
		int[] ymdAfterAddition;
		double newSerialNo = 0;

		int anchorDay = 0; // day of month kept over the month steps

		for (int i = 0; i < max; i++) {
			switch (dateStepKind) {
			// The step is applied before the stop test, so only steps landing on or before stop
			// are counted: current 10, step 7, stop 30 counts 17 and 24, giving 2.
			case STEP_ADD:
				current = current + step;
				break;

			// With STEP_WEEKDAY the step is a number of working days passed to WORKDAY, truncated to
			// an int, and the time of day of current is added back afterwards.
			case STEP_WEEKDAY:
				// add an integer number of working days, keeping the time of day

				timeFromSerialNo = DateConverter.toTime(current);
				newSerialNo = workdayOffset(dateWas1904, current, (int) step);
				newSerialNo += DateConverter.fromTime(timeFromSerialNo[0], timeFromSerialNo[1],
						timeFromSerialNo[2], timeFromSerialNo[3]);
				current = newSerialNo;
				break;

			// With STEP_MONTH the step is a number of months, handled by addMonths.
			case STEP_MONTH:
				// add an integer number of months
				// keep days the same (i.e 27-Jan-1999 + 1 month = 27-Feb-1999)
				// if the 29,30 or 31 doesnt exist, use the last day of the month
				// (i.e. 31-Jan-1999 + 1 month = 28-Feb-1999)

				try {
					// The array from toDate is read with year at index 1, month at 2 and day at 3;
					// index 0 is not used here.
					ymdFromSerialNo = DateConverter.toDate(dateWas1904, current);
					timeFromSerialNo = DateConverter.toTime(current);

					// The day of month is captured on the first step only and reused for every
					// later step. So 31 January steps to 28 February and then back to 31 March,
					// instead of staying on 28. A day of month is never 0, so 0 means not yet set.
					if (anchorDay == 0)
						anchorDay = ymdFromSerialNo[3];
					ymdAfterAddition = addMonths(dateWas1904, ymdFromSerialNo[1], ymdFromSerialNo[2], anchorDay, (int) step);
					newSerialNo = DateConverter.fromDate(dateWas1904, ymdAfterAddition[0],
							ymdAfterAddition[1], ymdAfterAddition[2]);
					newSerialNo += DateConverter.fromTime(timeFromSerialNo[0], timeFromSerialNo[1],
							timeFromSerialNo[2], timeFromSerialNo[3]);
					current = newSerialNo;
				} catch (DateFormatException e) {
					// On a conversion failure current keeps its value, and the step is still
					// counted as long as it has not passed stop.
					if (DebugFlags.DEBUG) {
						System.out.println("ERROR : serial number conversion error in AutoFill::fillDate");
					}
				}
				break;

			case STEP_YEAR:
				try {
					ymdFromSerialNo = DateConverter.toDate(dateWas1904, current);
					timeFromSerialNo = DateConverter.toTime(current);

					// With STEP_YEAR the step is added to the year part; month and day are kept as
					// they are.
					ymdFromSerialNo[1] = (int) (ymdFromSerialNo[1] + step);

					newSerialNo = DateConverter.fromDate(dateWas1904, ymdFromSerialNo[1],
							ymdFromSerialNo[2], ymdFromSerialNo[3]);
					newSerialNo += DateConverter.fromTime(timeFromSerialNo[0], timeFromSerialNo[1],
							timeFromSerialNo[2], timeFromSerialNo[3]);
					current = newSerialNo;
				} catch (DateFormatException e) {
					if (DebugFlags.DEBUG) {
						System.out.println("ERROR : serial number conversion error in AutoFill::fillDate");
					}
				}
				break;

			default:
			}

			if ((ascending && current > stop) || (!ascending && current < stop)) {
				break;
			}
			stepCount++;
		}
		return stepCount;
	}

	/**
	 * autoincrement through dates.
	 */
	private final Double[] fillDate(Double[] results) {
		Double start = null;
		Double limit = null;
		Double step = null;
		double newSerialNo = 0;
		int[] ymdFromSerialNo;
		int[] timeFromSerialNo;
		int[] ymdAfterAddition;
		int anchorDay = 0; // day of month kept over the month steps

		if (results[0] == null)
			return null;

		if (stepValue == null) {
			step = new Double(0.0);
		} else {
			step = (Double) stepValue;
		}

		if (stopValue != null) {
			limit = (Double) stopValue;
		}

		start = results[0].doubleValue();

		// perform the incrementation of the values
		for (int i = 1; i < results.length; i++) {
			// The limit is tested as start + step for every step kind. When the test fails start
			// is not advanced, so this slot and every later one stay null.
			if (step.doubleValue() > 0) {
				if (limit != null && start.doubleValue() + step.doubleValue() > limit) {
					results[i] = null;
					continue;
				}
			} else {
				if (limit != null && start.doubleValue() + step.doubleValue() < limit) {
					results[i] = null;
					continue;
				}
			}

			switch (dateStep) {
			case STEP_ADD:
				start = start + step.doubleValue();
				break;

			case STEP_WEEKDAY:
				// add an integer number of working days
				timeFromSerialNo = DateConverter.toTime(start);

				// The step is truncated to whole working days: 2.7 counts as 2.
				newSerialNo = workdayOffset(document.getBook().getOptions().isDate1904(), start, step.intValue());
				// need to offset by the time (to keep the .4250 etc);
				newSerialNo += DateConverter.fromTime(timeFromSerialNo[0], timeFromSerialNo[1],
						timeFromSerialNo[2], timeFromSerialNo[3]);

				start = newSerialNo;
				break;

			case STEP_MONTH:
				// add an integer number of months
				// keep days the same (i.e 27-Jan-1999 + 1 month = 27-Feb-1999)
				// if the 29,30 or 31 doesnt exist, use the last day of the month
				// (i.e. 31-Jan-1999 + 1 month = 28-Feb-1999)
				try {
					ymdFromSerialNo = DateConverter.toDate(document.getBook().getOptions().isDate1904(), start);
					timeFromSerialNo = DateConverter.toTime(start);

					// The first date's day of month drives every later month step, as in
					// countDateSteps, and addMonths clamps it to each month's length.
					if (anchorDay == 0)
						anchorDay = ymdFromSerialNo[3];
					ymdAfterAddition = addMonths(document.getBook().getOptions().isDate1904(), ymdFromSerialNo[1],
							ymdFromSerialNo[2], anchorDay, step.intValue());

					newSerialNo = DateConverter.fromDate(document.getBook().getOptions().isDate1904(), ymdAfterAddition[0],
							ymdAfterAddition[1], ymdAfterAddition[2]);
					newSerialNo += DateConverter.fromTime(timeFromSerialNo[0], timeFromSerialNo[1],
							timeFromSerialNo[2], timeFromSerialNo[3]);
					start = newSerialNo;
				} catch (DateFormatException e) {
					// On a conversion failure start is unchanged, and this slot repeats the
					// previous date.
					if (DebugFlags.DEBUG) {
						System.out.println("ERROR : serial number conversion error in AutoFill::fillDate");
					}
				}
				break;

			case STEP_YEAR:
				try {
					ymdFromSerialNo = DateConverter.toDate(document.getBook().getOptions().isDate1904(), start);
					timeFromSerialNo = DateConverter.toTime(start);

					ymdFromSerialNo[1] = (int) (ymdFromSerialNo[1] + step);
					newSerialNo = DateConverter.fromDate(document.getBook().getOptions().isDate1904(), ymdFromSerialNo[1],
							ymdFromSerialNo[2], ymdFromSerialNo[3]);
					newSerialNo += DateConverter.fromTime(timeFromSerialNo[0], timeFromSerialNo[1],
							timeFromSerialNo[2], timeFromSerialNo[3]);
					start = newSerialNo;
				} catch (DateFormatException e) {
					if (DebugFlags.DEBUG) {
						System.out.println("ERROR : serial number conversion error in AutoFill::fillDate");
					}
				}
				break;

			default:
			}

			results[i] = new Double(start);
		}
		return results;
	}

	/***************************************************************************/

	/**
	 * Counts how many additions of "step" are needed to go from "start" to "stop", at most "max". Returns 0 if "step" leads away
	 * from "stop".
	 * 
	 * @param start
	 *            The first value of the source cells
	 */
	private final int countAddSteps(double start, double step, double stop, int max) {
		int stepCount = 0;

		// exit early if the step is in the wrong direction - no need to go forward to a value less/greater than the previous cell
		if ((step > 0 && stop < start) || (step < 0 && stop > start)) {
			return stepCount;
		}

		// ascending or descending
		boolean ascending = (step > 0 && stop > start);

		// perform the incrementation of the values
		for (int i = 0; i < max; i++) {
			if (ascending && start >= stop)
				break;
			if (!ascending && start <= stop)
				break;

			start = start + step;
			// Only steps landing on or before stop are counted: start 1, step 2, stop 10 counts
			// 3, 5, 7 and 9, giving 4.
			if ((ascending && start > stop) || (!ascending && start < stop))
				break;
			stepCount++;
		}
		return stepCount;
	}

	private final Double[] fillLinear(Double[] results) {
		Double limit = null;
		Double step = null;

		if (copyMode) {
			return fillTrend(results);
		}

		if (results[0] == null)
			return null;

		// Without a step the start value repeats.
		if (stepValue == null) {
			step = new Double(0.0);
		} else {
			step = (Double) stepValue;
		}

		if (stopValue != null) {
			limit = (Double) stopValue;
		}

		double startValue = results[0].doubleValue();
		// perform the incrementation of the values
		for (int i = 1; i < results.length; i++) {
			startValue = startValue + step.doubleValue();

			// A positive step treats the limit as an upper bound, and any other step as a lower
			// bound. Start 1, step 2, limit 6 gives 1, 3, 5, null, null.
			if (step.doubleValue() > 0) {
				if (limit != null && startValue > limit.doubleValue()) {
					results[i] = null;
				} else {
					results[i] = new Double(startValue);
				}
			} else {
				if (limit != null && startValue < limit.doubleValue()) {
					results[i] = null;
				} else {
					results[i] = new Double(startValue);
				}
			}
		}
		return results;
	}

	/***********************************************************************************************
	 * AUTOINTERPRETING FILL SERIES
	 **********************************************************************************************/

	/**
	 * computes what fill value should be used when there is a fill.
	 */
	public final Double computeFillValue(CalcDocument aDoc) {
		Double value = null;
		document = aDoc;

		// Only the first selected range is examined, and an array anywhere in it means no value.
		CellRange range = document.getSelection().getRange(0);

		// check for arrays
		RangeInfo rInfo = document.getArrayTable().getArrays(range);

		// if the range contains an array then exit early
		if (rInfo != null && rInfo.size() > 0) {
			return null;
		}

		// compare number of rows and columns
		if (range.getColumnCount() < range.getRowCount()) {
			// A taller-than-wide selection is read column by column, and a square or wider one row
			// by row. The chosen direction stays in the field for later calls.
			direction = DIRECTION_ROW;
		} else {
			direction = DIRECTION_COLUMN;
		}

		switch (direction) {
		case DIRECTION_COLUMN:
			value = findFirstValue(range);
			break;

		case DIRECTION_ROW:
			value = findFirstValueInColumn(range);
			break;

		default:
			break;
		}

		// round the value
		if (value != null) {
			value = roundValue(value);
		}

		return value;
	}

	/**
	 * find the first value in a series.
	 */
	protected final Double findFirstValue(CellRange range) {
		Double[][] results = new Double[range.getRowCount()][range.getColumnCount()];
		int rowCount = 0;
		int columnCount = 0;
		Cell cell = null;

		// transfer cellValues into an int array
		for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
			for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
				if (document.isBlank(r, c)) {
					results[rowCount][columnCount] = null;
				} else {
					if (document.isNumber(r, c)) {
						cell = document.getValue(r, c);
						results[rowCount][columnCount] = new Double(cell.getNumber());
					} else {
						results[rowCount][columnCount] = null;
					}
				}
				columnCount++;
			}
			columnCount = 0;
			rowCount++;
		}

		// compute the auto series
		boolean allrowfilled = true;
		// If every row has a number in its last cell, the step defaults to 1 without any
		// regression.
		for (int i = 0; i < range.getRowCount(); i++) {
			if (results[i][range.getColumnCount() - 1] == null) {
				allrowfilled = false;
				break;
			}
		}

		// every row is filled up to its last cell
		if (allrowfilled) {
			return new Double(1.0d);
		}

		// check each line for prediction
		Double predicted = null;
		// The first row that yields a prediction decides; later rows are not looked at.
		for (int i = 0; i < range.getRowCount(); i++) {
			predicted = predictFromLinest(results[i]);
			if (predicted != null) {
				break;
			}
		}
		return predicted;
	}

	/**
	 * find the first value in a series.
	 */
	protected final Double findFirstValueInColumn(CellRange range) {
		Double[][] results = new Double[range.getColumnCount()][range.getRowCount()];
		int rowCount = 0;
		int columnCount = 0;
		Cell cell = null;

		// transfer cellValues into an int array
		for (int c = range.getFirstColumn(); c <= range.getLastColumn(); c++) {
			for (int r = range.getFirstRow(); r <= range.getLastRow(); r++) {
				if (document.isBlank(r, c)) {
					results[columnCount][rowCount] = null;
				} else {
					if (document.isNumber(r, c)) {
						cell = document.getValue(r, c);
						results[columnCount][rowCount] = new Double(cell.getNumber());
					} else {
						results[columnCount][rowCount] = null;
					}
				}
				rowCount++;
			}
			rowCount = 0;
			columnCount++;
		}

		// check each line for prediction
		boolean allcolfilled = true;
		for (int i = 0; i < range.getColumnCount(); i++) {
			if (results[i][range.getRowCount() - 1] == null) {
				allcolfilled = false;
				break;
			}
		}

		// every column is filled up to its last cell
		if (allcolfilled) {
			return new Double(1.0d);
		}

		Double predicted = null;
		for (int i = 0; i < range.getColumnCount(); i++) {
			predicted = predictFromLinest(results[i]);
			if (predicted != null) {
				break;
			}
		}
		return predicted;
	}

	/*
	 * given a set of results containing a series, this method will infer the step by using a regression:
	 * - if number of items is 0, no fill - if 1, fill "1" - if >1, regression
	 */
	protected final Double predictFromLinest(Double[] results) {
		int size = 0;
		Object[][] predicted;

		// check to see if there is anything in the table
		if (results[0] == null) {
			return null;
		}

		for (int i = 0; i < results.length; i++) {
			if (results[i] != null) {
				size++;
			}
		}

		if (size == 0)
			return null;
		// A single number gives the default step of 1.
		if (size == 1)
			return new Double(1.0d);

		// create the values passed to linest
		// check to see if there is a hole in the series - if so try to calculate it
		if (size < results.length) {
			// get the last value
			int lastValue = results.length - 1;
			// The backward scan stops at the last number. Each trailing blank it passes sets size
			// to its own index, so size ends just after the last number when the row ends in
			// blanks; otherwise it keeps the count of numbers.
			for (; lastValue >= 0; lastValue--) {
				if (results[lastValue] != null)
					break;
				size = lastValue;
			}

			// compute the gaps
			double linearValue = 0;
			// After the first cell, a blank or a zero is replaced by the previous value plus the
			// difference of the two values before it. At index 1 that difference is still 0, so
			// the previous value is repeated.
			for (int i = 1; i < size; i++) {
				if (results[i] == null || results[i].doubleValue() == 0) {
					if (i > 1) {
						linearValue = results[i - 1].doubleValue() - results[i - 2].doubleValue();
					}
					results[i] = new Double(results[i - 1].doubleValue() + linearValue);
				}
			}
		}

		// compute the values to use for LINEST
		double[][] knownValues = new double[size][1];
		for (int i = 0; i < size; i++) {
			knownValues[i][0] = results[i].doubleValue();
		}

		// perform the LINEST computation
		try {
			Object[] parameters = { knownValues };
			// Only the values are passed, so LINEST fits them against their positions and its
			// first output is the slope: 2, 4, 6 yields a step of 2.
			predicted = (Object[][]) LINEST.calculate(LINEST.parseArguments(LINEST.toArguments(parameters)));
		} catch (FunctionException e) {
			return new Double(1.0d); // failed - just return the default
		}

		// return the first value only
		return ((Double) predicted[0][0]);
	}

	/**
	 * fills the values with the linear trend of the given ones.
	 */
	protected final Double[] fillTrend(Double[] results) {
		int size = 1;
		if (results[0] == null)
			return null;

		for (int i = 1; i < results.length; i++) {
			if (results[i] != null) {
				size++;
			}
		}

		// A single number counts up by 1: 5 gives 5, 6, 7 and so on.
		if (size == 1) {
			double tempValue = results[0].doubleValue();

			for (int i = 0; i < results.length; i++) {
				results[i] = new Double(tempValue++);
			}
			return results;
		}

		// create the values passed to linest
		double[][] knownValues = new double[size][1];
		int k = 0;

		// Blank cells are dropped, so 1, blank, 5 is passed as the two values 1 and 5; their
		// original positions are not passed on.
		for (int i = 0; i < results.length; i++) {
			if (results[i] != null) {
				knownValues[k++][0] = results[i].doubleValue();
			}
		}

		// perform the TREND computation to obtain the trended values
		try {
			double[][] newValues;
			Object[] parameters = { knownValues, null, LINEST.createSequence(results.length) };
			newValues = (double[][]) TREND.calculate(TREND.parseArguments(LINEST.toArguments(parameters)));

			// The trended values overwrite results from index 0, the source cells included.
			for (k = 0; k < newValues.length; k++) {
				results[k] = new Double(newValues[k][0]);
			}
		} catch (FunctionException e) {
			return null; // failed
		}

		return results;
	}

	/**
	 * fills the values with the linear trend of the given ones; a single value is counted down or up by one.
	 */
	protected final Double[] fillLinearBy(Double[] results, boolean decreasing) {
		int size = 1;
		if (results[0] == null)
			return null;

		for (int i = 1; i < results.length; i++) {
			if (results[i] != null) {
				size++;
			}
		}

		// A single number counts down or up by 1: 5 gives 5, 4, 3 when decreasing.
		if (size == 1) {
			double tempValue = results[0].doubleValue();
			for (int i = 0; i < results.length; i++) {
				if (decreasing) {
					results[i] = new Double(tempValue--);
				} else {
					results[i] = new Double(tempValue++);
				}
			}
			return results;
		}

		// create the values passed to linest
		double[][] knownValues = new double[size][1];
		int k = 0;
		for (int i = 0; i < results.length; i++) {
			if (results[i] != null) {
				knownValues[k++][0] = results[i].doubleValue();
			}
		}

		// perform the TREND computation to obtain the trended values
		try {
			double[][] newValues;
			Object[] parameters = { knownValues, null, LINEST.createSequence(results.length) };
			newValues = (double[][]) TREND.calculate(TREND.parseArguments(LINEST.toArguments(parameters)));

			for (k = 0; k < newValues.length; k++) {
				results[k] = new Double(newValues[k][0]);
			}
		} catch (FunctionException e) {
			return null; // failed
		}

		return results;
	}

	/**
	 * perorms a growth fill. same as calculating a trend but with a differernt sequence.
	 */
	protected final Double[] fillGrowth(Double[] results) {
		int size = 1;
		if (results[0] == null)
			return null;

		for (int i = 1; i < results.length; i++) {
			if (results[i] != null) {
				size++;
			}
		}

		// A single number is repeated across all cells.
		if (size == 1) {
			for (int i = 1; i < results.length; i++) {
				results[i] = new Double(results[0].doubleValue());
			}
			return results;
		}

		// create the values passed to linest
		double[][] knownValues = new double[size][1];
		int k = 0;
		for (int i = 0; i < results.length; i++) {
			if (results[i] != null) {
				knownValues[k++][0] = results[i].doubleValue();
			}
		}

		// perform the GROWTH computation to obtain the trended values
		try {
			double[][] newValues;
			Object[] parameters = { knownValues, null, LINEST.createSequence(results.length) };
			newValues = (double[][]) GROWTH.calculate(TREND.parseArguments(LINEST.toArguments(parameters)));

			for (k = 0; k < newValues.length; k++) {
				results[k] = new Double(newValues[k][0]);
			}
		} catch (FunctionException e) {
			return null; // failed
		}
		return results;
	}

	/*****************************************************************************/

	/**
	 * increase a serial date by a working day number (i.e. not saturday,sunday)
	 */
	public final double workdayOffset(boolean dateWas1904, double serialno, int days) {
		try {
			// Any failure gives serial number 0, which callers then use as the new date.
			return WORKDAY.workday(dateWas1904, serialno, days, null);
		} catch (Exception e) {
			if (DebugFlags.DEBUG) {
				e.printStackTrace();
			}
			return 0d;
		}
	}

	/**
	 * increase a month (or months).
	 * 
	 * @param timeBaseIs1904
	 *            the timebase of the document (either 1900 or 1904)
	 * @param year
	 *            the year component of the serial no
	 * @param month
	 *            the month component of the serial no
	 * @param day
	 *            the day component of the serial no
	 * @param months
	 *            the number of months to add (may be negative)
	 * @return an array including the new year, month and day.
	 */
	public final int[] addMonths(boolean timeBaseIs1904, int year, int month, int day, int months) {
		int m, y;
		if (months >= 0) {
			// Months are counted from zero here so that modulo 12 wraps cleanly: November (11)
			// plus 3 gives m1 = 13, which is month 2 of the next year.
			int m1 = month + months - 1;
			m = m1 % 12 + 1;
			y = year + m1 / 12;
		} else {
			// Negative steps rely on Java's division truncating toward zero and the remainder
			// keeping its sign. March (3) minus 5 gives m1 = -2, so m = -2 + 12 = 10 and y = year
			// - 1. January minus 13 gives m1 = -12, so m = 12 and y = year - 2.
			int m1 = month + months;
			m = m1 % 12;
			y = year;
			if (m1 <= 0) {
				y = year + m1 / 12 - 1;
				m += 12;
			}
		}

		// Every month has at least 28 days, so only days from 28 up can need clamping; 31 in a
		// 30-day month becomes 30.
		if (day >= 28) {
			day = Math.min(day, DateConverter.getDaysInMonth(y, m, timeBaseIs1904));
		}

		return new int[] { y, m, day };
	}
}
