final class StochasticIndicatorEntry extends StochasticIndicator {
}
