final class BandIndicatorEntry extends PercentLimitsStudy {
}
