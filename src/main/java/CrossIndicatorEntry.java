final class CrossIndicatorEntry extends CciIndicator {
}
