final class TrendIndicatorEntry extends RsiIndicator {
   TrendIndicatorEntry() {
   }
}
