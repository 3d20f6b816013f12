package app.lunar.picker;

/**
 * <p>
 * Range of integer values. For internal use.
 * </p>
 *
 */
public class IntRange {

	public int start;
	public int length;

	public IntRange() {
	}

	public IntRange(int start, int length) {
		this.start = start;
		this.length = length;
	}

	/**
	 * The end is inclusive: start 3 with length 4 ends at 6. Length 0 gives start - 1, an empty
	 * range.
	 */
	public int getEnd() {
		return start + length - 1;
	}

}
