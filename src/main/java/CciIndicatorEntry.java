final class CciIndicatorEntry extends CciIndicator {
}
