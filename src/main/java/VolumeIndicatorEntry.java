final class VolumeIndicatorEntry extends DualLineIndicator {
}
