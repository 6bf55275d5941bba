import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.Test;

/** Chart settings and colours kept as text (PropertyCodec) and applied to a theme (PropertyRegistry). */
public class SettingsCodecTest {

	private static ChartTheme applied(String text) {
		KeyValueConfig config = new KeyValueConfig();
		PropertyCodec.parsePairs(config, text);
		ChartTheme theme = new ChartTheme();
		PropertyRegistry.applySettings(theme, config);
		return theme;
	}

	@Test
	public void settingsWrittenAsTextAreReadBackOntoTheTheme() {
		StringBuffer sb = new StringBuffer();
		PropertyCodec.appendPair(sb, "MACD", "10,20,30");
		PropertyCodec.appendPair(sb, "VOL_DAYUP", "1,2,3,128");
		PropertyCodec.appendPair(sb, "HEADER_H", "25");
		assertEquals("MACD=10,20,30<>VOL_DAYUP=1,2,3,128<>HEADER_H=25<>", sb.toString());

		ChartTheme theme = applied(sb.toString());
		assertEquals(new Color(10, 20, 30), theme.macdLineColor);
		assertEquals(new Color(1, 2, 3, 128), theme.volumeUp);
		assertEquals(25, theme.headerHeight);
		// a colour not named keeps its default
		assertEquals(new ChartTheme().macdSignalColor, theme.macdSignalColor);
	}

	@Test
	public void colourGivenAsOneNumberTakesAlphaOnlyFromItsTopByte() {
		// 0x00FF00: no top byte, so opaque green; 0x7FFF0000: red with alpha 127
		ChartTheme theme = applied("CHART_GRID=65280<>CANDBULL=2147418112<>");
		assertEquals(new Color(0, 255, 0), theme.gridColor);
		assertEquals(255, theme.gridColor.getAlpha());
		assertEquals(new Color(255, 0, 0, 127), theme.barUpFill);
	}

	@Test
	public void fontSizeSettingRebuildsTheFonts() {
		ChartTheme theme = applied("FS_SMALL=14<>FS_STOCKNAME=18<>");
		assertEquals(14, theme.labelFont.getSize());
		assertEquals(18, theme.defaultFont.getSize());
	}

	/**
	 * The code's own refusal path: parsePairs reports an item without '=', applySettings reports a value it
	 * cannot read ("failed: KEY" after its stack trace) and goes on with the other keys.
	 */
	@Test
	public void wrongValuesAreRefusedAndTheRestStillApplied() {
		ChartTheme defaults = new ChartTheme();
		ChartTheme theme = applied("junk<>HEADER_H=tall<>MACD=1,2<>MACDSIG=4,5,6<>");
		assertEquals(defaults.headerHeight, theme.headerHeight);
		assertEquals(defaults.macdLineColor, theme.macdLineColor);
		assertEquals(new Color(4, 5, 6), theme.macdSignalColor);
	}
}
