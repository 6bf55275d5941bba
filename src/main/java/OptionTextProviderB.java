/**
 * Provides an encoded text.
 *
 */
final class OptionTextProviderB extends NamedValue {
    /**
     * Class constructor.
     */
    OptionTextProviderB() {
        super();
    }

    /**
     * Returns the encoded text.
     *
     * @return text
     */
    @Override
    public final String getLabel() {
        // Returned still encoded; ChartDefaults passes it through XorDecoder.decode before reading
        // the label.
        return "\u287f\u41fc\u48d1\u51b0\u77eb\u68cc\u23e6\u5298\u3b2b\u5909";
    }
}
