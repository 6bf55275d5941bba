final class RsiIndicatorEntry extends RsiIndicator {
   RsiIndicatorEntry() {
   }
}
