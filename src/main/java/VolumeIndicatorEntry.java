final class VolumeIndicatorEntry extends CmfIndicator {
}
