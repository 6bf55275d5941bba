import static org.junit.Assert.*;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/** The program's texts: the shipped text resources, their placeholders and the encoded literals. */
public class TextResourcesTest {

	/** As the program does (TradingChart, ChartApplet): one load of the first locale. */
	@BeforeClass
	public static void loadTexts() {
		LocalizedStrings.getInstance(true);
	}

	@Test
	public void textsLoadFromTheShippedResourceAndFillTheirPlaceholders() {
		assertEquals("January", LocalizedStrings.getText(IntConstants.MONTH_JANUARY));
		assertEquals("Bollinger Bands", LocalizedStrings.getFallbackText(TextIds.bollingerBandsTitle));
		// decoded, and the application name filled in
		assertEquals("Tickerview Display Options", LocalizedStrings.getText(IntConstants.OPTION_DIALOG_TITLE));
		// placeholders by number, in the order DateStrings passes day, month, year
		assertEquals("March 5, 2009", LocalizedStrings.formatText(IntConstants.DATE_FORMAT, "5", "March", "2009"));
		assertEquals("May 2010", LocalizedStrings.formatText(IntConstants.MONTH_YEAR_FORMAT, "May", "2010", null));
		// DateStrings fills them in; 2026-12-10 00:00 GMT, a Thursday, with the weekday and the short month name
		assertEquals("Dec 10, 2026, Thursday", DateStrings.formatTime(1796860800000L, true, false));
		// a text without placeholders comes back as it is
		assertEquals("Close", LocalizedStrings.formatText(IntConstants.LINE_CHART_TITLE, "x", "y", "z"));
	}

	/** A fallback text asked for first (a study made before the texts load) leaves the load to come. */
	@Test
	public void fallbackTextAskedFirstDoesNotStopTheLoad() throws Exception {
		for (String name : new String[] { "instance", "loaded" }) {
			Field field = LocalizedStrings.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("loaded") ? Boolean.FALSE : null);
		}
		LocalizedStrings.getInstance();
		assertEquals("Bollinger Bands", LocalizedStrings.getFallbackText(TextIds.bollingerBandsTitle));
		LocalizedStrings.getInstance(true);
		assertEquals("January", LocalizedStrings.getText(IntConstants.MONTH_JANUARY));
	}

	/** Every text id the program names has a readable text in the shipped locale (0, the one LocalizedStrings loads). */
	@Test
	public void everyTextIdHasATextInTheShippedLocale() throws Exception {
		Constructor<LocalizedStrings> create = LocalizedStrings.class.getDeclaredConstructor();
		create.setAccessible(true);
		Method loadTexts = LocalizedStrings.class.getDeclaredMethod("loadTexts", String.class, int.class, boolean.class);
		loadTexts.setAccessible(true);
		String prefix = new String(ResourceConstants.imageDirectory);
		LocalizedStrings strings = create.newInstance();
		assertEquals(Boolean.TRUE, loadTexts.invoke(strings, prefix, 0, false));
		assertEquals("January", strings.lookup(IntConstants.MONTH_JANUARY));
		for (Class<?> holder : new Class<?>[] { IntConstants.class, TextIds.class, ParamNames.class }) {
			for (Field field : holder.getFields()) {
				if (field.getName().matches("value\\d+")) {
					continue; // plain numbers, not text ids
				}
				String text = strings.lookup(field.getInt(null));
				String where = holder.getName() + "." + field.getName();
				assertNotNull(where, text);
				assertFalse(where, text.trim().length() == 0 || text.equals("??___??"));
				assertTrue(where + ": " + text, text.matches("[\\x20-\\x7e]+"));
			}
		}
		assertEquals("??___??", strings.lookup(0x8000)); // beyond the texts
		// no resource for another locale: refused (the program prints the missing name)
		assertEquals(Boolean.FALSE, loadTexts.invoke(create.newInstance(), prefix, 1, false));
	}

	@Test
	public void encodedLiteralsDecodeToWhatTheirUsersNeed() {
		// ResourceKeys: the names of the two locales
		assertEquals("English", XorDecoder.decode(new LookupTextFive()).getLabel());
		assertEquals("简体中文", XorDecoder.decode(new LookupTextSix()).getLabel());
		assertEquals("USER_LANGUAGE", XorDecoder.decode(new LookupTextFour()).getLabel());
		// UrlRequest: request headers
		assertEquals("User-Agent", EmptyTextConstants.emptyTextSourceH.getLabel());
		assertEquals("Content-Type", EmptyTextConstants.emptyTextSourceI.getLabel());
		assertEquals("application/x-www-form-urlencoded", EmptyTextConstants.emptyTextSourceM.getLabel());
	}
}
