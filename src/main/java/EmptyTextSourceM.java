final class EmptyTextSourceM extends NamedValue {
	@Override
	public final String getLabel() {
		return "";
	}
}
