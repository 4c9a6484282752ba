package com.tf.calc.ctrl.edit;

/**
 * Fills text holding one run of digits between a fixed prefix and suffix. It steps the number and
 * pads it back to the digit width. Example: X08AM, X09AM continue as X10AM, X11AM.
 */
public final class PatternTextBlock extends Block {
    private String prefix = null;
    private String suffix = null;
    private long[] values = null;
    private Long step = null;
    private int width;

    PatternTextBlock(FillSource fillSource, AutoFill fill, boolean descending) {
        super(fillSource, descending);

        // The data must be the array built by parsePattern: prefix, suffix and Integer digit
        // width.
        Object[] obj = (Object[]) fillSource.getData();
        prefix = (String) obj[0];
        suffix = (String) obj[1];
        width = ((Integer) obj[2]).intValue();
    }
    PatternTextBlock(FillSource fillSource, AutoFill fill) {
        super(fillSource);

        Object[] obj = (Object[]) fillSource.getData();
        prefix = (String) obj[0];
        suffix = (String) obj[1];
        width = ((Integer) obj[2]).intValue();
    }

    /**
     * @param obj - the form of pattern that has prefix, suffix and digits of number.
     *  ex) 00AM := prefix - "", suffix - "AM"
     *      X00AMY := prefix - "X", suffix - "AMY"
     */
    final void addValue(Object obj) {
        // Throws NumberFormatException if the text left after cutting prefix and suffix is not a
        // number.
        Long value = parseNumber((String) obj);

        // store
        if (values == null) {
            values = new long[1];
            values[0] = value.longValue();
        } else {
            long[] newValues = new long[values.length + 1];
            System.arraycopy(values, 0, newValues, 0, values.length);
            newValues[values.length] = value.longValue();
            values = newValues;
        }
    }

    /**
     * Returns 0 while empty, unlike the other blocks, which return -1.
     */
    final int getCount() {
        return (values != null) ? values.length : 0;
    }

    final Block unfilled() {
        return this;
    }

    /**
     * Prefix and suffix are cut off by length only, and their text is not compared. Example with
     * prefix "X" and suffix "AM": "X08AM" gives end = 5 - 3 = 2, then substring(1, 3) = "08", read
     * as 8.
     */
    private Long parseNumber(String str) {
        String num = null;
        int prefixLen = prefix.length();
        int end = str.length() - (suffix.length() + 1);
        if (end != -1) {
            num = str.substring(prefixLen, end + 1);
        } else {
            num = str.substring(prefixLen);
        }

        return Long.valueOf(num);
    }

    /**
     * The sign is dropped, so a negative number shows as its magnitude. width is a minimum and
     * longer numbers are never cut. Example: width 2 gives "05" for 5 and "123" for 123.
     */
    final Object getValue(int nth) {//nth:자신의 순번, value.length:fill되어지는 해당셀 수(ex)5개)
        Long number = new Long(values[nth]);
        String str = number.toString();
        if (str.startsWith("-")) str = str.substring(1);

        if (str.length() >= width) {//55, 2 는 str만 반환, 5,2는 아래구문.
            return prefix + str + suffix;
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < width - str.length(); i++) {
            sb.append('0');
        }
        // number is shorter than digits
        sb.append(str);
        return prefix + sb.toString() + suffix;
    }

    /**
     * overrides the {@link Block#fill()} to fill pattern value automatically.
     */
    final Block fill() {
        if (source.isCopyOnly()) return unfilled();
        if (step == null) step = computeStep(values); // first-trail
        if (step == null) {//if failed in first-trail
            return unfilled();
        }

        // The remainder keeps each stored value below 2^32 in magnitude, keeping the sign of last.
        // The step is narrowed to int before use.
        long last = values[values.length - 1];
        for (int i = 0; i < values.length; i++) {
            if (descending) {
                last -= step.intValue();
                values[i] = last % 4294967296L;
            } else {
                last += step.intValue();
                values[i] = last % 4294967296L;
            }
        }

        return this;
    }

    /**
     * @return null if err.
     */
    private Long computeStep(long[] values) {
        long lastDiff = -1, diff = -1;

        // A lone value counts by 1.
        if (this.values.length == 1) {
            return new Long(1);
        }

        for (int i = 0; i + 1 < this.values.length; i++) {
            diff = values[i + 1] - values[i];
            if (i == 0) {
                lastDiff = diff; // first-trail
            } else if (i != 0 && diff != lastDiff) {
                return null; // err.
            }
        }

        return new Long(diff);
    }

    /**
     * parse the pattern information and store in an object array.
     * The array contains three elements: the 1st is the head string, the 2nd
     * is the tail string, and the 3rd is Integer of total digits of N.
     * @return Object[] if successfully parsed,
     * <code>null</code> if not parsed.
     */
    public final static Object parsePattern(String str) {
        // parse
        int idxFirst = -1, idxLast = -1;
        // Scans from the end for the last run of digits. Earlier digits stay in the prefix.
        // Example: "A1B23C" gives prefix "A1B", suffix "C", width 2.
        Object[] result = new Object[3];
        char[] sb = str.toCharArray();

        boolean nowDigit = false, prevDigit = false;
        for (int i = sb.length - 1; i >= 0; i--) {
            nowDigit = Character.isDigit(sb[i]);
            if (!nowDigit && prevDigit) {
                idxFirst = i + 1;
                break;
            } else if (i == 0 && nowDigit) {
                idxFirst = 0;
                break;
            } else {
                prevDigit = nowDigit;
            }
        }
        // Text with no digit is not a pattern.
        if (idxFirst == -1) return null;
        for (int i = idxFirst; i < sb.length; i++) {
            if (!Character.isDigit(sb[i])) {
                idxLast = i - 1;
                break;
            }
        }
        // Digits run to the end of the text, so the suffix is empty.
        if (idxLast == -1) idxLast = sb.length - 1;

        result[0] = str.substring(0, idxFirst);
        result[1] = str.substring(idxLast + 1, sb.length);
        result[2] = new Integer(idxLast - idxFirst + 1);

        // numbers of 2^32 or more are invalid.
        try {
            // Leading zeros count toward the width but not the value. Example: "007" has width 3
            // and number 7.
            long lPrefix = Long.valueOf(str.substring(idxFirst, idxLast + 1)).longValue();
            if (lPrefix >= 4294967296L) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
        	
        	com.tf.common.debug.DebugFlags.log("[CALC/Autofill] cannot parse such big numeric string");
        	
            return null;
        }

        return result;
    }

    private static int leadingZeroIndex(String str) {
        char[] zero = new char[str.length()];
        str.getChars(0, str.length(), zero, 0);

        int index = -1;
        for (int i = 0; i < zero.length && zero[i] == '0'; i++) {
            index = i;
        }
        return index;
    }
}
