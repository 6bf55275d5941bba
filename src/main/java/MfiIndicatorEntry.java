final class MfiIndicatorEntry extends PercentLimitsStudy {
}
