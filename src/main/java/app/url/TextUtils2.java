/*
 * String helpers: two builder-append helpers and a lookup from small integer codes to state names.
 */
package app.url;

public final class TextUtils2 {

	/**
	 * Appends both values to the given builder and returns its whole contents, so text already in
	 * the builder is included; null appends "null".
	 */
	public static String appendObject(StringBuilder builder, Object str, String append) {
		builder.append(str);
		builder.append(append);
		return builder.toString();
	}

	public static String appendString(StringBuilder builder, String str, String append) {
		builder.append(str);
		builder.append(append);
		return builder.toString();
	}

	public static String stateName(int state) {
		String value;
		// Codes 1 to 4 give IDLE, QUEUING, QUEUED and RUNNING. Any other code, e.g. 0 or 5, gives
		// the literal string "null", never a null reference.
		switch (state) {
			case 1:
			{
				value = "IDLE";
				break;
			}
			case 2:
			{
				value = "QUEUING";
				break;
			}
			case 3:
			{
				value = "QUEUED";
				break;
			}
			case 4:
			{
				value = "RUNNING";
				break;
			}
			default:
			{
				value = "null";
			}
		}
		return value;
	}
}
