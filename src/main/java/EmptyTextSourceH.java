final class EmptyTextSourceH extends NamedValue {
	@Override
	public final String getLabel() {
		return "";
	}
}
