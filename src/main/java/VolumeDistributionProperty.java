/*
 * Writes the color parsed for its key into ChartTheme.volumeDistribution.
 */
import java.awt.Color;

final class VolumeDistributionProperty extends ColorProperty {

	VolumeDistributionProperty(String key) {
		super(key);
	}

	@Override
	final void applyColor(ChartTheme tc, Color c) {
		tc.volumeDistribution = c;
	}
}
