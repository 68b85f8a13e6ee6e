/*
 * Transformer that writes a Boolean argument into a shared BoolRef and returns Unit2.INSTANCE;
 * both branches of the switch write the same value.
 */
package unnamed;

public final class FlagSetter implements Transformer {
	public final int type;
	public final BoolRef target;

	public FlagSetter(BoolRef target, int type) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final Object transform(Object obj) {
		int type = this.type;
		// A non-Boolean argument throws ClassCastException and a null one NullPointerException.
		boolean b = ((Boolean) obj).booleanValue();
		// Every variant writes the same flag.
		switch (type) {
			case 0:
				target.value = b;
				break;
			default:
				target.value = b;
				break;
		}
		return Unit2.INSTANCE;
	}
}
