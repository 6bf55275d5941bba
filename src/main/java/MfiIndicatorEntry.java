final class MfiIndicatorEntry extends MfiIndicator {
}
