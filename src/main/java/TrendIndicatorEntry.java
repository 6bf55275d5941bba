final class TrendIndicatorEntry extends LimitsIndicator {
   TrendIndicatorEntry() {
   }
}
