/*
 * Maps string keys to Property objects and uses them to copy a key-value configuration onto a
 * ChartTheme. A static initializer registers one instance per key when the class loads and rejects
 * duplicates. applySettings then walks every registered key, looks it up in the KeyValueConfig,
 * parses the text according to the property's kind and hands the result to that property, which
 * writes a ChartTheme field. Keys missing from the configuration leave the theme untouched, and a
 * value that fails to parse is reported and skipped without stopping the rest.
 */
import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public final class PropertyRegistry {
	/**
	 * Raw HashMap from key string to Property, filled only by register during class
	 * initialization; its iteration order is unspecified, so no property may rely on another
	 * having been applied first.
	 */
	private static HashMap registry = new HashMap();
	static {
		// Every key in this block must be unique; a repeated key ends the process inside register.
		register(new HeaderTextProperty("HEADER_TEXT"));
		register(new HeaderHeightProperty("HEADER_H"));
		
		register(new FsStockNameProperty("FS_STOCKNAME"));
		register(new StockNameStyleProperty("STL_STOCKNAME"));
		register(new FsBigProperty("FS_BIG"));
		register(new FsMediumProperty("FS_MEDIUM"));
		register(new FsSmallProperty("FS_SMALL"));
		register(new FsTinyProperty("FS_TINY"));
		
		register(new AxisLabelProperty("AXIS_LABEL"));
		register(new AxisLabelHighlightProperty("AXIS_LABEL_HIGHLIGHT"));
		register(new OuterBackgroundProperty("OUTER_BKGR"));
		register(new ChartBackgroundProperty("CHART_BKGR"));
		register(new ChartGridProperty("CHART_GRID"));
		register(new ChartTitleProperty("CHART_TITLE"));
		register(new SubtitleProperty("SUBTITLE"));
		register(new ChartBoxProperty("CHART_BOX"));
		register(new VolumeUpDayProperty("VOL_DAYUP"));
		register(new VolumeDistributionProperty("VOL_DIST"));
		register(new VolumeDownDayProperty("VOL_DAYDWN"));
		register(new ClosePlotProperty("CLOSEPL"));
		register(new BarBullProperty("BARBULL"));
		register(new BarBearProperty("BARBEAR"));
		register(new CandleBullProperty("CANDBULL"));
		register(new CandleBullOutlineProperty("CANDBULLOUT"));
		register(new CandleBearProperty("CANDBEAR"));
		register(new CandleBearOutlineProperty("CANDBEAROUT"));
		register(new CandleBullTransparentProperty("CANDBULLTRANS"));
		register(new CandleBearTransparentProperty("CANDBEARTRANS"));
		register(new DataLabelBackgroundProperty("DATALBLBG"));
		register(new DataLabelOutlineProperty("DATALBOUT"));
		register(new TextBackgroundProperty("TEXTBG"));
		
		register(new RsiProperty("RSI"));
		register(new SmoothRsiProperty("SMTHRSI"));
		register(new WilliamsRProperty("WMR"));
		register(new WilliamsRMaLineProperty("WMRMALINE"));
		
		register(new GmmaTitleProperty("GMMATITLE"));
		register(new GmmaShortProperty("GMMASHORT"));
		register(new GmmaLongProperty("GMMALONG"));
		register(new Ma1Property("MA1"));
		register(new Ma2Property("MA2"));
		register(new Ma3Property("MA3"));
		register(new Ma4Property("MA4"));
		register(new Dma1Property("DMA1"));
		register(new Dma2Property("DMA2"));
		register(new MacdProperty("MACD"));
		register(new MacdSignalProperty("MACDSIG"));
		register(new MacdHistogramUpProperty("MACDHISTUP"));
		register(new MacdHistogramDownProperty("MACDHISTDWN"));
		register(new MfiProperty("MFI"));
		register(new VolumeMaProperty("VOLMA"));
		register(new AdProperty("AD"));
		register(new AtrProperty("ATR"));
		register(new BollingerBandProperty("BOLLB"));
		
		register(new MaEnvelopeProperty("MAENV"));
		register(new AdxProperty("ADX"));
		register(new PlusDiAdxProperty("PDIADX"));
		register(new MinusDiAdxProperty("MDIADX"));
		register(new ParabolicSarProperty("PARASAR"));
		register(new SarShortProperty("SARSHORT"));
		register(new MomentumProperty("MOMENTUM"));
		register(new MomentumMaProperty("MOMENTUMMA"));
		register(new RocProperty("ROC"));
		register(new RocMaProperty("ROCMA"));
		register(new CciProperty("CCI"));
		register(new CciMaProperty("CCIMA"));
		register(new ObvProperty("OBV"));
		register(new PvtProperty("PVT"));
		register(new CmfUpperProperty("CMFUPPER"));
		register(new CmfLowerProperty("CMFLOWER"));
		register(new StochasticKProperty("STOCHAK"));
		register(new StochasticDProperty("STOCHAD"));
		register(new SmoothDProperty("SMTHD"));
		register(new UserZoomProperty("USRZOOM"));

		register(new BacktestEarnProperty("BTEARN"));
		register(new BacktestLoseProperty("BTLOSE"));
		
		register(new IchimokuConversionProperty("ICHIMOKUCONV"));
		register(new IchimokuBaseProperty("ICHIMOKUBASE"));
		register(new IchimokuSpan1Property("ICHIMOKUSPAN1"));
		register(new IchimokuSpan2Property("ICHIMOKUSPAN2"));
		register(new IchimokuLagProperty("ICHIMOKULAG"));
		register(new IchimokuSpan1TextProperty("ICHIMOKUSPAN1TEXT"));
		register(new IchimokuSpan2TextProperty("ICHIMOKUSPAN2TEXT"));
		register(new IchimokuSpan1CloudProperty("ICHIMOKUSPAN1CLOUD"));
		register(new IchimokuSpan2CloudProperty("ICHIMOKUSPAN2CLOUD"));
		
		register(new ArrowUpProperty("ARROWUP"));
		register(new ExpertArrowUpProperty("XPTARROWUP"));
		register(new ArrowDownProperty("ARROWDOWN"));
		register(new ExpertArrowDownProperty("XPTARROWDOWN"));
		
		register(new SrrPriceProperty("SRRPRICE"));
		register(new SrrSupportProperty("SRRSUPPORT"));
		register(new SrrGhostSupportProperty("SRRGHOSTSUPPORT"));
		register(new SrrResistanceProperty("SRRRESISTANCE"));
		register(new SrrGhostResistanceProperty("SRRGHOSTRESISTANCE"));
		register(new SrrPriceTagProperty("SRRPRICETAG"));
		register(new SrrSupportTagProperty("SRRSUPPORTTAG"));
		register(new SrrResistanceTagProperty("SRRRESISTANCETAG"));
		register(new SrrTagTextProperty("SRRTAGTEXT"));
		
		register(new AdjustBellAlphaProperty("ADJBELLAPLHA"));
		register(new BuyProperty("BUY"));
		register(new SellProperty("SELL"));
		
		register(new ForceIndexMaLowProperty("FINDEXMALOW"));
		register(new ForceIndexMaUpProperty("FINDEXMAUP"));
		register(new BullPowerProperty("BULLPOWER"));
		register(new BearPowerProperty("BEARPOWER"));
		register(new PivotPointsProperty("PIVOTPOINTS"));
		register(new Resistance1Property("RES1"));
		register(new Resistance2Property("RES2"));
		register(new Resistance3Property("RES3"));
		register(new Resistance4Property("RES4"));
		register(new Support1Property("SUP1"));
		register(new Support2Property("SUP2"));
		register(new Support3Property("SUP3"));
		register(new Support4Property("SUP4"));
		
		register(new NormalLegendBackgroundProperty("NORMLEGBG"));
		register(new VerticalLineProperty("VERLINE"));
		register(new VerticalDateProperty("VERDATE"));
		register(new ButtonLegendBorderProperty("BTNLEGBORD"));

		register(new PerformanceReferenceProperty("PERFREF"));
		register(new ReferenceLegendBackgroundProperty("REFLEGBG"));
		register(new PerformanceColor1Property("PERFC1"));
		register(new PerformanceColor2Property("PERFC2"));
		register(new PerformanceColor3Property("PERFC3"));
		register(new PerformanceColor4Property("PERFC4"));
		register(new PerformanceColor5Property("PERFC5"));
		register(new PerformanceColor6Property("PERFC6"));
		register(new PerformanceColor7Property("PERFC7"));
		register(new PerformanceColor8Property("PERFC8"));
	}

	/**
	 * Adds prop under its own key field. If two properties share a key, it prints a stack trace
	 * naming the key and exits with status 0, so the first entry is never silently replaced.
	 */
	private static void register(Property prop) {
		String key = prop.key;
		if (registry.get(key) != null) {
			(new Throwable("Repeated : " + key)).printStackTrace();
			System.exit(0);
		}
		registry.put(key, prop);
	}
	
	/**
	 * Applies every configured value to tc. For each registered key the value is fetched from kvc,
	 * and the key is skipped when its value is absent. Colors accept "r,g,b" or "r,g,b,a" decimal
	 * components, or a single decimal packed integer; int properties take a decimal integer. Each
	 * key runs inside its own try, so a malformed entry is logged with "failed: " plus the key and
	 * the loop continues.
	 */
	public static void applySettings(
			ChartTheme tc,  KeyValueConfig kvc) {
		Set keys = registry.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			Property prop = (Property) registry.get(key);
			try {

				if (prop instanceof ColorProperty) {
					String colorStr;

					// A missing key leaves the theme's existing color in place, whereas an empty
					// string goes on to pass null to applyColor.
					if ((colorStr = kvc.get(key)) == null) continue;
					Color color;

					String s = colorStr;
					if (s == null || s.length() == 0) {
						color = null;
					} else if (s.indexOf(',') > 0) {
						// Comma form applies only when the first comma is past index 0, so ",1,2"
						// falls to the packed-integer branch and fails there. Example: "255,128,0"
						// gives r=255, g=128, b=0 and alpha 255, while "255,128,0,64" sets alpha
						// 64. A component outside 0..255 makes the Color constructor throw
						// IllegalArgumentException, which the catch below reports.
						Vector v = Sample.split(s, ",");
						int r = Integer.parseInt((String) v.elementAt(0));
						int g = Integer.parseInt((String) v.elementAt(1));
						int b = Integer.parseInt((String) v.elementAt(2));
						// Alpha defaults to fully opaque when only three components are given; any
						// parts past the fourth are ignored.
						int a = 255;
						if (v.size() >= 4)
							a = Integer.parseInt((String) v.elementAt(3));
						color = new Color(r, g, b, a);
					} else {
						// Single decimal integer holding packed ARGB; Integer.valueOf rejects
						// forms such as "#FF0000" with NumberFormatException, which is caught
						// below.
						int i = Integer.valueOf(s).intValue();
						// hasAlpha is true only when the top byte is nonzero. Example: 16711680
						// (0x00FF0000) has top byte 0, so the result is opaque red; -16777216
						// (0xFF000000) gives i>>24 = -1, so its alpha of 255 is kept and the
						// result is opaque black. A packed value whose top byte is 0 therefore
						// never yields a transparent color.
						color = new Color(i, i >> 24 != 0);
					}

					((ColorProperty) prop).applyColor(tc, color);
				} else if (prop instanceof IntProperty) {
					String intStr;
					// Int values must be plain decimal; on a parse error the theme field keeps its
					// prior value and the catch below reports the key.
					if ((intStr = kvc.get(key)) == null) continue;
					((IntProperty) prop).applyValue(tc, Integer.parseInt(intStr));
				} else if (prop instanceof BooleanProperty) {
					String boolStr;
					// Absent boolean keys are skipped, as for the other kinds.
					if ((boolStr = kvc.get(key)) == null) continue;
					boolStr.equals("1");
				} else {
					(new Throwable("unhandled: " + prop)).printStackTrace();
				}
			} catch (Exception e) {
				// Catches parse errors, out-of-range color components and any exception from
				// applyColor or applyValue, so one bad key never stops the keys after it.
				e.printStackTrace();
				System.err.println("failed: " + key);
			}
		}
		// Runs once after the loop, when every int value such as a font size has been written into
		// tc, and runs even if no key was found.
		tc.reloadFonts();
	}
}
