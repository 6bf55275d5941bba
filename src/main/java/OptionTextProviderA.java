/**
 * Provides an encoded text.
 *
 */
final class OptionTextProviderA extends NamedValue {
    /**
     * Class constructor.
      */
    OptionTextProviderA() {
        super();
    }

    /**
     * Returns the encoded text.
     *
     * @return text
     *
     */
    @Override
    public final String getLabel() {
        // Returned still encoded; ChartDefaults passes it through XorDecoder.decode before reading
        // the label.
        return "\u287f\u41fc\u48d1\u51b0\u77e3\u68cc\u23f6\u529f\u3b29";
    }
}
