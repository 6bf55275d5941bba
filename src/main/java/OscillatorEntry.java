final class OscillatorEntry extends StochasticIndicator {
}
