final class CmfIndicatorEntry extends CmfIndicator {
}
