final class EmptyTextSourceI extends NamedValue {
	@Override
	public final String getLabel() {
		return "";
	}
}
