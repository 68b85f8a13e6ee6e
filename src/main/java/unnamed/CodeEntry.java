package unnamed;

public final class CodeEntry implements ValueEntry {
	public final String value;
	public final int index;

	public CodeEntry(String value, int index) {
		this.value = value;
		this.index = index;
	}

	static {
		// Touches Util so that it is initialized before the keys below.
		String utilValue = Util.DEVICE_INFO;
	}

	/**
	 * Base-36 strings of 0 and 1, so these keys are "0" and "1".
	 */
	public static final String FIELD_FIRST = Integer.toString(0, 36);
	public static final String FIELD_SECOND = Integer.toString(1, 36);
}
