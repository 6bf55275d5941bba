final class CrossIndicatorEntry extends ConstantFactorIndicator {
}
